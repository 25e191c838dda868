package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.ResourceBean;

/**
 * Progress of a sticker, background or decoration group's download (started under the group's
 * name).
 */
public class DialogResourceDownload extends DialogDownload {

    public static DialogResourceDownload create(ResourceBean.GroupBean group) {
        return withArguments(new DialogResourceDownload(), group.getGroup_name(), group.getPreview_bg_url());
    }
}

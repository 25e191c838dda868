package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * Progress of a frame's download (started under its download path).
 */
public class DialogFrameDownload extends DialogDownload {

    public static DialogFrameDownload create(FrameBean.Frame frame) {
        return withArguments(new DialogFrameDownload(), frame.getDownloadPath(), frame.getPreview());
    }
}

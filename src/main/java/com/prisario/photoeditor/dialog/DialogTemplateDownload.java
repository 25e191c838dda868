package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Progress of a poster template's download (started under its download path).
 */
public class DialogTemplateDownload extends DialogDownload {

    public static DialogTemplateDownload create(TemplateBean.Template template) {
        return withArguments(new DialogTemplateDownload(), template.getDownloadPath(), template.getPreview());
    }
}

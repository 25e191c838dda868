package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.FontEntity;

/**
 * Progress of a font's download (started under its download path).
 */
public class DialogFontDownload extends DialogDownload {

    public static DialogFontDownload create(FontEntity font) {
        return withArguments(new DialogFontDownload(), font.getDownloadPath(), font.getThumbPath());
    }
}

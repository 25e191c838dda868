package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * The fonts of one language, as the shop's font page lists them.
 */
public class FontEntityGroup {

    private String language;
    private List<FontEntity> fonts;

    public FontEntityGroup() {
    }

    public FontEntityGroup(String language, List<FontEntity> fonts) {
        this.language = language;
        this.fonts = fonts;
    }

    public String getLanguage() {
        return language;
    }

    public List<FontEntity> getFonts() {
        return fonts;
    }
}

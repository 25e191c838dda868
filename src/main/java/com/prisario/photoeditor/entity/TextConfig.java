package com.prisario.photoeditor.entity;

import resource.GradientColorEntity;

/**
 * A text preset (assets config/text_config.json): its thumbnail, bubble style and the colours it
 * gives the text (null = none) and its background (0 = none). Presets are equal by thumbnail.
 */
public class TextConfig {

    private final String previewIcon;
    private final int bubbleIndex;
    private final GradientColorEntity fillColor;
    private final GradientColorEntity strokeColor;
    private final GradientColorEntity shadowColor;
    private final GradientColorEntity outlineColor;
    private final int backgroundColor;

    public TextConfig(String previewIcon, int bubbleIndex, GradientColorEntity fillColor, GradientColorEntity strokeColor,
                      GradientColorEntity shadowColor, GradientColorEntity outlineColor, int backgroundColor) {
        this.previewIcon = previewIcon;
        this.bubbleIndex = bubbleIndex;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.shadowColor = shadowColor;
        this.outlineColor = outlineColor;
        this.backgroundColor = backgroundColor;
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public GradientColorEntity getFillColor() {
        return fillColor;
    }

    public GradientColorEntity getStrokeColor() {
        return strokeColor;
    }

    public GradientColorEntity getShadowColor() {
        return shadowColor;
    }

    public GradientColorEntity getOutlineColor() {
        return outlineColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextConfig && previewIcon.equals(((TextConfig) o).previewIcon);
    }

    @Override
    public int hashCode() {
        return previewIcon.hashCode();
    }
}

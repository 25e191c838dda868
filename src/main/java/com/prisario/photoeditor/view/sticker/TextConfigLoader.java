package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Color;

import com.lb.library.IoUtils;
import com.prisario.photoeditor.entity.TextConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import helper.FolderPaths;
import resource.GradientColorEntity;

/**
 * Reads the text presets from assets config/text_config.json: an array of {preview (asset path of
 * the thumbnail), bubble, fill, stroke, shadow, outline (each an array of "#AARRGGBB" colours, two
 * or more for a gradient, or absent for none), background ("#AARRGGBB")}. Also tells which colour
 * effects a text sticker has on.
 */
public final class TextConfigLoader {

    public static final String CONFIG = "config/text_config.json";

    private TextConfigLoader() {
    }

    public static List<TextConfig> loadTextConfigs(Context context) {
        List<TextConfig> configs = new ArrayList<>();
        try (InputStream in = context.getAssets().open(CONFIG)) {
            JSONArray array = new JSONArray(IoUtils.readString(in));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                configs.add(new TextConfig(FolderPaths.ASSET_PATH + item.getString("preview"), item.optInt("bubble"),
                        color(item.optJSONArray("fill")), color(item.optJSONArray("stroke")),
                        color(item.optJSONArray("shadow")), color(item.optJSONArray("outline")),
                        item.has("background") ? Color.parseColor(item.getString("background")) : 0));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad " + CONFIG, e);
        }
        return configs;
    }

    private static GradientColorEntity color(JSONArray array) throws JSONException {
        if (array == null) return null;
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) colors[i] = Color.parseColor(array.getString(i));
        return colors.length == 1 ? new GradientColorEntity(0, colors[0]) : new GradientColorEntity(0, 6, colors);
    }

    public static boolean isFillColorSet(TextSticker sticker) {
        return sticker.isFillColorEnabled() && sticker.getFillAlpha() > 0;
    }

    public static boolean isStrokeColorSet(TextSticker sticker) {
        return !TextSticker.NONE.equals(sticker.getStrokeColor()) && sticker.getStrokeAlpha() > 0;
    }

    public static boolean isShadowColorSet(TextSticker sticker) {
        return !TextSticker.NONE.equals(sticker.getShadowColor()) && sticker.getShadowAlpha() > 0;
    }

    public static boolean isOutlineColorSet(TextSticker sticker) {
        return !TextSticker.NONE.equals(sticker.getOutlineColor()) && sticker.getOutlineAlpha() > 0;
    }
}

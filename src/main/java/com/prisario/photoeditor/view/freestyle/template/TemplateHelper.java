package com.prisario.photoeditor.view.freestyle.template;

import android.content.Context;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import utils.JsonUtils;

/**
 * The freestyle placements of assets config/freestyle.json ({templates: [{amount, cards}]}), read
 * once; the default for a number of photos is the first with that amount.
 */
public class TemplateHelper {

    public static final String CONFIG = "config/freestyle.json";
    private static TemplateHelper instance;

    private final List<Template> templates;

    private TemplateHelper(List<Template> templates) {
        this.templates = templates;
    }

    public static synchronized TemplateHelper get() {
        if (instance == null) {
            Context context = ActivityTracker.getInstance().getApplication();
            try (InputStream in = context.getAssets().open(CONFIG)) {
                instance = new TemplateHelper(JsonUtils.fromJson(IoUtils.readString(in), Config.class).templates);
            } catch (IOException e) {
                throw new IllegalStateException("bad " + CONFIG, e);
            }
        }
        return instance;
    }

    /** Every placement, by number of cards. */
    public List<Template> getTemplates() {
        return templates;
    }

    /** The placement for that many photos; the largest one there is for more photos. */
    public Template getDefaultTemplate(int amount) {
        Template largest = null;
        for (Template template : templates) {
            if (template.getAmount() == amount) {
                return template;
            }
            if (largest == null || template.getAmount() > largest.getAmount()) {
                largest = template;
            }
        }
        return largest;
    }

    private static class Config {
        private List<Template> templates = new ArrayList<>();
    }
}

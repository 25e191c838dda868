package com.prisario.photoeditor.view.collage.template;

import android.content.Context;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import utils.JsonUtils;

/**
 * The collage templates, read once from assets {@value #CONFIG} (a JSON array of
 * {@link Template}s). For each photo count the first template listed is the default.
 */
public class TemplateHelper {

    public static final String CONFIG = "config/collage.json";

    private static volatile TemplateHelper instance;

    private final List<Template> templates;

    private TemplateHelper(Context context) {
        List<Template> list = Collections.emptyList();
        try (InputStream in = context.getAssets().open(CONFIG)) {
            Template[] array = JsonUtils.fromJson(IoUtils.readString(in), Template[].class);
            if (array != null) {
                list = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(array)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("collage templates missing: " + CONFIG, e);
        }
        templates = list;
    }

    public static TemplateHelper get() {
        if (instance == null) {
            synchronized (TemplateHelper.class) {
                if (instance == null) {
                    instance = new TemplateHelper(ActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public List<Template> getAllTemplates() {
        return templates;
    }

    /** The templates for that many photos, in file order. */
    public List<Template> getTemplates(int amount) {
        List<Template> list = new ArrayList<>();
        for (Template template : templates) {
            if (template.getAmount() == amount) {
                list.add(template);
            }
        }
        return list;
    }

    /** The first template for that many photos, or null when there is none. */
    public Template getDefaultTemplate(int amount) {
        for (Template template : templates) {
            if (template.getAmount() == amount) {
                return template;
            }
        }
        return null;
    }

    /** The default template of each photo count, the shop's "hot" row. */
    public List<Template> getHotTemplates() {
        List<Template> list = new ArrayList<>();
        for (Template template : templates) {
            if (getDefaultTemplate(template.getAmount()) == template) {
                list.add(template);
            }
        }
        return list;
    }
}

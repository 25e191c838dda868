package com.prisario.photoeditor.entity;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The template catalogue (config/template_new_grid.json): template types and templates. A
 * template is a zip (downloadPath on the download server) saved to savePath and unzipped to
 * unzipPath; its preview is an image on the server. width x height is the template's size, which
 * the saved poster has. Inside the zip: template.json ({width, height, background: "#AARRGGBB",
 * cells: [{x, y, width, height}]}, the photo cells in template pixels) and foreground.png, drawn
 * over the photos (transparent where they show).
 */
public class TemplateBean {

    private List<Type> types;
    private List<Template> templates;

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    /** The templates of one type, in catalogue order. */
    public ArrayList<Template> getTemplatesByType(String type) {
        ArrayList<Template> list = new ArrayList<>();
        for (Template template : templates) {
            if (Objects.equals(type, template.getType())) {
                list.add(template);
            }
        }
        return list;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Template extends DownloadEntity {
        private String type;
        private String preview;
        private int width;
        private int height;

        public Template() {
        }

        protected Template(Parcel in) {
            super(in);
            type = in.readString();
            preview = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        public String getType() {
            return type;
        }

        public String getPreview() {
            return preview;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }
}

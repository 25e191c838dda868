package com.prisario.photoeditor.entity;

import android.os.Parcel;

import java.util.List;

/**
 * The frame catalogue (config/frame_grid.json): frame types and frames. A frame is a zip under the
 * download base URL, saved to savePath and unzipped to unzipPath.
 */
public class FrameBean {

    private List<Type> types;
    private List<Frame> frames;

    public List<Type> getTypes() {
        return types;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Frame extends DownloadEntity {
        private String type;
        private String preview;

        public Frame() {
        }

        protected Frame(Parcel in) {
            super(in);
            type = in.readString();
            preview = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getPreview() {
            return preview;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(type);
            dest.writeString(preview);
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
    }
}

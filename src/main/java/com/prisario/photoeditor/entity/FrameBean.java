package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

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

    public static class Frame implements Parcelable {
        private String type;
        private String preview;
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public Frame() {
        }

        protected Frame(Parcel in) {
            type = in.readString();
            preview = in.readString();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getPreview() {
            return preview;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Frame && Objects.equals(downloadPath, ((Frame) o).downloadPath);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(downloadPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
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

package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The shop's resource catalogue (config/sticker_grid, bg_grid, decorate json): groups of stickers,
 * backgrounds and decorations, each a list of files under the download base URL.
 */
public class ResourceBean {

    private List<GroupBean> stickers;
    private List<GroupBean> backgrounds;
    private List<GroupBean> decorates;

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }

    /**
     * One group: its name, its tab icon (group_bg_url), preview pictures and its files (dataList,
     * URLs relative to the download base). A group bundled with the app carries its
     * {@link LocalStickerGroup}.
     */
    public static class GroupBean implements Parcelable {

        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private String show_bg_url;
        private String preview_d_bg_url;
        private List<DataListBean> dataList;
        /** 1 for pictures drawn light, shown on a light backdrop. */
        private int light;
        /** Width / height of the group's pictures; 0 when they keep their own shape. */
        private float preview_ratio;
        private transient LocalStickerGroup localStickerGroup;

        public GroupBean() {
        }

        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            show_bg_url = in.readString();
            preview_d_bg_url = in.readString();
            light = in.readInt();
            preview_ratio = in.readFloat();
            List<String> urls = in.createStringArrayList();
            if (urls != null) {
                dataList = new ArrayList<>();
                for (String url : urls) {
                    DataListBean bean = new DataListBean();
                    bean.url = url;
                    dataList.add(bean);
                }
            }
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public String getShow_bg_url() {
            return show_bg_url;
        }

        public String getPreview_d_bg_url() {
            return preview_d_bg_url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public int getLight() {
            return light;
        }

        public float getPreviewRatio() {
            return preview_ratio;
        }

        public LocalStickerGroup getLocalStickerGroup() {
            return localStickerGroup;
        }

        public void setLocalStickerGroup(LocalStickerGroup localStickerGroup) {
            this.localStickerGroup = localStickerGroup;
        }

        /** The same group (the menus find the shown group again in a reloaded list): same name, same bundled group. */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GroupBean)) return false;
            GroupBean other = (GroupBean) o;
            return Objects.equals(group_name, other.group_name) && localStickerGroup == other.localStickerGroup;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(group_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeString(show_bg_url);
            dest.writeString(preview_d_bg_url);
            dest.writeInt(light);
            dest.writeFloat(preview_ratio);
            ArrayList<String> urls = null;
            if (dataList != null) {
                urls = new ArrayList<>();
                for (DataListBean bean : dataList) {
                    urls.add(bean.url);
                }
            }
            dest.writeStringList(urls);
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        /** One file of a group, relative to the download base URL. */
        public static class DataListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}

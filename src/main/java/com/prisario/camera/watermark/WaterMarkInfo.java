package com.prisario.camera.watermark;

/**
 * One watermark template of the resource list: its id, thumbnail and archive URLs, whether it
 * shows formatted text (place, date), and the panel page it was picked on.
 */
public class WaterMarkInfo {

    private String id;
    private String thumbUrl;
    private String downloadUrl;
    private boolean hasFormat;
    private int pageIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** The archive's file name, the last part of its URL ("mark12.zip"). */
    public String getFileName() {
        return downloadUrl == null ? "mark" + id + ".zip" : downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
    }

    public void setHasFormat(boolean hasFormat) {
        this.hasFormat = hasFormat;
    }

    /** The template writes the place (and date) the user edits in the panel's location row. */
    public boolean hasLocation() {
        return hasFormat;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

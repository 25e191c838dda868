package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * What the grid collage starts with (CollageActivity's extra {@link #EXTRA_PARAMS}): the photos,
 * where and how the result is saved and shared, and optionally a template, a font for a first
 * text, a frame, a shop group to open (resource type 0 background, 1 sticker; -1 none) or a draft
 * to reopen.
 */
public class CollageParams extends PhotosParams<CollageParams> {

    public static final String EXTRA_PARAMS = "CollageParams";

    private Template template;
    private FontEntity fontEntity;
    private FrameBean.Frame frame;
    private int resourceType = -1;
    private String useGroupName;
    private DraftEntity draftEntity;

    public CollageParams() {
    }

    protected CollageParams(Parcel in) {
        super(in);
        template = in.readParcelable(Template.class.getClassLoader());
        fontEntity = in.readParcelable(FontEntity.class.getClassLoader());
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        resourceType = in.readInt();
        useGroupName = in.readString();
        draftEntity = in.readParcelable(DraftEntity.class.getClassLoader());
    }

    public Template getTemplate() {
        return template;
    }

    public CollageParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public CollageParams setFont(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        return this;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public CollageParams setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        return this;
    }

    public int getResourceType() {
        return resourceType;
    }

    public CollageParams setMode(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public String getUseGroupName() {
        return useGroupName;
    }

    public CollageParams setPath(String useGroupName) {
        this.useGroupName = useGroupName;
        return this;
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public CollageParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(template, flags);
        dest.writeParcelable(fontEntity, flags);
        dest.writeParcelable(frame, flags);
        dest.writeInt(resourceType);
        dest.writeString(useGroupName);
        dest.writeParcelable(draftEntity, flags);
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel in) {
            return new CollageParams(in);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };
}

/*
 * Decides what happens after photos are picked in PhotoSelectActivity, based on the request code
 * and on settings stored in the object. The setters fill in the font, frame, collage template,
 * mode and path before the object is passed on, and as a Parcelable these values are written and
 * read back in one fixed order. onPhotoSelected then opens the editor, collage, freestyle, stitch,
 * multi-fit or template screen, each with new save, share and home delegates, or returns the first
 * photo as the activity result.
 */
package com.prisario.photoeditor.manager;

import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectListener implements IPhotoSelectListener {
    /**
     * The stored settings are used only when requestCode is -1; the other codes ignore them.
     */
    private FontEntity font;
    private FrameBean.Frame frame;
    private Template template;
    private int mode;
    private String path;
    private String secondaryPath;

    public PhotoSelectListener() {

    }

    public void setFont(FontEntity font) {
        this.font = font;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    /**
     * setPath and setMode return this so calls can be chained, unlike the void setters for font,
     * frame and template.
     */
    public PhotoSelectListener setPath(String path) {
        this.path = path;
        return this;
    }

    public PhotoSelectListener setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void setTemplate(Template template){
        this.template = template;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order font, frame, template, mode, path, secondaryPath must match the read
        // order in the Parcel constructor exactly; changing one without the other shifts every
        // later field.
        dest.writeParcelable(this.font, flags);
        dest.writeParcelable(this.frame, flags);
        dest.writeParcelable(this.template, flags);
        dest.writeInt(this.mode);
        dest.writeString(this.path);
        dest.writeString(this.secondaryPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onPhotoSelected(PhotoSelectActivity activity, boolean requestEditor,int requestCode, List<Photo> selectedList) {
        // Without requestEditor nothing happens, whatever the request code.
        if (!requestEditor)
            return;

        // Request code -1 chooses the screen from the stored settings. A non-empty secondaryPath
        // wins first; next, a non-empty path with mode 2 opens the editor saving to that path; any
        // other combination, such as a path with mode 1, goes to the collage screen with all
        // stored settings.
        if (requestCode == -1) {
            if(!TextUtils.isEmpty(secondaryPath)) {
                // The editor branches read only the first photo, so selectedList must hold at
                // least one item.
                EditorManager.startEditor(activity, 17,
                        new EditorParams().setPhotoPath(selectedList.get(0).getData()).setSecondaryPath(secondaryPath)
                        .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                        .setHomeDelegate(new IGoHomeDelegate()));
            } else if(!TextUtils.isEmpty(path) && mode == 2) {
                EditorManager.startEditor(activity, 17,
                        new EditorParams().setPhotoPath(selectedList.get(0).getData()).setMode(mode).setSavePath(path)
                        .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                        .setHomeDelegate(new IGoHomeDelegate()));
            } else {
                EditorManager.startCollage(activity, 18, new CollageParams().setPhotos(selectedList)
                        .setFont(font).setFrame(frame).setTemplate(template)
                        .setMode(mode).setPath(path).setSaveListener(new PhotoSaveListener())
                        .setShareDelegate(new IGoShareDelegate())
                        .setHomeDelegate(new IGoHomeDelegate()));
            }
        } else if (requestCode == 0) {
            // Code 0 opens the single-photo editor on the first photo, with the same launch code
            // 17 as the -1 editor branches.
            EditorManager.startEditor(activity, 17, new EditorParams().setPhotoPath(selectedList.get(0).getData())
                    .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                    .setHomeDelegate(new IGoHomeDelegate()));

        } else if (requestCode == 1) {
            // Codes 1 to 4 pass the whole selection to collage, freestyle, stitch and multi-fit,
            // with launch codes 18 to 21.
            EditorManager.startCollage(activity, 18, new CollageParams().setPhotos(selectedList)
                    .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                    .setHomeDelegate(new IGoHomeDelegate()));
        } else if (requestCode == 2) {
            EditorManager.startFreestyle(activity, 19, new FreestyleParams().setPhotos(selectedList)
                    .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                    .setHomeDelegate(new IGoHomeDelegate()));

        } else if (requestCode == 3) {
            EditorManager.startStitch(activity, 20, new StitchParams().setPhotos(selectedList)
                    .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                    .setHomeDelegate(new IGoHomeDelegate()));

        } else if (requestCode == 4) {
            EditorManager.startMultiFit(activity, 21, new MultiFitParams().setPhotos(selectedList)
                    .setSaveListener(new PhotoSaveListener()).setShareDelegate(new IGoShareDelegate())
                    .setHomeDelegate(new IGoHomeDelegate()));
        } else if (requestCode == 5) {
            // The template screen gets a new ArrayList copy of the selection; any code outside -1
            // to 6 falls past every branch and does nothing.
            TemplateActivity.openActivity(activity, 22, new ArrayList<>(selectedList));
        } else if (requestCode == 6) {
            // Code 6 returns the first selected photo under "key_selected_photo" with result -1,
            // which is Activity.RESULT_OK, and closes the picker.
            Intent mIntent = new Intent();
            mIntent.putExtra("key_selected_photo", selectedList.get(0));
            activity.setResult(-1, mIntent);
            activity.finish();
        }
    }

    /**
     * Reads the fields back in write order; the class loaders are needed to rebuild the nested
     * Parcelable objects.
     */
    protected PhotoSelectListener(Parcel in) {
        this.font = in.readParcelable(FontEntity.class.getClassLoader());
        this.frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        this.template = in.readParcelable(Template.class.getClassLoader());
        this.mode = in.readInt();
        this.path = in.readString();
        this.secondaryPath = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild this class from a Parcel; it delegates
     * to the protected constructor above.
     */
    public static final Creator<PhotoSelectListener> CREATOR = new Creator<PhotoSelectListener>() {
        @Override
        public PhotoSelectListener createFromParcel(Parcel source) {
            return new PhotoSelectListener(source);
        }

        @Override
        public PhotoSelectListener[] newArray(int size) {
            return new PhotoSelectListener[size];
        }
    };
}

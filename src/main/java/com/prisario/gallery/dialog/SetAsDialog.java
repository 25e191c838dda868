/*
 * Lets the user use a gallery image as wallpaper or hand it to another app. show inflates a list
 * of targets and sends home, lock and both-screen picks to SetWallpaperActivity helpers. The
 * "others" pick goes to launchSetAsChooser, which builds an ACTION_ATTACH_DATA intent for the
 * system chooser. Every click then closes all open CommenBaseDialog dialogs, whichever row was
 * tapped.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.gallery.activity.SetWallpaperActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaUriUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import storage.ScopedStorageHelper;

import photo.video.filter.hd.camera.R;

public abstract class SetAsDialog {
    /**
     * Builds an attach-data intent with a content or file URI for the image and starts a chooser;
     * the result comes back to the activity with request code 7.
     */
    private static void launchSetAsChooser(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.putExtra("mimeType", "image/*");
        intent.putExtra("image_orientation", imageEntity.getOrientation());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        // A media content URI is used when the entity demands one, or on Android 12 and later
        // without all-files access; otherwise MediaUriUtils supplies a file URI.
        if (imageEntity.isContentUriRequired() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !ScopedStorageHelper.hasAllFilesAccess()) {
            uri = MediaUriUtils.getMediaUri(activity, imageEntity.getPath());
        } else {
            uri = MediaUriUtils.getFileUri(activity, imageEntity.getPath());
        }
        intent.setDataAndType(uri, "image/*");
        // From Android N the write grant is added next to the read grant already set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Failures such as ActivityNotFoundException are only printed, so the dialog still closes
        // afterwards.
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.set_up_photos)), 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(final Activity activity, final ImageEntity imageEntity) {
        final View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_set_home_screen) {
                    SetWallpaperActivity.setHomeScreen(activity, imageEntity);
                } else if (v.getId() == R.id.dialog_set_lock_screen) {
                    SetWallpaperActivity.setLockScreen(activity, imageEntity);
                } else if (v.getId() == R.id.dialog_set_both_screen) {
                    SetWallpaperActivity.setBothScreen(activity, imageEntity);
                } else if (v.getId() == R.id.dialog_set_others) {
                    launchSetAsChooser(activity, imageEntity);
                }
                // Runs after any click, including one whose id matches none of the branches above.
                CommenBaseDialog.dismissAll();
            }
        };
        View contentView= LayoutInflater.from(activity).inflate(R.layout.dialog_set_as,null);
        contentView.findViewById(R.id.dialog_set_home_screen).setOnClickListener(onClickListener);
        View lockView=contentView.findViewById(R.id.dialog_set_lock_screen);
        lockView.setOnClickListener(onClickListener);
        View bothView=contentView.findViewById(R.id.dialog_set_both_screen);
        bothView.setOnClickListener(onClickListener);
        // Lock-screen and both-screen targets are hidden below Android N, the release that added a
        // separate lock-screen wallpaper to WallpaperManager.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            lockView.setVisibility(View.GONE);
            bothView.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.dialog_set_others).setOnClickListener(onClickListener);

        Resources res = activity.getResources();
        CommenMaterialDialog.Builder builder = DialogUtils.createMaterialDialog(activity);
        builder.title =res.getString(R.string.set_up_photos);
        builder.contentView =contentView;
        builder.contentPaddingRight = 0;
        builder.contentPaddingBottom = 0;
        builder.contentPaddingLeft = 0;
        builder.contentPaddingTop = 0;
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

}

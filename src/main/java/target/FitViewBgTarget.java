package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * Receives a loaded background picture and makes it the editor's image background (the collage's
 * parent view or the fit view).
 */
public class FitViewBgTarget extends CustomTarget<Bitmap> {

    private CollageParentView collageParentView;
    private FitView fitView;

    public FitViewBgTarget(CollageParentView collageParentView) {
        this.collageParentView = collageParentView;
    }

    public FitViewBgTarget(FitView fitView) {
        this.fitView = fitView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (collageParentView != null) {
            collageParentView.setImageBg(resource);
        } else {
            fitView.setImageBg(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}

/*
 * Renders CameraModuleItem rows in one of two layouts, icon plus label or text only, chosen once
 * at construction. getLayoutId picks the layout from the same flag that bindItem branches on.
 * bindData casts each bound object and passes it to bindItem. bindItem matches the item's mode
 * against known CameraMode constants to set the label, and the icon in the image layout. In both
 * layouts the mode is stored as the text view's tag, so it can be read back from that view.
 */
package app.cameramodule;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.module.CameraMode;

import app.wall.adapter.ItemViewHolder;
import app.wall.adapter.SimpleItemRenderer;

import photo.video.filter.hd.camera.R;

public class ModuleAdapter extends SimpleItemRenderer {

    /**
     * Fixed for the adapter's lifetime, so the inflated layout and the views looked up in bindItem
     * always come from the same branch.
     */
    private final boolean showImage;

    public ModuleAdapter(boolean showImage) {
        this.showImage = showImage;
    }

    @Override
    protected int getLayoutId() {
        return showImage ? R.layout.item_module_image_text : R.layout.item_module_text;
    }

    @Override
    public void bindData(ItemViewHolder viewHolder, Object o) {
        // Throws ClassCastException if the bound object is not a CameraModuleItem.
        bindItem(viewHolder, (CameraModuleItem) o);
    }

    public void bindItem(ItemViewHolder holder, CameraModuleItem item) {
        final TextView moduleText = (TextView) findHolderView(holder, R.id.module_text);
        CameraMode mode = item.getModule();
        if (showImage) {
            final AppCompatImageView moduleImage = (AppCompatImageView) findHolderView(holder, R.id.module_image);
            // Calling equals on the constant rather than on mode means a null mode just fails
            // every test and reaches the final else.
            if (CameraMode.FOOD.equals(mode)) {
                moduleText.setText(R.string.camera_module_food);
                moduleImage.setImageResource(R.drawable.vector_module_food);
            } else if (CameraMode.PHOTO.equals(mode)) {
                moduleText.setText(R.string.camera_module_photo);
                moduleImage.setImageResource(R.drawable.vector_module_photo);
            } else if (CameraMode.BEAUTY.equals(mode)) {
                moduleText.setText(R.string.camera_module_beauty);
                moduleImage.setImageResource(R.drawable.vector_module_beauty);
            } else if (CameraMode.SQUARE.equals(mode)) {
                moduleText.setText(R.string.camera_module_square);
                moduleImage.setImageResource(R.drawable.vector_module_square);
            } else if (CameraMode.SHORT_VIDEO.equals(mode)) {
                moduleText.setText(R.string.camera_module_short_video);
                moduleImage.setImageResource(R.drawable.vector_module_short_video);
            } else if (CameraMode.TIMELAPSE.equals(mode)) {
                moduleText.setText(R.string.camera_module_time_lapse);
                moduleImage.setImageResource(R.drawable.vector_module_time_lapse);
            } else if (CameraMode.VIDEO.equals(mode)) {
                moduleText.setText(R.string.camera_module_video);
                moduleImage.setImageResource(R.drawable.vector_module_video);
            } else if (CameraMode.PRO.equals(mode)) {
                moduleText.setText(R.string.camera_module_pro);
                moduleImage.setImageResource(R.drawable.vector_module_pro);
            } else if (CameraMode.NIGHT.equals(mode)) {
                moduleText.setText(R.string.camera_module_night);
                moduleImage.setImageResource(R.drawable.vector_module_night);
            } else if (CameraMode.PANORAMA.equals(mode)) {
                moduleText.setText(R.string.camera_module_panorama);
                moduleImage.setImageResource(R.drawable.vector_module_panorama);
            } else {
                moduleText.setText(R.string.edit);
                moduleImage.setImageResource(R.drawable.vector_more_edit);
            }
        } else {
            // In the text-only layout the holder is marked non-recyclable, so RecyclerView will
            // not reuse this view for another row.
            holder.setIsRecyclable(false);
            // Set to white on every bind, so only the PHOTO and VIDEO branches below end with the
            // dimmed color.
            moduleText.setTextColor(Color.WHITE);
            // Unlike the image branch there is no fallback, so an unlisted mode leaves the text
            // unchanged. FOOD also uses a different string resource here.
            if (CameraMode.PANORAMA.equals(mode)) {
                moduleText.setText(R.string.camera_module_panorama);
            } else if (CameraMode.PRO.equals(mode)) {
                moduleText.setText(R.string.camera_module_pro);
            } else if (CameraMode.PHOTO.equals(mode)) {
                moduleText.setText(R.string.camera_module_photo);
                // ARGB white with alpha 0x4d, which is 77 of 255, or about 30% opacity.
                moduleText.setTextColor(0x4dffffff);
            } else if (CameraMode.VIDEO.equals(mode)) {
                moduleText.setText(R.string.camera_module_video);
                moduleText.setTextColor(0x4dffffff);
            } else if (CameraMode.BEAUTY.equals(mode)) {
                moduleText.setText(R.string.camera_module_beauty);
            } else if (CameraMode.NIGHT.equals(mode)) {
                moduleText.setText(R.string.camera_module_night);
            } else if (CameraMode.SHORT_VIDEO.equals(mode)) {
                moduleText.setText(R.string.camera_module_short_video);
            } else if (CameraMode.TIMELAPSE.equals(mode)) {
                moduleText.setText(R.string.camera_module_time_lapse);
            } else if (CameraMode.FOOD.equals(mode)) {
                moduleText.setText(R.string.food);
            } else if (CameraMode.SQUARE.equals(mode)) {
                moduleText.setText(R.string.camera_module_square);
            }
        }
        // Runs for every mode in both layouts, so code that holds only the text view can find out
        // which mode the row shows.
        moduleText.setTag(mode);
    }

}

/*
 * Shows a floating copy of a camera-mode item in its own window while it is dragged. show builds
 * the copy, with an icon and a label, from the touched item and places it over that item. It also
 * records where the finger grabbed it. moveTo then follows the pointer while keeping that grab
 * offset, and dismiss removes the window. The "ICON" and "NAME" tags let other code restyle the
 * copy later.
 */
package app.ui.dragselect;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.cameratab.module.CameraMode;
import com.lb.library.DeviceUtil;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

public class DragOverlay {

  /**
   * Null until show runs, so moveTo and dismiss do nothing before a drag starts.
   */
  private View overlayView;
  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;
  /**
   * Distance from the overlay's origin to the touch point at show time.
   */
  private int offsetX, offsetY;
  /**
   * Shared buffer reused by every getScreenLocation call, so callers must read it before calling
   * again.
   */
  private final int[] locationBuffer = new int[2];

  private WindowManager.LayoutParams createLayoutParams(View view) {
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.token = view.getWindowToken();
    layoutParams.type = 2;
    layoutParams.format = -3;
    layoutParams.flags = 262944;
    layoutParams.gravity = 8388659;
    return layoutParams;
  }

  /**
   * Copies the source item: the CameraMode comes from the source text view's tag and selects the
   * icon. isVideo picks the compact style, with the icon visible, 12sp text and no caps. Otherwise
   * the icon is hidden and the text is 15sp in caps.
   */
  protected View createModuleView(View view, boolean isVideo) {
    AppCompatImageView oldImageView = view.findViewById(R.id.module_image);
    TextView oldTextView = view.findViewById(R.id.module_text);
    CameraMode cameraMode = (CameraMode) oldTextView.getTag();

    Context context = view.getContext();

    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    AppCompatImageView imageView = new AppCompatImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    imageView.setTag("ICON");
    // A mode not listed here leaves the icon without an image.
    switch (cameraMode) {
      case PHOTO:
        imageView.setImageResource(R.drawable.vector_module_photo);
        break;
      case VIDEO:
        imageView.setImageResource(R.drawable.vector_module_video);
        break;
      case PRO:
        imageView.setImageResource(R.drawable.vector_module_pro);
        break;
      case PANORAMA:
        imageView.setImageResource(R.drawable.vector_module_panorama);
        break;
      case NIGHT:
        imageView.setImageResource(R.drawable.vector_module_night);
        break;
      case BEAUTY:
        imageView.setImageResource(R.drawable.vector_module_beauty);
        break;
      case SQUARE:
        imageView.setImageResource(R.drawable.vector_module_square);
        break;
      case SHORT_VIDEO:
        imageView.setImageResource(R.drawable.vector_module_short_video);
        break;
      case TIMELAPSE:
        imageView.setImageResource(R.drawable.vector_module_time_lapse);
        break;
      case FOOD:
        imageView.setImageResource(R.drawable.vector_module_food);
        break;
    }

    // Without a source icon, a 42dp square is used; otherwise the source icon's layout params are
    // reused.
    if (oldImageView == null) {
      int size = DensityUtils.dpToPx(context, 42.0F);
      linearLayout.addView(imageView, new LinearLayout.LayoutParams(size, size));
    } else {
      linearLayout.addView(imageView, oldImageView.getLayoutParams());
    }


    TextView textView = new TextView(context);
    textView.setText(oldTextView.getText());
    textView.setTextColor(Color.WHITE);
    textView.setTag("NAME");
    textView.setLines(1);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(isVideo ? 12 : 15);
    textView.setAllCaps(!isVideo);
    textView.setTypeface(Typeface.create("sans-serif-medium", 0));
    linearLayout.addView(textView, oldTextView.getLayoutParams());

    // The root is tagged with the mode so a drop handler can tell which mode was dragged.
    linearLayout.setTag(cameraMode);
    // Animates the layout when the icon's visibility is toggled during the drag.
    linearLayout.setLayoutTransition(new LayoutTransition());

    return linearLayout;
  }


  /**
   * Sizes the overlay to the source width and 64dp high and places it at the source's origin. The
   * grab offset is the touch minus that origin: source at (100,500) and touch at (130,520) give an
   * offset of (30,20).
   */
  public void show(View view, float x, float y, boolean isVideo) {
    overlayView = createModuleView(view, isVideo);
    windowManager = (WindowManager) overlayView.getContext().getSystemService(Context.WINDOW_SERVICE);
    layoutParams = createLayoutParams(overlayView);
    layoutParams.width = view.getWidth();
    layoutParams.height = DensityUtils.dpToPx(overlayView.getContext(), 64.0F);
    // Both coordinates are read at once because the returned array is the shared buffer.
    int[] location = getScreenLocation(view);
    layoutParams.x = location[0];
    layoutParams.y = location[1];
    windowManager.addView(overlayView, layoutParams);
    offsetX = (int) (x - location[0]);
    offsetY = (int) (y - location[1]);
  }

  public View getOverlayView() {
    return overlayView;
  }

  /**
   * The shouldUseWindowLocation check picks window-relative or screen-relative coordinates for the
   * overlay position.
   */
  protected int[] getScreenLocation(View view) {
    if (DeviceUtil.shouldUseWindowLocation()) {
      view.getLocationInWindow(locationBuffer);
    } else {
      view.getLocationOnScreen(locationBuffer);
    }
    return locationBuffer;
  }

  public void dismiss() {
    if (overlayView != null && windowManager != null) {
      windowManager.removeView(overlayView);
    }
  }

  /**
   * Subtracts the grab offset so the grabbed point stays under the finger: with offset (30,20),
   * moveTo(200,600) places the overlay at (170,580).
   */
  public void moveTo(int x, int y) {
    if (overlayView != null) {
      layoutParams.x = x - offsetX;
      layoutParams.y = y - offsetY;
      windowManager.updateViewLayout(overlayView, layoutParams);
    }
  }
}

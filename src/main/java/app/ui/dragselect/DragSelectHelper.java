/*
 * Drags an item out of a list as a floating overlay and drops it into a list nested inside an item
 * of the outer RecyclerView. startDrag records the source position and shows the overlay. Each
 * later touch event moves the overlay, recomputes which nested list and position lie under the
 * finger, auto-scrolls, and on up, cancel or outside ends the drag. hoverPosition, dragPosition
 * and targetRecyclerView carry the state between events. Every placement decision goes through the
 * DragItemListener, which can veto moves. Each list's tag must hold a Boolean that selects the
 * overlay style and placement rules.
 */
package app.ui.dragselect;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

import app.wall.adapter.ItemViewHolder;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.views.multiitem.listener.DragItemListener;

public class DragSelectHelper {

  private boolean dragActive;
  /**
   * hoverPosition is the outer item containing the hovered list, and dragPosition is the dragged
   * item's current position in that list. Both use -1 for none.
   */
  private int hoverPosition, dragPosition;
  private RecyclerView recyclerView;
  /**
   * The nested list the item currently sits in, or null before it enters one.
   */
  private RecyclerView targetRecyclerView;

  private DragOverlay overlay;
  /**
   * A default listener lets the helper run before setListener is called.
   */
  private DragItemListener listener = new NoOpMultiItemListener();
  /**
   * Latest raw touch point, updated even when no drag is active so startDrag can place the overlay
   * there.
   */
  private float lastRawX, lastRawY;

  public DragSelectHelper(RecyclerView recyclerView) {
    hoverPosition = -1;
    dragPosition = -1;
    this.recyclerView = recyclerView;
    this.overlay = new DragOverlay();
  }

  /**
   * Chooses the insertion index. An empty list gives 0. With a child under the pointer, crossing
   * the threshold point moves the index one further: top 100, height 50 and threshold 0.5 put the
   * point at 125, so y=130 yields position+1. With no child and no position, a tag of true appends
   * at the end. Otherwise the left half of the screen inserts at 0 and the right half appends.
   */
  private int findTargetPosition(RecyclerView recyclerView, View child, int position, float x, float y) {
    if (position == -1 && recyclerView.getAdapter().getItemCount() == 0) {
      return 0;
    } else if (child != null) {
      int top = child.getTop();
      float center = top + child.getHeight() * listener.getSwapThreshold();
      return center < y ? (position + 1) : position;
    } else {
      if (position == -1 && child == null) {
        return (boolean) recyclerView.getTag() ?
            recyclerView.getAdapter().getItemCount() :
            (App.screenWidth / 2 > x ? 0 : recyclerView.getAdapter().getItemCount());
      } else {
        return position;
      }
    }
  }

  // Converts raw screen coordinates to the view's own, keeping y inside its padding.
  private float[] toRecyclerCoords(RecyclerView rv, float rawX, float rawY) {
    float[] point = new float[2];
    int[] loc = new int[2];
    rv.getLocationOnScreen(loc);
    point[0] = rawX - loc[0];
    point[1] = rawY - loc[1];
    int topPadding = rv.getPaddingTop();
    int bottomPadding = rv.getHeight() - rv.getPaddingBottom();
    // The y value is clamped so a pointer over the padding still hits an edge child: paddingTop
    // 16, height 800 and paddingBottom 16 keep y within 16..784. The x value is left as is.
    point[1] = Math.min(Math.max(point[1], topPadding), bottomPadding);
    return point;
  }

  /**
   * Returns -1 for a null child or layout params of the wrong type, matching RecyclerView's own
   * no-position value.
   */
  private int getAdapterPosition(View child) {
    if (child == null) return -1;
    try {
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
      return lp.getViewAdapterPosition();
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * Returns -1 when the pointer is over the dragged item itself and the hovered outer item has not
   * changed, so nothing moves.
   */
  private int resolveNextPosition(View child, float y, int hoverPosition, int position) {
    int nextPos = getAdapterPosition(child);
    if (nextPos == -1) return nextPos;
    if (nextPos == dragPosition) {
      if (hoverPosition == position) return -1;
    }
    return nextPos;
  }

  /**
   * dragPosition is left alone because startDrag sets it right after.
   */
  private void resetDragState() {
    hoverPosition = -1;
    targetRecyclerView = null;
  }

  private boolean isValidMove(int currentHover, int position) {
    return currentHover != position && currentHover != -1 && position != -1;
  }

  /**
   * Rejects moves while the item animator runs, so positions are not changed mid-animation. With a
   * tag of true, any distinct valid pair moves. Otherwise the x value must pass the threshold
   * point by a 10% margin. For left 200, width 100 and threshold 0.5 the point is 250, so a
   * backward move needs x<225 and a forward move needs x>275.
   */
  private boolean shouldMoveItem(View child, int src, int target, float x, float y, RecyclerView recyclerview) {
    if (child == null) return false;
    if (src == -1 || target == -1) return false;
    if (src == target) return false;
    if (recyclerview.getItemAnimator().isRunning()) return false;

    boolean isTag = (Boolean) recyclerview.getTag();
    if (isTag) return true;

    int left = (int) (child.getLeft() + child.getWidth() * listener.getSwapThreshold());
    if (src > target) {
      return x < (double) left - 0.1 * left;
    } else {
      return x > (double) left + 0.1 * left;
    }
  }

  private boolean isEnteringFromBlank(int currentHover, int position) {
    return currentHover == -1 && position != -1;
  }

  /**
   * Hit-tests the outer list first. It then searches the child under the finger for a nested
   * RecyclerView, which shadows the field from here on. Coordinates are recomputed relative to
   * that nested list. It returns false only when no such list is found, and true even when the
   * listener vetoes a move.
   */
  private boolean updateDragTarget(float x, float y) {
    float[] recyclerCoords = toRecyclerCoords(recyclerView, x, y);
    View underChild = recyclerView.findChildViewUnder(recyclerCoords[0], recyclerCoords[1]);
    int position = getAdapterPosition(underChild);
    RecyclerView recyclerView = findRecyclerView(underChild);
    if (position == -1 || recyclerView == null) {
      return false;
    }

    float[] targetCoords = toRecyclerCoords(recyclerView, x, y);
    float targetX = targetCoords[0], targetY = targetCoords[1];
    withTagId:
    {
      View target = recyclerView.findChildViewUnder(targetX, targetY);
      int targetPos = resolveNextPosition(target, targetY, hoverPosition, position);

      View mView = overlay.getOverlayView();

      View imageView = mView.findViewWithTag("ICON");
      TextView textView = mView.findViewWithTag("NAME");

      // Restyles the overlay to match the hovered list's tag, mirroring the two styles built by
      // createModuleView.
      if ((boolean) recyclerView.getTag()) {
        imageView.setVisibility(View.VISIBLE);
        textView.setTextSize(12);
        textView.setAllCaps(false);
      } else {
        imageView.setVisibility(View.GONE);
        textView.setTextSize(15);
        textView.setAllCaps(true);
      }

      if (isEnteringFromBlank(hoverPosition, position)) {
        listener.onDragEnter(recyclerView, position);
        hoverPosition = position;
        targetRecyclerView = recyclerView;
      } else if (isValidMove(hoverPosition, position)) {
        targetPos = findTargetPosition(recyclerView, target, targetPos, targetX, targetY);
        if (targetPos != -1) {
          int result = listener.resolveHoverPosition(targetRecyclerView, recyclerView, dragPosition, targetPos, hoverPosition, position);
          targetPos = listener.resolveTargetPosition(targetRecyclerView, recyclerView, dragPosition, targetPos, hoverPosition, result);
          if (!listener.onMoveAcross(targetRecyclerView, recyclerView, dragPosition, targetPos, hoverPosition, result)) {
            break withTagId;
          }
          hoverPosition = result;
          targetRecyclerView = recyclerView;
          dragPosition = targetPos;
        }
      }

      // In-list move: the listener may adjust the destination. dragPosition is updated only if
      // onMove accepts, and after the scroll, because the scroll compares against the old value.
      if (targetPos != -1 && shouldMoveItem(target, dragPosition, targetPos, targetX, targetY, recyclerView)) {
        int move = listener.resolveMovePosition(recyclerView, dragPosition, targetPos, this.hoverPosition);
        if (listener.onMove(recyclerView, dragPosition, move, hoverPosition)) {
          scrollToPositionWithOffset(recyclerView, target, move);
          dragPosition = move;
        }
      }
    }

    return true;

  }

  /**
   * Asks the listener for a delta only on the axes the layout manager can scroll. It returns
   * whether any scroll happened.
   */
  private boolean autoScrollIfNeeded(RecyclerView recyclerView, int x, int y) {
    if (!dragActive) return false;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int vx = 0, vy = 0;
    if (layoutManager.canScrollHorizontally()) {
      vx = listener.getHorizontalScrollDelta(recyclerView, x, y);
    }
    if (layoutManager.canScrollVertically()) {
      vy = listener.getVerticalScrollDelta(recyclerView, x, y);
    }
    if (vx != 0 || vy != 0) {
      recyclerView.scrollBy(vx, vy);
    }
    return vx != 0 || vy != 0;
  }

  /**
   * Cancels any pending frame before running once now, so only one auto-scroll chain exists at a
   * time.
   */
  private void runAutoScroll() {
    if (targetRecyclerView != null) {
      targetRecyclerView.removeCallbacks(autoScrollRunnable);
      autoScrollRunnable.run();
      targetRecyclerView.invalidate();
    }
  }

  private final Runnable autoScrollRunnable = new Runnable() {
    @Override
    public void run() {
      // Scrolls both the outer list and the hovered list. If either moved, the items under the
      // unmoved finger changed, so the target is recomputed. The runnable then reposts itself for
      // the next frame until neither list scrolls or the drag ends.
      float[] ps1 = toRecyclerCoords(recyclerView, lastRawX, lastRawY);
      float[] ps2 = toRecyclerCoords(targetRecyclerView, lastRawX, lastRawY);
      boolean scroll1 = autoScrollIfNeeded(recyclerView, (int) ps1[0], (int) ps1[1]);
      boolean scroll2 = autoScrollIfNeeded(targetRecyclerView, (int) ps2[0], (int) ps2[1]);
      if (dragActive && (scroll1 || scroll2)) {
        updateDragTarget(lastRawX, lastRawY);
        targetRecyclerView.removeCallbacks(this);
        ViewCompat.postOnAnimation(targetRecyclerView, this);
      }
    }
  };

  /**
   * Works only with a layout manager implementing ViewDropHandler, which is then treated as a
   * LinearLayoutManager. For a child with start 40 and end 140, a backward move gives offset -40
   * and a forward move gives -70.
   */
  private void scrollToPositionWithOffset(RecyclerView recyclerView, View child, int position) {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof ItemTouchHelper.ViewDropHandler) {
      OrientationHelper helper = OrientationHelper.createOrientationHelper(layoutManager, ((LinearLayoutManager) layoutManager).getOrientation());
      int start = helper.getDecoratedStart(child);
      int end = helper.getDecoratedEnd(child);
      int offset = dragPosition > position ? -start : -end / 2;
      ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
    }
  }

  /**
   * onDragEnd receives the final hover and drag positions. dragActive is cleared even when no drag
   * was running.
   */
  private void finishDrag() {
    if (dragActive) {
      listener.onDragEnd(targetRecyclerView, hoverPosition, dragPosition);
      overlay.dismiss();
    }
    dragActive = false;
  }

  /**
   * Depth-first search that returns the view itself, or the first RecyclerView in child order.
   */
  protected RecyclerView findRecyclerView(View view) {
    if (view == null) {
      return null;
    }
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
        RecyclerView tmp = findRecyclerView(viewGroup.getChildAt(i));
        if (tmp != null) {
          return tmp;
        }
      }
    }
    return null;
  }

  /**
   * Records coordinates before the active check. It returns false while idle so the event can go
   * elsewhere. On the final event, the target is updated before finishDrag reports the drop.
   */
  public boolean onTouchEvent(MotionEvent event) {
    lastRawX = event.getRawX();
    lastRawY = event.getRawY();
    if (!dragActive) {
      return false;
    }
    overlay.moveTo((int) lastRawX, (int) lastRawY);

    updateDragTarget(lastRawX, lastRawY);
    runAutoScroll();

    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP
        || action == MotionEvent.ACTION_CANCEL
        || action == MotionEvent.ACTION_OUTSIDE) {
      finishDrag();
    }
    return true;
  }

  public void setListener(DragItemListener listener) {
    this.listener = listener;
  }

  /**
   * The holder is handed over before canDrag so the listener can inspect it. A veto leaves all
   * state unchanged, and the overlay appears at the last recorded touch point.
   */
  public void startDrag(ItemViewHolder holder, boolean isVideo) {
    View view = holder.itemView;
    int adapterPosition = holder.getItemPosition();

    listener.setDragHolder(holder);
    if (!listener.canDrag(view, adapterPosition)) {
      return;
    }

    dragActive = true;
    resetDragState();
    dragPosition = adapterPosition;
    listener.onDragStart();
    overlay.show(view, lastRawX, lastRawY, isVideo);
  }

  /**
   * A subclass with no overrides, used as the default listener; it has DragItemListener's own
   * behavior.
   */
  private class NoOpMultiItemListener extends DragItemListener {
  }
}

/*
 * Runs the camera screen's filter picker. It is a panel that slides up showing a horizontal row of
 * filter sets. Tapping a set swaps that row for a row of the set's filters plus a strength seek
 * bar. FilterSetAdapter2 and FilterSetHolder fill the set row from the activity's filter factory,
 * and FilterAdapter2 and FilterHolder fill the filter row. All four read and write the shared
 * fields mCurrentFilter, filterSetPosition and filterSetOpenedPosition. Subclasses receive each
 * chosen filter through setFilter and hear about the panel opening or closing through
 * onFilterLayoutVisibleChanged. setFilterRecyclerView must run before the other view methods,
 * because it looks up every view and builds both adapters.
 */
package com.prisario.cameratab.module;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.CenterLinearLayoutManager;
import com.prisario.cameratab.views.NumberSeekBar;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.RtlUtils;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtils;

import cb.ViewAnimator2;

import com.lb.library.ListUtil;

import java.util.List;
import java.util.Set;

import filter.DownloadableFilter;
import filter.Filter;

import app.filter.FilterSet;

import photo.video.filter.hd.camera.R;

import downloader.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;

import app.filter.FilterManager;

/**
 * Every view field stays null until setFilterRecyclerView is called, so the popup, tip and seek
 * bar methods depend on that call having happened first.
 */
public abstract class FilterUI extends CommonUI {

    /**
     * Payload passed with notifyItemChanged so that both adapters rebind only the selection border
     * of an item; any non-empty payload list takes that short path instead of a full bind.
     */
    private static final int UPDATE_BORDER = 1;

    protected View mFilterRootLayout;
    protected NumberSeekBar mFilterSeekBar;
    protected RecyclerView mFilterSetRecyclerView;
    protected RecyclerView mFilterRecyclerView;
    /**
     * Index of the set whose filters are listed in the filter row. It can differ from
     * filterSetPosition until a filter from the opened set is clicked.
     */
    protected int filterSetOpenedPosition;
    protected FilterSetAdapter2 mFilterSetAdapter;
    /**
     * Index of the set that carries the selection border; clicking set 0 resets it to 0 together
     * with the default filter.
     */
    protected int filterSetPosition;
    protected FilterAdapter2 filterAdapter;
    /**
     * Factory default filter, compared by reference against mCurrentFilter to decide whether the
     * seek bar is shown and whether its progress is restored.
     */
    protected Filter originalFilter;
    protected View mSeekBarLayout;
    protected View filterLayout;
    protected TextView tvProgress;
    private CenterLinearLayoutManager filterSetCenterLM;
    private CenterLinearLayoutManager filterCenterLM;
    /**
     * Filter currently applied; clicks in the filter row and in set 0 replace it, and onPause
     * writes it back to the factory.
     */
    private Filter mCurrentFilter;
    private FrameLayout filterParentView;
    /**
     * Posted with a 5000 ms delay after the first tip is added. It looks the tip up by tag, so it
     * does nothing if dismissTips already removed it.
     */
    private Runnable dismissTip1Callback = new Runnable() {
        @Override
        public void run() {
            View view = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip1);
            if (view != null)
                filterParentView.removeView(view);
        }
    };
    /**
     * Same lookup-and-remove as dismissTip1Callback, for the second tip that showTip adds.
     */
    private Runnable dismissTip2Callback = new Runnable() {
        @Override
        public void run() {
            View view = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip2);
            if (view != null)
                filterParentView.removeView(view);
        }
    };
    /**
     * Both animator sets are built on first use and then reused; each listener it gets removes all
     * listeners when its run ends, so every run starts with one fresh listener.
     */
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    /**
     * Two dp in pixels, set in setFilterRecyclerView. It is shared by the spacing decorations and
     * the arrow offset in showTip.
     */
    private int space;

    /**
     * Restores the selected set index and the current filter from the factory. It falls back to
     * the default filter when the factory reports no current filter.
     */
    public FilterUI(CameraActivity mActivity, ViewGroup lockView) {
        super(mActivity, lockView);
        filterSetPosition = mActivity.getCameraFilterFactory().getSelectedIndex();
        originalFilter = mActivity.getCameraFilterFactory().getDefaultFilter();
        mCurrentFilter = (mActivity.getCameraFilterFactory().getCurrentFilter());
        if (mCurrentFilter == null)
            mCurrentFilter = originalFilter;
    }

    /**
     * Returns true only when the panel was visible and a hide was requested; otherwise it changes
     * nothing and returns false.
     */
    public boolean closeFilterPopup() {
        if (isFilterRecyclerViewVisible()) {
            popupFilter();
            return true;
        }
        return false;
    }

    /**
     * Cancels each pending delayed removal before removing its tip, so a callback never runs later
     * against a tip that is already gone.
     */
    public void dismissTips() {
        View tip1 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip1);
        View tip2 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip2);
        if (tip1 != null) {
            filterParentView.removeCallbacks(dismissTip1Callback);
            filterParentView.removeView(tip1);
        }
        if (tip2 != null) {
            filterParentView.removeCallbacks(dismissTip2Callback);
            filterParentView.removeView(tip2);
        }
    }

    public Filter getCurrentFilter() {
        return mCurrentFilter;
    }

    public View getFilterRecycler() {
        return mFilterRootLayout;
    }

    /**
     * Visibility is set to VISIBLE when the show animation starts and to GONE when the hide
     * animation ends, so this still reports true while the panel is fading out.
     */
    public boolean isFilterRecyclerViewVisible() {
        return mFilterRootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true after switching from the filter row back to the set row; returns false when the
     * set row is already showing.
     */
    public boolean onCloseFilter() {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
            mSeekBarLayout.setVisibility(View.INVISIBLE);
            dismissTips();
            // The second tip appears at most once. It needs the favorite tip still pending, the
            // first tip already shown, and at least one favorite; the set row then scrolls to its
            // start.
            if (CameraPreferences.getInstance().isNeedShowFavoriteTips()) {
                Set<String> set = mActivity.getCameraFilterFactory().getFavorites();
                if (!CameraPreferences.getInstance().isNeedShowFilterAddToFavorite() && !ListUtil.isEmpty(set)) {
                    // Distance from the panel's top edge to the screen bottom, so the tip sits
                    // just above the panel; for example, screen 1920 and panel y 1500 give 420.
                    int bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY());
                    showTip(bottomMargin);
                    filterSetCenterLM.scrollToCenter(0);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the selection so that the constructor of a later instance can restore the same filter
     * and set.
     */
    public void onPause() {
        mActivity.getCameraFilterFactory().setCurrentFilter(mCurrentFilter);
        mActivity.getCameraFilterFactory().setSelectedIndex(filterSetPosition);
    }

    /**
     * Only the filter seek bar is handled here: its value goes into mCurrentFilter and the label.
     * Other seek bars fall through to CommonUI.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.filter_seek_bar) {
            tvProgress.setText(String.valueOf(progress));
            mCurrentFilter.setProgress(progress);
        } else {
            super.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * Starts the seek bar's touch animation for the filter bar; animStart(false) in
     * onStopTrackingTouch reverses it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.filter_seek_bar) {
            mFilterSeekBar.animStart(true);
        } else {
            super.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.filter_seek_bar) {
            mFilterSeekBar.animStart(false);
        } else {
            super.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Toggles the panel. When it is visible, it slides back down and fades out; otherwise it loads
     * the sets if needed, then slides up and fades in.
     */
    public void popupFilter() {
        if (isFilterRecyclerViewVisible()) {
            if (hideAnimator == null) {
                // The start value is the negated gap between the panel's bottom and the screen
                // bottom; for example, screen 1920, y 1400 and height 300 give -220, animated to
                // 0.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mFilterRootLayout, "translationY", -(App.screenHeight - mFilterRootLayout.getY() - mFilterRootLayout.getHeight()), 0);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mFilterRootLayout, "alpha", 1, 0);
                hideAnimator = new AnimatorSet();
                hideAnimator.setDuration(200);
                hideAnimator.playTogether(animator1, animator2);
            }
            // A tap during a running hide is ignored, so no second listener or start is stacked
            // onto the same animation.
            if (!hideAnimator.isRunning()) {
                hideAnimator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled hide still leaves the panel GONE, so the visibility check in
                        // isFilterRecyclerViewVisible stays consistent.
                        mFilterRootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFilterRootLayout.setVisibility(View.GONE);
                        // Returns to the set row if the filter row was open, so the next show
                        // starts from the sets.
                        if (filterLayout.getVisibility() == View.VISIBLE) {
                            ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
                        }
                        hideAnimator.removeAllListeners();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
                            mSeekBarLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                hideAnimator.start();
                // Subclasses are told at the start of the animation, not when it ends.
                onFilterLayoutVisibleChanged(false);
            }
        } else {
            // A zero count means the sets were never loaded, so the first show triggers the load.
            if (mFilterSetAdapter.getItemCount() == 0) {
                mFilterSetAdapter.loadFilterSets();
            }
            if (showAnimator == null) {
                // Lift distance equals the switch-module view height plus 12 dp; for example, 150
                // px + 36 px at 3x density gives a move from 0 to -186.
                int toY = mActivity.getSwitchModuleViewHeight() + DensityUtils.dpToPx(mActivity, 12f);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mFilterRootLayout, "translationY", 0, -toY);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mFilterRootLayout, "alpha", 0, 1);
                showAnimator = new AnimatorSet();
                showAnimator.setDuration(200);
                showAnimator.playTogether(animator1, animator2);
            }
            if (!showAnimator.isRunning()) {
                showAnimator.addListener(new SimpleAnimatorListener() {
                    boolean needShowTip = false;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the slide, the seek bar's bottom margin is set to the distance
                        // from the panel's top to the screen bottom, so the bar sits right above
                        // the moved panel.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekBarLayout.getLayoutParams();
                        params.bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY());
                        mSeekBarLayout.setLayoutParams(params);
                        if (needShowTip) {
                            showTip(params.bottomMargin);
                        }
                        showAnimator.removeAllListeners();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made visible at the start so the fade-in can be seen; needShowTip is
                        // decided here and used in onAnimationEnd.
                        mFilterRootLayout.setVisibility(View.VISIBLE);
                        if (CameraPreferences.getInstance().isNeedShowFavoriteTips()) {
                            Set<String> set = mActivity.getCameraFilterFactory().getFavorites();
                            if (!CameraPreferences.getInstance().isNeedShowFilterAddToFavorite() && !ListUtil.isEmpty(set)) {
                                needShowTip = true;
                            }
                        }
                        // When the tip will be shown, the row scrolls to the first set; otherwise
                        // it scrolls to the selected set.
                        filterSetCenterLM.scrollToCenter(needShowTip ? 0 : filterSetPosition);
                    }
                });
                showAnimator.start();
                onFilterLayoutVisibleChanged(true);
            }
        }
    }

    /**
     * Applies the current filter first, then finds the views and builds both rows; progress is
     * restored only for a non-default filter.
     */
    public void setFilterRecyclerView(View v) {
        setFilter(mCurrentFilter);
        tvProgress = v.findViewById(R.id.tv_progress);
        mSeekBarLayout = v.findViewById(R.id.seekBar_layout);
        mFilterSeekBar = v.findViewById(R.id.filter_seek_bar);
        mFilterSeekBar.setOnSeekBarChangeListener(this);
        if (mCurrentFilter != originalFilter) {
            mFilterSeekBar.setProgress(mCurrentFilter.getProgress());
        }
        filterParentView = v.findViewById(R.id.filter_parent_view);
        mFilterRootLayout = v.findViewById(R.id.recycler_view_root);
        filterLayout = v.findViewById(R.id.filter_layout);
        mFilterSetRecyclerView = v.findViewById(R.id.filter_set_recyclerview);
        space = DensityUtils.dpToPx(mActivity, 2);
        // Decorations are added only when none exist, so calling this again does not stack extra
        // spacing.
        if (mFilterSetRecyclerView.getItemDecorationCount() == 0)
            mFilterSetRecyclerView.addItemDecoration(new SpacingItemDecoration());
        filterSetCenterLM = new CenterLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(filterSetCenterLM);
        mFilterSetAdapter = new FilterSetAdapter2();
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        mFilterRecyclerView = v.findViewById(R.id.filter_recyclerview);
        if (mFilterRecyclerView.getItemDecorationCount() == 0) {
            // The first filter item gets a 56 dp leading gap instead of the normal edge spacing.
            int edgeSpacing = DensityUtils.dpToPx(mActivity, 56);
            mFilterRecyclerView.addItemDecoration(new EdgeSpacingItemDecoration(edgeSpacing));
        }
        filterCenterLM = new CenterLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(filterCenterLM);
        filterAdapter = new FilterAdapter2();
        mFilterRecyclerView.setAdapter(filterAdapter);
    }

    /**
     * Clears the pending-tip flag before showing, so this tip appears once. The tip is anchored
     * bottom-centre at bottomMargin and removed after 5000 ms or by dismissTips.
     */
    public void showTip(int bottomMargin) {
        CameraPreferences.getInstance().setNeedShowFavoriteTips(false);
        View tip2 = LayoutInflater.from(mActivity).inflate(R.layout.filter_tips2_layout, null);
        tip2.setTag(R.string.add_filter_to_favorite_tip2);
        TextView tips2 = tip2.findViewById(R.id.tips2_text_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = bottomMargin;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xffffc219);
        drawable.setCornerRadius(DensityUtils.dpToPx(mActivity, 2));
        tips2.setBackground(drawable);
        View triangle = tip2.findViewById(R.id.tips2_triangle_view);
        // The cast requires the arrow view's parent in the inflated layout to be a LinearLayout.
        ViewGroup.MarginLayoutParams marginParams = (LinearLayout.LayoutParams) triangle.getLayoutParams();
        // Arrow start margin is two spacings plus 75.6 dp; for example, at 3x density that is 12 +
        // 227 = 239 px.
        marginParams.setMarginStart(space * 2 + DensityUtils.dpToPx(mActivity, 75.6f));
        triangle.setLayoutParams(marginParams);
        filterParentView.addView(tip2, layoutParams);
        filterParentView.postDelayed(dismissTip2Callback, 5000);
    }

    /**
     * Reloading the sets already triggers a full rebind of the set row; the filter row is rebound
     * separately so favorite stars refresh.
     */
    public void updateFilterList() {
        mFilterSetAdapter.loadFilterSets();
        filterAdapter.notifyDataSetChanged();
    }

    protected abstract void onFilterLayoutVisibleChanged(boolean visible);

    protected abstract void setFilter(Filter filter);

    /**
     * Gives every visible item `space` on both sides and adds one extra `space` on the outer edge
     * of the first and last items, mirrored in RTL. With space 6 px, neighbours end up 12 px apart
     * and both ends get 12 px.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        protected final boolean rtl;

        public SpacingItemDecoration() {
            this.rtl = RtlUtils.isRtl(mActivity);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Items set to GONE, such as an empty favorites set, get no offset and so take no
            // room.
            if (view.getVisibility() == View.GONE)
                return;
            outRect.left = space;
            outRect.right = space;
            int position = parent.getChildAdapterPosition(view);
            // count is the last index; with a single item, both the first and the last branch
            // apply.
            int count = parent.getAdapter().getItemCount() - 1;
            if (position == 0) {
                if (rtl)
                    outRect.right += space;
                else
                    outRect.left += space;
            }
            if (position == count) {
                if (rtl) {
                    outRect.left += space;
                } else {
                    outRect.right += space;
                }
            }
        }
    }

    /**
     * Keeps the base spacing but replaces the first item's outer start offset with edgeSpacing;
     * the last item keeps the doubled base spacing.
     */
    private class EdgeSpacingItemDecoration extends SpacingItemDecoration {

        final int edgeSpacing;

        EdgeSpacingItemDecoration(int edgeSpacing) {
            this.edgeSpacing = edgeSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                if (rtl)
                    outRect.right = edgeSpacing;
                else
                    outRect.left = edgeSpacing;
            }
        }
    }

    /**
     * Holds the set list from the factory together with the border drawable; getItemCount reports
     * the list's size through ListUtil.
     */
    private class FilterSetAdapter2 extends RecyclerView.Adapter {
        private List<FilterSet> filterSets;
        private Drawable borderDrawable;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFilterSet((FilterSetHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindFilterSetWithPayload((FilterSetHolder) holder, position, payloads);
        }

        /**
         * Replaces the list and the border drawable, then rebinds every set.
         */
        public void loadFilterSets() {
            filterSets = mActivity.getCameraFilterFactory().createDefaultFilterSets();
            borderDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_border);
            notifyDataSetChanged();
        }

        public void bindFilterSet(FilterSetHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * An empty payload falls back to the default path, which calls the full two-argument
         * onBindViewHolder.
         */
        public void bindFilterSetWithPayload(FilterSetHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            // a payload only asks for the selection border to be refreshed
            holder.setUpBorder(position);
        }

        @NonNull
        @Override
        public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterSetHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_photo_edit_filter_set, parent, false));
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(filterSets);
        }
    }

    private class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mFilterSetThumb;
        private TextView mFilterSetName;

        public FilterSetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mFilterSetThumb = itemView.findViewById(R.id.filter_set_thumb);
            mFilterSetName = itemView.findViewById(R.id.filter_set_name);
        }

        /**
         * Fills thumbnail, name and colour, then applies the border and the favorites-set
         * visibility rule.
         */
        public void bind(int position) {
            FilterSet filterSet = mFilterSetAdapter.filterSets.get(position);
            mFilterSetThumb.setImageResource(filterSet.getThumbRes());
            mFilterSetName.setText(filterSet.getName());
            mFilterSetName.setBackgroundColor(filterSet.getColor());
            setUpBorder(position);
            // the favorites set is only shown when it has entries
            if (position == 1) {
                Set<String> set = mActivity.getCameraFilterFactory().getFavorites();
                setVisibility(set != null && !set.isEmpty());
            } else {
                setVisibility(true);
            }
        }

        /**
         * The holder's adapter position is used as the category index. Scrolling is posted so it
         * runs after the new list is laid out; an index of -1 (current filter not in this set)
         * becomes 0.
         */
        public void fillFilters() {
            List<Filter> filters = mActivity.getCameraFilterFactory().getFiltersByCategory(getAdapterPosition());
            filterAdapter.setFilters(filters);
            int index = filters.indexOf(mCurrentFilter);
            mFilterRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    filterCenterLM.scrollToCenter(Math.max(index, 0));
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Set 0 restores the default filter and hides the seek bar; tapping it while it is
            // already selected does nothing.
            if (getAdapterPosition() == 0) {
                if (filterSetPosition != 0) {
                    mCurrentFilter = originalFilter;
                    mSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFilterSeekBar.setProgress(mCurrentFilter.getProgress());
                    setFilter(originalFilter);
                    // Both the old and the new set are refreshed with the border payload so that
                    // only their frames redraw.
                    mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                    filterSetPosition = 0;
                    mFilterSetAdapter.notifyItemChanged(0, UPDATE_BORDER);
                }
            } else {
                // Any other set opens the filter row; the seek bar appears only if a non-default
                // filter is active.
                if (mCurrentFilter != originalFilter) {
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                }
                ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
                filterSetOpenedPosition = getAdapterPosition();
                // When the factory's filters are not loaded yet, fillFilters is handed to
                // loadFilters as its callback; otherwise the list is filled right away.
                if (!mActivity.getCameraFilterFactory().isLoaded()) {
                    mActivity.getCameraFilterFactory().loadFilters(mActivity, this::fillFilters);
                } else {
                    fillFilters();
                }
                // The first tip is shown once. It is built in code, placed 12 dp above the panel
                // with 12 dp side margins, and removed after 5000 ms.
                if (CameraPreferences.getInstance().isNeedShowFilterAddToFavorite()) {
                    CameraPreferences.getInstance().setNeedShowFilterAddToFavorite(false);
                    TextView tip1 = new TextView(mActivity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    int margin = DensityUtils.dpToPx(mActivity, 12f);
                    layoutParams.bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY()) + margin;
                    layoutParams.rightMargin = layoutParams.leftMargin = margin;
                    tip1.setPadding(margin * 2, margin, margin * 2, margin);
                    tip1.setText(R.string.add_filter_to_favorite_tip1);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(0xffffc219);
                    drawable.setCornerRadius(DensityUtils.dpToPx(mActivity, 2));
                    tip1.setBackground(drawable);
                    tip1.setTextSize(12);
                    tip1.setGravity(Gravity.CENTER);
                    // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                    tip1.setTextColor(-1);
                    tip1.setTag(R.string.add_filter_to_favorite_tip1);
                    tip1.setShadowLayer(1, 1, 1, 0x4d000000);
                    filterParentView.addView(tip1, layoutParams);
                    filterParentView.postDelayed(dismissTip1Callback, 5000);
                }
            }
        }

        /**
         * The selected set gets the border drawable as foreground; this requires the item layout's
         * root to be a FrameLayout.
         */
        public void setUpBorder(int position) {
            if (filterSetPosition == position) {
                ((FrameLayout) itemView).setForeground(mFilterSetAdapter.borderDrawable);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

        /**
         * Hidden items get width 0 as well as GONE, so they occupy no space in the row; visible
         * items are 56 dp wide.
         */
        public void setVisibility(boolean visible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                layoutParams.width = DensityUtils.dpToPx(mActivity, 56);
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Lists the filters of the opened set; the list reference is replaced by setFilters and edited
     * in place by onLongClick.
     */
    private class FilterAdapter2 extends RecyclerView.Adapter {

        private List<Filter> filters;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFilter((FilterHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindFilterWithPayload((FilterHolder) holder, position, payloads);
        }

        public void bindFilter(FilterHolder holder, int position) {
            holder.bind(position);
        }

        public void bindFilterWithPayload(FilterHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.setUpBorder(position);
        }

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(mActivity).inflate(R.layout.camera_filter_item, parent, false));
        }

        /**
         * Takes the caller's list reference and rebinds all items.
         */
        public void setFilters(List<Filter> filters) {
            this.filters = filters;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(filters);
        }
    }

    /**
     * Besides showing one filter, each holder registers as a download listener for its filter's
     * URL. The callbacks compare against the URL of the current bind, so events for a URL from an
     * earlier bind are ignored.
     */
    private class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener, View.OnLongClickListener {

        private ImageView mFilterThumb;
        private ImageView frame;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        private View mFavoriteStar;
        private String downloadUrl;

        FilterHolder(View view) {
            super(view);
            mFilterThumb = view.findViewById(R.id.filter_thumb);
            frame = view.findViewById(R.id.frame);
            mFilterName = view.findViewById(R.id.filter_name);
            mProgressView = view.findViewById(R.id.download_progress);
            mFavoriteStar = view.findViewById(R.id.favorite_star);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * The frame is shown only at the index of mCurrentFilter in this list; when the filter is
         * not in the list, indexOf gives -1 and no item is framed.
         */
        private void setUpBorder(int position) {
            if (filterAdapter.filters.indexOf(mCurrentFilter) == position) {
                frame.setVisibility(View.VISIBLE);
                mFilterName.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
            } else {
                frame.setVisibility(View.GONE);
                mFilterName.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color));
            }
        }

        public void bind(int position) {
            // Frame colour comes from the opened set, so all items in the row share that set's
            // colour.
            frame.setBackgroundColor(mFilterSetAdapter.filterSets.get(filterSetOpenedPosition).getColor());
            setUpBorder(position);
            Filter filter = filterAdapter.filters.get(position);
            // Filters that are not downloadable, or that have no URL, keep the default state 3 for
            // the progress view.
            int downloadState = 3;
            if (filter instanceof DownloadableFilter) {
                downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                if (downloadUrl != null) {
                    downloadState = DownloadManager.getState(downloadUrl);
                    if (downloadUrl != null) {
                        DownloadManager.addListener(downloadUrl, this);
                    }
                }
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(downloadState);
            int resId = filter.getThumbRes();
            mFilterThumb.setImageResource(resId);
            FilterManager filterManager = mActivity.getCameraFilterFactory();
            int nameRes = filterManager.getFilterNameRes(resId);
            // When the factory has no name resource, the label is built from the set's short name
            // and a two-digit index; for example, short name AB at position 4 gives AB-05.
            if (nameRes == 0) {
                mFilterName.setText(mFilterSetAdapter.filterSets.get(filterSetOpenedPosition).getShortName() + "-" + String.format("%02d", position + 1));
            } else {
                mFilterName.setText(nameRes);
            }
            mFavoriteStar.setVisibility(filterManager.hasFavorite(filter.getName()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            Filter filter = filterAdapter.filters.get(getAdapterPosition());
            // Tapping the already applied filter does nothing.
            if (!mCurrentFilter.equals(filter)) {
                if (filter instanceof DownloadableFilter) {
                    DownloadableFilter downloadable = (DownloadableFilter) filter;
                    String url = downloadable.getDownloadUrl();
                    if (url != null) {
                        int state = DownloadManager.getState(url);
                        // States 1 and 2 ignore the tap. State 0 requires a network, sets the view
                        // to 1 and starts a download without selecting the filter. Any other state
                        // falls through to selection.
                        if (state == 2 || state == 1) {
                            return;
                        } else if (state == 0) {
                            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                                ToastUtils.showToast(mActivity, R.string.p_network_request_exception, 0);
                                return;
                            }
                            mProgressView.setState(1);
                            DownloadManager.download(downloadable.getDownloadUrl(), this);
                            return;
                        }
                    }
                }
                // The old item is refreshed before mCurrentFilter changes, because its index is
                // looked up from the current filter at this point.
                filterAdapter.notifyItemChanged(filterAdapter.filters.indexOf(mCurrentFilter), UPDATE_BORDER);
                mCurrentFilter = filter;
                mSeekBarLayout.setVisibility(View.VISIBLE);
                mFilterSeekBar.setProgress(mCurrentFilter.getProgress());
                setFilter(mCurrentFilter);
                filterAdapter.notifyItemChanged(getAdapterPosition(), UPDATE_BORDER);
                // Choosing a filter from a set other than the bordered one moves the set border to
                // the opened set.
                if (filterSetPosition != filterSetOpenedPosition) {
                    int oldPosition = filterSetPosition;
                    filterSetPosition = filterSetOpenedPosition;
                    mFilterSetAdapter.notifyItemChanged(oldPosition, UPDATE_BORDER);
                    mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                }
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            // Only results for this holder's current URL are applied: download state 2 shows an
            // error and resets the view to 0, 0 sets the view to 3, and any other state sets it to
            // 0.
            if (downloadUrl != null && downloadUrl.equals(url)) {
                if (state == 2) {
                    mProgressView.setState(0);
                    DownloadManager.showDownloadError(mActivity);
                } else if (state == 0) {
                    mProgressView.setState(3);
                } else {
                    mProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long percent, long total) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // Casting to float before dividing avoids integer truncation; for example, 512 of
                // 2048 gives 0.25. A total of 0 yields NaN or infinity rather than an exception.
                mProgressView.setProgress((float) percent / total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0f);
            }
        }

        /**
         * Long press toggles the favorite only when the progress view is in state 3. It returns
         * true to consume the press; otherwise it returns false.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mProgressView.getState() == 3) {
                Filter filter = filterAdapter.filters.get(getAdapterPosition());
                mActivity.getCameraFilterFactory().setFavorite(filter.getName(), !(mFavoriteStar.getVisibility() == View.VISIBLE));
                // Inside set 1, unfavouriting removes the item from the list. If that item was the
                // current filter, the border moves to the set the factory reports for it, and an
                // emptied list closes the filter row.
                if (filterSetOpenedPosition == 1) {
                    if (getAdapterPosition() == 0) {
                        itemView.setAlpha(0);
                    }
                    if (filter.equals(mCurrentFilter)) {
                        int oldType = filterSetPosition;
                        filterSetPosition = mActivity.getCameraFilterFactory().getFilterType(mCurrentFilter);
                        mFilterSetAdapter.notifyItemChanged(oldType, UPDATE_BORDER);
                        mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                    }
                    filterAdapter.filters.remove(getAdapterPosition());
                    filterAdapter.notifyItemRemoved(getAdapterPosition());
                    if (filterAdapter.filters.size() == 0) {
                        onCloseFilter();
                    }
                } else {
                    // Outside set 1, the item is rebound so its star reflects the new favorite
                    // state.
                    filterAdapter.notifyItemChanged(getAdapterPosition());
                }
                // The whole set row is rebound so that set 1's visibility follows the updated
                // favorites.
                mFilterSetAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        }
    }
}

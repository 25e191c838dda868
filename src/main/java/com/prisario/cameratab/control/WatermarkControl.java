/*
 * Drives a watermark picker panel that is inflated lazily from a ViewStub: a ViewPager2 of
 * watermark groups with matching tabs, where each page is a four-column grid of thumbnails.
 * Tapping a thumbnail either starts a download, does nothing while one is pending, or selects the
 * watermark. Selection waits for the archive to be extracted when its "mark" directory is absent,
 * and unziped() completes it. The fields selectWatermark, currentSelectWatermarkPager and
 * downloadWatermark are shared by the adapters and holders to draw selection borders, show the
 * location row and pad the grid. pop() must run before onClick, onPageSelected or updateSelection,
 * because the views they touch are only looked up there. The EventBus registration made on the
 * first pop is removed when the panel detaches.
 */
package com.prisario.cameratab.control;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.watermark.WaterMarkInfo;
import com.prisario.camera.watermark.WatermarkGroup;
import com.prisario.camera.watermark.WatermarkProgressView;
import com.prisario.camera.watermark.WatermarkUnzipper;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.EditLocationActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.LocationHelper;
import com.prisario.cameratab.views.WatermarkItemDecoration;
import com.prisario.cameratab.views.WatermarkItemLayout;
import com.lb.library.LogUtil;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtil;
import com.lb.library.RtlUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;

import org.greenrobot.eventbus.EventBus;
import config.ConfigResult;
import config.OnConfigResultListener;
import download.DownloadHelper;
import event.DataChangedEvent;
import downloader.DownloadListener;
import app.watermark.WatermarkConfigHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import tabs.TabLayoutHelper;
import dialog.PermissionDialogConfig;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class WatermarkControl extends ViewPager2.OnPageChangeCallback implements View.OnClickListener,
        WatermarkUnzipper.OnUnzipListener {
    /**
     * Host callbacks: a selected watermark, where null means none; panel visibility changes; and
     * taps on the panel's shoot button.
     */
    public interface OnWatermarkListener {
        void onWatermarkSelected(WaterMarkInfo info);

        void onVisibilityChanged(boolean visible);

        void onShootClick();
    }

    private WatermarkPagerAdapter watermarkPagerAdapter;
    private ViewPager2 watermarkViewPager;
    private TabLayout tabLayout;

    private WatermarkItemLayout watermarkItemView;
    private View watermarkNoneBtn;
    private View locationEditLayout;
    private TextView currentLocationTextView;
    private final ViewStub watermarkLayoutStub;
    private final CameraActivity mActivity;
    /**
     * Bottom navigation-bar inset captured on the first pop. It stays 0 when no positive inset is
     * found, and 0 switches both the shoot-button margin and the grid padding to their fallbacks.
     */
    private int navigationHeight = 0;
    private final OnWatermarkListener onWatermarkListener;

    /**
     * Currently applied watermark, null when none is chosen; setUpBorder compares it to each
     * holder's item by reference.
     */
    private WaterMarkInfo selectWatermark;
    /**
     * Last watermark clicked for download or extraction; unziped only acts when the extracted path
     * equals this watermark's download path.
     */
    private WaterMarkInfo downloadWatermark;
    /**
     * Page index holding the selection, -1 until something is chosen; updateSelection and the
     * payload notifies skip negative indexes.
     */
    private int currentSelectWatermarkPager = -1;
    /**
     * Payload passed to notifyItemChanged; a non-empty payload makes the partial binds redraw
     * borders instead of rebinding everything.
     */
    private static final int UPDATE_BORDER = 1;


    private final OnConfigResultListener mOnConfigResultListener = new OnConfigResultListener() {
        @Override
        public void onConfigResult(ConfigResult result) {
            // Only result code 1 carries the group list; any other code leaves the adapter's
            // previous pages in place.
            if (result.getResultCode() == 1) {
                watermarkPagerAdapter.setData((List<WatermarkGroup>) result.getData());
            }
        }
    };

    /**
     * Only the stub is looked up here; nothing is inflated and no view field is set until pop().
     */
    public WatermarkControl(View rootView, CameraActivity activity, OnWatermarkListener listener) {
        watermarkLayoutStub = rootView.findViewById(R.id.watermark_layout_stub);
        mActivity = activity;
        onWatermarkListener = listener;
    }

    /**
     * Returns true after hiding the panel through pop() when it is visible. Returns false when it
     * was never inflated or is already hidden.
     */
    public boolean hidden() {
        if (watermarkItemView != null && watermarkItemView.getVisibility() == View.VISIBLE) {
            pop();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.watermark_none) {
            // currentSelectWatermarkPager is deliberately kept, so that page is still notified and
            // its old border is cleared now that selectWatermark is null.
            selectWatermark = null;
            watermarkPagerAdapter.updateSelection(currentSelectWatermarkPager);
            onWatermarkListener.onWatermarkSelected(selectWatermark);

        } else if (id == R.id.watermark_shoot_btn) {
            onWatermarkListener.onShootClick();

        } else if (id == R.id.edit_location) {
            // Order: with permission and location services on, open the editor. With permission
            // but services off, open system location settings, and a missing settings screen is
            // only logged. Without permission, request it.
            if (LocationHelper.getInstance().hasLocationPermission(mActivity)) {
                if (LocationHelper.getInstance().isLocationEnabled()) {
                    Intent intent = new Intent(mActivity, EditLocationActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    try {
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(gpsIntent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        activityNotFoundException.printStackTrace();
                    }
                }

            } else {
                // Requests fine and coarse location together under request code 3; the result
                // arrives outside this method.
                PermissionManager.requestPermissions(new PermissionRequest.Builder(mActivity, 3, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .setDialogConfig(new PermissionDialogConfig(5, false, false))
                        .build());
            }
        }
    }

    /**
     * Runs on the main thread for EventBus events and is also called directly from pop with a null
     * event; the event itself is never read. A saved edited location wins. Otherwise the first
     * address part is used, and when that is null the text is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        if (currentLocationTextView != null) {
            String location = CameraPreferences.getInstance().getEditLocation();
            if (TextUtils.isEmpty(location)) {
                String locationTitle = LocationHelper.getInstance().getFirstAddressPart(mActivity);
                if (locationTitle != null) {
                    currentLocationTextView.setText(locationTitle);
                }
            } else {
                currentLocationTextView.setText(location);
            }
        }
    }


    @Override
    public void onPageSelected(int position) {
        // The location row shows only on the page holding the selection, and only if that
        // watermark has a location. INVISIBLE keeps its space in the layout.
        boolean locationVisible = false;
        if (position == currentSelectWatermarkPager) {
            locationVisible = selectWatermark != null && selectWatermark.hasLocation();
        }
        locationEditLayout.setVisibility(locationVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The first call inflates the stub and wires every view and callback. Every call then toggles
     * the panel between VISIBLE and INVISIBLE.
     */
    public void pop() {
        if (watermarkItemView == null) {
            // Registration happens once, with inflation. The detach listener below undoes it along
            // with the page callback.
            EventBus.getDefault().register(this);
            watermarkItemView = (WatermarkItemLayout) watermarkLayoutStub.inflate();
            watermarkItemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself so teardown runs once. Unregistering is wrapped
                    // in try/catch so a failure there is only logged.
                    watermarkItemView.removeOnAttachStateChangeListener(this);
                    watermarkViewPager.unregisterOnPageChangeCallback(WatermarkControl.this);
                    try {
                        EventBus.getDefault().unregister(WatermarkControl.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Keep the shoot button and grid clear of the navigation bar
            WindowInsets windowInsets = mActivity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                // Root insets are null before the decor view is attached. Only a positive bottom
                // inset replaces navigationHeight.
                int bottom = WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                if (bottom > 0) {
                    this.navigationHeight = bottom;
                }
            }
            locationEditLayout = watermarkItemView.findViewById(R.id.edit_location);
            locationEditLayout.setOnClickListener(this);
            View shootLayout = watermarkItemView.findViewById(R.id.watermark_shoot_btn);
            shootLayout.setOnClickListener(this);
            if (navigationHeight > 0) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shootLayout.getLayoutParams();
                // Example: a 126 px navigation bar gives 126 × 1.1 = 138.6, truncated to a 138 px
                // bottom margin.
                params.bottomMargin = (int) (navigationHeight * 1.1f);
                shootLayout.setLayoutParams(params);
            }

            tabLayout = watermarkItemView.findViewById(R.id.watermark_tab_layout);
            watermarkViewPager = watermarkItemView.findViewById(R.id.watermark_view_pager);
            watermarkPagerAdapter = new WatermarkPagerAdapter();
            watermarkViewPager.setAdapter(watermarkPagerAdapter);
            watermarkViewPager.registerOnPageChangeCallback(this);

            // The pager adapter must already exist here, because the config listener calls setData
            // on it.
            WatermarkConfigHelper.show(mActivity, mOnConfigResultListener);
            ViewGroup.LayoutParams layoutParams = watermarkItemView.getLayoutParams();
            // Panel height is the screen height minus the camera button layout's top, plus 100 dp.
            // Example: 2400 − 1900 + 300 (100 dp at density 3) = 800 px.
            layoutParams.height = App.screenHeight - mActivity.getCameraBtnLayout().getTop() + DensityUtils.dpToPx(mActivity, 100);
            watermarkItemView.setLayoutParams(layoutParams);

            watermarkNoneBtn = watermarkItemView.findViewById(R.id.watermark_none);
            watermarkNoneBtn.setOnClickListener(this);

            watermarkItemView.setVisibilityChangedListener(new WatermarkItemLayout.OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(boolean visibility) {
                    onWatermarkListener.onVisibilityChanged(visibility);
                }
            });


            // Tab titles come from the adapter's localized group titles. setData refreshes them
            // through TabLayoutHelper when new pages arrive.
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, watermarkViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(watermarkPagerAdapter.getWatermarkTitle(position));
                }
            });
            tabLayoutMediator.attach();
            currentLocationTextView = watermarkItemView.findViewById(R.id.current_location_text_view);
        }
        // The location text is refreshed on every pop, not only when a DataChangedEvent arrives.
        onDataChanged(null);

        boolean needHide = watermarkItemView.getVisibility() == View.VISIBLE;
        if (needHide) {
            watermarkItemView.setVisibility(View.INVISIBLE);
        } else {
            watermarkItemView.setVisibility(View.VISIBLE);
        }
        // Text direction is reapplied on every pop, so the title follows the current RTL setting.
        watermarkItemView.findViewById(R.id.current_location_title).setTextDirection(RtlUtils.isRtl(mActivity) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }

    /**
     * Only the archive of the watermark last clicked for download or extraction is handled.
     * selection is the page that held the previous selection.
     */
    @Override
    public void unziped(String savePath, int selection) {
        // Select the downloaded watermark once its archive has been extracted
        if (savePath.equals(DownloadHelper.getDownloadPath(downloadWatermark))) {
            selectWatermark = downloadWatermark;
            // The page index was stored on the watermark when it was clicked, so the selection
            // lands on the page it was picked from even if the user has since swiped.
            currentSelectWatermarkPager = selectWatermark.getPageIndex();
            onWatermarkListener.onWatermarkSelected(selectWatermark);
            // selection is the page of the previous selection. Example: old page 1, new page 3:
            // updateSelection(3) notifies page 3, then updateSelection(1) notifies page 1 and page
            // 3 again. When they match, only the second call runs.
            if (currentSelectWatermarkPager != selection) {
                watermarkPagerAdapter.updateSelection(currentSelectWatermarkPager);
            }
            watermarkPagerAdapter.updateSelection(selection);
        }
    }

    /**
     * One pager page per watermark group. pages is null until the config result arrives, which
     * gives zero pages.
     */
    private class WatermarkPagerAdapter extends RecyclerView.Adapter {
        private List<WatermarkGroup> pages;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((WatermarkPageHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindHolderPartial((WatermarkPageHolder) holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return pages == null ? 0 : pages.size();
        }

        /**
         * Known English group titles map to localized strings, and any other title is shown as-is.
         * position must be within pages.
         */
        public CharSequence getWatermarkTitle(int position) {
            String title = pages.get(position).getTitle();
            if ("Travel".equals(title)) {
                return mActivity.getResources().getString(R.string.watermark_travel);
            }
            if ("Food".equals(title)) {
                return mActivity.getResources().getString(R.string.watermark_food);
            }
            if ("Daily".equals(title)) {
                return mActivity.getResources().getString(R.string.watermark_daily);
            }
            if ("Date".equals(title)) {
                return mActivity.getResources().getString(R.string.watermark_date);
            }
            if ("Work".equals(title)) {
                return mActivity.getResources().getString(R.string.watermark_work);
            }
            return title;
        }

        @Override
        public WatermarkPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WatermarkPageHolder(LayoutInflater.from(mActivity).inflate(R.layout.watermark_pager, parent, false));
        }

        /**
         * Replaces the list, rebinds every page, which builds fresh grid adapters, and then
         * rebuilds the tab titles.
         */
        public void setData(List<WatermarkGroup> pages) {
            this.pages = pages;
            notifyDataSetChanged();
            TabLayoutHelper.refreshTabs(tabLayout);
        }

        /**
         * oldSelection is the page of the previous selection; negative values are skipped. The
         * location row is shown only when the visible page is the selected page and its watermark
         * has a location. Finally the selected page is notified, so it is notified twice when it
         * equals oldSelection.
         */
        public void updateSelection(int oldSelection) {
            if (oldSelection >= 0) {
                watermarkPagerAdapter.notifyItemChanged(oldSelection, UPDATE_BORDER);
            }
            boolean selectSupportLocation = false;
            if (selectWatermark != null && selectWatermark.hasLocation()) {
                selectSupportLocation = true;
            }
            if (currentSelectWatermarkPager == watermarkViewPager.getCurrentItem()) {
                locationEditLayout.setVisibility(selectSupportLocation ? View.VISIBLE : View.INVISIBLE);
            } else {
                locationEditLayout.setVisibility(View.INVISIBLE);
            }

            if (currentSelectWatermarkPager >= 0) {
                watermarkPagerAdapter.notifyItemChanged(currentSelectWatermarkPager, UPDATE_BORDER);
            }
        }

        public void bindHolder(WatermarkPageHolder holder, int position) {
            // A full bind builds a new grid adapter for the group.
            holder.showWatermarks(pages.get(position), position);
        }

        public void bindHolderPartial(WatermarkPageHolder holder, int position, @NonNull List<Object> payloads) {
            // With empty payloads, RecyclerView's default three-argument bind forwards to the full
            // bind. Any payload only refreshes borders and padding through holder.bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.bind(position);
            }
        }
    }

    /**
     * Grid adapter for one group's watermarks; a null list from the group shows an empty grid.
     */
    private class WatermarkAdapter extends RecyclerView.Adapter {
        private final List<WaterMarkInfo> watermarks;

        public WatermarkAdapter(WatermarkGroup page) {
            watermarks = page.getWatermarks();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((WatermarkHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindItemPartial((WatermarkHolder) holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return watermarks == null ? 0 : watermarks.size();
        }

        public void bindItem(WatermarkHolder holder, int position) {
            holder.bindView(watermarks.get(position));
        }

        public void bindItemPartial(WatermarkHolder holder, int position, @NonNull List<Object> payloads) {
            // As with the pager, a payload only redraws this item's selection border and skips
            // reloading the thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.setUpBorder();
            }
        }

        @Override
        public WatermarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WatermarkHolder(LayoutInflater.from(mActivity).inflate(R.layout.water_mark_item_view, parent, false));
        }
    }

    /**
     * One grid cell: a thumbnail plus a download progress view. Each bind registers the holder as
     * the download listener for its watermark's file.
     */
    private class WatermarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private WaterMarkInfo watermark;
        private final AppCompatImageView thumbView;
        private final WatermarkProgressView mDownloadProgressView;

        public WatermarkHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image_view);
            mDownloadProgressView = itemView.findViewById(R.id.watermark_progress);
            itemView.setOnClickListener(this);
        }

        public void bindView(WaterMarkInfo watermark) {
            this.watermark = watermark;
            // Glide is given the application context, and the placeholder shows until the
            // thumbnail loads.
            Glide.with(mActivity.getApplicationContext()).load(watermark.getThumbnail()).placeholder(R.drawable.watermark_default_icon).into(thumbView);
            // Download states as used in this class: 0 makes a click start a download, 1 is set on
            // that click, 2 is shown while progress arrives, 3 is set on success. Clicks are
            // ignored in 1 and 2.
            int state = DownloadHelper.getDownloadState(watermark.getFileName(), "watermark");
            DownloadHelper.registerListener(watermark.getFileName(), "watermark", this);
            mDownloadProgressView.setState(state);
            setUpBorder();
        }

        @Override
        public void onClick(View v) {
            String name = watermark.getFileName();
            int state = DownloadHelper.getDownloadState(name, "watermark");
            if (state == 2 || state == 1) {
                return;
            }
            // selectionMark is the page being viewed. position is the page of the previous
            // selection, which is carried through the download or extraction so its border can be
            // cleared later.
            int selectionMark = watermarkViewPager.getCurrentItem();
            int position = currentSelectWatermarkPager;
            // State 0 needs a network. The viewed page is stored on the watermark and the
            // previous-selection page is saved under its file name for onDownloadEnd. Selection is
            // not applied until unziped.
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.p_network_request_exception, Toast.LENGTH_SHORT);
                    return;
                }
                watermark.setPageIndex(selectionMark);
                downloadWatermark = watermark;
                DownloadHelper.saveSelection(name, position);
                mDownloadProgressView.setState(1);
                DownloadHelper.download(name, "watermark", this);
                return;
            }

            // Any other state selects at once; extraction only delays notifying the listener and
            // the borders.
            selectWatermark = watermark;
            currentSelectWatermarkPager = selectionMark;

            // Downloaded but not yet extracted: unzip first, selection completes in unziped()
            String dir = DownloadHelper.getWatermarkDir();
            // The extracted files live in the watermark directory under "mark" plus the id. If
            // that directory is missing, unziped finishes the selection; otherwise the selection
            // completes here.
            if (!FileUtil.exists(dir + "/mark" + watermark.getId())) {
                watermark.setPageIndex(selectionMark);
                downloadWatermark = watermark;
                WatermarkUnzipper.unzip(DownloadHelper.getDownloadPath(watermark), dir, WatermarkControl.this, position);
            } else {
                onWatermarkListener.onWatermarkSelected(selectWatermark);
                watermarkPagerAdapter.updateSelection(position);
            }
            if (LogUtil.DEBUG) {
                ToastUtils.showToast(mActivity, watermark.getId() + "");
            }
        }

        @Override
        public void onDownloadStart(String name) {
            // The callback name is matched by suffix against the file name. The null checks cover
            // holders that have not been bound yet, and the match also stops a recycled holder
            // from showing another file's progress.
            if (name != null && watermark != null && name.endsWith(watermark.getFileName())) {
                mDownloadProgressView.setState(2);
                mDownloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String name, long progress, long total) {
            if (name != null && watermark != null && name.endsWith(watermark.getFileName())) {
                mDownloadProgressView.setState(2);
                // Progress is a fraction of the total; for example, 512 of 2048 bytes gives 0.25.
                mDownloadProgressView.setProgress((float) progress / total);
            }
        }

        @Override
        public void onDownloadEnd(String name, int result) {
            if (name != null && watermark != null && name.endsWith(watermark.getFileName())) {
                // Result 0 marks success and extracts using the previous-selection page saved at
                // click time. Result 2 and any other code reset the cell to state 0 so it can be
                // tapped again.
                if (result == 2) {
                    mDownloadProgressView.setState(0);
                } else if (result == 0) {
                    mDownloadProgressView.setState(3);
                    String path = DownloadHelper.getDownloadPath(watermark);
                    int currentSelectIndex = DownloadHelper.getSavedSelection(watermark.getFileName());
                    WatermarkUnzipper.unzip(path, DownloadHelper.getWatermarkDir(), WatermarkControl.this, currentSelectIndex);
                } else {
                    mDownloadProgressView.setState(0);
                }
            }
        }

        public void setUpBorder() {
            // Reference comparison against the shared selection. The selected cell gets the border
            // drawable as its foreground, which requires the item view to be a FrameLayout.
            if (watermark == selectWatermark) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(mActivity, R.drawable.watermark_selector_border));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }


    /**
     * The page's item view is the RecyclerView itself, laid out as a vertical four-column grid.
     */
    class WatermarkPageHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public WatermarkPageHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false));
        }

        public void bind(int position) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // The adapter is null before the first full bind, so a payload arriving earlier does
            // nothing.
            if (adapter != null) {
                // Payload refresh only redraws the selection borders
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), UPDATE_BORDER);
                updateDecoration(position);
            }
        }

        public void showWatermarks(WatermarkGroup page, int position) {
            RecyclerView.Adapter adapter = new WatermarkAdapter(page);
            recyclerView.setAdapter(adapter);
            // With no item animator, the border payload updates apply without change animations.
            recyclerView.setItemAnimator(null);
            updateDecoration(position);
        }

        public void updateDecoration(int position) {
            int bottom = 0;
            // Extra bottom space of 48 dp applies only on the page holding a selection that has a
            // location.
            if (selectWatermark != null && selectWatermark.hasLocation() && currentSelectWatermarkPager == position) {
                bottom = DensityUtils.dpToPx(mActivity, 48);
            }
            // The first call adds the decoration; later calls only change the extra bottom of the
            // decoration at index 0. Its base bottom is the navigation height plus 64 dp, for
            // example 126 + 192 = 318 px at density 3, or 72 dp when no inset was found.
            if (recyclerView.getItemDecorationCount() > 0) {
                ((WatermarkItemDecoration) recyclerView.getItemDecorationAt(0)).setExtraBottom(bottom);
            } else {
                if (navigationHeight > 0) {
                    recyclerView.addItemDecoration(new WatermarkItemDecoration(navigationHeight + DensityUtils.dpToPx(mActivity, 64), bottom));
                } else {
                    recyclerView.addItemDecoration(new WatermarkItemDecoration(DensityUtils.dpToPx(mActivity, 72), bottom));
                }
            }
        }
    }
}

package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import media.MediaStoreManager;
import theme.ThemeManager;

/**
 * Pull-to-refresh around an album list: pulling reads the media store again (the lists reload on
 * the change event). It is off while albums are being selected.
 */
public class AutoRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private GalleryRecyclerView mRecyclerView;

    public AutoRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
        setColorSchemeColors(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
    }

    public void bindWithRecyclerView(GalleryRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        setOnChildScrollUpCallback((parent, child) -> mRecyclerView.canScrollVertically(-1));
    }

    public void setSelectModel(boolean selectMode) {
        setEnabled(!selectMode);
    }

    @Override
    public void onRefresh() {
        MediaStoreManager.getInstance().refresh();
        // The pages reload on the change event; when nothing changed there is nothing to wait for.
        postDelayed(() -> setRefreshing(false), 1000);
    }
}

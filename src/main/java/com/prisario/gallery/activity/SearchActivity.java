package com.prisario.gallery.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.KeyboardUtils;
import com.prisario.gallery.adapter.SearchAdapter;
import com.prisario.gallery.adapter.SearchDefaultAlbumAdapter;
import com.prisario.gallery.adapter.SearchRecommendAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchHistoryEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import data.AlbumDataManager;
import event.AlbumChangeEvent;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;
import select.SelectManager;

/**
 * Searches the gallery: photos and videos whose name, album, place or date holds the words, and
 * the albums whose name does. Before a search it shows the recent searches and an album strip.
 */
public class SearchActivity extends BaseGalleryActivity implements SearchRecommendAdapter.RecommendClickListener,
        SelectManager.SelectListener {

    private static final int HISTORY_SIZE = 10;

    private EditText mSearchEdit;
    private View mStartLayout;
    private View mResultLayout;
    private View mSelectBar;
    private TextView mSelectCount;
    private SearchAdapter mAdapter;
    private SearchRecommendAdapter mHistoryAdapter;
    private SearchDefaultAlbumAdapter mAlbumAdapter;
    private String mKeyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        mStartLayout = findViewById(R.id.search_start_layout);
        mResultLayout = findViewById(R.id.search_result_layout);
        mSelectBar = findViewById(R.id.search_select_bar);
        mSelectCount = findViewById(R.id.select_count);
        findViewById(R.id.select_delete).setOnClickListener(v -> MediaActions.delete(this,
                mAdapter.getSelectManager().getSelectedItems(), ok -> {
                    if (ok) {
                        mAdapter.exitPhotoSelect();
                    }
                }));
        findViewById(R.id.select_share).setOnClickListener(v ->
                ShareActivity.share(this, mAdapter.getPhotos(), mAdapter.getSelectManager()));
        findViewById(R.id.search_clear_history).setOnClickListener(v -> {
            AppSettings.getInstance().setSearchHistory(null);
            showHistory();
        });

        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                search(v.getText().toString(), true);
                return true;
            }
            return false;
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString(), false);
            }
        });

        RecyclerView history = findViewById(R.id.search_history_list);
        history.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new SearchRecommendAdapter(this, this);
        history.setAdapter(mHistoryAdapter);
        RecyclerView albums = findViewById(R.id.search_album_list);
        albums.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAlbumAdapter = new SearchDefaultAlbumAdapter(this);
        albums.setAdapter(mAlbumAdapter);

        SlidingSelectLayout slidingLayout = findViewById(R.id.sliding_select_layout);
        GalleryRecyclerView results = findViewById(R.id.recyclerview);
        // Photos take one column of AppConfig.columnsSize, albums one of AppConfig.albumViewSize.
        int span = AppConfig.columnsSize * AppConfig.albumViewSize;
        GridLayoutManager layoutManager = new GridLayoutManager(this, span);
        results.setLayoutManager(layoutManager);
        mAdapter = new SearchAdapter(this, null);
        results.setAdapter(mAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.isDividerPosition(position)) {
                    return span;
                }
                return mAdapter.isAlbumPosition(position) ? AppConfig.columnsSize : AppConfig.albumViewSize;
            }
        });
        mAdapter.setupSlidingLayout(slidingLayout, results);
        results.setEmptyView(findViewById(R.id.empty_view));
        mAdapter.getSelectManager().addSelectListener(this);

        showHistory();
        ExecutorHolder.getExecutor().execute(() -> {
            List<GroupEntity> groups = AlbumDataManager.getInstance().getGroups();
            runOnUiThread(() -> mAlbumAdapter.setAlbums(groups));
        });
        KeyboardUtils.showKeyboard(mSearchEdit, this);
    }

    private void showHistory() {
        List<SearchHistoryEntity> items = new ArrayList<>();
        for (String keyword : getHistory()) {
            items.add(new SearchHistoryEntity(keyword));
        }
        mHistoryAdapter.setItems(items);
        findViewById(R.id.search_history_title).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static List<String> getHistory() {
        List<String> list = new ArrayList<>();
        String history = AppSettings.getInstance().getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            for (String keyword : history.split("\n")) {
                if (!keyword.isEmpty()) {
                    list.add(keyword);
                }
            }
        }
        return list;
    }

    /** Puts a keyword first in the recent searches, keeping the last ten. */
    private static void addHistory(String keyword) {
        List<String> list = getHistory();
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > HISTORY_SIZE) {
            list.remove(list.size() - 1);
        }
        AppSettings.getInstance().setSearchHistory(TextUtils.join("\n", list));
    }

    @Override
    public void onRecommendClick(SearchHistoryEntity entity) {
        mSearchEdit.setText(entity.getKeyword());
        mSearchEdit.setSelection(entity.getKeyword().length());
        search(entity.getKeyword(), true);
    }

    /** Searches the gallery for the text; a confirmed search is remembered. */
    void search(String text, boolean remember) {
        final String keyword = text.trim();
        mKeyword = keyword;
        if (keyword.isEmpty()) {
            mStartLayout.setVisibility(View.VISIBLE);
            mResultLayout.setVisibility(View.GONE);
            showHistory();
            return;
        }
        if (remember) {
            addHistory(keyword);
        }
        mStartLayout.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.VISIBLE);
        ExecutorHolder.getExecutor().execute(() -> {
            List<ImageEntity> photos = findPhotos(keyword);
            List<GroupEntity> albums = findAlbums(keyword);
            runOnUiThread(() -> {
                if (keyword.equals(mKeyword) && !isDestroy) {
                    mAdapter.setData(photos, albums);
                }
            });
        });
    }

    private static List<ImageEntity> findPhotos(String keyword) {
        String key = keyword.toLowerCase(Locale.getDefault());
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity entity : AlbumDataManager.getInstance().getAllMedia()) {
            if (matches(key, entity.getPath() == null ? null : new File(entity.getPath()).getName())
                    || matches(key, entity.getBucketName()) || matches(key, entity.getAddress())
                    || entity.getDateTime() > 0 && matches(key, TimeUtil.format(entity.getDateTime()))) {
                result.add(entity);
            }
        }
        return result;
    }

    private static List<GroupEntity> findAlbums(String keyword) {
        String key = keyword.toLowerCase(Locale.getDefault());
        List<GroupEntity> result = new ArrayList<>();
        for (GroupEntity group : AlbumDataManager.getInstance().getGroups()) {
            if (matches(key, group.getBucketName())) {
                result.add(group);
            }
        }
        return result;
    }

    private static boolean matches(String key, String text) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }

    @Override
    public void onBackPressed() {
        if (mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.exitPhotoSelect();
        } else if (mAdapter.getAlbumSelectManager().isSelectMode()) {
            mAdapter.exitAlbumSelect();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(AlbumChangeEvent event) {
        if (!mKeyword.isEmpty()) {
            search(mKeyword, false);
        }
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        mSelectBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(getString(R.string.selected_count, size));
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.refreshItems();
    }
}

/*
 * Lets the user browse readable, non-hidden directories under external storage and pick one as the
 * camera's storage path. Each listing is sorted by name into mList, which FileAdapter shows.
 * Tapping a row goes into that directory, a breadcrumb bar of path segments jumps to an ancestor,
 * and Back pops a stack of earlier paths together with the scroll position saved for that depth.
 * Confirming a row's checkbox in a dialog stores the path in CameraPreferences, unhides its album
 * on a background executor, sets result 1 and finishes.
 */
package com.prisario.cameratab.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.gallery.module.theme.view.ColorTextView;
import com.lb.library.DensityUtils;
import com.lb.library.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import executor.ExecutorHolder;
import data.AlbumDataManager;
import album.AlbumHideHelper;
import theme.ThemeManager;
import apptheme.ThemeConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import photo.video.filter.hd.camera.R;

public class SelectFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout mDirLayout;
    private ListView mListView;
    private String mDefaultText;
    /**
     * Directories now on screen. FileAdapter reads this list directly, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<File> mList = new ArrayList<>();
    /**
     * Sorted subdirectories of the storage root. initData fills it and setFirstDir copies it into
     * mList.
     */
    private ArrayList<File> defaultList = new ArrayList<>();
    /**
     * Saved scroll positions, keyed by the size of oldPaths at the moment a directory is left.
     * Back can then restore the entry at index size-1 as it pops.
     */
    private SparseArray<ScrollState> mListStates = new SparseArray<>();
    private FileAdapter adapter;
    /**
     * Stack of directories to return to on Back. While it is empty, Back leaves the activity.
     */
    private ArrayList<String> oldPaths = new ArrayList<>();
    private ThemeConfig galleryTheme;
    private Toolbar toolbar;
    /**
     * Blocks a second directory tap until the tapped directory has loaded. It is set false only in
     * onItemClick and set true only after onDirChanged loads a readable directory.
     */
    private boolean isDirLoaded = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_select;
    }

    /**
     * Clears the back stack and reloads defaultList from the storage root. If the root is missing,
     * unreadable, or listFiles returns null, defaultList stays empty and the first screen shows no
     * rows.
     */
    private void initData() {
        oldPaths.clear();
        defaultList.clear();
        File file = new File(getPath());
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] subFileList = file.listFiles(filter);
            if (subFileList != null) {
                Collections.addAll(defaultList, subFileList);
            }
            Collections.sort(defaultList, comparator);
        }
    }

    /**
     * Updates the breadcrumb and title first, then replaces mList only when the path is a readable
     * directory. Otherwise the previous rows stay on screen under the new title.
     */
    private void onDirChanged(String path) {
        setDirLayoutText(path);
        File file = new File(path);
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] subFileList = file.listFiles(filter);
            mList.clear();
            if (subFileList != null) {
                mList.addAll(Arrays.asList(subFileList));
            }
            Collections.sort(mList, comparator);
            isDirLoaded = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the storage root from the list initData prepared, and drops every saved scroll state
     * because the back stack starts over.
     */
    private void setFirstDir() {
        mDefaultText = getPath();
        mList.clear();
        mList.addAll(defaultList);
        adapter.notifyDataSetChanged();
        setDirLayoutText(mDefaultText);
        mListStates.clear();
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        toolbar = (Toolbar) findViewById(R.id.folder_tb);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        galleryTheme = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();
        int themeColor = galleryTheme.getStatusBarColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        changeNavigationBarColor(galleryTheme.getNavigationBarColor(), !galleryTheme.isDarkTheme());
        mDirLayout = (LinearLayout) this.findViewById(R.id.folder_select_dir_layout);
        mListView = (ListView) this.findViewById(R.id.folder_select_list);
        adapter = new FileAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // initData must run before setFirstDir, which copies defaultList. Both rely on the adapter
        // and mDirLayout set up above.
        initData();
        setFirstDir();
        updateTheme();
    }

    private void updateTheme() {
        toolbar.setNavigationIcon(galleryTheme.isDarkTheme() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
        toolbar.setTitleTextColor(getResources().getColor(galleryTheme.isDarkTheme() ? R.color.white_primary : R.color.black_primary));
        toolbar.setBackgroundColor(galleryTheme.getToolbarColor());
        // ARGB divider colour: light grey at 0x33 alpha on dark themes and fully opaque on light
        // ones.
        mListView.setDivider(new ColorDrawable(galleryTheme.isDarkTheme() ? 0x33e0e0e0 : 0xffe0e0e0));
        mListView.setDividerHeight(1);
    }

    /**
     * The browser's root: the absolute path of the primary external storage directory.
     */
    public String getPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path;
    }

    /**
     * Pops the last path and reloads it. The scroll state shares the popped index, so with two
     * stack entries the path and the state at index 1 are removed together. The state is applied
     * after the new rows are in place.
     */
    @Override
    public void onBackPressed() {
        if (oldPaths.isEmpty()) {
            super.onBackPressed();
            return;
        }
        int position = oldPaths.size() - 1;
        String path = oldPaths.remove(oldPaths.size() - 1);
        // The "/storage" entry shows a single row, the storage root itself, instead of listing
        // /storage.
        if ("/storage".equals(path)) {
            mList.clear();
            mList.add(new File(getPath()));
            setDirLayoutText(path);
            adapter.notifyDataSetChanged();
        } else {
            onDirChanged(path);
        }
        ScrollState state = mListStates.get(position, null);
        mListStates.delete(position);
        if (state != null) {
            mListView.setSelectionFromTop(state.position, state.top);
        }
    }

    /**
     * Saves the current scroll offset under the current stack depth. It then pushes the tapped
     * directory's parent, which is the directory being shown, and loads the tapped directory.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = adapter.getItem(position);
        if (file.isDirectory() && isDirLoaded) {
            isDirLoaded = false;
            ScrollState scrollState = new ScrollState();
            scrollState.position = mListView.getFirstVisiblePosition();
            View itemView = mListView.getChildAt(0);
            // An empty list has no child at index 0, so the top offset falls back to 0.
            scrollState.top = (itemView == null ? 0 : itemView.getTop());
            mListStates.put(oldPaths.size(), scrollState);
            // The "/storage" entry is pushed only when getPath() is empty.
            if (!TextUtils.isEmpty(getPath())) {
                oldPaths.add(file.getParentFile().getAbsolutePath());
            } else {
                oldPaths.add("/storage");
            }
            onDirChanged(file.getAbsolutePath());
        }
    }

    /**
     * Rebuilds the breadcrumb bar with one clickable segment per path component, each tagged with
     * the full path up to that component. The text must start with "/", because substring(1) drops
     * it. For "/storage/emulated/0", str is [storage, emulated, 0] and strPath becomes [/storage,
     * /storage/emulated, /storage/emulated/0].
     */
    public void setDirLayoutText(String dirLayoutText) {
        mDirLayout.removeAllViews();
        toolbar.setTitle(dirLayoutText);
        String[] str = dirLayoutText.substring(1).split("/");
        String[] strPath = new String[str.length];
        strPath[str.length - 1] = dirLayoutText;

        // Fills strPath from the end backwards, making each entry the parent of the entry after
        // it. For "/" itself, str has one empty element, so the loop does nothing.
        for (int i = 0; i < str.length - 1; i++) {
            File file = new File(strPath[str.length - 1 - i]);
            strPath[str.length - 2 - i] = file.getParentFile().getAbsolutePath();
        }
        // Long segment names are capped at 120dp wide and kept to one line.
        int maxWidth = DensityUtils.dpToPx(this, 120.0F);
        int padding = DensityUtils.dpToPx(this, 8.0F);
        for (int i = 0; i < str.length; i++) {
            ColorTextView button = new ColorTextView(this);
            button.setText(File.separator.concat(str[i]).concat(" "));
            button.setTag(strPath[i]);
            button.setMaxWidth(maxWidth);
            button.setSingleLine();
            button.setPadding(0, padding, 0, padding);
            button.setBackgroundResource(R.drawable.btn_selector1);
            // A breadcrumb tap pushes the whole current path, not its parent, onto oldPaths. Back
            // then returns to the directory where the tap was made, with its scroll state.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String path = (String) view.getTag();
                    ScrollState scrollState = new ScrollState();
                    scrollState.position = mListView.getFirstVisiblePosition();
                    View itemView = mListView.getChildAt(0);
                    scrollState.top = (itemView == null ? 0 : itemView.getTop());
                    mListStates.put(oldPaths.size(), scrollState);
                    oldPaths.add(dirLayoutText);
                    if ("/storage".equals(path)) {
                        mList.clear();
                        mList.add(new File(getPath()));
                        setDirLayoutText(path);
                        adapter.notifyDataSetChanged();
                    } else {
                        onDirChanged(path);
                    }
                }
            });
            mDirLayout.addView(button);
        }
    }

    /**
     * Orders directories by String.compareTo on their names, which is case-sensitive, so every
     * uppercase-initial name sorts before lowercase ones.
     */
    private Comparator<File> comparator = new Comparator<File>() {

        public int compareByName(File file1, File file2) {
            return file1.getName().compareTo(file2.getName());
        }

        @Override
        public int compare(File o1, File o2) {
            return compareByName(o1, o2);
        }

    };

    /**
     * Index of the first visible row and that row's top pixel offset, the two values
     * setSelectionFromTop takes to restore a scroll position.
     */
    private static final class ScrollState {
        int position;
        int top;
    }

    /**
     * Accepts only existing, readable, non-hidden directories, so plain files never appear in the
     * list.
     */
    private FileFilter filter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return pathname.exists() && pathname.canRead() && !pathname.isHidden()
                    && pathname.isDirectory();
        }
    };

    /**
     * List adapter over mList; each item id is simply its row position.
     */
    class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public File getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(galleryTheme.isDarkTheme() ? R.layout.folder_select_list_item_night : R.layout.folder_select_list_item, parent,
                        false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.folder_select_item_title);
                holder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.folder_select_item_box);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            File file = getItem(position);
            holder.title.setText(file.getName());
            // A fresh listener is set on every bind, so a recycled checkbox always acts on the row
            // it currently shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read when the box is clicked, from the row's current position.
                    final String path = getItem(position).getAbsolutePath();
                    CommenMaterialDialog.Builder builder = DialogUtils.createMaterialDialog(SelectFolderActivity.this);
                    builder.message = path;
                    builder.negativeButtonText = getString(android.R.string.cancel);
                    builder.positiveButtonText = getString(android.R.string.ok);
                    builder.cancelable = false;
                    builder.canceledOnTouchOutside = false;
                    builder.positiveButtonListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unhiding the album runs on the shared executor while the path is
                            // saved and result 1 is returned straight away.
                            CommenBaseDialog.dismissAll();
                            ExecutorHolder.getExecutor().execute(() -> {
                                AlbumDataManager.getInstance().setHidden(AlbumHideHelper.fromPath(path), false);
                            });
                            CameraPreferences.getInstance().setStoragePath(path);
                            setResult(1);
                            finish();
                        }
                    };
                    builder.negativeButtonListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel unchecks the box that opened the dialog, since tapping it had
                            // already checked it.
                            CommenBaseDialog.dismissAll();
                            ((AppCompatCheckBox) view).setChecked(false);
                        }
                    };
                    CommenMaterialDialog.showCommenDialog(SelectFolderActivity.this, builder);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView title;
            AppCompatCheckBox checkBox;
        }
    }
}

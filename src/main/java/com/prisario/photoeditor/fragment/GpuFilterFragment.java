package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.MainHandler;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.filter.pager.GlitchFilterPager;

import config.FilterConfig;
import executor.ExecutorHolder;
import filter.Filter;
import imageprocess.FilterProcessor;
import photo.video.filter.hd.camera.R;

/**
 * The single-photo editor's filter tool: a colour filter (every filter of the filter sets) and a
 * glitch effect ({@link GlitchFilterPager}) over the current picture. The preview is filtered at
 * screen size; save filters the picture at its own size and hands it back to the editor.
 */
public class GpuFilterFragment extends BaseFragment implements View.OnClickListener {

    private static final int PREVIEW_SIZE = 720;

    private PhotoEditorActivity mActivity;
    private ImageView imageView;
    private ViewGroup pagerContainer;
    private RecyclerView filterList;
    private GlitchFilterPager glitchPager;
    private Bitmap source;
    private Bitmap preview;
    private Filter filter;
    private Filter glitchFilter;
    /** Counts the renders asked for: a preview shows only if no newer one was asked meanwhile. */
    private int renderCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_gpu_filter;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        source = mActivity.getCurrentBitmap();
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(source.getWidth(), source.getHeight()));
        preview = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        final FilterConfig config = EditorManager.getInstance().getFilterConfig();
        filter = config.getDefaultFilter();
        imageView = rootView.findViewById(R.id.filter_image);
        imageView.setImageBitmap(preview);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        rootView.findViewById(R.id.filter_tab).setOnClickListener(this);
        rootView.findViewById(R.id.glitch_tab).setOnClickListener(this);
        pagerContainer = rootView.findViewById(R.id.filter_pager_container);
        filterList = rootView.findViewById(R.id.rv_filter);
        filterList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        final FilterAdapter adapter = new FilterAdapter(mActivity, config, new FilterAdapter.FilterSelectionListener() {
            @Override
            public void onSetDeselected(int pos) {
            }

            @Override
            public void selectFilter(Filter selected) {
                filter = selected;
                refreshFilter();
            }

            @Override
            public Filter getSelectedFilter() {
                return filter;
            }

            @Override
            public int getSelectedSetIndex() {
                return 0;
            }

            @Override
            public int getCurrentSetIndex() {
                return 0;
            }

            @Override
            public void cancelSelection() {
                selectFilter(config.getDefaultFilter());
                ((FilterAdapter) filterList.getAdapter()).notifyCheckChanged();
            }
        });
        adapter.setFilters(config.listAll());
        filterList.setAdapter(adapter);
        glitchPager = new GlitchFilterPager(mActivity, this);
    }

    /** The glitch page's choice replaces the glitch effect (entry 0: none). */
    public void replaceGlitchFilter(Filter glitch) {
        glitchFilter = glitch;
        refreshFilter();
    }

    /** Filters the preview again with the current filter and glitch settings. */
    public void refreshFilter() {
        final int count = ++renderCount;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = render(preview);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && count == renderCount) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private Bitmap render(Bitmap bitmap) {
        for (Filter f : new Filter[]{filter, glitchFilter}) {
            if (f == null) {
                continue;
            }
            FilterProcessor processor = new FilterProcessor(mActivity);
            processor.setFilter(f);
            processor.setImage(bitmap);
            bitmap = processor.render(false);
        }
        return bitmap;
    }

    private void showPage(boolean glitch) {
        glitchPager.detachFromParent();
        filterList.setVisibility(glitch ? View.GONE : View.VISIBLE);
        if (glitch) {
            glitchPager.attachToParent(pagerContainer);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            mActivity.clearFragment();
        } else if (id == R.id.save) {
            mActivity.processing(true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap result = render(source);
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(result);
                            mActivity.clearFragment();
                        }
                    });
                }
            });
        } else if (id == R.id.filter_tab) {
            showPage(false);
        } else if (id == R.id.glitch_tab) {
            showPage(true);
        }
    }
}

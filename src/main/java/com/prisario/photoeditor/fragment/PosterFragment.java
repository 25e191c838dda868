package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.pager.PosterPagerFragment;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import event.PosterUpdateEvent;
import helper.FolderPaths;
import loader.TemplateLoader;
import photo.video.filter.hd.camera.R;
import utils.AppUtils;
import widget.TabLayoutStyler;

/**
 * The single editor's poster tool: the picture put into every cell of a poster template chosen
 * from the template pages below ({@link PosterPagerFragment}, which find this fragment in the
 * container id_poster_fragment). Save makes the poster, at the template's size, the editor's
 * picture.
 */
public class PosterFragment extends BaseFragment implements View.OnClickListener {

    private PhotoEditorActivity activity;
    private TemplateViewGroup templateViewGroup;
    private TemplateBean.Template currentTemplate;
    private String photoPath;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_poster;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        templateViewGroup = view.findViewById(R.id.template_view_group);
        photoPath = writePicture(activity.getCurrentBitmap());
        loadData();
    }

    /** The picture as a file, the way the template reads its photos. */
    private static String writePicture(Bitmap bitmap) {
        File file = new File(FolderPaths.getFolderPath(AppUtils.CACHE_FOLDER), "poster_photo.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateLoader.loadTemplateBean();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        final TemplateBean templateBean = (TemplateBean) result;
        ViewPager2 viewPager = getView().findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return PosterPagerFragment.create(
                        templateBean.getTemplatesByType(templateBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return templateBean.getTypes().size();
            }
        });
        TabLayout tabLayout = getView().findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(templateBean.getTypes().get(position).getType());
            }
        }).attach();
        TabLayoutStyler.styleTabLayout(tabLayout);
    }

    public TemplateBean.Template getCurrentTemplate() {
        return currentTemplate;
    }

    /** Shows the picture in the (unpacked) template. */
    public void setTemplate(TemplateBean.Template template) {
        try {
            templateViewGroup.setTemplate(template.getUnzipPath());
        } catch (JSONException | RuntimeException e) {
            ToastUtils.showToast(activity, R.string.template_load_failed);
            return;
        }
        currentTemplate = template;
        for (int i = 0; i < templateViewGroup.getCellCount(); i++) {
            templateViewGroup.setPhoto(i, photoPath);
        }
        templateViewGroup.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new PosterUpdateEvent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {
            if (currentTemplate != null) {
                Bitmap poster = Bitmap.createBitmap(templateViewGroup.getTemplateWidth(),
                        templateViewGroup.getTemplateHeight(), Bitmap.Config.ARGB_8888);
                templateViewGroup.drawTemplate(new Canvas(poster), 1f);
                activity.onBitmapChanged(poster);
            }
            activity.clearFragment();
        }
    }
}

package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.lb.library.ActivityTracker;
import com.lb.library.FileUtil;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import photo.video.filter.hd.camera.R;
import standin.download.ResourceServerStandIn;
import standin.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShopDownloadTest {

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        ResourceServerStandIn.writeSampleSet(server.getRoot(), 2);
        ResourceServerStandIn.start(server.getRoot());
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Shop home → sticker group details → download from the local server → use: the group's files
     * are in its folder, the catalogue was updated, and the group goes on to the picker and then
     * to the collage, which opens that sticker group.
     */
    @Test
    public void stickerGroupDownloadsAndIsUsedInTheCollage() throws Exception {
        final ShopNewActivity shop = Robolectric.buildActivity(ShopNewActivity.class).setup().get();
        final Intent[] details = new Intent[1];
        idleUntil(() -> {
            shop.findViewById(R.id.bt_use_sticker).performClick();
            details[0] = shadowOf(shop).getNextStartedActivity();
            return details[0] != null;
        });
        assertEquals(ShopDetailsActivity.class.getName(), details[0].getComponent().getClassName());
        ResourceBean.GroupBean group = details[0].getParcelableExtra("key_group_bean");
        assertEquals("shapes", group.getGroup_name());

        final ShopDetailsActivity detailsActivity = Robolectric.buildActivity(ShopDetailsActivity.class, details[0]).setup().get();
        final DownloadProgressView button = detailsActivity.findViewById(R.id.progress_view);
        button.performClick();
        idleUntil(() -> button.getState() == 3);
        File folder = new File(DownloadPaths.STICKER_DIR + "shapes");
        for (String name : new String[]{"1.png", "2.png", "3.png"}) {
            assertEquals(new File(server.getRoot(), "sticker/shapes/" + name).length(), new File(folder, name).length());
        }
        assertTrue(LocalStickerManager.isDownloaded(group));
        idleUntil(() -> new File(FileUtil.getRootPath() + "config/sticker_grid.json").isFile());

        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detailsActivity).getResultCode());
        Intent result = shadowOf(detailsActivity).getResultIntent();
        assertEquals("shapes", result.getStringExtra("key_use_group"));

        shadowOf(shop).receiveResult(details[0], Activity.RESULT_OK, result);
        Intent picker = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        PhotoSelectParams params = picker.getParcelableExtra(PhotoSelectParams.EXTRA_PARAMS);
        MediaProviderStandIn.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, picker).setup().get();
        Photo photo = new Photo();
        photo.setData(PhotoSelectActivityTest.photo("p.png", 0xFF00FF00, System.currentTimeMillis()).getAbsolutePath());
        params.getSelectListener().onPhotoSelected(select, true, params.getSelectMode(), Collections.singletonList(photo));
        CollageParams collage = shadowOf(select).getNextStartedActivity().getParcelableExtra(CollageParams.EXTRA_PARAMS);
        assertNotNull(collage);
        assertEquals(1, collage.getResourceType());
        assertEquals("shapes", collage.getUseGroupName());
    }

    /** The shop's pages list the catalogues: layouts, sticker groups, fonts, background groups, frames. */
    @Test
    public void shopPagesListTheCatalogues() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ViewPager2 pager = shop.findViewById(R.id.container);
        int[] lists = {R.id.rv_layout, R.id.recycle_view, R.id.recycler_view, R.id.bg_rv_images};
        for (int page = 0; page < lists.length; page++) {
            final int list = lists[page];
            pager.setCurrentItem(page, false);
            idleUntil(() -> {
                RecyclerView view = shop.findViewById(list);
                return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0;
            });
        }
        pager.setCurrentItem(4, false);
        idleUntil(() -> {
            TabLayout types = shop.findViewById(R.id.view_pager) == null ? null
                    : ((View) shop.findViewById(R.id.view_pager).getParent()).findViewById(R.id.tab_layout);
            return types != null && types.getTabCount() == 2;
        });
    }
}

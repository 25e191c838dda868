package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.lb.library.ActivityTracker;
import com.prisario.cameratab.CameraTestSupport;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
public class ShopDownloadTest {

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The details' button downloads the group "shapes" from the resource server into its folder; returns the button. */
    private DownloadProgressView download(ShopDetailsActivity details) throws Exception {
        DownloadProgressView button = details.findViewById(R.id.progress_view);
        button.performClick();
        idleUntil(() -> button.getState() == 3);
        File folder = new File(DownloadPaths.STICKER_DIR + "shapes");
        for (String name : new String[]{"1.png", "2.png", "3.png"}) {
            assertEquals(new File(server.getRoot(), "sticker/shapes/" + name).length(), new File(folder, name).length());
        }
        return button;
    }

    /**
     * From the editor: the collage's sticker menu opens the shop on its sticker page; a group's
     * details screen downloads it from the resource server, and "use" hands it back through the
     * shop to the editor, whose sticker menu then shows its stickers; one goes into the saved picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void stickerGroupFromTheShopIsUsedInTheEditor() throws Exception {
        CollageActivity collage = CollageDecorTest.openCollage(Color.WHITE);
        CollageDecorTest.serve(server.getRoot());
        CollageDecorTest.nav(collage, 3);
        View menu = collage.findViewById(R.id.function_layout);
        menu.findViewById(R.id.shop_button).performClick();
        ShopActivity shop = (ShopActivity) CameraTestSupport.follow(collage, 1);
        idleUntil(() -> shop.findViewById(R.id.recycle_view) != null);
        CollageActivityTest.item(shop, shop.findViewById(R.id.recycle_view), 0).performClick();
        ShopDetailsActivity details = (ShopDetailsActivity) CameraTestSupport.follow(shop, 1);
        DownloadProgressView button = download(details);

        button.performClick();
        CameraTestSupport.returnResult(shop, details);
        assertTrue(shop.isFinishing());
        CameraTestSupport.returnResult(collage, shop);
        CollageDecorTest.until(collage, () -> CollageDecorTest.shownList(menu, R.id.sticker_list) != null);
        CollageDecorTest.shownList(menu, R.id.sticker_list).getChildAt(0).performClick();
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        CollageDecorTest.until(collage, () -> stickers.getStickerCount() == 1);
        // 1.png, blue
        assertTrue(CollageDecorTest.near(CollageDecorTest.save(collage).getPixel(540, 540), 0xFF1E88E5));
    }

    /**
     * The shop home (the gallery home's main menu entry, from the start): its sticker "use" opens the
     * first sticker group's details, whose button downloads the group from the resource server.
     */
    @Test
    public void shopHomeOpensAStickerGroupThatDownloads() throws Exception {
        CameraTestSupport.setUpDevice();
        PhotoSelectActivityTest.photo("c.png", Color.WHITE, System.currentTimeMillis());
        CollageDecorTest.serve(server.getRoot());
        ShopNewActivity home = (ShopNewActivity) FreestyleActivityTest.fromMainMenu("Shop");
        // tapped until the groups are read (the button does nothing before)
        idleUntil(() -> {
            home.findViewById(R.id.bt_use_sticker).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        ShopDetailsActivity details = (ShopDetailsActivity) CameraTestSupport.follow(home, 1);
        download(details);
    }

    /** The shop's pages list the catalogues: layouts, sticker groups, fonts, background groups, frames. */
    @Test
    public void shopPagesListTheCatalogues() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        CollageDecorTest.serve(server.getRoot());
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

package com.prisario.gallery.module.home;

import static com.prisario.gallery.GalleryTestSupport.albumsTab;
import static com.prisario.gallery.GalleryTestSupport.media;
import static com.prisario.gallery.GalleryTestSupport.settle;
import static com.prisario.gallery.GalleryTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.gallery.GalleryTestSupport;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.entity.GroupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import popup.MenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActionsTest {

    private File newer;
    private File older;

    /**
     * The gallery with the camera album and a Trip album of two photos; Trip selected on the Albums
     * tab (rows: camera, divider, Trip).
     */
    private MainActivity selectTrip() throws Exception {
        CameraTestSupport.setUpDevice();
        long now = System.currentTimeMillis();
        media("DCIM/Camera", "a.jpg", now);
        newer = media("Pictures/Trip", "t1.jpg", now - 1000);
        older = media("Pictures/Trip", "t2.jpg", now - 2000);
        MainActivity main = GalleryTestSupport.openGallery();
        RecyclerView albums = albumsTab(main, 3);
        main.onMenuItemClick(MenuItem.create(R.string.select), albums);
        tap(albums.getChildAt(2));
        return main;
    }

    /** A new album from the Albums tab, filled with a picture picked from another album. */

    @Test
    public void newAlbumGetsThePickedPicture() throws Exception {
        CameraTestSupport.setUpDevice();
        File photo = media("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        MainActivity main = GalleryTestSupport.openGallery();
        albumsTab(main, 2);
        tap(main.findViewById(R.id.new_album_button));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Party");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        Activity add = CameraTestSupport.follow(main, 1);
        RecyclerView list = add.findViewById(R.id.recyclerview);
        settle(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        settle(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_image_mark_view).getVisibility());
        tap(list.getChildAt(1).findViewById(R.id.item_select_layout));
        tap(add.findViewById(R.id.action));
        File added = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Party/a.jpg");
        settle(() -> added.exists());
        assertTrue(added.exists() && photo.exists());
        assertEquals(added.getPath(), AlbumDataManager.getInstance().findByPath(added.getPath()).getPath());
    }

    /** Renaming an album renames its folder; its photos' rows follow. */
    @Test
    public void renamedAlbumMovesItsFolder() throws Exception {
        MainActivity main = selectTrip();
        main.onMenuItemClick(MenuItem.create(R.string.main_rename), null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Holiday");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        File moved = new File(newer.getParentFile().getParentFile(), "Holiday/t1.jpg");
        assertTrue(moved.exists());
        assertFalse(newer.exists());
        assertEquals(moved.getPath(), AlbumDataManager.getInstance().findByPath(moved.getPath()).getPath());
    }

    /** A pinned album comes before the divider; a picked cover is the album's picture. */
    @Test
    public void pinnedAlbumComesFirstWithItsCover() throws Exception {
        MainActivity main = selectTrip();
        main.onMenuItemClick(MenuItem.create(R.string.pin), null);
        RecyclerView albums = main.findViewById(R.id.swipe_refresh_layout).findViewById(R.id.recyclerview);
        settle(() -> albums.getAdapter().getItemViewType(1) == 3);
        assertEquals(3, albums.getAdapter().getItemViewType(1));
        assertTrue(AlbumDataManager.getInstance().getGroups().get(1).isPin());

        main.onMenuItemClick(MenuItem.create(R.string.select), albums);
        tap(albums.getChildAt(1));
        main.onMenuItemClick(MenuItem.createValue(0, R.string.set_cover, false), null);
        Activity cover = CameraTestSupport.follow(main, 1);
        RecyclerView pictures = cover.findViewById(R.id.recyclerview);
        settle(() -> pictures.getChildCount() == 3);
        tap(pictures.getChildAt(2));
        assertEquals(older.getPath(), AlbumDataManager.getInstance().getGroups().get(1).getPath());
    }

    /** A home-screen shortcut of an album opens that album. */
    @Test
    public void albumShortcutOpensTheAlbum() throws Exception {
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        MainActivity main = selectTrip();
        main.onMenuItemClick(MenuItem.create(R.string.create_shortcut), null);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class,
                shortcuts.getPinnedShortcuts().get(0).getIntent()).setup().get();
        assertEquals("Trip", ((TextView) album.findViewById(R.id.photo_name)).getText().toString());
    }
}

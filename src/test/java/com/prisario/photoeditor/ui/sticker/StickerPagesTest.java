package com.prisario.photoeditor.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.ui.sticker.holder.HistoryStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.pager.TextAdjustPagerItem;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.welmerix.common.view.seekbar.SeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import event.StickerEvent;
import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPagesTest {

    private final List<StickerEvent> events = new ArrayList<>();

    @Subscribe
    public void onSticker(StickerEvent event) {
        events.add(event);
    }

    private static void layout(View view) {
        for (int i = 0; i < 3; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 400, 400);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The history page lists the stickers used, newest first; a tap adds one again, delete mode removes one. */
    @Test
    public void historyPage() {
        try (ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            AppCompatActivity activity = controller.get();
            ActivityTracker.getInstance().init(activity.getApplication());
            LocalStickerManager.addRecentSticker("file:///android_asset/sticker/dots/0.png");
            LocalStickerManager.addRecentSticker("file:///android_asset/sticker/dots/1.png");
            View page = activity.getLayoutInflater().inflate(R.layout.layout_history_sticker, null);
            HistoryStickerViewHolder holder = new HistoryStickerViewHolder(page, activity);
            holder.bind(1, null);
            layout(page);
            RecyclerView grid = page.findViewById(R.id.history_sticker_list);
            assertEquals(2, grid.getChildCount());

            EventBus.getDefault().register(this);
            grid.getChildAt(0).performClick();
            EventBus.getDefault().unregister(this);
            assertEquals(1, events.get(0).getType());
            assertEquals("file:///android_asset/sticker/dots/1.png", events.get(0).getPath());

            grid.getChildAt(0).performLongClick();
            layout(page);
            View delete = grid.getChildAt(0).findViewById(R.id.sticker_delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            assertEquals(1, LocalStickerManager.getStickers().size());
            assertEquals("file:///android_asset/sticker/dots/0.png", LocalStickerManager.getStickers().get(0).getPath());
        }
    }

    /** The adjust page's sliders change the current text sticker: a wider padding makes the sticker larger. */
    @Test
    public void textAdjustPage() {
        try (ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            AppCompatActivity activity = controller.get();
            StickerView stickerView = new StickerView(activity);
            stickerView.layout(0, 0, 400, 400);
            TextSticker text = new TextSticker(activity, 0).setText("Hi");
            text.refreshLayout();
            stickerView.addSticker(text);
            TextAdjustPagerItem page = new TextAdjustPagerItem(activity, stickerView, false);
            page.attachToParent((ViewGroup) activity.findViewById(android.R.id.content));
            int width = text.getWidth();
            SeekBar padding = page.getContentView().findViewById(R.id.adjust_background_padding);
            padding.setProgress(80);
            assertEquals(80, text.getBackgroundPadding());
            assertTrue(text.getWidth() > width);
        }
    }
}

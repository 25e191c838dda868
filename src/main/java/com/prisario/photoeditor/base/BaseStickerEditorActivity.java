package com.prisario.photoeditor.base;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lb.library.KeyboardUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.navigation.OnNavigationClickListener;

import java.util.List;

import font.FontManager;
import photo.video.filter.hd.camera.R;
import sticker.Sticker;
import widget.TabLayoutStyler;

/**
 * Base of the editors whose picture carries text stickers (the photo editor, the templates): an
 * action bar with back and save, a bottom bar of tools, the text box that writes a text sticker,
 * and the colour picker that samples the picture as shown.
 */
public abstract class BaseStickerEditorActivity extends BaseEditorActivity implements View.OnClickListener,
        OnNavigationClickListener, ColorPickerView.OnColorPickerChangeListener {

    /** Whether there is work that leaving would lose. */
    protected boolean edited;

    private View actionBar;
    private View bottomBar;
    protected StickerView stickerView;
    protected ColorPickerView colorPickerView;
    private View editTextLayout;
    private AppCompatEditText editText;
    protected NavigationLayout navigationLayout;

    /** Binds the views every such layout has; bottomBarId names the bar the tools hide. */
    protected void bindEditorViews(int bottomBarId) {
        actionBar = findViewById(R.id.action_bar);
        bottomBar = findViewById(bottomBarId);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        stickerView = findViewById(R.id.sticker_view);
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        editTextLayout = findViewById(R.id.edit_text_layout);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.edit_ok).setOnClickListener(this);
        navigationLayout = findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
    }

    /** The picture as shown, which the colour picker samples. */
    protected abstract View getPictureLayout();

    /** Writes the picture and opens the share screen. */
    protected abstract void save();

    public void showOperationBar() {
        actionBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideOperationBar() {
        actionBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    /** Asks for text: the current text sticker's, or a new sticker's when none is selected. */
    public void showEditLayout() {
        Sticker sticker = stickerView.getCurrentSticker();
        editText.setText(sticker instanceof TextSticker ? ((TextSticker) sticker).getText() : "");
        editText.setSelection(editText.getText().length());
        editTextLayout.setVisibility(View.VISIBLE);
        stickerView.setHideCurrentTextSticker(true);
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText, this);
    }

    private void hideEditLayout() {
        KeyboardUtils.hideKeyboard(editText, this);
        editTextLayout.setVisibility(View.GONE);
        stickerView.setHideCurrentTextSticker(false);
        String text = editText.getText() == null ? "" : editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setText(text).refreshLayout();
            stickerView.invalidate();
        } else {
            TextSticker textSticker = new TextSticker(this, 0);
            textSticker.setText(text);
            List<FontEntity> fonts = FontManager.getInstance().getFonts();
            if (!fonts.isEmpty()) {
                textSticker.setFontEntity(fonts.get(0));
            }
            textSticker.refreshLayout();
            stickerView.addSticker(textSticker);
        }
        edited = true;
    }

    /** The colour picker samples the picture as shown. */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutStyler.captureView(getPictureLayout()));
        colorPickerView.reset();
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {
            save();
        } else if (id == R.id.edit_ok) {
            hideEditLayout();
        }
    }

    /**
     * The first steps of back: nothing while busy; an open text box closes, adding no text.
     * Returns whether back was taken.
     */
    protected boolean onBackInEditor() {
        if (isProcessing()) {
            return true;
        }
        if (editTextLayout.getVisibility() == View.VISIBLE) {
            editText.setText("");
            hideEditLayout();
            return true;
        }
        return false;
    }
}

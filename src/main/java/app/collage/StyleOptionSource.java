package app.collage;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.PhotoSelectActivity;

import app.resources.ColorRes;
import app.resources.Drawables;
import app.resources.Ids;
import app.resources.Strings;

import app.config.BgGroupData;
import app.config.StyleOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method returns a fresh list of BgGroupData(id, icon, label) in display order. Ids are local
 * to one list, so the same id means a different action in different lists: 0 is layout in the main
 * options but background in the secondary ones. Handlers must switch on the list they were given.
 */
public class StyleOptionSource implements StyleOptions {

    @Override
    public List getMainOptions() {
        List data = new ArrayList();
        // The regular ids run 0, 1, 2, 3 in display order, while filter takes 100 out of sequence.
        // Inserting or removing the filter entry never renumbers its neighbours.
        data.add(new BgGroupData(0, Drawables.menuLayout, Strings.layout));
        data.add(new BgGroupData(1, Drawables.menuRatio, Strings.ratio));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(2, Drawables.menuBackground, Strings.background));
        data.add(new BgGroupData(3, Drawables.menuAdd, Strings.add));

        return data;
    }

    @Override
    public List getSecondaryOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, Drawables.menuBackground, Strings.background));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        // Adjust takes 101, the same way filter takes 100, so both keep the same id in every list
        // where they appear.
        data.add(new BgGroupData(101, Drawables.menuAdjust, Strings.adjust));
        data.add(new BgGroupData(1, Drawables.menuAdd, Strings.add));

        return data;
    }

    @Override
    public List getCropOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(101, Drawables.menuAdjust, Strings.adjust));
        // Crop starts the regular ids at 0 even though filter and adjust are shown before it.
        data.add(new BgGroupData(0, Drawables.menuCrop, Strings.crop));
        data.add(new BgGroupData(1, Drawables.menuRotate, Strings.rotate));
        data.add(new BgGroupData(2, Drawables.menuFlip, Strings.flip));
        data.add(new BgGroupData(3, Drawables.menuZoomIn, Strings.zoomIn));
        data.add(new BgGroupData(4, Drawables.menuZoomOut, Strings.zoomOut));
        data.add(new BgGroupData(5, Drawables.menuSwap, Strings.swap));
        data.add(new BgGroupData(6, Drawables.menuDelete, Strings.delete));

        return data;
    }

    @Override
    public List getFilterOptions() {
        // Filter, text, mirror, cutout and shape all return the default options. Editing
        // getDefaultOptions changes all five.
        return getDefaultOptions();
    }

    @Override
    public List getBorderOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, Drawables.borderColor, Strings.color));
        data.add(new BgGroupData(1, Drawables.borderSize, Strings.size));
        data.add(new BgGroupData(2, Drawables.borderCorner, Strings.corner));

        return data;
    }

    @Override
    public List getStickerOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, Drawables.menuSticker, Strings.sticker));
        data.add(new BgGroupData(1, Drawables.menuBackground, Strings.background));
        data.add(new BgGroupData(2, Drawables.menuFrame, Strings.frame));
        data.add(new BgGroupData(3, Drawables.menuBorder, Strings.border));
        data.add(new BgGroupData(4, Drawables.menuGridLayout, Strings.layout));

        return data;
    }

    @Override
    public List getTextOptions() {
        return getDefaultOptions();
    }

    @Override
    public void bindFooterHint(PhotoSelectActivity activity, LinearLayout footer) {
        // The whole footer and its action view both send clicks to the activity. The activity has
        // to tell them apart by view id.
        footer.setOnClickListener(activity);
        footer.findViewById( Ids.footerAction).setOnClickListener(activity);
        TextView textView =  footer.findViewById( Ids.footerHintText);
        // The keyword is formatted into the hint, so the highlighted span is found by searching
        // for it in the result.
        String value =  activity.getString(Strings.footerHint, activity.getString(Strings.footerHintKeyword));
        String start = activity.getString(Strings.footerHintKeyword);
        SpannableString spannableString = new SpannableString(value);
        // Highlight the keyword inside the hint text
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, ColorRes.resourceColorAccent));
        // Only the first occurrence of the keyword is coloured. If a translation of the hint
        // leaves the keyword out, indexOf returns -1 and setSpan throws. INCLUSIVE_EXCLUSIVE makes
        // text inserted at the span start take the colour, while text inserted at its end does
        // not.
        spannableString.setSpan(foregroundColorSpan, value.indexOf(start), value.indexOf(start) + start.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    @Override
    public List getEffectOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, Drawables.menuFlip, Strings.flip));
        data.add(new BgGroupData(1, Drawables.menuText, Strings.text));
        data.add(new BgGroupData(2, Drawables.menuDraw, Strings.draw));
        data.add(new BgGroupData(3, Drawables.menuRatio, Strings.ratio));
        data.add(new BgGroupData(4, Drawables.menuSticker, Strings.sticker));
        data.add(new BgGroupData(5, Drawables.menuBlur, Strings.blur));
        // Filter keeps id 100 here too, even though it sits between blur (5) and mosaic (6) on
        // screen.
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(6, Drawables.menuMosaic, Strings.mosaic));
        data.add(new BgGroupData(7, Drawables.menuEffect, Strings.effect));
        data.add(new BgGroupData(8, Drawables.menuCrop, Strings.crop));
        data.add(new BgGroupData(9, Drawables.menuFit, Strings.fit));
        data.add(new BgGroupData(10, Drawables.menuAdd, Strings.add));

        return data;
    }

    @Override
    public List getDefaultOptions() {
        List data = new ArrayList();
        // Resource id 0 is not a valid drawable, so these entries carry only a label.
        data.add(new BgGroupData(0, 0, Strings.filter));
        data.add(new BgGroupData(1, 0, Strings.adjust));

        return data;
    }

    @Override
    public List getDrawOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, Drawables.menuTemplate, Strings.template));
        data.add(new BgGroupData(1, Drawables.menuSticker, Strings.sticker));
        data.add(new BgGroupData(2, Drawables.menuLayout, Strings.layout));
        data.add(new BgGroupData(3, Drawables.menuText, Strings.text));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(4, Drawables.menuDraw, Strings.draw));
        data.add(new BgGroupData(5, Drawables.menuEffect, Strings.effect));
        data.add(new BgGroupData(6, Drawables.menuRatio, Strings.ratio));
        data.add(new BgGroupData(7, Drawables.menuAdd, Strings.add));
        data.add(new BgGroupData(8, Drawables.menuShape, Strings.shape));

        return data;
    }

    @Override
    public boolean isAvailable() {
        // Always true, so these options are offered unconditionally.
        return true;
    }

    @Override
    public List getMosaicOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, Drawables.menuEdit, Strings.edit));
        data.add(new BgGroupData(1, Drawables.menuBackground, Strings.background));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(2, Drawables.menuCrop, Strings.crop));
        data.add(new BgGroupData(3, Drawables.menuFlip, Strings.flip));
        data.add(new BgGroupData(4, Drawables.menuRotate, Strings.rotate));
        data.add(new BgGroupData(5, Drawables.menuZoomIn, Strings.zoomIn));
        data.add(new BgGroupData(6, Drawables.menuZoomOut, Strings.zoomOut));
        data.add(new BgGroupData(7, Drawables.menuSwap, Strings.swap));
        return data;
    }

    @Override
    public List getFitOptions() {
        List data = new ArrayList();
        // Text-only pair, icon 0: fit is id 0 and fill is id 1.
        data.add(new BgGroupData(0, 0, Strings.fit));
        data.add(new BgGroupData(1, 0, Strings.fill));

        return data;
    }

    @Override
    public List getMirrorOptions() {
        return getDefaultOptions();
    }

    @Override
    public List getFrameOptions() {
        List data = new ArrayList();
        // This is the longest list. Regular ids run 0 to 11, plus 100 for filter.
        data.add(new BgGroupData(0, Drawables.menuReplace, Strings.replace));
        data.add(new BgGroupData(1, Drawables.menuRotate, Strings.rotate));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(2, Drawables.menuCrop, Strings.crop));
        data.add(new BgGroupData(3, Drawables.menuZoomIn, Strings.zoomIn));
        data.add(new BgGroupData(4, Drawables.menuZoomOut, Strings.zoomOut));
        data.add(new BgGroupData(5, Drawables.menuCutout, Strings.cutout));
        data.add(new BgGroupData(6, Drawables.menuOpacity, Strings.opacity));
        data.add(new BgGroupData(7, Drawables.menuShadow, Strings.shadow));
        data.add(new BgGroupData(8, Drawables.menuDuplicate, Strings.duplicate));
        data.add(new BgGroupData(9, Drawables.menuFlip, Strings.flip));
        data.add(new BgGroupData(10, Drawables.menuSwap, Strings.swap));
        data.add(new BgGroupData(11, Drawables.menuDelete, Strings.delete));

        return data;
    }

    @Override
    public List getCutoutOptions() {
        return getDefaultOptions();
    }

    @Override
    public List getDecorateOptions() {
        List data = new ArrayList();
        // Same actions as the frame options without replace, but with different ids and order:
        // rotate is 0 here and 1 there.
        data.add(new BgGroupData(0, Drawables.menuRotate, Strings.rotate));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(1, Drawables.menuZoomIn, Strings.zoomIn));
        data.add(new BgGroupData(2, Drawables.menuZoomOut, Strings.zoomOut));
        data.add(new BgGroupData(3, Drawables.menuCutout, Strings.cutout));
        data.add(new BgGroupData(4, Drawables.menuOpacity, Strings.opacity));
        data.add(new BgGroupData(5, Drawables.menuShadow, Strings.shadow));
        data.add(new BgGroupData(6, Drawables.menuDuplicate, Strings.duplicate));
        data.add(new BgGroupData(7, Drawables.menuFlip, Strings.flip));
        data.add(new BgGroupData(8, Drawables.menuCrop, Strings.crop));
        data.add(new BgGroupData(9, Drawables.menuSwap, Strings.swap));

        return data;
    }

    @Override
    public List getFontOptions() {
        List data = new ArrayList();
        // Text-only pair: color is id 0 and style is id 1.
        data.add(new BgGroupData(0, 0, Strings.color));
        data.add(new BgGroupData(1, 0, Strings.style));

        return data;
    }

    @Override
    public List getCollageOptions() {
        List data = new ArrayList();
        // Splice is id 0 only in this list. Elsewhere 0 belongs to other actions.
        data.add(new BgGroupData(0, Drawables.menuSplice, Strings.splice));
        data.add(new BgGroupData(1, Drawables.menuAdd, Strings.add));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(2, Drawables.menuText, Strings.text));
        data.add(new BgGroupData(3, Drawables.menuDraw, Strings.draw));
        data.add(new BgGroupData(4, Drawables.menuEffect, Strings.effect));

        return data;
    }

    @Override
    public List getBgOptions() {
        List data = new ArrayList();
        // Here template, layout and sticker take 0, 1 and 2, whereas the draw options give 2 to
        // layout.
        data.add(new BgGroupData(0, Drawables.menuTemplate, Strings.template));
        data.add(new BgGroupData(1, Drawables.menuLayout, Strings.layout));
        data.add(new BgGroupData(2, Drawables.menuSticker, Strings.sticker));
        data.add(new BgGroupData(3, Drawables.menuBackground, Strings.background));
        data.add(new BgGroupData(4, Drawables.menuText, Strings.text));
        data.add(new BgGroupData(100, Drawables.menuFilter, Strings.filter));
        data.add(new BgGroupData(5, Drawables.menuAdd, Strings.add));
        data.add(new BgGroupData(6, Drawables.menuDraw, Strings.draw));
        data.add(new BgGroupData(7, Drawables.menuEffect, Strings.effect));

        return data;
    }

    @Override
    public List getShapeOptions() {
        return getDefaultOptions();
    }
}

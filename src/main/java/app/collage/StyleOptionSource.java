/*
 * Supplies the option menus of the editing screens as lists of BgGroupData, each built from an id,
 * an icon drawable and a label string. It also provides bindFooterHint, which wires up and colors
 * the footer hint. Each list is created fresh on every call, and no state is kept between calls.
 * Ids count up from 0 in list order, except that filter and adjust take the fixed ids 100 and 101
 * wherever they carry icons, so the numbering of the other entries skips them. Several menus
 * return getDefaultOptions, so editing it changes all of them.
 */
package app.collage;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.PhotoSelectActivity;

import photo.video.filter.hd.camera.R;

import app.config.BgGroupData;
import app.config.StyleOptions;

import java.util.ArrayList;
import java.util.List;

public class StyleOptionSource implements StyleOptions {

    /**
     * Filter is third here but takes id 100, so background and add keep ids 2 and 3 instead of 3
     * and 4.
     */
    @Override
    public List getMainOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_layout, R.string.layout));
        data.add(new BgGroupData(1, R.drawable.menu_ratio, R.string.ratio));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(2, R.drawable.menu_background, R.string.background));
        data.add(new BgGroupData(3, R.drawable.menu_add, R.string.add));

        return data;
    }

    /**
     * Ids 0 and 1 mean background and add here, while in getMainOptions they mean layout and
     * ratio; apart from 100 and 101, an id only has meaning within its own list.
     */
    @Override
    public List getSecondaryOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_background, R.string.background));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(101, R.drawable.menu_adjust, R.string.adjust));
        data.add(new BgGroupData(1, R.drawable.menu_add, R.string.add));

        return data;
    }

    /**
     * Both fixed ids come first and the sequential ids start at crop, so crop is id 0 even though
     * it is the third entry.
     */
    @Override
    public List getCropOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(101, R.drawable.menu_adjust, R.string.adjust));
        data.add(new BgGroupData(0, R.drawable.menu_crop, R.string.crop));
        data.add(new BgGroupData(1, R.drawable.menu_rotate, R.string.rotate));
        data.add(new BgGroupData(2, R.drawable.menu_flip, R.string.flip));
        data.add(new BgGroupData(3, R.drawable.menu_zoom_in, R.string.zoom_in));
        data.add(new BgGroupData(4, R.drawable.menu_zoom_out, R.string.zoom_out));
        data.add(new BgGroupData(5, R.drawable.menu_swap, R.string.swap));
        data.add(new BgGroupData(6, R.drawable.menu_delete, R.string.delete));

        return data;
    }

    /**
     * Returns the two icon-less defaults, where filter is id 0 rather than 100.
     */
    @Override
    public List getFilterOptions() {
        return getDefaultOptions();
    }

    /**
     * No filter or adjust entry, so the ids are simply the positions 0 to 2.
     */
    @Override
    public List getBorderOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.border_color, R.string.color));
        data.add(new BgGroupData(1, R.drawable.border_size, R.string.size));
        data.add(new BgGroupData(2, R.drawable.border_corner, R.string.corner));

        return data;
    }

    @Override
    public List getStickerOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_sticker, R.string.sticker));
        data.add(new BgGroupData(1, R.drawable.menu_background, R.string.background));
        data.add(new BgGroupData(2, R.drawable.menu_frame, R.string.frame));
        data.add(new BgGroupData(3, R.drawable.menu_border, R.string.border));
        data.add(new BgGroupData(4, R.drawable.menu_grid_layout, R.string.layout));

        return data;
    }

    @Override
    public List getTextOptions() {
        return getDefaultOptions();
    }

    /**
     * The activity becomes the click listener of both the whole footer and its footer_action
     * child, so both clicks reach the same handler. The hint is formatted by placing the keyword
     * into the footer_hint string, and then the first occurrence of that keyword is colored.
     */
    @Override
    public void bindFooterHint(PhotoSelectActivity activity, LinearLayout footer) {
        footer.setOnClickListener(activity);
        footer.findViewById( R.id.footer_action).setOnClickListener(activity);
        TextView textView =  footer.findViewById( R.id.footer_hint_text);
        String value =  activity.getString(R.string.footer_hint, activity.getString(R.string.footer_hint_keyword));
        String start = activity.getString(R.string.footer_hint_keyword);
        SpannableString spannableString = new SpannableString(value);
        // Highlight the keyword inside the hint text
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.resource_color_accent));
        // The formatted hint must contain the keyword text; if it doesn't, indexOf returns -1 and
        // setSpan rejects the negative start. If the keyword also appears earlier in the
        // surrounding text, that earlier copy is the one colored. Example: for a hint "Try PRO
        // now" and keyword "PRO", indexOf is 4 and the span covers 4 to 7. INCLUSIVE_EXCLUSIVE
        // gives the color to text later inserted at the span's start but not at its end.
        spannableString.setSpan(foregroundColorSpan, value.indexOf(start), value.indexOf(start) + start.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * The longest icon menu. Filter is seventh but has id 100, so mosaic after it sits at index 7
     * with id 6, and add ends as id 10 at index 11; list position cannot stand in for the id.
     */
    @Override
    public List getEffectOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_flip, R.string.flip));
        data.add(new BgGroupData(1, R.drawable.menu_text, R.string.text));
        data.add(new BgGroupData(2, R.drawable.menu_draw, R.string.draw));
        data.add(new BgGroupData(3, R.drawable.menu_ratio, R.string.ratio));
        data.add(new BgGroupData(4, R.drawable.menu_sticker, R.string.sticker));
        data.add(new BgGroupData(5, R.drawable.menu_blur, R.string.blur));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(6, R.drawable.menu_mosaic, R.string.mosaic));
        data.add(new BgGroupData(7, R.drawable.menu_effect, R.string.effect));
        data.add(new BgGroupData(8, R.drawable.menu_crop, R.string.crop));
        data.add(new BgGroupData(9, R.drawable.menu_fit, R.string.fit));
        data.add(new BgGroupData(10, R.drawable.menu_add, R.string.add));

        return data;
    }

    /**
     * These entries pass 0 where the other menus pass a drawable id, and 0 is never a valid
     * Android resource id. getFilterOptions, getTextOptions, getMirrorOptions, getCutoutOptions
     * and getShapeOptions all return this list, so a change here reaches all five menus.
     */
    @Override
    public List getDefaultOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, 0, R.string.filter));
        data.add(new BgGroupData(1, 0, R.string.adjust));

        return data;
    }

    /**
     * Filter is fifth with id 100, so draw, the entry after it, is id 4; the list ends with shape
     * at id 8.
     */
    @Override
    public List getDrawOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_template, R.string.template));
        data.add(new BgGroupData(1, R.drawable.menu_sticker, R.string.sticker));
        data.add(new BgGroupData(2, R.drawable.menu_layout, R.string.layout));
        data.add(new BgGroupData(3, R.drawable.menu_text, R.string.text));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(4, R.drawable.menu_draw, R.string.draw));
        data.add(new BgGroupData(5, R.drawable.menu_effect, R.string.effect));
        data.add(new BgGroupData(6, R.drawable.menu_ratio, R.string.ratio));
        data.add(new BgGroupData(7, R.drawable.menu_add, R.string.add));
        data.add(new BgGroupData(8, R.drawable.menu_shape, R.string.shape));

        return data;
    }

    /**
     * Returns true on every call, with no condition checked.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Filter is third with id 100; crop follows as id 2, and the list ends with swap at id 7.
     */
    @Override
    public List getMosaicOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_edit, R.string.edit));
        data.add(new BgGroupData(1, R.drawable.menu_background, R.string.background));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(2, R.drawable.menu_crop, R.string.crop));
        data.add(new BgGroupData(3, R.drawable.menu_flip, R.string.flip));
        data.add(new BgGroupData(4, R.drawable.menu_rotate, R.string.rotate));
        data.add(new BgGroupData(5, R.drawable.menu_zoom_in, R.string.zoom_in));
        data.add(new BgGroupData(6, R.drawable.menu_zoom_out, R.string.zoom_out));
        data.add(new BgGroupData(7, R.drawable.menu_swap, R.string.swap));
        return data;
    }

    /**
     * Same two-entry, icon-less form as getDefaultOptions, with fit as 0 and fill as 1.
     */
    @Override
    public List getFitOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, 0, R.string.fit));
        data.add(new BgGroupData(1, 0, R.string.fill));

        return data;
    }

    @Override
    public List getMirrorOptions() {
        return getDefaultOptions();
    }

    /**
     * Thirteen entries; with filter at id 100, the sequential ids run 0 to 11 and delete ends at
     * id 11.
     */
    @Override
    public List getFrameOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_replace, R.string.replace));
        data.add(new BgGroupData(1, R.drawable.menu_rotate, R.string.rotate));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(2, R.drawable.menu_crop, R.string.crop));
        data.add(new BgGroupData(3, R.drawable.menu_zoom_in, R.string.zoom_in));
        data.add(new BgGroupData(4, R.drawable.menu_zoom_out, R.string.zoom_out));
        data.add(new BgGroupData(5, R.drawable.menu_cutout, R.string.cutout));
        data.add(new BgGroupData(6, R.drawable.menu_opacity, R.string.opacity));
        data.add(new BgGroupData(7, R.drawable.menu_shadow, R.string.shadow));
        data.add(new BgGroupData(8, R.drawable.menu_duplicate, R.string.duplicate));
        data.add(new BgGroupData(9, R.drawable.menu_flip, R.string.flip));
        data.add(new BgGroupData(10, R.drawable.menu_swap, R.string.swap));
        data.add(new BgGroupData(11, R.drawable.menu_delete, R.string.delete));

        return data;
    }

    @Override
    public List getCutoutOptions() {
        return getDefaultOptions();
    }

    /**
     * Starts with rotate as id 0; filter's id 100 sits second, so zoom_in is id 1 and the last
     * entry, swap, is id 9.
     */
    @Override
    public List getDecorateOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_rotate, R.string.rotate));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(1, R.drawable.menu_zoom_in, R.string.zoom_in));
        data.add(new BgGroupData(2, R.drawable.menu_zoom_out, R.string.zoom_out));
        data.add(new BgGroupData(3, R.drawable.menu_cutout, R.string.cutout));
        data.add(new BgGroupData(4, R.drawable.menu_opacity, R.string.opacity));
        data.add(new BgGroupData(5, R.drawable.menu_shadow, R.string.shadow));
        data.add(new BgGroupData(6, R.drawable.menu_duplicate, R.string.duplicate));
        data.add(new BgGroupData(7, R.drawable.menu_flip, R.string.flip));
        data.add(new BgGroupData(8, R.drawable.menu_crop, R.string.crop));
        data.add(new BgGroupData(9, R.drawable.menu_swap, R.string.swap));

        return data;
    }

    /**
     * Icon-less like the defaults, but here ids 0 and 1 mean color and style.
     */
    @Override
    public List getFontOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, 0, R.string.color));
        data.add(new BgGroupData(1, 0, R.string.style));

        return data;
    }

    /**
     * Ids run 0 to 4 around filter's 100, ending with effect at 4.
     */
    @Override
    public List getCollageOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_splice, R.string.splice));
        data.add(new BgGroupData(1, R.drawable.menu_add, R.string.add));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(2, R.drawable.menu_text, R.string.text));
        data.add(new BgGroupData(3, R.drawable.menu_draw, R.string.draw));
        data.add(new BgGroupData(4, R.drawable.menu_effect, R.string.effect));

        return data;
    }

    /**
     * Filter is sixth with id 100, so add, the entry after it, is id 5, and effect ends at id 7.
     */
    @Override
    public List getBgOptions() {
        List data = new ArrayList();
        data.add(new BgGroupData(0, R.drawable.menu_template, R.string.template));
        data.add(new BgGroupData(1, R.drawable.menu_layout, R.string.layout));
        data.add(new BgGroupData(2, R.drawable.menu_sticker, R.string.sticker));
        data.add(new BgGroupData(3, R.drawable.menu_background, R.string.background));
        data.add(new BgGroupData(4, R.drawable.menu_text, R.string.text));
        data.add(new BgGroupData(100, R.drawable.menu_filter, R.string.filter));
        data.add(new BgGroupData(5, R.drawable.menu_add, R.string.add));
        data.add(new BgGroupData(6, R.drawable.menu_draw, R.string.draw));
        data.add(new BgGroupData(7, R.drawable.menu_effect, R.string.effect));

        return data;
    }

    /**
     * Another menu that shares getDefaultOptions, so it shows filter and adjust as ids 0 and 1.
     */
    @Override
    public List getShapeOptions() {
        return getDefaultOptions();
    }
}

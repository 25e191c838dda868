/*
 * Gives the filter screens their resource lists by handing requests to a CollageStore that is
 * built once from the Context. getFilters turns a numeric type into one of eleven list methods.
 * listAll, typeCount and getDefaultFilter pass straight through to the store. getFilterSets is the
 * only result assembled here, from string and drawable resource ids.
 */
package app.collage;

import android.content.Context;

import photo.video.filter.hd.camera.R;

import config.FilterConfig;
import app.filter.FilterSet;

import filter.Filter;

import app.data.CollageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves filter and collage resource lists. Apart from getFilterSets, every list comes from the
 * CollageStore created in the constructor.
 */
public class CollageDataSource implements FilterConfig {

    /**
     * Used only by listAll, which hands it to the store on each call.
     */
    private Context context;
    private CollageStore store;

    public CollageDataSource(Context context) {
        this.context = context;
        store = new CollageStore(context);
    }

    /**
     * Types 1 to 10 each map to one list. Any other value, including 0, negatives and 11 or more,
     * falls through to the font list. Example: type 7 returns store.getFrames() via listFrames,
     * and type 42 returns store.getFonts().
     */
    @Override
    public List getFilters(int type) {
        if (type == 1) {
            return listTypeOne();
        } else if (type == 2) {
            return listBorders();
        } else if (type == 3) {
            return listTemplates();
        } else if (type == 4) {
            return listDraws();
        } else if (type == 5) {
            return listDecorates();
        } else if (type == 6) {
            return listTexts();
        } else if (type == 7) {
            return listFrames();
        } else if (type == 8) {
            return listMosaics();
        } else if (type == 9) {
            return listStickers();
        } else if (type == 10) {
            return listBackgrounds();
        }

        return listFonts();
    }

    @Override
    public List listAll() {
        return store.getAll(context);
    }

    @Override
    public int typeCount(int type) {
        return store.getTypeCount(type);
    }

    @Override
    public Filter getDefaultFilter() {
        return store.getDefaultSettings();
    }

    /**
     * Builds a new list of twelve entries on every call, so a caller's changes to it reach no
     * other caller. The one-letter labels repeat ("N", "P" and "D" twice each), so they cannot
     * identify an entry; the string resource differs per entry.
     */
    @Override
    public List getFilterSets() {
        List list = new ArrayList<>();
        list.add(new FilterSet(R.string.filter_natural, "N", R.drawable.filter_natural_thumb, -869390813));
        list.add(new FilterSet(R.string.filter_portrait, "P", R.drawable.filter_portrait_thumb, -872378113));
        list.add(new FilterSet(R.string.filter_pastel, "P", R.drawable.filter_pastel_thumb, -868893241));
        list.add(new FilterSet(R.string.filter_classic, "C", R.drawable.filter_classic_thumb, -855664309));
        list.add(new FilterSet(R.string.filter_night, "N", R.drawable.filter_night_thumb, -866535904));
        list.add(new FilterSet(R.string.filter_food, "F", R.drawable.filter_food_thumb, -868893241));
        list.add(new FilterSet(R.string.filter_mono, "M", R.drawable.filter_mono_thumb, -855929241));
        list.add(new FilterSet(R.string.filter_art, "A", R.drawable.filter_art_thumb, -861687975));
        list.add(new FilterSet(R.string.filter_sunset, "S", R.drawable.filter_sunset_thumb, -860447423));
        list.add(new FilterSet(R.string.filter_dramatic, "D", R.drawable.filter_dramatic_thumb, -866662513));
        list.add(new FilterSet(R.string.filter_bright, "B", R.drawable.filter_bright_thumb, -867546550));
        list.add(new FilterSet(R.string.filter_dreamy, "D", R.drawable.filter_dreamy_thumb, -858419257));

        return list;
    }

    /**
     * Each list method is a single pass-through to the store, so whether the returned list is
     * shared or copied is decided by CollageStore.
     */
    public List listFrames() {
        return store.getFrames();
    }

    public List listBackgrounds() {
        return store.getBackgrounds();
    }

    public List listTemplates() {
        return store.getTemplates();
    }

    public List listStickers() {
        return store.getStickers();
    }

    public List listFonts() {
        return store.getFonts();
    }

    public List listDecorates() {
        return store.getDecorates();
    }

    public List listTexts() {
        return store.getTexts();
    }

    public List listDraws() {
        return store.getDraws();
    }

    public List listBorders() {
        return store.getBorders();
    }

    public List listTypeOne() {
        return store.getTypeOne();
    }

    public List listMosaics() {
        return store.getMosaics();
    }
}

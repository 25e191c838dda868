package app.collage;

import android.content.Context;

import app.resources.Strings;
import app.resources.Drawables;

import app.config.FilterConfig;
import app.filter.FilterSet;

import app.model.Filter;

import app.data.CollageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves filter and collage resource lists. Apart from defaultItems, every list comes from the
 * CollageStore created in the constructor.
 */
public class CollageDataSource implements FilterConfig {

    private Context context;
    private CollageStore store;

    public CollageDataSource(Context context) {
        this.context = context;
        store = new CollageStore(context);
    }

    @Override
    public List listByType(int type) {
        // Types 1 to 10 each select one list. Any other value, including 0, negatives and 11 or
        // above, falls through to the font list, so callers cannot detect an unknown type.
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
        // Unlike the other store reads, this one takes the context.
        return store.getAll(context);
    }

    @Override
    public int typeCount(int type) {
        return store.getTypeCount(type);
    }

    @Override
    public Filter defaultSettings() {
        return store.getDefaultSettings();
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting later calls.
     */
    @Override
    public List defaultItems() {
        List list = new ArrayList<>();
        // Letters and the int argument repeat across entries ("P" twice, "N" twice, "D" twice;
        // Pastel and Food share a value). Neither one identifies an entry on its own.
        list.add(new FilterSet(Strings.filterNatural, "N", Drawables.filterNaturalThumb, -869390813));
        list.add(new FilterSet(Strings.filterPortrait, "P", Drawables.filterPortraitThumb, -872378113));
        list.add(new FilterSet(Strings.filterPastel, "P", Drawables.filterPastelThumb, -868893241));
        list.add(new FilterSet(Strings.filterClassic, "C", Drawables.filterClassicThumb, -855664309));
        list.add(new FilterSet(Strings.filterNight, "N", Drawables.filterNightThumb, -866535904));
        list.add(new FilterSet(Strings.filterFood, "F", Drawables.filterFoodThumb, -868893241));
        list.add(new FilterSet(Strings.filterMono, "M", Drawables.filterMonoThumb, -855929241));
        list.add(new FilterSet(Strings.filterArt, "A", Drawables.filterArtThumb, -861687975));
        list.add(new FilterSet(Strings.filterSunset, "S", Drawables.filterSunsetThumb, -860447423));
        list.add(new FilterSet(Strings.filterDramatic, "D", Drawables.filterDramaticThumb, -866662513));
        list.add(new FilterSet(Strings.filterBright, "B", Drawables.filterBrightThumb, -867546550));
        list.add(new FilterSet(Strings.filterDreamy, "D", Drawables.filterDreamyThumb, -858419257));

        return list;
    }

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

package editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.FilterSet;
import config.FilterConfig;
import daily.DailyFilter;
import daily.DailyFilter2;
import effect.ArtFilter;
import effect.ArtFilter10;
import effect.ArtFilter11;
import effect.ArtFilter12;
import effect.ArtFilter13;
import effect.ArtFilter2;
import effect.ArtFilter3;
import effect.ArtFilter4;
import effect.ArtFilter6;
import effect.ArtFilter8;
import effect.ArtFilter9;
import effect.DailyFilter10;
import effect.DailyFilter10E;
import effect.DailyFilter11;
import effect.DailyFilter12;
import effect.DailyFilter13;
import effect.DailyFilter14;
import effect.DailyFilter3;
import effect.DailyFilter4;
import effect.DailyFilter5;
import effect.DailyFilter5E;
import effect.DailyFilter6;
import effect.DailyFilter7;
import effect.DailyFilter7E;
import effect.DailyFilter8;
import effect.DailyFilter9;
import effect.DailyFilterE;
import effect.DailyFilterS;
import effect.GalaxyFilter;
import effect.NaturalFilter;
import effect.NaturalFilter10;
import effect.NaturalFilter17;
import effect.NaturalFilter3;
import effect.NaturalFilter5;
import effect.NaturalFilter6;
import effect.NaturalFilter7;
import effect.NaturalFilter9;
import effect.SkyFilter16;
import effect.SkyFilter8;
import filter.Filter;
import filter.LutFilter;
import glitch.GlitchFilter;
import mono.BlackWhiteFilter;
import mono.BlackWhiteFilter10;
import mono.BlackWhiteFilter11;
import mono.BlackWhiteFilter2;
import mono.BlackWhiteFilter7;
import mono.BlackWhiteFilter8;
import mono.BlackWhiteFilter9;
import photo.video.filter.hd.camera.R;

/**
 * The editors' filters, out of the filter library: the sets of the filter pages (0 none, then
 * daily, natural, sky, movie, art, black and white) with their filters, the "none" filter, and the
 * glitch effects of the glitch pages (entry 0 none). Built once, on first use.
 */
public class EditorFilters implements FilterConfig {

    private final Context context;
    private final Filter defaultFilter = new Filter();
    private List<FilterSet> sets;
    private List<List<Filter>> filters;
    private List<Filter> glitches;

    public EditorFilters(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Filter getDefaultFilter() {
        return defaultFilter;
    }

    @Override
    public synchronized List getFilterSets() {
        if (sets == null) {
            sets = Arrays.asList(
                    new FilterSet(R.string.filter_none, "N", R.drawable.vector_filter_thumb_none, -12171706),
                    new FilterSet(R.string.filter_set_daily, "D", R.drawable.filter_thumb_daily, -856922478),
                    new FilterSet(R.string.filter_set_natural, "N", R.drawable.filter_thumb_natural, -865811978),
                    new FilterSet(R.string.filter_set_sky, "S", R.drawable.filter_thumb_sky, -863843493),
                    new FilterSet(R.string.filter_set_movie, "M", R.drawable.filter_thumb_movie, -864958536),
                    new FilterSet(R.string.filter_set_art, "A", R.drawable.filter_thumb_art, -858206120),
                    new FilterSet(R.string.filter_set_bw, "B", R.drawable.filter_thumb_bw, -866866967));
        }
        return sets;
    }

    @Override
    public synchronized List getFilters(int set) {
        if (filters == null) {
            filters = build();
        }
        return set >= 0 && set < filters.size() ? filters.get(set) : new ArrayList<Filter>();
    }

    @Override
    public List listAll() {
        List<Filter> all = new ArrayList<>();
        for (int i = 0; i < getFilterSets().size(); i++) {
            all.addAll(getFilters(i));
        }
        return all;
    }

    @Override
    public int typeCount(int set) {
        return getFilters(set).size();
    }

    @Override
    public String getFilterName(int thumbRes) {
        for (Object filter : listAll()) {
            if (((Filter) filter).getThumbRes() == thumbRes) {
                return ((Filter) filter).getName();
            }
        }
        return "";
    }

    /** The glitch page's entries: 0 is no effect, then the glitch effects at their default strength. */
    public synchronized List<Filter> getGlitchFilters() {
        if (glitches == null) {
            glitches = Arrays.asList(new Filter(),
                    new GlitchFilter(context, "RGB", R.drawable.glitch_rgb_thumb, GlitchFilter.RGB_SHIFT),
                    new GlitchFilter(context, "Scan", R.drawable.glitch_scan_thumb, GlitchFilter.SCAN_LINES),
                    new GlitchFilter(context, "Slice", R.drawable.glitch_slice_thumb, GlitchFilter.SLICES),
                    new GlitchFilter(context, "Pixel", R.drawable.glitch_pixel_thumb, GlitchFilter.PIXELS));
        }
        return glitches;
    }

    private List<List<Filter>> build() {
        Context c = context;
        List<List<Filter>> list = new ArrayList<>();
        list.add(new ArrayList<Filter>());
        list.add(Arrays.<Filter>asList(
                new DailyFilter(c, R.drawable.filter_thumb_daily1), new DailyFilter2(c, R.drawable.filter_thumb_daily2),
                new DailyFilter3(c, R.drawable.filter_thumb_daily3), new DailyFilter4(c, R.drawable.filter_thumb_daily4),
                new DailyFilter5(c, R.drawable.filter_thumb_daily5), new DailyFilter6(c, R.drawable.filter_thumb_daily6),
                new DailyFilter7(c, R.drawable.filter_thumb_daily7), new DailyFilter8(c, R.drawable.filter_thumb_daily8),
                new DailyFilter9(c, R.drawable.filter_thumb_daily9), new DailyFilter10(c, R.drawable.filter_thumb_daily10),
                new DailyFilter11(c, R.drawable.filter_thumb_daily11), new DailyFilter12(c, R.drawable.filter_thumb_daily12),
                new DailyFilter13(c, R.drawable.filter_thumb_daily13), new DailyFilter14(c, R.drawable.filter_thumb_daily14)));
        list.add(Arrays.<Filter>asList(
                new NaturalFilter10(c, R.drawable.filter_thumb_natural1), new NaturalFilter6(c, R.drawable.filter_thumb_natural2),
                new NaturalFilter5(c, R.drawable.filter_thumb_natural3), new NaturalFilter(c, R.drawable.filter_thumb_natural4),
                new NaturalFilter17(c, R.drawable.filter_thumb_natural5), new NaturalFilter3(c, R.drawable.filter_thumb_natural6),
                new NaturalFilter7(c, R.drawable.filter_thumb_natural7), new NaturalFilter9(c, R.drawable.filter_thumb_natural9)));
        list.add(Arrays.<Filter>asList(
                new DailyFilterE(c, R.drawable.filter_thumb_sky1), new DailyFilterS(c, R.drawable.filter_thumb_sky2),
                new DailyFilter10E(c, R.drawable.filter_thumb_sky3), new DailyFilter7E(c, R.drawable.filter_thumb_sky4),
                new DailyFilter5E(c, R.drawable.filter_thumb_sky5), new SkyFilter8(c, R.drawable.filter_thumb_sky8),
                new SkyFilter16(c, R.drawable.filter_thumb_sky16)));
        List<Filter> movies = new ArrayList<>();
        int[] tables = {R.raw.lut_movie1, R.raw.lut_movie2, R.raw.lut_movie3, R.raw.lut_movie4, R.raw.lut_movie5,
                R.raw.lut_movie6, R.raw.lut_movie7, R.raw.lut_movie8};
        int[] thumbs = {R.drawable.filter_thumb_movie1, R.drawable.filter_thumb_movie2, R.drawable.filter_thumb_movie3,
                R.drawable.filter_thumb_movie4, R.drawable.filter_thumb_movie5, R.drawable.filter_thumb_movie6,
                R.drawable.filter_thumb_movie7, R.drawable.filter_thumb_movie8};
        for (int i = 0; i < tables.length; i++) {
            movies.add(new LutFilter(tables[i], c, thumbs[i]));
        }
        list.add(movies);
        list.add(Arrays.<Filter>asList(
                new ArtFilter(c, R.drawable.filter_thumb_art1), new GalaxyFilter(c, R.drawable.filter_thumb_art2),
                new ArtFilter2(c, R.drawable.filter_thumb_art3), new ArtFilter4(c, R.drawable.filter_thumb_art4),
                new ArtFilter6(c, R.drawable.filter_thumb_art5), new ArtFilter3(c, R.drawable.filter_thumb_art6),
                new ArtFilter8(c, R.drawable.filter_thumb_art8), new ArtFilter9(c, R.drawable.filter_thumb_art9),
                new ArtFilter10(c, R.drawable.filter_thumb_art10), new ArtFilter11(c, R.drawable.filter_thumb_art11),
                new ArtFilter12(c, R.drawable.filter_thumb_art12), new ArtFilter13(c, R.drawable.filter_thumb_art13)));
        list.add(Arrays.<Filter>asList(
                new BlackWhiteFilter(c, R.drawable.filter_thumb_bw1), new BlackWhiteFilter10(c, R.drawable.filter_thumb_bw2),
                new BlackWhiteFilter7(c, R.drawable.filter_thumb_bw3), new BlackWhiteFilter2(c, R.drawable.filter_thumb_bw4),
                new BlackWhiteFilter9(c, R.drawable.filter_thumb_bw5), new BlackWhiteFilter11(c, R.drawable.filter_thumb_bw6),
                new BlackWhiteFilter8(c, R.drawable.filter_thumb_bw8)));
        return list;
    }
}

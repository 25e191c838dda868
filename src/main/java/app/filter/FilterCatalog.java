/*
 * Keeps one ready-built instance of every photo filter the app offers, grouped into categories
 * such as daily, people, colorful, sky, black-and-white, art, movie, food and natural. loadFilters
 * hands a single Runnable to ExecutorUtils.runOnLightPool. That Runnable constructs every category
 * field from the given activity and resource ids, sets the volatile loaded flag last, and then
 * posts the caller's callback through activity.runOnUiThread. Until that run completes the filter
 * fields are null, so callers should touch them only from the callback or after isLoaded returns
 * true. Nothing here fills the category lists or selectedFilters, and getDefaultFilter works
 * without any load.
 */
package app.filter;

import android.app.Activity;

import com.prisario.cameratab.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.Set;

import filter.Filter;
import filter.LutFilter;
import daily.DailyFilter;
import daily.DailyFilter2;
import effect.ArtFilter;
import effect.ArtFilter10;
import effect.ArtFilter11;
import effect.ArtFilter12;
import effect.ArtFilter13;
import effect.ArtFilter14;
import effect.ArtFilter15;
import effect.ArtFilter16;
import effect.ArtFilter2;
import effect.ArtFilter3;
import effect.ArtFilter4;
import effect.ArtFilter6;
import effect.ArtFilter7;
import effect.ArtFilter8;
import effect.ArtFilter9;
import effect.ArtStyleFilter7;
import effect.DailyFilter10;
import effect.DailyFilter10E;
import effect.DailyFilter11;
import effect.DailyFilter12;
import effect.DailyFilter13;
import effect.DailyFilter13S;
import effect.DailyFilter14;
import effect.DailyFilter14E;
import effect.DailyFilter14S;
import effect.DailyFilter15E;
import effect.DailyFilter3;
import effect.DailyFilter3S;
import effect.DailyFilter4;
import effect.DailyFilter5;
import effect.DailyFilter5E;
import effect.DailyFilter5S;
import effect.DailyFilter6;
import effect.DailyFilter7;
import effect.DailyFilter7E;
import effect.DailyFilter8;
import effect.DailyFilter9;
import effect.DailyFilter9S;
import effect.DailyFilterE;
import effect.DailyFilterL;
import effect.DailyFilterS;
import effect.DownloadFilter1;
import effect.DownloadFilter10;
import effect.DownloadFilter2;
import effect.DownloadFilter3;
import effect.DownloadFilter4;
import effect.DownloadFilter5;
import effect.DownloadFilter6;
import effect.DownloadFilter7;
import effect.DownloadFilter8;
import effect.DownloadFilter9;
import effect.GalaxyFilter;
import effect.ImageBlendFilter;
import effect.LutNoneFilter;
import effect.NaturalFilter;
import effect.NaturalFilter1;
import effect.NaturalFilter13;
import effect.NaturalFilter14;
import effect.NaturalFilter15;
import effect.NaturalFilter16;
import effect.NaturalFilter17;
import effect.NaturalFilter18;
import effect.NaturalFilter2;
import effect.NaturalFilter3;
import effect.NaturalFilter4;
import effect.NaturalFilter5;
import effect.NaturalFilter6;
import effect.NaturalFilter7;
import effect.NaturalFilter9;
import effect.NaturalFilter10;
import effect.NaturalStyleFilter10;
import effect.NaturalStyleFilter18;
import effect.SkyFilter16;
import effect.SkyFilter8;
import beautyfilter.BeautyFilter;
import face.FaceFilter;
import face.FaceScaleFilter;
import mono.BlackWhiteFilter;
import mono.BlackWhiteFilter10;
import mono.BlackWhiteFilter11;
import mono.BlackWhiteFilter2;
import mono.BlackWhiteFilter7;
import mono.BlackWhiteFilter8;
import mono.BlackWhiteFilter9;
import mono.BlackWhiteStyleFilter7;
import mono.BlackWhiteStyleFilter9;

import photo.video.filter.hd.camera.R;

/**
 * Declared abstract although it has no abstract methods, so it is used only through a subclass,
 * which sees all of the state below as protected fields.
 */
public abstract class FilterCatalog {

    /**
     * The ten category lists are final and start empty; the number passed in only sizes the
     * initial backing array, so adding more elements than it names just grows the list. They are
     * raw ArrayLists, so the compiler fixes no element type, and no code in this class adds to
     * them.
     */
    protected final ArrayList bwFilters = new ArrayList(9);
    protected final ArrayList skyFilters = new ArrayList(17);
    protected final ArrayList naturalFilters = new ArrayList(18);
    protected final ArrayList foodFilters = new ArrayList(16);
    protected final ArrayList dailyFilters = new ArrayList(14);
    protected final ArrayList artFilters = new ArrayList(18);
    protected final ArrayList peopleFilters = new ArrayList(9);
    protected final ArrayList colorfulFilters = new ArrayList(17);
    protected final ArrayList downloadFilters = new ArrayList(10);
    protected final ArrayList movieFilters = new ArrayList(8);

    /**
     * Each group of fields below is null until the background run in loadFilters assigns it. Any
     * run that starts while loaded is still false assigns the group again with fresh instances.
     */
    protected DailyFilter dailyFilter1;
    protected DailyFilter2 dailyFilter2;
    protected DailyFilter3 dailyFilter3;
    protected DailyFilter4 dailyFilter4;
    protected DailyFilter5 dailyFilter5;
    protected DailyFilter6 dailyFilter6;
    protected DailyFilter7 dailyFilter7;
    protected DailyFilter8 dailyFilter8;
    protected DailyFilter9 dailyFilter9;
    protected DailyFilter10 dailyFilter10;
    protected DailyFilter11 dailyFilter11;
    protected DailyFilter12 dailyFilter12;
    protected DailyFilter13 dailyFilter13;
    protected DailyFilter14 dailyFilter14;

    /**
     * The people group mixes three classes: one BeautyFilter, two FaceFilter instances and nine
     * FaceScaleFilter instances that differ only in their constructor arguments in loadFilters.
     */
    protected BeautyFilter peopleFilter1;
    protected FaceFilter peopleFilter2;
    protected FaceFilter peopleFilter3;
    protected FaceScaleFilter peopleFilter4;
    protected FaceScaleFilter peopleFilter5;
    protected FaceScaleFilter peopleFilter6;
    protected FaceScaleFilter peopleFilter7;
    protected FaceScaleFilter peopleFilter8;
    protected FaceScaleFilter peopleFilter9;
    protected FaceScaleFilter peopleFilter10;
    protected FaceScaleFilter peopleFilter11;
    protected FaceScaleFilter peopleFilter12;

    /**
     * Blend and gradient fields share the ImageBlendFilter class. They differ in where the overlay
     * resource comes from and in the numeric argument passed in loadFilters, and together they use
     * the colorful thumbnails 1 to 18.
     */
    protected ImageBlendFilter blendFilter1;
    protected ImageBlendFilter blendFilter2;
    protected ImageBlendFilter blendFilter3;
    protected ImageBlendFilter blendFilter4;

    protected ImageBlendFilter gradientFilter1;
    protected ImageBlendFilter gradientFilter2;
    protected ImageBlendFilter gradientFilter3;
    protected ImageBlendFilter gradientFilter4;
    protected ImageBlendFilter gradientFilter5;
    protected ImageBlendFilter gradientFilter6;
    protected ImageBlendFilter gradientFilter7;
    protected ImageBlendFilter gradientFilter8;
    protected ImageBlendFilter gradientFilter9;
    protected ImageBlendFilter gradientFilter10;
    protected ImageBlendFilter gradientFilter11;
    protected ImageBlendFilter gradientFilter12;
    protected ImageBlendFilter gradientFilter13;
    protected ImageBlendFilter gradientFilter14;

    /**
     * Each download field has its own class, numbered to match both its field and its
     * filter_thumb_download thumbnail.
     */
    protected DownloadFilter1 downloadFilter1;
    protected DownloadFilter2 downloadFilter2;
    protected DownloadFilter3 downloadFilter3;
    protected DownloadFilter4 downloadFilter4;
    protected DownloadFilter5 downloadFilter5;
    protected DownloadFilter6 downloadFilter6;
    protected DownloadFilter7 downloadFilter7;
    protected DownloadFilter8 downloadFilter8;
    protected DownloadFilter9 downloadFilter9;
    protected DownloadFilter10 downloadFilter10;

    /**
     * The sky fields mostly reuse Daily effect classes rather than sky-named ones. The field
     * number is the thumbnail order, not the class number: for example, skyFilter3 holds a
     * DailyFilter10E and shows filter_thumb_sky3. DailyFilter14E and DailyFilter13S each appear
     * twice, told apart only by a float argument.
     */
    protected DailyFilterE skyFilter1;
    protected DailyFilterS skyFilter2;
    protected DailyFilter10E skyFilter3;
    protected DailyFilter7E skyFilter4;
    protected DailyFilter5E skyFilter5;
    protected DailyFilter9S skyFilter6;
    protected DailyFilter5S skyFilter7;
    protected SkyFilter8 skyFilter8;
    protected DailyFilter14S skyFilter9;
    protected DailyFilter14E skyFilter10;
    protected DailyFilter14E skyFilter11;
    protected DailyFilterL skyFilter12;
    protected DailyFilter3S skyFilter13;
    protected DailyFilter13S skyFilter14;
    protected DailyFilter13S skyFilter15;
    protected SkyFilter16 skyFilter16;
    protected DailyFilter15E skyFilter17;

    /**
     * Field number follows the bw thumbnail, not the class name: bwFilter2 is a BlackWhiteFilter10
     * and bwFilter4 a BlackWhiteFilter2. When renaming or reordering, keep field, class and
     * thumbnail in step.
     */
    protected BlackWhiteFilter bwFilter1;
    protected BlackWhiteFilter10 bwFilter2;
    protected BlackWhiteFilter7 bwFilter3;
    protected BlackWhiteFilter2 bwFilter4;
    protected BlackWhiteFilter9 bwFilter5;
    protected BlackWhiteFilter11 bwFilter6;
    protected BlackWhiteStyleFilter7 bwFilter7;
    protected BlackWhiteFilter8 bwFilter8;
    protected BlackWhiteStyleFilter9 bwFilter9;

    /**
     * Same numbering rule as the other groups: artFilter2 holds a GalaxyFilter and artFilter17 an
     * ArtFilter7, each shown with the art thumbnail matching the field number.
     */
    protected ArtFilter artFilter1;
    protected GalaxyFilter artFilter2;
    protected ArtFilter2 artFilter3;
    protected ArtFilter4 artFilter4;
    protected ArtFilter6 artFilter5;
    protected ArtFilter3 artFilter6;
    protected ArtStyleFilter7 artFilter7;
    protected ArtFilter8 artFilter8;
    protected ArtFilter9 artFilter9;
    protected ArtFilter10 artFilter10;
    protected ArtFilter11 artFilter11;
    protected ArtFilter12 artFilter12;
    protected ArtFilter13 artFilter13;
    protected ArtFilter14 artFilter14;
    protected ArtFilter15 artFilter15;
    protected ArtFilter16 artFilter16;
    protected ArtFilter7 artFilter17;
    protected LutNoneFilter artFilter18;

    /**
     * Movie and food LUT fields are all plain LutFilter instances, and each differs only by the
     * raw LUT resource it is built from.
     */
    protected LutFilter movieLut1;
    protected LutFilter movieLut2;
    protected LutFilter movieLut3;
    protected LutFilter movieLut4;
    protected LutFilter movieLut5;
    protected LutFilter movieLut6;
    protected LutFilter movieLut7;
    protected LutFilter movieLut8;
    protected LutFilter movieLut9;
    protected LutFilter movieLut10;
    protected LutFilter movieLut11;
    protected LutFilter movieLut12;
    protected LutFilter movieLut13;
    protected LutFilter movieLut14;

    /**
     * Sixteen numbered food LUT fields; the seven FoodLutFilter fields further down continue the
     * same thumbnail sequence.
     */
    protected LutFilter foodLut1;
    protected LutFilter foodLut2;
    protected LutFilter foodLut3;
    protected LutFilter foodLut4;
    protected LutFilter foodLut5;
    protected LutFilter foodLut6;
    protected LutFilter foodLut7;
    protected LutFilter foodLut8;
    protected LutFilter foodLut9;
    protected LutFilter foodLut10;
    protected LutFilter foodLut11;
    protected LutFilter foodLut12;
    protected LutFilter foodLut13;
    protected LutFilter foodLut14;
    protected LutFilter foodLut15;
    protected LutFilter foodLut16;

    /**
     * naturalFilter1 holds a NaturalFilter10 and naturalFilter14 a NaturalFilter1. Check the
     * declared class here before assuming what a numbered natural field does.
     */
    protected NaturalFilter10 naturalFilter1;
    protected NaturalFilter6 naturalFilter2;
    protected NaturalFilter5 naturalFilter3;
    protected NaturalFilter naturalFilter4;
    protected NaturalFilter17 naturalFilter5;
    protected NaturalFilter3 naturalFilter6;
    protected NaturalFilter7 naturalFilter7;
    protected NaturalFilter18 naturalFilter8;
    protected NaturalFilter9 naturalFilter9;
    protected NaturalStyleFilter10 naturalFilter10;
    protected NaturalFilter15 naturalFilter11;
    protected NaturalFilter16 naturalFilter12;
    protected NaturalFilter13 naturalFilter13;
    protected NaturalFilter1 naturalFilter14;
    protected NaturalFilter14 naturalFilter15;
    protected NaturalFilter2 naturalFilter16;
    protected NaturalFilter4 naturalFilter17;
    protected NaturalStyleFilter18 naturalFilter18;

    /**
     * FoodLutFilter lives in this package, so it needs no import. The movie and food fields above
     * use filter.LutFilter instead.
     */
    protected FoodLutFilter fruitLut;
    protected FoodLutFilter yummyLut;
    protected FoodLutFilter pastaLut;
    protected FoodLutFilter fishLut;
    protected FoodLutFilter crispyLut;
    protected FoodLutFilter meatLut;
    protected FoodLutFilter saladsLut;

    /**
     * Created lazily by getDefaultFilter and never touched by loadFilters, so it can exist before
     * the catalog is loaded, or without it being loaded at all.
     */
    protected Filter defaultFilter;

    /**
     * Creates a plain Filter on the first call and returns that same cached instance on every
     * later call, independent of the loaded flag.
     */
    public Filter getDefaultFilter() {
        if (defaultFilter == null) {
            defaultFilter = new Filter();
        }
        return defaultFilter;
    }

    /**
     * Written only at the end of a build that completed. Because it is volatile, a thread that
     * reads true here also sees every filter field assigned before that write.
     */
    protected volatile boolean loaded;
    /**
     * Nothing in this class assigns it, so it remains null unless a subclass sets it.
     */
    protected Set selectedFilters;

    // Builds all filters once in the background, then posts onLoaded to the UI thread.
    public void loadFilters(final Activity activity, final Runnable onLoaded) {
        // The whole build and the callback run inside this one Runnable, so onLoaded is posted
        // only after the construction attempt has returned. The activity serves both as the
        // constructor argument for nearly every filter and as the route to the UI thread.
        ExecutorUtils.runOnLightPool(new Runnable() {
            @Override
            public void run() {
                // Skips construction when an earlier run already finished, so calling loadFilters
                // again just posts onLoaded without rebuilding. If any constructor throws, run
                // exits before loaded is set and before runOnUiThread. In that case onLoaded is
                // not posted, and the next call starts the build from the top.
                if (!loaded) {
                    // Daily filters are the one group where class number, field number and
                    // thumbnail number all match, e.g. DailyFilter7 goes into dailyFilter7 with
                    // filter_thumb_daily7; DailyFilter fills slot 1.
                    dailyFilter1 = new DailyFilter(activity, R.drawable.filter_thumb_daily1);
                    dailyFilter2 = new DailyFilter2(activity, R.drawable.filter_thumb_daily2);
                    dailyFilter3 = new DailyFilter3(activity, R.drawable.filter_thumb_daily3);
                    dailyFilter4 = new DailyFilter4(activity, R.drawable.filter_thumb_daily4);
                    dailyFilter5 = new DailyFilter5(activity, R.drawable.filter_thumb_daily5);
                    dailyFilter6 = new DailyFilter6(activity, R.drawable.filter_thumb_daily6);
                    dailyFilter7 = new DailyFilter7(activity, R.drawable.filter_thumb_daily7);
                    dailyFilter8 = new DailyFilter8(activity, R.drawable.filter_thumb_daily8);
                    dailyFilter9 = new DailyFilter9(activity, R.drawable.filter_thumb_daily9);
                    dailyFilter10 = new DailyFilter10(activity, R.drawable.filter_thumb_daily10);
                    dailyFilter11 = new DailyFilter11(activity, R.drawable.filter_thumb_daily11);
                    dailyFilter12 = new DailyFilter12(activity, R.drawable.filter_thumb_daily12);
                    dailyFilter13 = new DailyFilter13(activity, R.drawable.filter_thumb_daily13);
                    dailyFilter14 = new DailyFilter14(activity, R.drawable.filter_thumb_daily14);

                    peopleFilter1 = new BeautyFilter(activity, R.drawable.filter_thumb_people1);
                    // The two FaceFilter entries differ only in their integer argument: 5 for
                    // peopleFilter2 and 3 for peopleFilter3.
                    peopleFilter2 = new FaceFilter(activity, 5, R.drawable.filter_thumb_people2);
                    peopleFilter3 = new FaceFilter(activity, 3, R.drawable.filter_thumb_people3);
                    // FaceScaleFilter takes four floats before the thumbnail. Seven of the nine
                    // rows keep the first two at 0.33 and 0.63 and vary the last two, e.g.
                    // peopleFilter4 uses 0.4 and 0.35 while peopleFilter7 uses 0.7 and 0.6. Keep
                    // each row matched to its thumbnail when editing.
                    peopleFilter4 = new FaceScaleFilter(activity, 0.33f, 0.63f, 0.4f, 0.35f, R.drawable.filter_thumb_people4);
                    peopleFilter5 = new FaceScaleFilter(activity, 0.33f, 0.63f, 0.4f, 0.6f, R.drawable.filter_thumb_people5);
                    peopleFilter6 = new FaceScaleFilter(activity, 0.33f, 0.63f, 0.7f, 0.35f, R.drawable.filter_thumb_people6);
                    peopleFilter7 = new FaceScaleFilter(activity, 0.33f, 0.63f, 0.7f, 0.6f, R.drawable.filter_thumb_people7);
                    // peopleFilter8 and peopleFilter9 keep the last two values of peopleFilter7
                    // (0.7 and 0.6) and change only the first pair, to 0.33 and 0.3, then 0 and
                    // 0.99.
                    peopleFilter8 = new FaceScaleFilter(activity, 0.33f, 0.3f, 0.7f, 0.6f, R.drawable.filter_thumb_people8);
                    peopleFilter9 = new FaceScaleFilter(activity, 0f, 0.99f, 0.7f, 0.6f, R.drawable.filter_thumb_people9);
                    // Rows 10 to 12 set the fourth value to an end of the 0 to 1 span: 0 for
                    // peopleFilter10 and 11 and 1 for peopleFilter12. peopleFilter11 also raises
                    // the third value from 0.4 to 1.
                    peopleFilter10 = new FaceScaleFilter(activity, 0.33f, 0.63f, 0.4f, 0f, R.drawable.filter_thumb_people10);
                    peopleFilter11 = new FaceScaleFilter(activity, 0.33f, 0.63f, 1f, 0f, R.drawable.filter_thumb_people11);
                    peopleFilter12 = new FaceScaleFilter(activity, 0.33f, 0.63f, 0.4f, 1f, R.drawable.filter_thumb_people12);

                    // The four blend entries read their overlay from R.raw and pass 200 as the
                    // third argument, and they own thumbnails colorful1 to colorful4. The gradient
                    // entries below read a drawable and pass 100 instead.
                    blendFilter1 = new ImageBlendFilter(activity, R.raw.blend1, 200, R.drawable.filter_thumb_colorful1);
                    blendFilter2 = new ImageBlendFilter(activity, R.raw.blend2, 200, R.drawable.filter_thumb_colorful2);
                    blendFilter3 = new ImageBlendFilter(activity, R.raw.blend3, 200, R.drawable.filter_thumb_colorful3);
                    blendFilter4 = new ImageBlendFilter(activity, R.raw.blend4, 200, R.drawable.filter_thumb_colorful4);
                    // Gradient indices are offset: gradientFilterN uses graduient_background(N-1)
                    // and thumbnail colorful(N+4). So gradientFilter1 takes background0 with
                    // colorful5, and gradientFilter14 takes background13 with colorful18.
                    gradientFilter1 = new ImageBlendFilter(activity, R.drawable.graduient_background0, 100, R.drawable.filter_thumb_colorful5);
                    gradientFilter2 = new ImageBlendFilter(activity, R.drawable.graduient_background1, 100, R.drawable.filter_thumb_colorful6);
                    gradientFilter3 = new ImageBlendFilter(activity, R.drawable.graduient_background2, 100, R.drawable.filter_thumb_colorful7);
                    gradientFilter4 = new ImageBlendFilter(activity, R.drawable.graduient_background3, 100, R.drawable.filter_thumb_colorful8);
                    gradientFilter5 = new ImageBlendFilter(activity, R.drawable.graduient_background4, 100, R.drawable.filter_thumb_colorful9);
                    gradientFilter6 = new ImageBlendFilter(activity, R.drawable.graduient_background5, 100, R.drawable.filter_thumb_colorful10);
                    gradientFilter7 = new ImageBlendFilter(activity, R.drawable.graduient_background6, 100, R.drawable.filter_thumb_colorful11);
                    gradientFilter8 = new ImageBlendFilter(activity, R.drawable.graduient_background7, 100, R.drawable.filter_thumb_colorful12);
                    gradientFilter9 = new ImageBlendFilter(activity, R.drawable.graduient_background8, 100, R.drawable.filter_thumb_colorful13);
                    gradientFilter10 = new ImageBlendFilter(activity, R.drawable.graduient_background9, 100, R.drawable.filter_thumb_colorful14);
                    gradientFilter11 = new ImageBlendFilter(activity, R.drawable.graduient_background10, 100, R.drawable.filter_thumb_colorful15);
                    gradientFilter12 = new ImageBlendFilter(activity, R.drawable.graduient_background11, 100, R.drawable.filter_thumb_colorful16);
                    gradientFilter13 = new ImageBlendFilter(activity, R.drawable.graduient_background12, 100, R.drawable.filter_thumb_colorful17);
                    gradientFilter14 = new ImageBlendFilter(activity, R.drawable.graduient_background13, 100, R.drawable.filter_thumb_colorful18);

                    // Download entries are the simplest group: each class is paired with the
                    // thumbnail of the same number and needs no extra argument.
                    downloadFilter1 = new DownloadFilter1(activity, R.drawable.filter_thumb_download1);
                    downloadFilter2 = new DownloadFilter2(activity, R.drawable.filter_thumb_download2);
                    downloadFilter3 = new DownloadFilter3(activity, R.drawable.filter_thumb_download3);
                    downloadFilter4 = new DownloadFilter4(activity, R.drawable.filter_thumb_download4);
                    downloadFilter5 = new DownloadFilter5(activity, R.drawable.filter_thumb_download5);
                    downloadFilter6 = new DownloadFilter6(activity, R.drawable.filter_thumb_download6);
                    downloadFilter7 = new DownloadFilter7(activity, R.drawable.filter_thumb_download7);
                    downloadFilter8 = new DownloadFilter8(activity, R.drawable.filter_thumb_download8);
                    downloadFilter9 = new DownloadFilter9(activity, R.drawable.filter_thumb_download9);
                    downloadFilter10 = new DownloadFilter10(activity, R.drawable.filter_thumb_download10);

                    // Sky construction follows the field declarations one to one. Only
                    // skyFilter10, 11, 14 and 15 take an extra float between the activity and the
                    // thumbnail.
                    skyFilter1 = new DailyFilterE(activity, R.drawable.filter_thumb_sky1);
                    skyFilter2 = new DailyFilterS(activity, R.drawable.filter_thumb_sky2);
                    skyFilter3 = new DailyFilter10E(activity, R.drawable.filter_thumb_sky3);
                    skyFilter4 = new DailyFilter7E(activity, R.drawable.filter_thumb_sky4);
                    skyFilter5 = new DailyFilter5E(activity, R.drawable.filter_thumb_sky5);
                    skyFilter6 = new DailyFilter9S(activity, R.drawable.filter_thumb_sky6);
                    skyFilter7 = new DailyFilter5S(activity, R.drawable.filter_thumb_sky7);
                    skyFilter8 = new SkyFilter8(activity, R.drawable.filter_thumb_sky8);
                    skyFilter9 = new DailyFilter14S(activity, R.drawable.filter_thumb_sky9);
                    // Same class, different float: skyFilter10 passes 0.85098 and skyFilter11
                    // passes 0.1, so two catalog entries share one DailyFilter14E implementation.
                    skyFilter10 = new DailyFilter14E(activity, 0.85098f, R.drawable.filter_thumb_sky10);
                    skyFilter11 = new DailyFilter14E(activity, 0.1f, R.drawable.filter_thumb_sky11);
                    skyFilter12 = new DailyFilterL(activity, R.drawable.filter_thumb_sky12);
                    skyFilter13 = new DailyFilter3S(activity, R.drawable.filter_thumb_sky13);
                    // Likewise DailyFilter13S is built twice, with 0.15 for skyFilter14 and 0.8
                    // for skyFilter15.
                    skyFilter14 = new DailyFilter13S(activity, 0.15f, R.drawable.filter_thumb_sky14);
                    skyFilter15 = new DailyFilter13S(activity, 0.8f, R.drawable.filter_thumb_sky15);
                    skyFilter16 = new SkyFilter16(activity, R.drawable.filter_thumb_sky16);
                    skyFilter17 = new DailyFilter15E(activity, R.drawable.filter_thumb_sky17);

                    // Built in field order, bw1 through bw9, using the mixed class numbering
                    // declared on the fields.
                    bwFilter1 = new BlackWhiteFilter(activity, R.drawable.filter_thumb_bw1);
                    bwFilter2 = new BlackWhiteFilter10(activity, R.drawable.filter_thumb_bw2);
                    bwFilter3 = new BlackWhiteFilter7(activity, R.drawable.filter_thumb_bw3);
                    bwFilter4 = new BlackWhiteFilter2(activity, R.drawable.filter_thumb_bw4);
                    bwFilter5 = new BlackWhiteFilter9(activity, R.drawable.filter_thumb_bw5);
                    bwFilter6 = new BlackWhiteFilter11(activity, R.drawable.filter_thumb_bw6);
                    bwFilter7 = new BlackWhiteStyleFilter7(activity, R.drawable.filter_thumb_bw7);
                    bwFilter8 = new BlackWhiteFilter8(activity, R.drawable.filter_thumb_bw8);
                    bwFilter9 = new BlackWhiteStyleFilter9(activity, R.drawable.filter_thumb_bw9);

                    artFilter1 = new ArtFilter(activity, R.drawable.filter_thumb_art1);
                    artFilter2 = new GalaxyFilter(activity, R.drawable.filter_thumb_art2);
                    artFilter3 = new ArtFilter2(activity, R.drawable.filter_thumb_art3);
                    artFilter4 = new ArtFilter4(activity, R.drawable.filter_thumb_art4);
                    artFilter5 = new ArtFilter6(activity, R.drawable.filter_thumb_art5);
                    artFilter6 = new ArtFilter3(activity, R.drawable.filter_thumb_art6);
                    artFilter7 = new ArtStyleFilter7(activity, R.drawable.filter_thumb_art7);
                    artFilter8 = new ArtFilter8(activity, R.drawable.filter_thumb_art8);
                    artFilter9 = new ArtFilter9(activity, R.drawable.filter_thumb_art9);
                    artFilter10 = new ArtFilter10(activity, R.drawable.filter_thumb_art10);
                    artFilter11 = new ArtFilter11(activity, R.drawable.filter_thumb_art11);
                    artFilter12 = new ArtFilter12(activity, R.drawable.filter_thumb_art12);
                    artFilter13 = new ArtFilter13(activity, R.drawable.filter_thumb_art13);
                    artFilter14 = new ArtFilter14(activity, R.drawable.filter_thumb_art14);
                    artFilter15 = new ArtFilter15(activity, R.drawable.filter_thumb_art15);
                    artFilter16 = new ArtFilter16(activity, R.drawable.filter_thumb_art16);
                    artFilter17 = new ArtFilter7(activity, R.drawable.filter_thumb_art17);
                    // LutNoneFilter receives only the thumbnail id, so it is the one filter in
                    // this method built without the activity.
                    artFilter18 = new LutNoneFilter(R.drawable.filter_thumb_art18);

                    // LutFilter takes the raw LUT resource first, then the activity, then the
                    // thumbnail, unlike the activity-first constructors above. The first and third
                    // arguments are both resource ids, so swapping them still compiles; check the
                    // order when adding a row.
                    movieLut1 = new LutFilter(R.raw.lut_movie1, activity, R.drawable.filter_thumb_movie1);
                    movieLut2 = new LutFilter(R.raw.lut_movie2, activity, R.drawable.filter_thumb_movie2);
                    movieLut3 = new LutFilter(R.raw.lut_movie3, activity, R.drawable.filter_thumb_movie3);
                    movieLut4 = new LutFilter(R.raw.lut_movie4, activity, R.drawable.filter_thumb_movie4);
                    movieLut5 = new LutFilter(R.raw.lut_movie5, activity, R.drawable.filter_thumb_movie5);
                    movieLut6 = new LutFilter(R.raw.lut_movie6, activity, R.drawable.filter_thumb_movie6);
                    movieLut7 = new LutFilter(R.raw.lut_movie7, activity, R.drawable.filter_thumb_movie7);
                    movieLut8 = new LutFilter(R.raw.lut_movie8, activity, R.drawable.filter_thumb_movie8);
                    movieLut9 = new LutFilter(R.raw.lut_movie9, activity, R.drawable.filter_thumb_movie9);
                    movieLut10 = new LutFilter(R.raw.lut_movie10, activity, R.drawable.filter_thumb_movie10);
                    movieLut11 = new LutFilter(R.raw.lut_movie11, activity, R.drawable.filter_thumb_movie11);
                    movieLut12 = new LutFilter(R.raw.lut_movie12, activity, R.drawable.filter_thumb_movie12);
                    movieLut13 = new LutFilter(R.raw.lut_movie13, activity, R.drawable.filter_thumb_movie13);
                    movieLut14 = new LutFilter(R.raw.lut_movie14, activity, R.drawable.filter_thumb_movie14);

                    // Food LUTs lut_food1 to lut_food16 pair with thumbnails food1 to food16 by
                    // the same number.
                    foodLut1 = new LutFilter(R.raw.lut_food1, activity, R.drawable.filter_thumb_food1);
                    foodLut2 = new LutFilter(R.raw.lut_food2, activity, R.drawable.filter_thumb_food2);
                    foodLut3 = new LutFilter(R.raw.lut_food3, activity, R.drawable.filter_thumb_food3);
                    foodLut4 = new LutFilter(R.raw.lut_food4, activity, R.drawable.filter_thumb_food4);
                    foodLut5 = new LutFilter(R.raw.lut_food5, activity, R.drawable.filter_thumb_food5);
                    foodLut6 = new LutFilter(R.raw.lut_food6, activity, R.drawable.filter_thumb_food6);
                    foodLut7 = new LutFilter(R.raw.lut_food7, activity, R.drawable.filter_thumb_food7);
                    foodLut8 = new LutFilter(R.raw.lut_food8, activity, R.drawable.filter_thumb_food8);
                    foodLut9 = new LutFilter(R.raw.lut_food9, activity, R.drawable.filter_thumb_food9);
                    foodLut10 = new LutFilter(R.raw.lut_food10, activity, R.drawable.filter_thumb_food10);
                    foodLut11 = new LutFilter(R.raw.lut_food11, activity, R.drawable.filter_thumb_food11);
                    foodLut12 = new LutFilter(R.raw.lut_food12, activity, R.drawable.filter_thumb_food12);
                    foodLut13 = new LutFilter(R.raw.lut_food13, activity, R.drawable.filter_thumb_food13);
                    foodLut14 = new LutFilter(R.raw.lut_food14, activity, R.drawable.filter_thumb_food14);
                    foodLut15 = new LutFilter(R.raw.lut_food15, activity, R.drawable.filter_thumb_food15);
                    foodLut16 = new LutFilter(R.raw.lut_food16, activity, R.drawable.filter_thumb_food16);

                    // Natural entries are built in field order with thumbnails natural1 to
                    // natural18, while their classes follow the mixed mapping declared on the
                    // fields.
                    naturalFilter1 = new NaturalFilter10(activity, R.drawable.filter_thumb_natural1);
                    naturalFilter2 = new NaturalFilter6(activity, R.drawable.filter_thumb_natural2);
                    naturalFilter3 = new NaturalFilter5(activity, R.drawable.filter_thumb_natural3);
                    naturalFilter4 = new NaturalFilter(activity, R.drawable.filter_thumb_natural4);
                    naturalFilter5 = new NaturalFilter17(activity, R.drawable.filter_thumb_natural5);
                    naturalFilter6 = new NaturalFilter3(activity, R.drawable.filter_thumb_natural6);
                    naturalFilter7 = new NaturalFilter7(activity, R.drawable.filter_thumb_natural7);
                    naturalFilter8 = new NaturalFilter18(activity, R.drawable.filter_thumb_natural8);
                    naturalFilter9 = new NaturalFilter9(activity, R.drawable.filter_thumb_natural9);
                    naturalFilter10 = new NaturalStyleFilter10(activity, R.drawable.filter_thumb_natural10);
                    naturalFilter11 = new NaturalFilter15(activity, R.drawable.filter_thumb_natural11);
                    naturalFilter12 = new NaturalFilter16(activity, R.drawable.filter_thumb_natural12);
                    naturalFilter13 = new NaturalFilter13(activity, R.drawable.filter_thumb_natural13);
                    naturalFilter14 = new NaturalFilter1(activity, R.drawable.filter_thumb_natural14);
                    naturalFilter15 = new NaturalFilter14(activity, R.drawable.filter_thumb_natural15);
                    naturalFilter16 = new NaturalFilter2(activity, R.drawable.filter_thumb_natural16);
                    naturalFilter17 = new NaturalFilter4(activity, R.drawable.filter_thumb_natural17);
                    naturalFilter18 = new NaturalStyleFilter18(activity, R.drawable.filter_thumb_natural18);

                    // FoodLutFilter keeps the same resource, activity, thumbnail order as
                    // LutFilter. These seven continue the food thumbnail numbering from
                    // filter_thumb_food17 to food23 and load named raw LUTs rather than numbered
                    // ones.
                    fruitLut = new FoodLutFilter(R.raw.lut_fruit, activity, R.drawable.filter_thumb_food17);
                    yummyLut = new FoodLutFilter(R.raw.lut_yummy, activity, R.drawable.filter_thumb_food18);
                    pastaLut = new FoodLutFilter(R.raw.lut_pasta, activity, R.drawable.filter_thumb_food19);
                    fishLut = new FoodLutFilter(R.raw.lut_fish, activity, R.drawable.filter_thumb_food20);
                    crispyLut = new FoodLutFilter(R.raw.lut_crispy, activity, R.drawable.filter_thumb_food21);
                    meatLut = new FoodLutFilter(R.raw.lut_meat, activity, R.drawable.filter_thumb_food22);
                    saladsLut = new FoodLutFilter(R.raw.lut_salads, activity, R.drawable.filter_thumb_food23);
                    // Set only after every assignment above has completed, so the volatile write
                    // publishes the whole catalog at once. Moving it earlier would let isLoaded
                    // report true while some fields are still null.
                    loaded = true;
                }
                // Reached whether or not this call did the build, so every call that does not
                // throw hands its callback to activity.runOnUiThread, which runs it on the UI
                // thread rather than on the pool thread.
                activity.runOnUiThread(onLoaded);
            }
        });
    }

    /**
     * Reads the volatile flag, so a true result also makes the fields written by the finished
     * build visible to the calling thread. It returns false both while a build is running and
     * after a build that threw.
     */
    public boolean isLoaded() {
        return loaded;
    }
}

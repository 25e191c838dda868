/*
 * Serves as the camera filter catalog on top of the filter instances and lists that FilterManager
 * inherits from FilterCatalog. It maps string keys and thumbnail resource ids to filter objects,
 * display-name strings and newly built instances, and it hands out ordered filter lists for each
 * category. Each category getter fills its inherited list on its first call and returns that same
 * list afterwards, so the order written there is the display order. Favorites live in the
 * selectedFilters set as "<timestamp>&<key>" strings: setFavorite edits the set and saves it
 * through CameraPreferences, and getRecentFilters sorts the entries newest first and resolves each
 * key with findFilterByKey. createDefaultFilterSets loads the favorites when the set is null and
 * returns the twelve category sets, and getFiltersByCategory and getFilterType convert between
 * category numbers and those lists.
 */
package app.filter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import filter.Filter;
import filter.LutFilter;

import beautyfilter.BeautyFilter;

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
import effect.NaturalFilter10;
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
import effect.NaturalStyleFilter10;
import effect.NaturalStyleFilter18;
import effect.SkyFilter16;
import effect.SkyFilter8;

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


import com.prisario.cameratab.utils.CameraPreferences;

import photo.video.filter.hd.camera.R;

/**
 * Takes the per-filter fields, the category lists, the selectedFilters set and the loaded flag
 * from FilterCatalog, and declares only four fields of its own; every method here reads or fills
 * that inherited state.
 */
public class FilterManager extends FilterCatalog {

    /**
     * Backing list for getPopularFilters. The field is final, and getPopularFilters fills it only
     * while it is empty, so the popular order is fixed on the first call.
     */
    private final ArrayList groupFilters = new ArrayList();
    /**
     * Reused result of getRecentFilters. It is created on the first call and cleared on later
     * ones, so every caller gets the same list object, and a list kept from an earlier call
     * changes whenever getRecentFilters runs again.
     */
    private ArrayList sortedFilters;
    /**
     * Stored and returned exactly as given; no method here checks its range against any list.
     */
    private int selectedIndex;
    /**
     * Held only for getCurrentFilter and setCurrentFilter, and stays null until setCurrentFilter
     * is called; no other method in this class reads it.
     */
    private Filter currentFilter;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Adds or removes the favorite for one filter key and writes the whole set to
     * CameraPreferences after either branch, so the saved copy matches memory after every call.
     * Example: setFavorite("Sunset", true) at millisecond 12345 adds "12345&Sunset", and
     * setFavorite("Sunset", false) afterwards finds and removes that entry.
     */
    public void setFavorite(String filterId, boolean isFavorite) {
        // favorites are stored as "<timestamp>&<filter key>"
        if (!isFavorite) {
            // Removal matches by suffix, the same test findFilterByKey and hasFavorite use, and it
            // stops at the first match in the set's iteration order. If one key was added twice,
            // one call removes only one of the entries. If nothing matches, the set is left as it
            // was.
            String removeUid = null;
            for (String uid : (Set<String>) selectedFilters) {
                if (uid.endsWith(filterId)) {
                    removeUid = uid;
                    break;
                }
            }
            // removeUid is still null when no entry matched, and TextUtils.isEmpty treats null as
            // empty, so the remove call is skipped in that case.
            if (!TextUtils.isEmpty(removeUid)) {
                selectedFilters.remove(removeUid);
            }
        } else {
            // Adding does not look for an existing entry. A second add for the same key stores
            // another entry with a new timestamp, unless both calls fall in the same millisecond,
            // in which case the equal strings collapse into one element of the set.
            selectedFilters.add(System.currentTimeMillis() + "&" + filterId);
        }
        // Runs after both branches, including a removal that found nothing, so preferences are
        // rewritten on every call.
        CameraPreferences.getInstance().setFavoriteFilters(selectedFilters);
    }

    /**
     * Resolves a bare key, or a whole favorite entry, to one of the inherited filter fields by
     * testing suffixes from top to bottom and returning the first hit. Example: "42&Sunset" ends
     * with "Sunset" and yields dailyFilter9. A string that matches no suffix returns
     * defaultFilter, so this never returns null, and a null argument throws on the first endsWith
     * call.
     */
    public Filter findFilterByKey(String filterId) {
        // The first match wins. A new key whose text ends with an existing key must be placed
        // above that key, or the shorter key will capture it. The keys here are the text that
        // setFavorite stores after the '&'.
        if (filterId.endsWith("HighWarm")) return dailyFilter1;
        if (filterId.endsWith("NormalWarm")) return dailyFilter2;
        if (filterId.endsWith("NOSTALGIA")) return dailyFilter3;
        if (filterId.endsWith("YELLOW")) return dailyFilter4;
        if (filterId.endsWith("N1977")) return dailyFilter5;
        if (filterId.endsWith("EveningGlow")) return dailyFilter6;
        if (filterId.endsWith("SkinWhiten")) return dailyFilter7;
        if (filterId.endsWith("Sunrise")) return dailyFilter8;
        if (filterId.endsWith("Sunset")) return dailyFilter9;
        if (filterId.endsWith("Romance")) return dailyFilter10;
        if (filterId.endsWith("Nashville")) return dailyFilter11;
        if (filterId.endsWith("Lomo")) return dailyFilter12;
        if (filterId.endsWith("Pink")) return dailyFilter13;
        if (filterId.endsWith("Hudson")) return dailyFilter14;
        // The Beauty keys map in numeric order onto peopleFilter1 through peopleFilter12; Beauty10
        // to Beauty12 do not end with Beauty1 or Beauty2, so their position after the single
        // digits is harmless.
        if (filterId.endsWith("Beauty1")) return peopleFilter1;
        if (filterId.endsWith("Beauty2")) return peopleFilter2;
        if (filterId.endsWith("Beauty3")) return peopleFilter3;
        if (filterId.endsWith("Beauty4")) return peopleFilter4;
        if (filterId.endsWith("Beauty5")) return peopleFilter5;
        if (filterId.endsWith("Beauty6")) return peopleFilter6;
        if (filterId.endsWith("Beauty7")) return peopleFilter7;
        if (filterId.endsWith("Beauty8")) return peopleFilter8;
        if (filterId.endsWith("Beauty9")) return peopleFilter9;
        if (filterId.endsWith("Beauty10")) return peopleFilter10;
        if (filterId.endsWith("Beauty11")) return peopleFilter11;
        if (filterId.endsWith("Beauty12")) return peopleFilter12;
        // MultiplyBlend with no digit and MultiplyBlend1 to 3 cover the four blendFilter fields,
        // and 4 to 17 continue into gradientFilter1 to 14. One numbering runs across two field
        // groups, so MultiplyBlend9 gives gradientFilter6 (9 minus 3).
        if (filterId.endsWith("MultiplyBlend")) return blendFilter1;
        if (filterId.endsWith("MultiplyBlend1")) return blendFilter2;
        if (filterId.endsWith("MultiplyBlend2")) return blendFilter3;
        if (filterId.endsWith("MultiplyBlend3")) return blendFilter4;
        if (filterId.endsWith("MultiplyBlend4")) return gradientFilter1;
        if (filterId.endsWith("MultiplyBlend5")) return gradientFilter2;
        if (filterId.endsWith("MultiplyBlend6")) return gradientFilter3;
        if (filterId.endsWith("MultiplyBlend7")) return gradientFilter4;
        if (filterId.endsWith("MultiplyBlend8")) return gradientFilter5;
        if (filterId.endsWith("MultiplyBlend9")) return gradientFilter6;
        if (filterId.endsWith("MultiplyBlend10")) return gradientFilter7;
        if (filterId.endsWith("MultiplyBlend11")) return gradientFilter8;
        if (filterId.endsWith("MultiplyBlend12")) return gradientFilter9;
        if (filterId.endsWith("MultiplyBlend13")) return gradientFilter10;
        if (filterId.endsWith("MultiplyBlend14")) return gradientFilter11;
        if (filterId.endsWith("MultiplyBlend15")) return gradientFilter12;
        if (filterId.endsWith("MultiplyBlend16")) return gradientFilter13;
        if (filterId.endsWith("MultiplyBlend17")) return gradientFilter14;
        // Download keys are words rather than numbers; Adore through Punch map in order onto
        // downloadFilter1 to downloadFilter10. Washout and WashoutColor are different suffixes, so
        // their order does not matter.
        if (filterId.endsWith("Adore")) return downloadFilter1;
        if (filterId.endsWith("Fairytale")) return downloadFilter2;
        if (filterId.endsWith("Vintage")) return downloadFilter3;
        if (filterId.endsWith("Washout")) return downloadFilter4;
        if (filterId.endsWith("WashoutColor")) return downloadFilter5;
        if (filterId.endsWith("Bleach")) return downloadFilter6;
        if (filterId.endsWith("BlueCrush")) return downloadFilter7;
        if (filterId.endsWith("Instant")) return downloadFilter8;
        if (filterId.endsWith("Process")) return downloadFilter9;
        if (filterId.endsWith("Punch")) return downloadFilter10;
        // Sky keys fill skyFilter1 to skyFilter17, and the numbered variants Antique1, Latte1,
        // NoName3 and NoName4 take their own slots rather than sharing the plain key's filter.
        if (filterId.endsWith("HeightLight")) return skyFilter1;
        if (filterId.endsWith("WhiteCat")) return skyFilter2;
        if (filterId.endsWith("BlackCat")) return skyFilter3;
        if (filterId.endsWith("DayLight")) return skyFilter4;
        if (filterId.endsWith("Fog")) return skyFilter5;
        if (filterId.endsWith("Sutro")) return skyFilter6;
        if (filterId.endsWith("Sweets")) return skyFilter7;
        if (filterId.endsWith("Freud")) return skyFilter8;
        if (filterId.endsWith("Contract")) return skyFilter9;
        if (filterId.endsWith("Antique")) return skyFilter10;
        if (filterId.endsWith("Antique1")) return skyFilter11;
        if (filterId.endsWith("Cool")) return skyFilter12;
        if (filterId.endsWith("Brooklyn")) return skyFilter13;
        if (filterId.endsWith("Latte")) return skyFilter14;
        if (filterId.endsWith("Latte1")) return skyFilter15;
        if (filterId.endsWith("NoName3")) return skyFilter16;
        if (filterId.endsWith("NoName4")) return skyFilter17;
        // BW with no digit maps to bwFilter1, and BW1 to BW4 map to bwFilter2 to bwFilter5; named
        // keys then fill bwFilter6 to bwFilter9.
        if (filterId.endsWith("BW")) return bwFilter1;
        if (filterId.endsWith("BW1")) return bwFilter2;
        if (filterId.endsWith("BW2")) return bwFilter3;
        if (filterId.endsWith("BW3")) return bwFilter4;
        if (filterId.endsWith("BW4")) return bwFilter5;
        if (filterId.endsWith("Steel")) return bwFilter6;
        if (filterId.endsWith("Inkwell")) return bwFilter7;
        if (filterId.endsWith("Yellowing")) return bwFilter8;
        if (filterId.endsWith("SelectiveColor")) return bwFilter9;
        // Art keys map in order onto artFilter1 through artFilter18. Ink is tested here after
        // Inkwell above, and Inkwell does not end with Ink, so each reaches its own filter.
        if (filterId.endsWith("Thermal")) return artFilter1;
        if (filterId.endsWith("Ink")) return artFilter2;
        if (filterId.endsWith("Relief")) return artFilter3;
        if (filterId.endsWith("Crayon")) return artFilter4;
        if (filterId.endsWith("Frosted")) return artFilter5;
        if (filterId.endsWith("Pixelize")) return artFilter6;
        if (filterId.endsWith("TileMosaic")) return artFilter7;
        if (filterId.endsWith("NoiseWarp")) return artFilter8;
        if (filterId.endsWith("Triangles")) return artFilter9;
        if (filterId.endsWith("Logefied")) return artFilter10;
        if (filterId.endsWith("Wave")) return artFilter11;
        if (filterId.endsWith("EdgeDetection")) return artFilter12;
        if (filterId.endsWith("Distance")) return artFilter13;
        if (filterId.endsWith("BlueOrange")) return artFilter14;
        if (filterId.endsWith("Invert")) return artFilter15;
        if (filterId.endsWith("Interference")) return artFilter16;
        if (filterId.endsWith("Sketch")) return artFilter17;
        if (filterId.endsWith("Toon")) return artFilter18;
        // Lookup alone and Lookup1 to Lookup13 give movieLut1 to movieLut14, and Lookup14 to
        // Lookup29 continue into foodLut1 to foodLut16. For food the number after Lookup is offset
        // by 13, so Lookup20 gives foodLut7.
        if (filterId.endsWith("Lookup")) return movieLut1;
        if (filterId.endsWith("Lookup1")) return movieLut2;
        if (filterId.endsWith("Lookup2")) return movieLut3;
        if (filterId.endsWith("Lookup3")) return movieLut4;
        if (filterId.endsWith("Lookup4")) return movieLut5;
        if (filterId.endsWith("Lookup5")) return movieLut6;
        if (filterId.endsWith("Lookup6")) return movieLut7;
        if (filterId.endsWith("Lookup7")) return movieLut8;
        if (filterId.endsWith("Lookup8")) return movieLut9;
        if (filterId.endsWith("Lookup9")) return movieLut10;
        if (filterId.endsWith("Lookup10")) return movieLut11;
        if (filterId.endsWith("Lookup11")) return movieLut12;
        if (filterId.endsWith("Lookup12")) return movieLut13;
        if (filterId.endsWith("Lookup13")) return movieLut14;
        if (filterId.endsWith("Lookup14")) return foodLut1;
        if (filterId.endsWith("Lookup15")) return foodLut2;
        if (filterId.endsWith("Lookup16")) return foodLut3;
        if (filterId.endsWith("Lookup17")) return foodLut4;
        if (filterId.endsWith("Lookup18")) return foodLut5;
        if (filterId.endsWith("Lookup19")) return foodLut6;
        if (filterId.endsWith("Lookup20")) return foodLut7;
        if (filterId.endsWith("Lookup21")) return foodLut8;
        if (filterId.endsWith("Lookup22")) return foodLut9;
        if (filterId.endsWith("Lookup23")) return foodLut10;
        if (filterId.endsWith("Lookup24")) return foodLut11;
        if (filterId.endsWith("Lookup25")) return foodLut12;
        if (filterId.endsWith("Lookup26")) return foodLut13;
        if (filterId.endsWith("Lookup27")) return foodLut14;
        if (filterId.endsWith("Lookup28")) return foodLut15;
        if (filterId.endsWith("Lookup29")) return foodLut16;
        // Natural keys map onto naturalFilter1 to naturalFilter18, with NoName, NoName1 and
        // NoName2 taking the last three slots.
        if (filterId.endsWith("Sakura")) return naturalFilter1;
        if (filterId.endsWith("Pixar")) return naturalFilter2;
        if (filterId.endsWith("Healthy")) return naturalFilter3;
        if (filterId.endsWith("Amaro")) return naturalFilter4;
        if (filterId.endsWith("Calm")) return naturalFilter5;
        if (filterId.endsWith("Brannan")) return naturalFilter6;
        if (filterId.endsWith("Rise")) return naturalFilter7;
        if (filterId.endsWith("Walden")) return naturalFilter8;
        if (filterId.endsWith("Hefe")) return naturalFilter9;
        if (filterId.endsWith("EarlyBird")) return naturalFilter10;
        if (filterId.endsWith("Kevin")) return naturalFilter11;
        if (filterId.endsWith("Toaster")) return naturalFilter12;
        if (filterId.endsWith("Tender")) return naturalFilter13;
        if (filterId.endsWith("Emerald")) return naturalFilter14;
        if (filterId.endsWith("Evergreen")) return naturalFilter15;
        if (filterId.endsWith("NoName")) return naturalFilter16;
        if (filterId.endsWith("NoName1")) return naturalFilter17;
        if (filterId.endsWith("NoName2")) return naturalFilter18;
        // The underscore keys reach the seven named food tables. None of them ends with an earlier
        // key, so their position after the numbered Lookup keys does not change any result.
        if (filterId.endsWith("Lookup_Fruit")) return fruitLut;
        if (filterId.endsWith("Lookup_Yummy")) return yummyLut;
        if (filterId.endsWith("Lookup_Pasta")) return pastaLut;
        if (filterId.endsWith("Lookup_Fish")) return fishLut;
        if (filterId.endsWith("Lookup_Crispy")) {
            return crispyLut;
        }
        if (filterId.endsWith("Lookup_Meat")) {
            return meatLut;
        }
        if (filterId.endsWith("Lookup_Salads")) {
            return saladsLut;
        }
        // Fallback when no suffix matched; callers such as getRecentFilters therefore receive
        // defaultFilter, never null, for an unknown key.
        return defaultFilter;
    }

    /**
     * Fills the inherited artFilters list on the first call while it is empty, and returns that
     * same list on every call. The add order is the display order and does not follow the field
     * numbers. All eighteen art fields appear once. If a caller empties the returned list, the
     * next call fills it again.
     */
    public List getArtFilters() {
        if (artFilters.isEmpty()) {
            artFilters.add(artFilter4); artFilters.add(artFilter18);
            artFilters.add(artFilter11); artFilters.add(artFilter2);
            artFilters.add(artFilter5); artFilters.add(artFilter17);
            artFilters.add(artFilter1); artFilters.add(artFilter8);
            artFilters.add(artFilter6); artFilters.add(artFilter10);
            artFilters.add(artFilter3); artFilters.add(artFilter7);
            artFilters.add(artFilter9); artFilters.add(artFilter16);
            artFilters.add(artFilter12); artFilters.add(artFilter13);
            artFilters.add(artFilter14); artFilters.add(artFilter15);
        }
        return artFilters;
    }

    /**
     * Fills bwFilters once, in display order, with all nine black-and-white fields, each appearing
     * once.
     */
    public List getBwFilters() {
        if (bwFilters.isEmpty()) {
            bwFilters.add(bwFilter1); bwFilters.add(bwFilter7);
            bwFilters.add(bwFilter9); bwFilters.add(bwFilter2);
            bwFilters.add(bwFilter4); bwFilters.add(bwFilter8);
            bwFilters.add(bwFilter5); bwFilters.add(bwFilter3);
            bwFilters.add(bwFilter6);
        }
        return bwFilters;
    }

    /**
     * Puts the four blend fields and the fourteen gradient fields into one list of eighteen,
     * matching the eighteen colorful thumbnails that createFilter and getFilterNameRes handle.
     */
    public List getColorfulFilters() {
        if (colorfulFilters.isEmpty()) {
            colorfulFilters.add(blendFilter2); colorfulFilters.add(blendFilter3);
            colorfulFilters.add(gradientFilter12); colorfulFilters.add(blendFilter1);
            colorfulFilters.add(gradientFilter7); colorfulFilters.add(gradientFilter4);
            colorfulFilters.add(gradientFilter5); colorfulFilters.add(gradientFilter2);
            colorfulFilters.add(gradientFilter14); colorfulFilters.add(blendFilter4);
            colorfulFilters.add(gradientFilter3); colorfulFilters.add(gradientFilter10);
            colorfulFilters.add(gradientFilter9); colorfulFilters.add(gradientFilter1);
            colorfulFilters.add(gradientFilter11); colorfulFilters.add(gradientFilter13);
            colorfulFilters.add(gradientFilter6); colorfulFilters.add(gradientFilter8);
        }
        return colorfulFilters;
    }

    public Filter getCurrentFilter() {
        return currentFilter;
    }

    /**
     * Fills dailyFilters once with all fourteen daily fields in display order, starting with
     * dailyFilter7.
     */
    public List getDailyFilters() {
        if (dailyFilters.isEmpty()) {
            dailyFilters.add(dailyFilter7); dailyFilters.add(dailyFilter1);
            dailyFilters.add(dailyFilter10); dailyFilters.add(dailyFilter5);
            dailyFilters.add(dailyFilter3); dailyFilters.add(dailyFilter8);
            dailyFilters.add(dailyFilter9); dailyFilters.add(dailyFilter2);
            dailyFilters.add(dailyFilter11); dailyFilters.add(dailyFilter4);
            dailyFilters.add(dailyFilter6); dailyFilters.add(dailyFilter13);
            dailyFilters.add(dailyFilter14); dailyFilters.add(dailyFilter12);
        }
        return dailyFilters;
    }

    // Builds a new filter instance matching the template's thumbnail.
    public static Filter createFilter(Filter template, Context context) {
        // Static, so it reads no manager state and needs only the template's thumbnail id. Each
        // match builds a new instance, so the returned filter is never the template itself. Every
        // constructor below receives 0 as its last argument.
        int thumbRes = template.getThumbRes();

        // The branches are tested in order, but each thumbnail is a distinct drawable resource, so
        // at most one can match. Class numbers often differ from thumbnail numbers, so copy a line
        // by its thumbnail, not by its class. daily1 and daily2 use classes from the daily
        // package, and daily3 to daily14 use effect classes.
        if (thumbRes == R.drawable.filter_thumb_daily1) return new DailyFilter(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily2) return new DailyFilter2(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily3) return new DailyFilter3(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily4) return new DailyFilter4(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily5) return new DailyFilter5(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily6) return new DailyFilter6(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily7) return new DailyFilter7(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily8) return new DailyFilter8(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily9) return new DailyFilter9(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily10) return new DailyFilter10(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily11) return new DailyFilter11(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily12) return new DailyFilter12(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily13) return new DailyFilter13(context, 0);
        if (thumbRes == R.drawable.filter_thumb_daily14) return new DailyFilter14(context, 0);

        // These two thumbnails build the same FaceFilter class with a different integer
        // argument, 5 and 3. The argument is the only difference between the two entries.
        if (thumbRes == R.drawable.filter_thumb_people1) return new BeautyFilter(context, 0);
        if (thumbRes == R.drawable.filter_thumb_people2) return new FaceFilter(context, 5, 0);
        if (thumbRes == R.drawable.filter_thumb_people3) return new FaceFilter(context, 3, 0);
        // People 4 to 12 all use FaceScaleFilter and differ only in their four float arguments.
        // Changing a value changes that entry alone.
        if (thumbRes == R.drawable.filter_thumb_people4) return new FaceScaleFilter(context, 0.33f, 0.63f, 0.4f, 0.35f, 0);
        if (thumbRes == R.drawable.filter_thumb_people5) return new FaceScaleFilter(context, 0.33f, 0.63f, 0.4f, 0.6f, 0);
        if (thumbRes == R.drawable.filter_thumb_people6) return new FaceScaleFilter(context, 0.33f, 0.63f, 0.7f, 0.35f, 0);
        if (thumbRes == R.drawable.filter_thumb_people7) return new FaceScaleFilter(context, 0.33f, 0.63f, 0.7f, 0.6f, 0);
        if (thumbRes == R.drawable.filter_thumb_people8) return new FaceScaleFilter(context, 0.33f, 0.3f, 0.7f, 0.6f, 0);
        if (thumbRes == R.drawable.filter_thumb_people9) return new FaceScaleFilter(context, 0.0f, 0.99f, 0.7f, 0.6f, 0);
        if (thumbRes == R.drawable.filter_thumb_people10) return new FaceScaleFilter(context, 0.33f, 0.63f, 0.4f, 0.0f, 0);
        if (thumbRes == R.drawable.filter_thumb_people11) return new FaceScaleFilter(context, 0.33f, 0.63f, 1.0f, 0.0f, 0);
        if (thumbRes == R.drawable.filter_thumb_people12) return new FaceScaleFilter(context, 0.33f, 0.63f, 0.4f, 1.0f, 0);

        // Colorful 1 to 4 blend a raw resource and pass 200 as the third argument, while 5 to 18
        // blend a gradient drawable and pass 100; each resource and number pair belongs to its own
        // thumbnail.
        if (thumbRes == R.drawable.filter_thumb_colorful1) return new ImageBlendFilter(context, R.raw.blend1, 200, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful2) return new ImageBlendFilter(context, R.raw.blend2, 200, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful3) return new ImageBlendFilter(context, R.raw.blend3, 200, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful4) return new ImageBlendFilter(context, R.raw.blend4, 200, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful5) return new ImageBlendFilter(context, R.drawable.graduient_background0, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful6) return new ImageBlendFilter(context, R.drawable.graduient_background1, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful7) return new ImageBlendFilter(context, R.drawable.graduient_background2, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful8) return new ImageBlendFilter(context, R.drawable.graduient_background3, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful9) return new ImageBlendFilter(context, R.drawable.graduient_background4, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful10) return new ImageBlendFilter(context, R.drawable.graduient_background5, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful11) return new ImageBlendFilter(context, R.drawable.graduient_background6, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful12) return new ImageBlendFilter(context, R.drawable.graduient_background7, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful13) return new ImageBlendFilter(context, R.drawable.graduient_background8, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful14) return new ImageBlendFilter(context, R.drawable.graduient_background9, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful15) return new ImageBlendFilter(context, R.drawable.graduient_background10, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful16) return new ImageBlendFilter(context, R.drawable.graduient_background11, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful17) return new ImageBlendFilter(context, R.drawable.graduient_background12, 100, 0);
        if (thumbRes == R.drawable.filter_thumb_colorful18) return new ImageBlendFilter(context, R.drawable.graduient_background13, 100, 0);

        // The natural branches do not follow class numbers. natural1 builds NaturalFilter10,
        // natural4 builds the unnumbered NaturalFilter, and natural10 and natural18 build the
        // Style variants, so the mapping must be read line by line.
        if (thumbRes == R.drawable.filter_thumb_natural1) return new NaturalFilter10(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural2) return new NaturalFilter6(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural3) return new NaturalFilter5(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural4) return new NaturalFilter(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural5) return new NaturalFilter17(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural6) return new NaturalFilter3(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural7) return new NaturalFilter7(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural8) return new NaturalFilter18(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural9) return new NaturalFilter9(context, 0);
        // NaturalStyleFilter10 is a separate class from NaturalFilter10, which natural1 builds, so
        // the two thumbnails produce different filter types.
        if (thumbRes == R.drawable.filter_thumb_natural10) return new NaturalStyleFilter10(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural11) return new NaturalFilter15(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural12) return new NaturalFilter16(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural13) return new NaturalFilter13(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural14) return new NaturalFilter1(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural15) return new NaturalFilter14(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural16) return new NaturalFilter2(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural17) return new NaturalFilter4(context, 0);
        if (thumbRes == R.drawable.filter_thumb_natural18) return new NaturalStyleFilter18(context, 0);

        // Food 1 to 16 use LutFilter and food 17 to 23 use FoodLutFilter. Both take the
        // table resource first and the context second, which is the reverse of most constructors
        // here.
        if (thumbRes == R.drawable.filter_thumb_food1) return new LutFilter(R.raw.lut_food1, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food2) return new LutFilter(R.raw.lut_food2, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food3) return new LutFilter(R.raw.lut_food3, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food4) return new LutFilter(R.raw.lut_food4, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food5) return new LutFilter(R.raw.lut_food5, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food6) return new LutFilter(R.raw.lut_food6, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food7) return new LutFilter(R.raw.lut_food7, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food8) return new LutFilter(R.raw.lut_food8, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food9) return new LutFilter(R.raw.lut_food9, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food10) return new LutFilter(R.raw.lut_food10, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food11) return new LutFilter(R.raw.lut_food11, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food12) return new LutFilter(R.raw.lut_food12, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food13) return new LutFilter(R.raw.lut_food13, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food14) return new LutFilter(R.raw.lut_food14, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food15) return new LutFilter(R.raw.lut_food15, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food16) return new LutFilter(R.raw.lut_food16, context, 0);
        // Food 17 to 23 each load a named table instead of a numbered one, in the same order as
        // the names getFilterNameRes gives those thumbnails: fruit, yummy, pasta, fish, crispy,
        // meat and salads.
        if (thumbRes == R.drawable.filter_thumb_food17) return new FoodLutFilter(R.raw.lut_fruit, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food18) return new FoodLutFilter(R.raw.lut_yummy, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food19) return new FoodLutFilter(R.raw.lut_pasta, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food20) return new FoodLutFilter(R.raw.lut_fish, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food21) return new FoodLutFilter(R.raw.lut_crispy, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food22) return new FoodLutFilter(R.raw.lut_meat, context, 0);
        if (thumbRes == R.drawable.filter_thumb_food23) return new FoodLutFilter(R.raw.lut_salads, context, 0);

        // Movie thumbnails 1 to 14 load lut_movie1 to lut_movie14 one to one, just as food 1 to 16
        // load lut_food1 to lut_food16.
        if (thumbRes == R.drawable.filter_thumb_movie1) return new LutFilter(R.raw.lut_movie1, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie2) return new LutFilter(R.raw.lut_movie2, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie3) return new LutFilter(R.raw.lut_movie3, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie4) return new LutFilter(R.raw.lut_movie4, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie5) return new LutFilter(R.raw.lut_movie5, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie6) return new LutFilter(R.raw.lut_movie6, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie7) return new LutFilter(R.raw.lut_movie7, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie8) return new LutFilter(R.raw.lut_movie8, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie9) return new LutFilter(R.raw.lut_movie9, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie10) return new LutFilter(R.raw.lut_movie10, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie11) return new LutFilter(R.raw.lut_movie11, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie12) return new LutFilter(R.raw.lut_movie12, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie13) return new LutFilter(R.raw.lut_movie13, context, 0);
        if (thumbRes == R.drawable.filter_thumb_movie14) return new LutFilter(R.raw.lut_movie14, context, 0);

        // Art numbering is mixed. art2 builds GalaxyFilter, art5 builds ArtFilter6, art6 builds
        // ArtFilter3, art7 builds the Style variant, and art17 builds ArtFilter7.
        if (thumbRes == R.drawable.filter_thumb_art1) return new ArtFilter(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art2) return new GalaxyFilter(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art3) return new ArtFilter2(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art4) return new ArtFilter4(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art5) return new ArtFilter6(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art6) return new ArtFilter3(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art7) return new ArtStyleFilter7(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art8) return new ArtFilter8(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art9) return new ArtFilter9(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art10) return new ArtFilter10(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art11) return new ArtFilter11(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art12) return new ArtFilter12(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art13) return new ArtFilter13(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art14) return new ArtFilter14(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art15) return new ArtFilter15(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art16) return new ArtFilter16(context, 0);
        if (thumbRes == R.drawable.filter_thumb_art17) return new ArtFilter7(context, 0);
        // LutNoneFilter is the only constructor here that takes no Context.
        if (thumbRes == R.drawable.filter_thumb_art18) return new LutNoneFilter(0);

        // bw7 and bw9 build the Style variants, and the other black-and-white thumbnails use
        // numbered BlackWhiteFilter classes out of order; for example, bw2 builds
        // BlackWhiteFilter10.
        if (thumbRes == R.drawable.filter_thumb_bw1) return new BlackWhiteFilter(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw2) return new BlackWhiteFilter10(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw3) return new BlackWhiteFilter7(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw4) return new BlackWhiteFilter2(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw5) return new BlackWhiteFilter9(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw6) return new BlackWhiteFilter11(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw7) return new BlackWhiteStyleFilter7(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw8) return new BlackWhiteFilter8(context, 0);
        if (thumbRes == R.drawable.filter_thumb_bw9) return new BlackWhiteStyleFilter9(context, 0);

        // Most sky thumbnails build DailyFilter variants with an E, S or L suffix from the effect
        // package; only sky8 and sky16 use SkyFilter classes.
        if (thumbRes == R.drawable.filter_thumb_sky1) return new DailyFilterE(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky2) return new DailyFilterS(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky3) return new DailyFilter10E(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky4) return new DailyFilter7E(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky5) return new DailyFilter5E(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky6) return new DailyFilter9S(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky7) return new DailyFilter5S(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky8) return new SkyFilter8(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky9) return new DailyFilter14S(context, 0);
        // Sky 10 and 11 share DailyFilter14E and differ only by the float argument, 0.85098f and
        // 0.1f.
        if (thumbRes == R.drawable.filter_thumb_sky10) return new DailyFilter14E(context, 0.85098f, 0);
        if (thumbRes == R.drawable.filter_thumb_sky11) return new DailyFilter14E(context, 0.1f, 0);
        if (thumbRes == R.drawable.filter_thumb_sky12) return new DailyFilterL(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky13) return new DailyFilter3S(context, 0);
        // Sky 14 and 15 share DailyFilter13S and differ only by the float argument, 0.15f and 0.8f.
        if (thumbRes == R.drawable.filter_thumb_sky14) return new DailyFilter13S(context, 0.15f, 0);
        if (thumbRes == R.drawable.filter_thumb_sky15) return new DailyFilter13S(context, 0.8f, 0);
        if (thumbRes == R.drawable.filter_thumb_sky16) return new SkyFilter16(context, 0);
        if (thumbRes == R.drawable.filter_thumb_sky17) return new DailyFilter15E(context, 0);

        // Download thumbnails map one to one onto DownloadFilter1 to DownloadFilter10.
        if (thumbRes == R.drawable.filter_thumb_download1) return new DownloadFilter1(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download2) return new DownloadFilter2(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download3) return new DownloadFilter3(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download4) return new DownloadFilter4(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download5) return new DownloadFilter5(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download6) return new DownloadFilter6(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download7) return new DownloadFilter7(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download8) return new DownloadFilter8(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download9) return new DownloadFilter9(context, 0);
        if (thumbRes == R.drawable.filter_thumb_download10) return new DownloadFilter10(context, 0);
        // Reached when the template's thumbnail belongs to none of the ten groups above; callers
        // must handle a null filter.
        return null;
    }

    /**
     * Fills downloadFilters once with all ten download fields in display order.
     */
    public List getDownloadFilters() {
        if (downloadFilters.isEmpty()) {
            downloadFilters.add(downloadFilter2); downloadFilters.add(downloadFilter3);
            downloadFilters.add(downloadFilter6); downloadFilters.add(downloadFilter1);
            downloadFilters.add(downloadFilter4); downloadFilters.add(downloadFilter10);
            downloadFilters.add(downloadFilter5); downloadFilters.add(downloadFilter8);
            downloadFilters.add(downloadFilter9); downloadFilters.add(downloadFilter7);
        }
        return downloadFilters;
    }

    /**
     * Lists the favorite filters newest first. The set is copied into a new list so that sorting
     * leaves selectedFilters alone, the copy is sorted by the number before '&' in descending
     * order, and each entry is resolved with findFilterByKey. Example: the entries "5&Fog" and
     * "9&Lomo" sort as 9 then 5 and give skyFilter5 then dailyFilter12.
     */
    public ArrayList getRecentFilters() {
        // The buffer is cleared rather than replaced, so a list returned by an earlier call is
        // emptied and refilled as well.
        if (sortedFilters == null) {
            sortedFilters = new ArrayList();
        } else {
            sortedFilters.clear();
        }
        // Building the ArrayList from selectedFilters throws if the set is null;
        // createDefaultFilterSets is the method here that fills it from preferences.
        ArrayList model = new ArrayList(selectedFilters);
        // newest favorite first
        Collections.sort(model, new Comparator() {
            // Each entry must contain '&' with a decimal long before it. If '&' is missing,
            // indexOf returns -1 and substring throws; if the prefix is not numeric, parseLong
            // throws. Either failure aborts the whole sort.
            public int compareTimestamps(String first, String second) {
                String firstId = first.substring(0, first.indexOf('&'));
                String secondId = second.substring(0, second.indexOf('&'));
                // The arguments are swapped so that the larger timestamp, which is the later
                // addition, sorts first. Long.compare is used instead of a subtraction, which
                // could overflow when cast to int.
                return Long.compare(Long.parseLong(secondId), Long.parseLong(firstId));
            }

            @Override
            public int compare(Object obj, Object obj2) {
                // The raw Comparator passes Objects, so both elements are cast to String here; a
                // non-String element in the set would throw ClassCastException.
                return compareTimestamps((String) obj, (String) obj2);
            }
        });
        Iterator it = model.iterator();
        while (it.hasNext()) {
            // Entries whose key matches no suffix still add defaultFilter, so the result has
            // exactly one element per favorite entry, duplicates included.
            sortedFilters.add(findFilterByKey((String) it.next()));
        }
        return sortedFilters;
    }

    /**
     * Returns the live set, not a copy. Changes a caller makes through it skip the
     * CameraPreferences save that setFavorite performs.
     */
    public Set getFavorites() {
        return selectedFilters;
    }

    /**
     * Maps a thumbnail id to its display-name string resource. It covers the same thumbnail ids as
     * createFilter, so a new thumbnail needs a branch in both methods. An id with no branch
     * returns 0.
     */
    public int getFilterNameRes(int thumbRes) {
        // Names need not echo thumbnail or class numbers; for example, daily13 returns
        // filter_name_spring and daily1 returns filter_name_story.
        if (thumbRes == R.drawable.filter_thumb_daily1) return R.string.filter_name_story;
        if (thumbRes == R.drawable.filter_thumb_daily2) return R.string.filter_name_warm;
        if (thumbRes == R.drawable.filter_thumb_daily3) return R.string.filter_name_nostalgia;
        if (thumbRes == R.drawable.filter_thumb_daily4) return R.string.filter_name_yellow;
        if (thumbRes == R.drawable.filter_thumb_daily5) return R.string.filter_name_n1997;
        if (thumbRes == R.drawable.filter_thumb_daily6) return R.string.filter_name_glow;
        if (thumbRes == R.drawable.filter_thumb_daily7) return R.string.filter_name_skinwhiten;
        if (thumbRes == R.drawable.filter_thumb_daily8) return R.string.filter_name_sunrise;
        if (thumbRes == R.drawable.filter_thumb_daily9) return R.string.filter_name_sunset;
        if (thumbRes == R.drawable.filter_thumb_daily10) return R.string.filter_name_romance;
        if (thumbRes == R.drawable.filter_thumb_daily11) return R.string.filter_name_nashville;
        if (thumbRes == R.drawable.filter_thumb_daily12) return R.string.filter_name_lomo;
        if (thumbRes == R.drawable.filter_thumb_daily13) return R.string.filter_name_spring;
        if (thumbRes == R.drawable.filter_thumb_daily14) return R.string.filter_name_hudson;

        // people1 returns filter_beauty, the only name resource in this method without the
        // filter_name_ prefix.
        if (thumbRes == R.drawable.filter_thumb_people1) return R.string.filter_beauty;
        if (thumbRes == R.drawable.filter_thumb_people2) return R.string.filter_name_depth;
        if (thumbRes == R.drawable.filter_thumb_people3) return R.string.filter_name_pure;
        if (thumbRes == R.drawable.filter_thumb_people4) return R.string.filter_name_whiten;
        if (thumbRes == R.drawable.filter_thumb_people5) return R.string.filter_name_pink;
        if (thumbRes == R.drawable.filter_thumb_people6) return R.string.filter_name_cherry;
        if (thumbRes == R.drawable.filter_thumb_people7) return R.string.filter_name_sugar;
        if (thumbRes == R.drawable.filter_thumb_people8) return R.string.filter_name_refreshing;
        if (thumbRes == R.drawable.filter_thumb_people9) return R.string.filter_name_rosy;
        if (thumbRes == R.drawable.filter_thumb_people10) return R.string.filter_name_gleam;
        if (thumbRes == R.drawable.filter_thumb_people11) return R.string.filter_name_clean;
        if (thumbRes == R.drawable.filter_thumb_people12) return R.string.filter_name_ruddy;

        // The colorful names follow thumbnail order, not the blend resource each thumbnail uses in
        // createFilter.
        if (thumbRes == R.drawable.filter_thumb_colorful1) return R.string.filter_name_violet;
        if (thumbRes == R.drawable.filter_thumb_colorful2) return R.string.filter_name_orange;
        if (thumbRes == R.drawable.filter_thumb_colorful3) return R.string.filter_name_light_brown;
        if (thumbRes == R.drawable.filter_thumb_colorful4) return R.string.filter_name_light_wood;
        if (thumbRes == R.drawable.filter_thumb_colorful5) return R.string.filter_name_light_red;
        if (thumbRes == R.drawable.filter_thumb_colorful6) return R.string.filter_name_lime1;
        if (thumbRes == R.drawable.filter_thumb_colorful7) return R.string.filter_name_cranberry;
        if (thumbRes == R.drawable.filter_thumb_colorful8) return R.string.filter_name_gold_orange;
        if (thumbRes == R.drawable.filter_thumb_colorful9) return R.string.filter_name_wood_color;
        if (thumbRes == R.drawable.filter_thumb_colorful10) return R.string.filter_name_fire_brick;
        if (thumbRes == R.drawable.filter_thumb_colorful11) return R.string.filter_name_trendy_pink;
        if (thumbRes == R.drawable.filter_thumb_colorful12) return R.string.filter_name_olive_drab;
        if (thumbRes == R.drawable.filter_thumb_colorful13) return R.string.filter_name_light_sea;
        if (thumbRes == R.drawable.filter_thumb_colorful14) return R.string.filter_name_teal;
        if (thumbRes == R.drawable.filter_thumb_colorful15) return R.string.filter_name_sea_green;
        if (thumbRes == R.drawable.filter_thumb_colorful16) return R.string.filter_name_sea_salt;
        if (thumbRes == R.drawable.filter_thumb_colorful17) return R.string.filter_name_dark_cyan;
        if (thumbRes == R.drawable.filter_thumb_colorful18) return R.string.filter_name_steel_blue;

        // natural12 returns filter_name_toaster2 rather than a plain toaster name, so search by
        // the full resource name when editing.
        if (thumbRes == R.drawable.filter_thumb_natural1) return R.string.filter_name_sakura;
        if (thumbRes == R.drawable.filter_thumb_natural2) return R.string.filter_name_pixar;
        if (thumbRes == R.drawable.filter_thumb_natural3) return R.string.filter_name_healthy;
        if (thumbRes == R.drawable.filter_thumb_natural4) return R.string.filter_name_amaro;
        if (thumbRes == R.drawable.filter_thumb_natural5) return R.string.filter_name_calm;
        if (thumbRes == R.drawable.filter_thumb_natural6) return R.string.filter_name_brannan;
        if (thumbRes == R.drawable.filter_thumb_natural7) return R.string.filter_name_rise;
        if (thumbRes == R.drawable.filter_thumb_natural8) return R.string.filter_name_walden;
        if (thumbRes == R.drawable.filter_thumb_natural9) return R.string.filter_name_hefe;
        if (thumbRes == R.drawable.filter_thumb_natural10) return R.string.filter_name_earlybird;
        if (thumbRes == R.drawable.filter_thumb_natural11) return R.string.filter_name_kevin;
        if (thumbRes == R.drawable.filter_thumb_natural12) return R.string.filter_name_toaster2;
        if (thumbRes == R.drawable.filter_thumb_natural13) return R.string.filter_name_tender;
        if (thumbRes == R.drawable.filter_thumb_natural14) return R.string.filter_name_emerald;
        if (thumbRes == R.drawable.filter_thumb_natural15) return R.string.filter_name_evergreen;
        if (thumbRes == R.drawable.filter_thumb_natural16) return R.string.filter_name_coral;
        if (thumbRes == R.drawable.filter_thumb_natural17) return R.string.filter_name_grass;
        if (thumbRes == R.drawable.filter_thumb_natural18) return R.string.filter_name_soft;

        // Food names follow the thumbnail numbers. food17 to food23 return the names that match
        // the named tables createFilter loads for them.
        if (thumbRes == R.drawable.filter_thumb_food1) return R.string.filter_name_delicious;
        if (thumbRes == R.drawable.filter_thumb_food2) return R.string.filter_name_peach;
        if (thumbRes == R.drawable.filter_thumb_food3) return R.string.filter_name_honey;
        if (thumbRes == R.drawable.filter_thumb_food4) return R.string.filter_name_lemon;
        if (thumbRes == R.drawable.filter_thumb_food5) return R.string.filter_name_sweet;
        if (thumbRes == R.drawable.filter_thumb_food6) return R.string.filter_name_fresh;
        if (thumbRes == R.drawable.filter_thumb_food7) return R.string.filter_name_mint;
        if (thumbRes == R.drawable.filter_thumb_food8) return R.string.filter_name_rum;
        if (thumbRes == R.drawable.filter_thumb_food9) return R.string.filter_name_lime;
        if (thumbRes == R.drawable.filter_thumb_food10) return R.string.filter_name_milk;
        if (thumbRes == R.drawable.filter_thumb_food11) return R.string.filter_name_cream;
        if (thumbRes == R.drawable.filter_thumb_food12) return R.string.filter_name_light;
        if (thumbRes == R.drawable.filter_thumb_food13) return R.string.filter_name_coffee;
        if (thumbRes == R.drawable.filter_thumb_food14) return R.string.filter_name_blueberry;
        if (thumbRes == R.drawable.filter_thumb_food15) return R.string.filter_name_whisky;
        if (thumbRes == R.drawable.filter_thumb_food16) return R.string.filter_name_caramel;
        if (thumbRes == R.drawable.filter_thumb_food17) return R.string.filter_name_fruit;
        if (thumbRes == R.drawable.filter_thumb_food18) return R.string.filter_name_yummy;
        if (thumbRes == R.drawable.filter_thumb_food19) return R.string.filter_name_pasta;
        if (thumbRes == R.drawable.filter_thumb_food20) return R.string.filter_name_fish;
        if (thumbRes == R.drawable.filter_thumb_food21) return R.string.filter_name_crispy;
        if (thumbRes == R.drawable.filter_thumb_food22) return R.string.filter_name_meat;
        if (thumbRes == R.drawable.filter_thumb_food23) return R.string.filter_name_salads;

        // The movie names map one to one onto movie1 to movie14, in the same order as the
        // lut_movie tables.
        if (thumbRes == R.drawable.filter_thumb_movie1) return R.string.filter_name_dawn;
        if (thumbRes == R.drawable.filter_thumb_movie2) return R.string.filter_name_old;
        if (thumbRes == R.drawable.filter_thumb_movie3) return R.string.filter_name_midnight;
        if (thumbRes == R.drawable.filter_thumb_movie4) return R.string.filter_name_retro;
        if (thumbRes == R.drawable.filter_thumb_movie5) return R.string.filter_name_biography;
        if (thumbRes == R.drawable.filter_thumb_movie6) return R.string.filter_name_gloomy;
        if (thumbRes == R.drawable.filter_thumb_movie7) return R.string.filter_name_lyrical;
        if (thumbRes == R.drawable.filter_thumb_movie8) return R.string.filter_name_dramatic;
        if (thumbRes == R.drawable.filter_thumb_movie9) return R.string.filter_name_journey;
        if (thumbRes == R.drawable.filter_thumb_movie10) return R.string.filter_name_spotlight;
        if (thumbRes == R.drawable.filter_thumb_movie11) return R.string.filter_name_scenes;
        if (thumbRes == R.drawable.filter_thumb_movie12) return R.string.filter_name_mood;
        if (thumbRes == R.drawable.filter_thumb_movie13) return R.string.filter_name_from;
        if (thumbRes == R.drawable.filter_thumb_movie14) return R.string.filter_name_plot;

        // art16 returns filter_name_valencia and art18 returns filter_name_comic, so a name does
        // not always match the key text findFilterByKey uses.
        if (thumbRes == R.drawable.filter_thumb_art1) return R.string.filter_name_thermal;
        if (thumbRes == R.drawable.filter_thumb_art2) return R.string.filter_name_ink;
        if (thumbRes == R.drawable.filter_thumb_art3) return R.string.filter_name_relief;
        if (thumbRes == R.drawable.filter_thumb_art4) return R.string.filter_name_crayon;
        if (thumbRes == R.drawable.filter_thumb_art5) return R.string.filter_name_frosted;
        if (thumbRes == R.drawable.filter_thumb_art6) return R.string.filter_name_pixelize;
        if (thumbRes == R.drawable.filter_thumb_art7) return R.string.filter_name_tile_mosaic;
        if (thumbRes == R.drawable.filter_thumb_art8) return R.string.filter_name_wrap;
        if (thumbRes == R.drawable.filter_thumb_art9) return R.string.filter_name_triangles_mosaic;
        if (thumbRes == R.drawable.filter_thumb_art10) return R.string.filter_name_legofied;
        if (thumbRes == R.drawable.filter_thumb_art11) return R.string.filter_name_wave;
        if (thumbRes == R.drawable.filter_thumb_art12) return R.string.filter_name_edge_detection;
        if (thumbRes == R.drawable.filter_thumb_art13) return R.string.filter_name_distance;
        if (thumbRes == R.drawable.filter_thumb_art14) return R.string.filter_name_blue_orange;
        if (thumbRes == R.drawable.filter_thumb_art15) return R.string.filter_name_invert;
        if (thumbRes == R.drawable.filter_thumb_art16) return R.string.filter_name_valencia;
        if (thumbRes == R.drawable.filter_thumb_art17) return R.string.filter_name_sketch;
        if (thumbRes == R.drawable.filter_thumb_art18) return R.string.filter_name_comic;

        // The black-and-white names are independent of the Style and numbered classes that
        // createFilter builds for the same thumbnails.
        if (thumbRes == R.drawable.filter_thumb_bw1) return R.string.filter_name_classical;
        if (thumbRes == R.drawable.filter_thumb_bw2) return R.string.filter_name_vast;
        if (thumbRes == R.drawable.filter_thumb_bw3) return R.string.filter_name_gray;
        if (thumbRes == R.drawable.filter_thumb_bw4) return R.string.filter_name_decade;
        if (thumbRes == R.drawable.filter_thumb_bw5) return R.string.filter_name_black;
        if (thumbRes == R.drawable.filter_thumb_bw6) return R.string.filter_name_pale;
        if (thumbRes == R.drawable.filter_thumb_bw7) return R.string.filter_name_inkwell;
        if (thumbRes == R.drawable.filter_thumb_bw8) return R.string.filter_name_yellowing;
        if (thumbRes == R.drawable.filter_thumb_bw9) return R.string.filter_name_silence;

        // sky11 returns filter_name_ice, although it shares DailyFilter14E with sky10 in
        // createFilter; the name is chosen by thumbnail alone.
        if (thumbRes == R.drawable.filter_thumb_sky1) return R.string.filter_name_height_light;
        if (thumbRes == R.drawable.filter_thumb_sky2) return R.string.filter_name_whitecat;
        if (thumbRes == R.drawable.filter_thumb_sky3) return R.string.filter_name_blackcat;
        if (thumbRes == R.drawable.filter_thumb_sky4) return R.string.filter_name_daylight;
        if (thumbRes == R.drawable.filter_thumb_sky5) return R.string.filter_name_fog;
        if (thumbRes == R.drawable.filter_thumb_sky6) return R.string.filter_name_sutro;
        if (thumbRes == R.drawable.filter_thumb_sky7) return R.string.filter_name_sweets;
        if (thumbRes == R.drawable.filter_thumb_sky8) return R.string.filter_name_freud;
        if (thumbRes == R.drawable.filter_thumb_sky9) return R.string.filter_name_contract;
        if (thumbRes == R.drawable.filter_thumb_sky10) return R.string.filter_name_antique;
        if (thumbRes == R.drawable.filter_thumb_sky11) return R.string.filter_name_ice;
        if (thumbRes == R.drawable.filter_thumb_sky12) return R.string.filter_name_cool;
        if (thumbRes == R.drawable.filter_thumb_sky13) return R.string.filter_name_brooklyn;
        if (thumbRes == R.drawable.filter_thumb_sky14) return R.string.filter_name_cozy;
        if (thumbRes == R.drawable.filter_thumb_sky15) return R.string.filter_name_tropic;
        if (thumbRes == R.drawable.filter_thumb_sky16) return R.string.filter_name_rain;
        if (thumbRes == R.drawable.filter_thumb_sky17) return R.string.filter_name_dry;

        // download4 returns filter_name_latte and download5 returns filter_name_litho, so these
        // names differ from the words used as download keys.
        if (thumbRes == R.drawable.filter_thumb_download1) return R.string.filter_name_adore;
        if (thumbRes == R.drawable.filter_thumb_download2) return R.string.filter_name_fairytale;
        if (thumbRes == R.drawable.filter_thumb_download3) return R.string.filter_name_vintage;
        if (thumbRes == R.drawable.filter_thumb_download4) return R.string.filter_name_latte;
        if (thumbRes == R.drawable.filter_thumb_download5) return R.string.filter_name_litho;
        if (thumbRes == R.drawable.filter_thumb_download6) return R.string.filter_name_bleach;
        if (thumbRes == R.drawable.filter_thumb_download7) return R.string.filter_name_blue;
        if (thumbRes == R.drawable.filter_thumb_download8) return R.string.filter_name_instant;
        if (thumbRes == R.drawable.filter_thumb_download9) return R.string.filter_name_process;
        if (thumbRes == R.drawable.filter_thumb_download10) return R.string.filter_name_punch;

        // 0 is not a valid Android resource id, so callers must check for it before passing the
        // result to a resource lookup.
        return 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the category number of the first list that contains the filter. Popular is tested
     * first, so a filter that is in both popular and its own group reports 2. null and
     * defaultFilter give 0. Each contains call first fills its list if it is empty, so this method
     * can populate lists as a side effect. The download and food lists are not tested.
     */
    public int getFilterType(Filter filter) {
        if (filter == null || filter == defaultFilter) return 0;
        else if (getPopularFilters().contains(filter)) return 2;
        else if (getPeopleFilters().contains(filter)) return 3;
        else if (getColorfulFilters().contains(filter)) return 5;
        else if (getNaturalFilters().contains(filter)) return 8;
        else if (getMovieFilters().contains(filter)) return 7;
        else if (getArtFilters().contains(filter)) return 9;
        else if (getSkyFilters().contains(filter)) return 6;
        else if (getDailyFilters().contains(filter)) return 4;
        else if (getBwFilters().contains(filter)) return 11;
        // Reached for any filter outside the nine lists tested above; 10 is also the number
        // getFiltersByCategory maps to the download list.
        return 10;
    }

    /**
     * Loads the favorites from CameraPreferences into a new HashSet only while selectedFilters is
     * null, so later calls keep the in-memory set and its unsaved changes. It builds twelve new
     * FilterSet objects on every call, and each one pairs a name resource, a one-letter string, a
     * thumbnail drawable and an int passed through unchanged.
     */
    public List createDefaultFilterSets() {
        if (selectedFilters == null) {
            selectedFilters = new HashSet(CameraPreferences.getInstance().getFavoriteFilters());
        }
        // A capacity of 12 matches the twelve adds below, so the backing array is never resized.
        ArrayList list = new ArrayList(12);
        // The list position lines up with the category numbers. Favorites at index 1 matches
        // category 1 (recent) in getFiltersByCategory, popular through download sit at 2 to 10,
        // and bw at 11 matches getFilterType's 11, so inserting or reordering entries breaks that
        // correspondence.
        list.add(new FilterSet(R.string.filter_none, "N", R.drawable.vector_filter_thumb_none, -12171706));
        list.add(new FilterSet(R.string.my_favorite, "P", R.drawable.filter_thumb_favorite, -866783790));
        list.add(new FilterSet(R.string.filter_set_popular, "P", R.drawable.filter_thumb_popular, -855803221));
        list.add(new FilterSet(R.string.filter_set_people, "P", R.drawable.filter_thumb_people, -856585610));
        list.add(new FilterSet(R.string.filter_set_daily, "D", R.drawable.filter_thumb_daily, -856922478));
        list.add(new FilterSet(R.string.filter_set_colorful, "C", R.drawable.filter_thumb_colorful, -856048559));
        list.add(new FilterSet(R.string.filter_set_sky, "S", R.drawable.filter_thumb_sky, -863843493));
        list.add(new FilterSet(R.string.filter_set_movie, "M", R.drawable.filter_thumb_movie, -864958536));
        list.add(new FilterSet(R.string.filter_set_natural, "N", R.drawable.filter_thumb_natural, -865811978));
        list.add(new FilterSet(R.string.filter_set_art, "A", R.drawable.filter_thumb_art, -858206120));
        list.add(new FilterSet(R.string.filter_set_download, "D", R.drawable.filter_thumb_download, -857884835));
        list.add(new FilterSet(R.string.filter_set_bw, "B", R.drawable.filter_thumb_bw, -866866967));
        return list;
    }

    /**
     * Returns the list for a category number. 1 gives the recent favorites, 2 to 10 give the group
     * lists, and any other number, including 0, 11 or a negative value, falls through to the
     * black-and-white list.
     */
    public List getFiltersByCategory(int categoryType) {
        // Callers get null, not an empty list, until the inherited loaded flag is true.
        if (!loaded) return null;
        if (categoryType == 1) {
            // Category 1 rebuilds the shared sortedFilters buffer on every call; the other
            // categories return lists that are filled only once.
            return getRecentFilters();
        } else if (categoryType == 2) {
            return getPopularFilters();
        } else if (categoryType == 3) {
            return getPeopleFilters();
        } else if (categoryType == 4) {
            return getDailyFilters();
        } else if (categoryType == 5) {
            return getColorfulFilters();
        } else if (categoryType == 6) {
            return getSkyFilters();
        } else if (categoryType == 7) {
            return getMovieFilters();
        } else if (categoryType == 8) {
            return getNaturalFilters();
        } else if (categoryType == 9) {
            return getArtFilters();
        } else if (categoryType == 10) {
            return getDownloadFilters();
        }
        // Fallback for every number not handled above, which is why getFilterType's 11 ends up
        // here.
        return getBwFilters();
    }

    /**
     * Interleaves the seven named food tables with foodLut1 to foodLut16, twenty-three entries in
     * all. Neither getFiltersByCategory nor getFilterType reaches this list.
     */
    public List getFoodFilters() {
        if (foodFilters.isEmpty()) {
            foodFilters.add(foodLut6); foodFilters.add(yummyLut); foodFilters.add(foodLut5);
            foodFilters.add(saladsLut); foodFilters.add(fruitLut); foodFilters.add(foodLut1);
            foodFilters.add(pastaLut); foodFilters.add(foodLut13);
            foodFilters.add(meatLut); foodFilters.add(fishLut); foodFilters.add(foodLut2);
            foodFilters.add(foodLut12); foodFilters.add(crispyLut); foodFilters.add(foodLut11);
            foodFilters.add(foodLut4); foodFilters.add(foodLut10); foodFilters.add(foodLut3);
            foodFilters.add(foodLut9); foodFilters.add(foodLut15); foodFilters.add(foodLut8);
            foodFilters.add(foodLut16); foodFilters.add(foodLut7); foodFilters.add(foodLut14);
        }
        return foodFilters;
    }

    /**
     * Fills movieFilters once with all fourteen movie tables, in display order starting with
     * movieLut11.
     */
    public List getMovieFilters() {
        if (movieFilters.isEmpty()) {
            movieFilters.add(movieLut11); movieFilters.add(movieLut1);
            movieFilters.add(movieLut8); movieFilters.add(movieLut4); movieFilters.add(movieLut3);
            movieFilters.add(movieLut12); movieFilters.add(movieLut2);
            movieFilters.add(movieLut9); movieFilters.add(movieLut14); movieFilters.add(movieLut5);
            movieFilters.add(movieLut13); movieFilters.add(movieLut10); movieFilters.add(movieLut6);
            movieFilters.add(movieLut7);
        }
        return movieFilters;
    }

    /**
     * Fills naturalFilters once with all eighteen natural fields in display order.
     */
    public List getNaturalFilters() {
        if (naturalFilters.isEmpty()) {
            naturalFilters.add(naturalFilter2); naturalFilters.add(naturalFilter15);
            naturalFilters.add(naturalFilter3); naturalFilters.add(naturalFilter8); naturalFilters.add(naturalFilter1);
            naturalFilters.add(naturalFilter13); naturalFilters.add(naturalFilter14);
            naturalFilters.add(naturalFilter4); naturalFilters.add(naturalFilter18); naturalFilters.add(naturalFilter16);
            naturalFilters.add(naturalFilter7); naturalFilters.add(naturalFilter10);
            naturalFilters.add(naturalFilter17); naturalFilters.add(naturalFilter6); naturalFilters.add(naturalFilter5);
            naturalFilters.add(naturalFilter11); naturalFilters.add(naturalFilter9); naturalFilters.add(naturalFilter12);
        }
        return naturalFilters;
    }

    /**
     * Fills peopleFilters once with all twelve people fields, starting with peopleFilter1.
     */
    public List getPeopleFilters() {
        if (peopleFilters.isEmpty()) {
            peopleFilters.add(peopleFilter1); peopleFilters.add(peopleFilter7);
            peopleFilters.add(peopleFilter4); peopleFilters.add(peopleFilter11); peopleFilters.add(peopleFilter8);
            peopleFilters.add(peopleFilter10); peopleFilters.add(peopleFilter6);
            peopleFilters.add(peopleFilter2); peopleFilters.add(peopleFilter5); peopleFilters.add(peopleFilter3);
            peopleFilters.add(peopleFilter12); peopleFilters.add(peopleFilter9);
        }
        return peopleFilters;
    }

    /**
     * Builds the popular list in this class's own groupFilters field rather than in an inherited
     * list. It draws from the daily, sky, art, natural, black-and-white and download fields, with
     * no people, colorful, movie or food filters. Because getFilterType tests this list first,
     * adding a filter here changes the type reported for it to 2.
     */
    protected List getPopularFilters() {
        // The list is filled only while empty, so the first call fixes the popular order for the
        // life of this manager.
        if (groupFilters.isEmpty()) {
            groupFilters.add(dailyFilter2); groupFilters.add(dailyFilter7); groupFilters.add(skyFilter4);
            groupFilters.add(dailyFilter3); groupFilters.add(dailyFilter10); groupFilters.add(artFilter4);
            groupFilters.add(naturalFilter8); groupFilters.add(naturalFilter13); groupFilters.add(dailyFilter5);
            groupFilters.add(dailyFilter4); groupFilters.add(artFilter17); groupFilters.add(skyFilter12);
            groupFilters.add(dailyFilter9); groupFilters.add(dailyFilter8);
            groupFilters.add(downloadFilter1); groupFilters.add(downloadFilter2); groupFilters.add(dailyFilter11);
            groupFilters.add(naturalFilter2); groupFilters.add(naturalFilter1); groupFilters.add(bwFilter8);
            groupFilters.add(bwFilter7); groupFilters.add(naturalFilter4); groupFilters.add(naturalFilter3);
            groupFilters.add(dailyFilter12); groupFilters.add(dailyFilter6); groupFilters.add(artFilter2);
            groupFilters.add(naturalFilter5); groupFilters.add(naturalFilter6); groupFilters.add(dailyFilter14);
            groupFilters.add(naturalFilter7); groupFilters.add(naturalFilter9); groupFilters.add(naturalFilter10);
            groupFilters.add(naturalFilter11); groupFilters.add(artFilter5); groupFilters.add(artFilter6);
            groupFilters.add(naturalFilter15); groupFilters.add(artFilter1);
            groupFilters.add(downloadFilter6); groupFilters.add(downloadFilter4); groupFilters.add(naturalFilter12);
            groupFilters.add(naturalFilter14); groupFilters.add(artFilter7); groupFilters.add(artFilter3);
            groupFilters.add(artFilter9); groupFilters.add(artFilter8); groupFilters.add(artFilter11);
            groupFilters.add(artFilter10); groupFilters.add(artFilter12); groupFilters.add(skyFilter1);
            groupFilters.add(skyFilter2); groupFilters.add(skyFilter3); groupFilters.add(skyFilter5);
            groupFilters.add(skyFilter10); groupFilters.add(skyFilter13); groupFilters.add(downloadFilter3);
            groupFilters.add(downloadFilter7); groupFilters.add(downloadFilter5); groupFilters.add(downloadFilter8);
            groupFilters.add(downloadFilter9); groupFilters.add(downloadFilter10); groupFilters.add(artFilter13);
            groupFilters.add(artFilter14); groupFilters.add(artFilter15); groupFilters.add(artFilter16);
            groupFilters.add(skyFilter6); groupFilters.add(skyFilter8); groupFilters.add(skyFilter9);
            groupFilters.add(skyFilter7);
        }
        return groupFilters;
    }

    /**
     * Fills skyFilters once with all seventeen sky fields in display order.
     */
    public List getSkyFilters() {
        if (skyFilters.isEmpty()) {
            skyFilters.add(skyFilter2); skyFilters.add(skyFilter14); skyFilters.add(skyFilter4);
            skyFilters.add(skyFilter11); skyFilters.add(skyFilter3); skyFilters.add(skyFilter15);
            skyFilters.add(skyFilter1); skyFilters.add(skyFilter16); skyFilters.add(skyFilter17);
            skyFilters.add(skyFilter10); skyFilters.add(skyFilter5); skyFilters.add(skyFilter8);
            skyFilters.add(skyFilter12); skyFilters.add(skyFilter6); skyFilters.add(skyFilter7);
            skyFilters.add(skyFilter13); skyFilters.add(skyFilter9);
        }
        return skyFilters;
    }

    /**
     * Returns true when any saved entry ends with the key. This is the same suffix test
     * setFavorite uses for removal, so the two methods agree on whether a favorite exists.
     */
    public boolean hasFavorite(String filterId) {
        // A null or empty set returns false without iterating.
        if (!(selectedFilters == null || selectedFilters.isEmpty())) {
            for (String uid : (Set<String>) selectedFilters) {
                if (uid.endsWith(filterId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the reference as given, null included, with no check against the catalog.
     */
    public void setCurrentFilter(Filter filter) {
        this.currentFilter = filter;
    }
}

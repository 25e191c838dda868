package font;

import android.content.Context;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import loader.FrameLoader;
import preference.BasePreferences;
import utils.ArchiveUtils;
import utils.JsonUtils;

/**
 * The fonts the text stickers can use, in the user's order: the fonts bundled with the app
 * (assets config/font_local.json, language "Local", the font file "font" and its "preview" in the
 * asset folder unzipPath) and the fonts downloaded from the shop. The list and its order are kept
 * in the preferences.
 */
public final class FontManager {

    public static final String LOCAL_CONFIG = "config/font_local.json";
    private static final FontManager INSTANCE = new FontManager();
    private final BasePreferences preferences = new BasePreferences("fonts");
    private static final String KEY_FONTS = "fonts";
    private List<FontEntity> fonts;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** The fonts, first the one shown first; never empty (the bundled fonts are always there). */
    public synchronized List<FontEntity> getFonts() {
        if (fonts == null) {
            fonts = new ArrayList<>();
            String saved = preferences.getString(KEY_FONTS, null);
            if (saved != null) {
                fonts.addAll(Arrays.asList(JsonUtils.fromJson(saved, FontEntity[].class)));
            }
            for (FontEntity local : loadLocalFonts(ActivityTracker.getInstance().getApplication())) {
                if (!fonts.contains(local)) fonts.add(local);
            }
            Collections.sort(fonts, new Comparator<FontEntity>() {
                @Override
                public int compare(FontEntity a, FontEntity b) {
                    return Integer.compare(a.getSort(), b.getSort());
                }
            });
        }
        return new ArrayList<>(fonts);
    }

    private static List<FontEntity> loadLocalFonts(Context context) {
        try (InputStream in = context.getAssets().open(LOCAL_CONFIG)) {
            return Arrays.asList(JsonUtils.fromJson(IoUtils.readString(in), FontEntity[].class));
        } catch (IOException e) {
            throw new IllegalStateException("bad " + LOCAL_CONFIG, e);
        }
    }

    /**
     * A font of the shop's catalogue was downloaded (to its download path): once unpacked it joins
     * the list, last.
     */
    public synchronized void addDownloadedFont(String downloadPath) {
        for (FontEntityGroup group : FrameLoader.loadFonts()) {
            for (FontEntity font : group.getFonts()) {
                if (downloadPath.equals(font.getDownloadPath()) && ArchiveUtils.isUnzipped(font.getSavePath(), font.getUnzipPath())) {
                    List<FontEntity> list = getFonts();
                    if (!list.contains(font)) {
                        font.setSort(list.isEmpty() ? 0 : list.get(list.size() - 1).getSort() + 1);
                        list.add(font);
                        saveFontEntities(list);
                    }
                    return;
                }
            }
        }
    }

    /** Keeps the fonts in the given order (their sort values) as the list from now on. */
    public synchronized void saveFontEntities(List<FontEntity> entities) {
        fonts = new ArrayList<>(entities);
        preferences.setString(KEY_FONTS, JsonUtils.toJson(fonts.toArray(new FontEntity[0])));
    }
}

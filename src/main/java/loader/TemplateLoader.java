package loader;

import android.content.Context;
import android.content.res.AssetManager;

import com.lb.library.ActivityTracker;
import com.lb.library.IoUtils;
import com.prisario.photoeditor.entity.TemplateBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import helper.FolderPaths;
import utils.JsonUtils;

/**
 * Loads the template catalogue, assets config/template_new_grid.json: {types: [{type}],
 * templates: [{type, preview, width, height, downloadPath}]}. Every template's archive is kept in
 * the "Template" folder (savePath: the downloadPath's file name) and unpacks next to it (unzipPath:
 * that name without ".zip"). A template whose archive ships in the assets (at its downloadPath) is
 * copied there once, so it counts as downloaded.
 */
public final class TemplateLoader {

    public static final String TEMPLATE_CONFIG = "config/template_new_grid.json";

    private TemplateLoader() {
    }

    public static TemplateBean loadTemplateBean() {
        Context context = ActivityTracker.getInstance().getApplication();
        File folder = new File(FolderPaths.getFolderPath("Template"));
        try (InputStream in = context.getAssets().open(TEMPLATE_CONFIG)) {
            JSONObject json = new JSONObject(IoUtils.readString(in));
            JSONArray templates = json.getJSONArray("templates");
            for (int i = 0; i < templates.length(); i++) {
                JSONObject template = templates.getJSONObject(i);
                String downloadPath = template.getString("downloadPath");
                String name = new File(downloadPath).getName();
                File zip = new File(folder, name);
                copyBuiltIn(context.getAssets(), downloadPath, zip);
                template.put("savePath", zip.getAbsolutePath());
                template.put("unzipPath", new File(folder, name.endsWith(".zip")
                        ? name.substring(0, name.length() - 4) : name).getAbsolutePath());
            }
            return JsonUtils.fromJson(json.toString(), TemplateBean.class);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad " + TEMPLATE_CONFIG, e);
        }
    }

    /** Copies the asset to the file once, when the asset exists (others are downloaded). */
    private static void copyBuiltIn(AssetManager assets, String asset, File file) throws IOException {
        if (file.exists()) {
            return;
        }
        InputStream in;
        try {
            in = assets.open(asset);
        } catch (IOException notShipped) {
            return;
        }
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        part.renameTo(file);
    }
}

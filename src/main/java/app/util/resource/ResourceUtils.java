/*
 * Reads string resources by name and resolves which package owns them.
 */
package app.util.resource;

import android.content.Context;
import android.content.res.Resources;

import photo.video.filter.hd.camera.R;

/**
 * Утилиты для чтения строковых ресурсов приложения.
 */
public abstract class ResourceUtils {
  /**
   * The owning package is taken from R.string.app_name and can differ from the installed package
   * name. The context's package name is the fallback when that resource is missing.
   */
  public static String getResourcePackageName(Context context) {
    try {
      return context.getResources().getResourcePackageName(R.string.app_name);
    } catch (Resources.NotFoundException e) {
      return context.getPackageName();
    }
  }

  public static final String getStringByName(String resourceName, Resources resources, String packageName) {
    int identifier = resources.getIdentifier(resourceName, "string", packageName);
    // getIdentifier returns 0 when no such string exists, so that case yields null, as does a
    // lookup failure.
    if (identifier == 0) {
      return null;
    } else {
      try {
        return resources.getString(identifier);
      } catch (Resources.NotFoundException e) {
        return null;
      }
    }
  }
}

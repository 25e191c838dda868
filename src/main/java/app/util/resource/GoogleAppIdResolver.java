/*
 * Looks up the string resource named "google_app_id" and returns null when it is absent. When no
 * package name is given, it searches the package that owns the app's resources.
 */
package app.util.resource;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public abstract class GoogleAppIdResolver {
  public static String getGoogleAppId(Context context, String unused_app_id, String packageName) {
    // A null context fails here before any lookup.
    Preconditions.checkNotNull(context);
    Resources resources = context.getResources();
    if (TextUtils.isEmpty(packageName)) {
      packageName = ResourceUtils.getResourcePackageName(context);
    }
    return ResourceUtils.getStringByName("google_app_id", resources, packageName);
  }
}

package helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The names the shop shows for resource groups and frame types: the string resource
 * shop_group_&lt;name&gt; or frame_type_&lt;type&gt; where the app has one, else the name itself
 * with '_' as spaces and a capital first letter ("cute_animals" shows "Cute animals").
 */
public final class ResourceNameUtil {

    private ResourceNameUtil() {
    }

    public static String getDisplayName(Context context, String groupName) {
        return getName(context, "shop_group_", groupName);
    }

    public static String getTypeName(Context context, String type) {
        return getName(context, "frame_type_", type);
    }

    private static String getName(Context context, String prefix, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int id = context.getResources().getIdentifier(prefix + name.toLowerCase(Locale.ROOT), "string",
                context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        String text = name.replace('_', ' ');
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}

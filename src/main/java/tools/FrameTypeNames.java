package tools;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The name a frame type is shown under: its string resource frame_type_&lt;type&gt; where there is
 * one, else the type itself with a capital first letter.
 */
public final class FrameTypeNames {

    private FrameTypeNames() {
    }

    public static String getTypeName(Activity activity, String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        int id = activity.getResources().getIdentifier("frame_type_" + type.toLowerCase(Locale.ROOT),
                "string", activity.getPackageName());
        if (id != 0) {
            return activity.getString(id);
        }
        return type.substring(0, 1).toUpperCase(Locale.getDefault()) + type.substring(1);
    }
}

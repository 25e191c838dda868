package crash;

import android.content.Context;
import android.util.Log;

import com.lb.library.IoUtils;

import java.io.File;

/**
 * Keeps a crash report: logs it and writes it to crash/crash_&lt;time&gt;.txt in the app's files
 * folder, where it survives the process.
 */
public abstract class CrashReporter {

    public static void report(Context context, String crashInfo) {
        Log.e("CrashReporter", crashInfo);
        File dir = new File(context.getFilesDir(), "crash");
        IoUtils.writeString(crashInfo, new File(dir, "crash_" + System.currentTimeMillis() + ".txt"));
    }
}

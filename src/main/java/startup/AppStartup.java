package startup;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lb.library.ActivityTracker;
import com.lb.library.RtlUtils;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.gallery.util.AppForegroundListener;

import java.util.Locale;

/**
 * Start-up work once the application is initialized: the screen size the camera screens lay
 * themselves out by (portrait: width is the shorter side); the gallery's foreground listener
 * (media store watch and receivers while the app is in front); the language chosen in the
 * settings (English).
 */
public class AppStartup {

    public void startupAfterApplicationInitialized(Application context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        App.screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        App.screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        ActivityTracker.getInstance().addListener(new AppForegroundListener());
        if (CameraPreferences.getInstance().isUseEnglish()) {
            RtlUtils.refreshLocale(context, new Locale("en", ""));
        }
    }
}

package startup;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prisario.cameratab.app.App;

/**
 * Start-up work once the application is initialized: the screen size the camera screens lay
 * themselves out by (portrait: width is the shorter side).
 */
public class AppStartup {

    public void startupAfterApplicationInitialized(Application context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        App.screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        App.screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}

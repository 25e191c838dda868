package support;

import android.app.Application;

import com.lb.library.ActivityTracker;

/**
 * Makes the application reachable through {@link ActivityTracker#getApplication()} from the
 * moment its base context is attached, before content providers and onCreate run.
 */
public class ContextSupport {

    public static void install(Application application) {
        ActivityTracker.getInstance().init(application);
    }
}

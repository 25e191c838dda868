package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import thread.ThreadUtil;

/**
 * Singleton. Once init registers it on an Application, it keeps created-but-not-destroyed
 * activities in creation order, counts started activities and services, and relays changes to
 * listeners.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityTracker instance;
    /**
     * Only gates log output.
     */
    private boolean debug = false;
    private Application application;

    /**
     * Double-checked locking. The volatile field ensures other threads never see a partly built
     * instance.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public interface VisibilityListener {
        /**
         * visibleCount is the number of started activities not yet stopped.
         */
        void onActivityVisibleChanged(int visibleCount);
    }

    public interface LifecycleListener {
        /**
         * Event types sent: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed, 7
         * service started, 8 service stopped.
         */
        void onEvent(EventInfo info);
    }

    public interface StartupCallback {
        /**
         * Runs after a new Application registration, or on the first callback-bearing init since
         * one.
         */
        void startupAfterApplicationInitialized(Application app);
    }

    public static class EventInfo {
        private int serviceCount;
        private int activityCount;
        private int startedCount;
        private int resumedCount;
        private int eventType;
        private Context context;

        public Context getContext() {
            return context;
        }

        public int getEventType() {
            return eventType;
        }

        public int getActivityCount() {
            return activityCount;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getStartedCount() {
            return startedCount;
        }

        /**
         * Resumed activities not yet paused.
         */
        public int getResumedCount() {
            return resumedCount;
        }

        public void setResumedCount(int resumedCount) {
            this.resumedCount = resumedCount;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setActivityCount(int activityCount) {
            this.activityCount = activityCount;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public void setStartedCount(int startedCount) {
            this.startedCount = startedCount;
        }
    }

    private boolean flag = false;
    private boolean startupNotified;

    private ActivityTracker() {
    }

    /**
     * Duplicates are ignored. Unlike addListener, this runs on the calling thread.
     */
    public void addVisibilityListener(VisibilityListener listener) {
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
        }
    }

    /**
     * Changes are posted to the main thread, so the set is only mutated there. Off-main callers
     * see the listener take effect later, not on return.
     */
    public void addListener(final LifecycleListener listener) {
        if (!ThreadUtil.isMainThread()) {
            MainHandler.getInstance().post(() -> addListener(listener));
            return;
        }
        listeners.add(listener);
    }

    /**
     * Returns a snapshot, so editing it does not affect tracking.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Newest still-alive activity by creation order, not necessarily the one in front; null when
     * none.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            if (!activities.isEmpty()) {
                return activities.get(activities.size() - 1);
            }
        }
        return null;
    }

    public void init(Application application) {
        init(application, null);
    }

    /**
     * Wrap any context, returns true if it's a valid context
     *
     * @param context A Context, Application or Service
     * @return true if it's a valid context
     */
    public boolean init(Context context, StartupCallback callback) {
        Activity activity = null;
        boolean initialized = false;
        Application app = this.application;
        Application appCtx = null;
        if (context instanceof Activity) {
            Activity actx = (Activity) context;
            activity = actx;
            appCtx = activity.getApplication();
        } else if (context instanceof Application) {
            appCtx = (Application) context;
        } else if (context instanceof Service) {
            appCtx = ((Service) context).getApplication();
        } else {
            return false;
        }

        // Checked again under the lock so two racing calls register only once.
        if (app == null || app != appCtx) {
            synchronized (this) {
                app = this.application;
                if (app == null || app != appCtx) {
                    app = this.application = appCtx;
                    app.registerActivityLifecycleCallbacks(this);
                    initialized = true;
                    if (debug) {
                        Log.d("ActivityLifecycle", "initialize()");
                    }
                    startupNotified = false;
                }
            }
        }

        if (callback != null && (initialized || !startupNotified)) {
            startupNotified = true;
            callback.startupAfterApplicationInitialized(appCtx);
        }
        // The activity that triggered registration is added here, because its creation came before
        // the callbacks existed.
        if (initialized && activity != null) {
            synchronized (activities) {
                activities.add(activity);
            }
            dispatchActivityCount(activities.size());
            dispatchEvent(activity, 1);
        }
        return initialized;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Appending keeps creation order, which getTopActivity relies on.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
        dispatchActivityCount(activities.size());
        dispatchEvent(activity, 1);
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getName() + " savedInstanceState " + (savedInstanceState == null ? "is null" : "is not null"));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        dispatchActivityCount(activities.size());
        dispatchEvent(activity, 6);
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getName());
        }
        resumedCount.decrementAndGet();
        dispatchEvent(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getName());
        }
        resumedCount.incrementAndGet();
        dispatchEvent(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (debug) {
            Log.d("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getName());
        }
    }

    /**
     * Example: A starts (1), B starts (2), A stops (1). Zero means no activity is visible.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        dispatchVisibleChanged(startedCount.incrementAndGet());
        dispatchEvent(activity, 2);
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityStarted:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatchVisibleChanged(startedCount.decrementAndGet());
        dispatchEvent(activity, 5);
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getName());
        }
    }

    /**
     * Services must call this and onServiceStopped themselves; no platform callback changes
     * serviceCount.
     */
    public void onServiceStarted(Service service) {
        serviceCount.incrementAndGet();
        dispatchEvent(service, 7);
    }

    public void onServiceStopped(Service service) {
        serviceCount.decrementAndGet();
        dispatchEvent(service, 8);
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    public void removeListener(final LifecycleListener listener) {
        if (!ThreadUtil.isMainThread()) {
            MainHandler.getInstance().post(() -> removeListener(listener));
            return;
        }
        listeners.remove(listener);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private void dispatchActivityCount(int count) {
        if (!objects.isEmpty()) {
            for (Object obj : objects) {
                try {
                } catch (Exception e) {
                    Log.w("ActivityLifecycle", e.getMessage());
                }
            }
        }
    }

    /**
     * Each listener is isolated, so one throwing does not stop the rest.
     */
    private void dispatchVisibleChanged(int occurred) {
        if (!visibilityListeners.isEmpty()) {
            for (VisibilityListener listener : visibilityListeners) {
                try {
                    listener.onActivityVisibleChanged(occurred);
                } catch (Exception e) {
                    Log.w("ActivityLifecycle", e.getMessage());
                }
            }
        }
    }

    /**
     * One EventInfo is shared by all listeners. Its counts are read once at dispatch time.
     */
    private void dispatchEvent(Context context, int eventType) {
        if (!listeners.isEmpty()) {
            EventInfo info = new EventInfo();
            info.setContext(context);
            info.setEventType(eventType);
            info.setStartedCount(startedCount.get());
            info.setResumedCount(resumedCount.get());
            info.setActivityCount(activities.size());
            info.setServiceCount(serviceCount.get());
            for (LifecycleListener listener : listeners) {
                try {
                    listener.onEvent(info);
                } catch (Exception e) {
                    LogUtil.logException("ActivityLifecycle", e);
                }
            }
        }
    }

    private final List<Activity> activities = new ArrayList<>();
    private final AtomicInteger startedCount = new AtomicInteger(0);
    private final AtomicInteger resumedCount = new AtomicInteger(0);
    private final AtomicInteger serviceCount = new AtomicInteger(0);
    /**
     * A HashSet, so dispatch order is unspecified and re-adding the same listener has no effect.
     */
    private final Set<LifecycleListener> listeners = new HashSet<>(1);
    private final List<Object> objects = new ArrayList<>(1);
    /**
     * A list, so listeners are called in the order they were added.
     */
    private final List<VisibilityListener> visibilityListeners = new ArrayList<>(1);
}

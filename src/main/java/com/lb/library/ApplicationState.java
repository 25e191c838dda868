package com.lb.library;

/**
 * Process-wide flag: whether the app's one-time initialisation has run.
 */
public class ApplicationState {

    private static final ApplicationState instance = new ApplicationState();
    private volatile boolean initialized;

    private ApplicationState() {
    }

    public static ApplicationState getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}

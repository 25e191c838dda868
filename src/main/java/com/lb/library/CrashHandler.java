package com.lb.library;

import android.content.Context;
import android.os.Process;

import crash.CrashReporter;

/**
 * After init, every uncaught exception on any thread ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static volatile CrashHandler instance;
    private boolean debug;
    private Context context;

    private CrashHandler() {
    }

    /**
     * Close the application
     */
    private void killProcess() {
        // System.exit follows in case the process outlives the kill.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * **debug** mode is from {@link LogUtil#DEBUG}
     *
     * @param context any
     */
    public void init(Context context) {
        init(context, LogUtil.DEBUG);
    }

    public void init(Context context, boolean debug) {
        this.debug = debug;
        // The application context is kept so no Activity is held.
        this.context = context.getApplicationContext();
        // The previous default handler is not kept and is never called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A crash report is sent only in debug with a context; the process is killed either way.
        if (debug && ex != null) {
            String crashInfo = ExceptionUtil.getStackTraceString(ex);
            if (context != null && crashInfo != null) {
                CrashReporter.report(context, crashInfo);
            }
            killProcess();
        } else {
            // kill this process in any case if not **debug**
            killProcess();
        }
    }
}

package executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared background executors. Each pool is created on first use.
 * <ul>
 * <li>{@link #getExecutor()}: general work, as many threads as cores, queued beyond that;</li>
 * <li>{@link #getCachedExecutor()}: short bursts, a new thread per task when all are busy;</li>
 * <li>{@link #getLightExecutor()}: small tasks, one thread, run in submission order;</li>
 * <li>{@link #getNetworkExecutor()}: network requests, a few threads so slow hosts don't block disk work.</li>
 * </ul>
 */
public final class ExecutorHolder {

    private ExecutorHolder() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Executor getExecutor() {
        return DefaultPool.EXECUTOR;
    }

    public static Executor getCachedExecutor() {
        return CachedPool.EXECUTOR;
    }

    public static Executor getLightExecutor() {
        return LightPool.EXECUTOR;
    }

    public static Executor getNetworkExecutor() {
        return NetworkPool.EXECUTOR;
    }

    private static ThreadPoolExecutor fixed(int threads, String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        // Idle pools give their threads back.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static final class DefaultPool {
        static final Executor EXECUTOR = fixed(Math.max(2, Runtime.getRuntime().availableProcessors()), "app-worker");
    }

    private static final class CachedPool {
        static final Executor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory("app-cached"));
    }

    private static final class LightPool {
        static final Executor EXECUTOR = fixed(1, "app-light");
    }

    private static final class NetworkPool {
        static final Executor EXECUTOR = fixed(3, "app-network");
    }
}

package update;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lb.library.MainHandler;

import config.ConfigResult;
import executor.ExecutorHolder;

/**
 * Runs resource-list requests off the main thread (the list and its version config, see
 * ListLoader and VersionConfigLoader) and hands each result to its callback on the main thread.
 * Of the requests with one tag, only the newest is answered.
 */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();

    private final Map<String, UpdateRequest> latestByTag = new HashMap<>();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    public void submit(final UpdateRequest request) {
        if (request.tag != null) {
            synchronized (latestByTag) {
                latestByTag.put(request.tag, request);
            }
        }
        ExecutorHolder.getNetworkExecutor().execute(() -> {
            List list = request.listLoader == null ? null : request.listLoader.load();
            JSONObject config = request.configLoader == null ? null : request.configLoader.load();
            boolean hasUpdate = request.versionChecker != null && request.versionChecker.needsNewerApp(config);
            final ConfigResult result = new ConfigResult(list != null ? 1 : 0, list, hasUpdate);
            MainHandler.getInstance().post(() -> {
                if (request.tag != null) {
                    synchronized (latestByTag) {
                        if (latestByTag.get(request.tag) != request) {
                            return;
                        }
                        latestByTag.remove(request.tag);
                    }
                }
                if (request.callback != null) {
                    request.callback.onConfigResult(result);
                }
            });
        });
    }
}

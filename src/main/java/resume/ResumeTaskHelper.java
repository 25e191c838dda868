package resume;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of tasks deferred until the owner is resumed again.
 */
public class ResumeTaskHelper {

    /**
     * A task known by its tag, so the same task is not queued twice.
     */
    public abstract static class ResumableTask implements Runnable {
        private final String tag;

        public ResumableTask(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private final List<ResumableTask> tasks = new ArrayList<>();

    /**
     * With checkExists, a task whose tag is already queued is dropped.
     */
    public void add(ResumableTask task, boolean checkExists) {
        if (checkExists) {
            for (ResumableTask queued : tasks) {
                if (queued.getTag() == null ? task.getTag() == null : queued.getTag().equals(task.getTag())) {
                    return;
                }
            }
        }
        tasks.add(task);
    }

    /**
     * Runs the queued tasks in the order they were added and empties the queue.
     */
    public void resumeAll() {
        List<ResumableTask> pending = new ArrayList<>(tasks);
        tasks.clear();
        for (ResumableTask task : pending) {
            task.run();
        }
    }

    public void cancelAll() {
        tasks.clear();
    }
}

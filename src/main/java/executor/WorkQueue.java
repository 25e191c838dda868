package executor;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Unbounded first-in first-out task queue for single-thread executors, so tasks run one at a
 * time in the order they were submitted.
 */
public class WorkQueue extends LinkedBlockingQueue<Runnable> {
}

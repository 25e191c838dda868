package event;

/**
 * Bus event: the saved drafts changed; the draft list reloads when {@link #isUpdated()}.
 */
public class DraftUpdateEvent {
    private final boolean updated;

    public DraftUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}

package callback;

/**
 * The end of a draft save, on the main thread.
 */
public interface SaveCallback {

    void onSuccess();

    void onFailure();
}

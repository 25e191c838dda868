package backpress;

/**
 * Something shown over an editor that wants to hear the back key before it goes away.
 */
public interface BackPressListener {

    void onBackPressed();
}

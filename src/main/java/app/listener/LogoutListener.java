package app.listener;

/**
 * The action a dialog runs on its button (dialogs hold it in their field {@code action}).
 */
public interface LogoutListener {
    /**
     * Takes no arguments, so whatever the action needs must be held by the implementation.
     */
    void onAction();
}

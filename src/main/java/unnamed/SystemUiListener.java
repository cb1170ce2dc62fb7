/*
 * Callbacks for showing and hiding for the system, content scrolling, content animations and
 * window visibility changes.
 */
package unnamed;

public interface SystemUiListener {
    void enableContentAnimations(boolean enabled);

    void hideForSystem();

    void onContentScrollStarted();

    void onContentScrollStopped();

    void onWindowVisibilityChanged(int visibility);

    void showForSystem();
}

package core;

/**
 * What the platform the game runs on hands in: the store page and the ads shown around play.
 */
public interface PlatformServices {

    /** The store page of this game. */
    String appUrl();

    /** Called once a result panel has slid in. */
    void onResultShown();

    /** Called as the menu shows and on each menu button. */
    void refresh(boolean show, boolean reload);
}

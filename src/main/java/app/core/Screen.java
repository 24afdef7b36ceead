package app.core;

/**
 * The enum Screen.
 */
public enum Screen {
    /**
     * Account screen screen.
     */
    ACCOUNT_SCREEN,
    /**
     * Home screen screen.
     */
    HOME_SCREEN;
}

package app.core;

/**
 * Entries of the menu shown before login. Each entry opens either a web page (urlRes) or a native
 * screen (nativeFunction), and may log an analytics event when picked.
 */
public enum LoginMenuOption {
    CONTACT(R.string.login_menu_contact, R.drawable.re_ic_login_menu_contact, null, DeepLinkDestination.PHONE_NUMBERS, false,
            R.string.login_menu_analytics_contact, R.string.login_menu_analytics_action),
    SECURITY(R.string.login_menu_security, R.drawable.re_ic_login_menu_security, null, DeepLinkDestination.INFOS_SECURITY, false,
            R.string.login_menu_analytics_security, R.string.login_menu_analytics_action);

    private final int titleRes;
    private final int iconRes;
    private final Integer urlRes;
    private final DeepLinkDestination nativeFunction;
    private final boolean openInCustomTab;
    private final Integer labelAnalytics;
    private final Integer actionAnalytics;

    LoginMenuOption(int titleRes, int iconRes, Integer urlRes, DeepLinkDestination nativeFunction, boolean openInCustomTab,
                    Integer labelAnalytics, Integer actionAnalytics) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.urlRes = urlRes;
        this.nativeFunction = nativeFunction;
        this.openInCustomTab = openInCustomTab;
        this.labelAnalytics = labelAnalytics;
        this.actionAnalytics = actionAnalytics;
    }

    /**
     * A native entry is listed only while its destination is available in the app.
     */
    public final boolean isActive() {
        return this.nativeFunction == null || this.nativeFunction.isFeatureAvailable();
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final Integer getUrlRes() {
        return this.urlRes;
    }

    public final DeepLinkDestination getNativeFunction() {
        return this.nativeFunction;
    }

    public final boolean getOpenInCustomTab() {
        return this.openInCustomTab;
    }

    public final Integer getLabelAnalytics() {
        return this.labelAnalytics;
    }

    public final Integer getActionAnalytics() {
        return this.actionAnalytics;
    }
}

package app.core;

/**
 * Layout settings shared by the whole app: whether forms put the validate button first, and
 * whether the alternative layout is switched on. The application creates the instance at start.
 */
public final class LayoutConfig {
    public static LayoutConfig instance;

    public boolean enabled = true;
    public boolean reversed = false;
}

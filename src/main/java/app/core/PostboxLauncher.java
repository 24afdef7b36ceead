package app.core;

/**
 * Launcher of the postbox feature (documents). It keeps every default of NativeFeatureLauncher.
 */
public final class PostboxLauncher extends NativeFeatureLauncher {
}

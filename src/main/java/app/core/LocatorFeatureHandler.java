package app.core;

/**
 * Opens the branch and ATM locator of the locator deep link. This app does not hold that feature,
 * so every request keeps the NativeFeatureLauncher answer (the feature-unavailable screen).
 */
public final class LocatorFeatureHandler
  extends NativeFeatureLauncher {}

package app.core;

/**
 * Opens the commercial offers of the offers deep link. This app does not hold that feature, so
 * every request keeps the NativeFeatureLauncher answer (the feature-unavailable screen).
 */
public final class OffersFeatureHandler
  extends NativeFeatureLauncher {}

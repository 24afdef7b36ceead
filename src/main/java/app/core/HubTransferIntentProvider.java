package app.core;

/**
 * Opens the transfer hub of the hubtransfer deep link. This app does not hold that feature, so
 * every request keeps the NativeFeatureLauncher answer (the feature-unavailable screen).
 */
public final class HubTransferIntentProvider
  extends NativeFeatureLauncher {}

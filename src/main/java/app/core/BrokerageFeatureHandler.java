package app.core;

/**
 * Opens the brokerage (stock portfolio) screens of the brokerage deep links. This app does not
 * hold that feature, so every request keeps the NativeFeatureLauncher answer (the feature-
 * unavailable screen).
 */
public final class BrokerageFeatureHandler
  extends NativeFeatureLauncher {}

package app.core;

/**
 * Opens the chat with an advisor of the chat deep link. This app does not hold that feature, so
 * every request keeps the NativeFeatureLauncher answer (the feature-unavailable screen).
 */
public final class ChatFeatureHandler
  extends NativeFeatureLauncher {}

package app.core;

/**
 * Opens the secure messaging (inbox, new message with subject and text) of the messaging deep
 * links. This app does not hold that feature, so every request keeps the NativeFeatureLauncher
 * answer (the feature-unavailable screen).
 */
public final class MessagingFeatureHandler
  extends NativeFeatureLauncher {}

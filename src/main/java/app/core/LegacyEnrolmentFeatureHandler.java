package app.core;

/**
 * Launches the former LyfPay enrolment from its deep link. This app does not hold that feature, so
 * every request keeps the NativeFeatureLauncher answer (the feature-unavailable screen).
 */
public final class LegacyEnrolmentFeatureHandler
  extends NativeFeatureLauncher {}

package app.core;

/**
 * Opens the management of transfer beneficiaries of the manage_contacts deep link. This app does
 * not hold that feature, so every request keeps the NativeFeatureLauncher answer (the feature-
 * unavailable screen).
 */
public final class ManageContactsFeatureHandler
  extends NativeFeatureLauncher {}

/*
 * Adds no behavior; every launcher call goes to NativeFeatureLauncher's implementation.
 */
package app.core;

public final class AdvisorFeatureFallback
  extends NativeFeatureLauncher {}

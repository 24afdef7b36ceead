/*
 * Subclasses NativeFeatureLauncher with an empty body, so all behaviour is inherited unchanged.
 */
package app.core;

public final class DefaultIntentProvider extends NativeFeatureLauncher {

}

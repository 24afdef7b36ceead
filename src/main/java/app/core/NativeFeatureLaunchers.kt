package app.core

import android.content.Intent
import android.os.Bundle

/**
 * The default arguments of [NativeFeatureLauncher.buildErrorIntent] (no destination, no bundle)
 * for Kotlin callers, as its `buildErrorIntent$default` gives them to Java callers.
 */
fun NativeFeatureLauncher.buildErrorIntent(destination: DeepLinkDestination? = null, bundle: Bundle? = null): Intent =
    buildErrorIntent(destination, bundle)

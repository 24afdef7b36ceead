package app.core

import java.io.File

/**
 * Root probe: looks for an su binary in the folders of the PATH, as root tools do.
 */
object NativeRootProbe {

    @JvmStatic
    fun isRootAvailable(): Boolean {
        val path = System.getenv("PATH") ?: return false
        return path.split(File.pathSeparator).any { it.isNotEmpty() && File(it, "su").exists() }
    }
}

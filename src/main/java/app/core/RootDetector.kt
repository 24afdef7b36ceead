/*
 * Gathers signs that the device is rooted or is a chromium build into one FormFields object.
 * detectAll creates the object and passes it through checkRootIndicators, then checkChromiumBuild,
 * then wrapResult, each step mutating and returning the same instance. Every root indicator sets
 * flagB and adds a text entry to parameters. Su binaries and the native probe also set flagC,
 * while the chromium check sets flagD and writes to formFields. All methods are open so a subclass
 * can replace any step.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class RootDetector {

    /**
     * Matches by substring, so a brand and manufacturer that merely contain the text both qualify.
     */
    open fun checkChromiumBuild(fields: FormFields): FormFields {
        // ARC Welder reports chromium as both brand and manufacturer
        if (Build.BRAND.contains("chromium") && Build.MANUFACTURER.contains("chromium")) {
            fields.flagD = true
            fields.formFields["DeviceCapacities"] = "DeviceCapacities -> isArcWelder"
        }

        return fields
    }

    open fun detectAll(): FormFields {
        val fields = FormFields()
        
        // The base checks mutate and return the object they are given, so dropping the return
        // value here loses nothing.
        checkChromiumBuild(
            checkRootIndicators(
                fields
            )
        )
        // The identity in this class; it is the last step and open for post-processing.
        return wrapResult(
            fields
        )
    }

    open fun checkRootIndicators(fields: FormFields): FormFields {
        // Stays null when nothing matches, so the entry is added only for hits, and hits are
        // joined as "/sbin/su; /system/xbin/su".
        var superusFoundPaths: StringBuilder? = null
        
    	// We go check for the most common su locations
        for (path in superUserPaths) {
        	val file = File(path)
        	if (file.exists()) {
        		if (superusFoundPaths == null) {
        		    superusFoundPaths = StringBuilder(path)
                } else {
        		    superusFoundPaths.append("; ").append(path)
                }
            }
        }

        if (superusFoundPaths != null) {
            fields.flagB = true
            fields.flagC = true
            fields.parameters["Su found"] = superusFoundPaths.toString()
        }
    	
    	// Root availability check with a one-second timeout
        if (runRootCheckWithTimeout()) {
            fields.flagB = true
            fields.flagC = true
            fields.parameters["RootTools"] = "RootTools -> isRootAvailable"
        }

        var superuserFoundPackages: StringBuilder? = null
        
        // We check for the installed root packages
        for (packageName in superUserPackages) {
            // Needs App.instance to supply a Context whenever detection runs.
            if (isPackageInstalled(App.instance, packageName)) {
                if (superuserFoundPackages == null) {
                    superuserFoundPackages = StringBuilder(packageName)
                } else {
                    superuserFoundPackages.append("; ").append(packageName)
                }
            }
        }
        if (superuserFoundPackages != null) {
            fields.flagB = true
            fields.parameters["Paranoia : root packages"] = superuserFoundPackages.toString()
        }

        // We check whether or not the busybox command runs successfully
        if (executeCommand("busybox")) {
        	fields.flagB = true
            fields.parameters["Paranoia : busybox found"] = "Paranoia : busybox found"
        }

        var folderSudoFoundPaths: StringBuilder? = null

        // We check whether any of the system folders exist and are writable
        for (path in systemFolders) {
            val file = File(path)
            if (file.exists() && file.canWrite()) {
                if (folderSudoFoundPaths == null) {
                    folderSudoFoundPaths = StringBuilder(path)
                } else {
                    folderSudoFoundPaths.append("; ").append(path)
                }
            }
        }
        if (folderSudoFoundPaths != null) {
            fields.flagB = true
            fields.parameters["Paranoia : writable folders"] = folderSudoFoundPaths.toString()
        }

        var dataSudoFoundPaths: StringBuilder? = null

        // We check whether or not we can read or write on the data folder
        for (path in dataFolders) {
            val file = File(path)
            // Unlike the system folders, read access alone is enough to count as a hit here.
            if (file.exists() && (file.canRead() || file.canWrite())) {
                if (dataSudoFoundPaths == null) {
                    dataSudoFoundPaths = StringBuilder(path)
                } else {
                    dataSudoFoundPaths.append("; ").append(path)
                }
            }
        }
        if (dataSudoFoundPaths != null) {
            fields.flagB = true
            fields.parameters["Paranoia : readable or writable folders"] = dataSudoFoundPaths.toString()
        }

        return fields
    }

    open fun wrapResult(fields: FormFields): FormFields {
        return fields
    }

    companion object {

        private fun runRootCheckWithTimeout(): Boolean {
            // We run the root check as a task and give up on it after one second
            val task = RootCheckTask
            // Each call creates a new cached thread pool for the single task.
            val executor = Executors.newCachedThreadPool()
            val future = executor.submit(task)
            return try {
                // Waits at most one second; a timeout, an interruption or an exception inside the
                // probe all count as no root.
                future.get(1, TimeUnit.SECONDS) as Boolean
            }
            catch (ignored: TimeoutException) { false }
            catch (ignored: InterruptedException) { false }
            catch (ignored: ExecutionException) { false }
            finally {
                // cancel(true) interrupts the probe thread if it is still running and has no
                // effect once the task has finished.
                future.cancel(true);
            }
        }
    
        /**
         * Stateless singleton Callable, so the native probe runs on the executor thread rather
         * than on the caller's.
         */
        private object RootCheckTask : Callable<Boolean> {
            override fun call(): Boolean {
                return NativeRootProbe.isRootAvailable()
            }
        }

        private val superUserPackages = arrayOf(
            "com.noshufou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.zachspong.temprootremovejb",
            "com.amphoras.hidemyroot")

        private val superUserPaths = arrayOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup",
            "/system/xbin/mu")
    
        private val systemFolders = arrayOf(
            "/",
            "system",
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sys",
            "/sbin",
            "/etc",
            "/proc",
            "/dev")

        private val dataFolders = arrayOf(
            "/data"
            )
    
        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            return try {
                // Flag 0 requests no extra info; only NameNotFoundException means the package is
                // missing, and other exceptions propagate.
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            }
            catch (ignored: PackageManager.NameNotFoundException) {
                false
            }
        }
    
        /**
         * At least one command must be passed, since commands[0] is read without a check.
         */
        private fun executeCommand(vararg commands: String): Boolean {

            var process: Process? = null
        
            return try {
                val emptyArgs = arrayOf<String>()
                // Only the first command is run
                process = ProcessBuilder(*emptyArgs).command(commands[0]).redirectErrorStream(true).start()
            
                val stream = process.inputStream
                val reader = InputStreamReader(stream)
                val buffer = BufferedReader(reader)
            
                // Output is read to the end so the child cannot block on a full pipe before
                // waitFor returns.
                while (buffer.readLine() != null) { }

                (process.waitFor() == 0)
            }
            catch (ignored: IOException) { false }
            catch (ignored: InterruptedException) { false }
            finally { if (process != null) process.destroy() }

        }
    }

}

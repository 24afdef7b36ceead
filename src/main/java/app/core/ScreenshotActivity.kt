package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * Invisible step of the SPID report notification: takes a picture of the SPID screen shown, then
 * opens the report form ([DebugReportFragment]) with it.
 */
class ScreenshotActivity : Activity() {

    companion object {
        private var target: WeakReference<out Activity?> = WeakReference(null)

        @JvmStatic
        fun createIntent(context: Context, activity: WeakReference<out Activity?>): Intent {
            target = activity
            return Intent(context, ScreenshotActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = Bundle()
        takeScreenshot()?.let { arguments.putSerializable("single_extra", it) }
        startActivity(SingleFragmentActivity6.Companion.createIntent(this, StackedFragmentActivity::class.java,
                DebugReportFragment::class.java, null, arguments))
        finish()
    }

    // The picture of the screen in a cache file, or null when the screen is gone or not laid out.
    private fun takeScreenshot(): File? {
        val view = target.get()?.window?.decorView ?: return null
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(cacheDir, "spid_report_screenshot.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

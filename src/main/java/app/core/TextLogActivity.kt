package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Shows a captured log file, each line coloured by its level.
 */
class TextLogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = intent.getSerializableExtra(FILE_EXTRA) as File?
        val textView = TextView(this)
        // Without a file there is nothing to read, and the screen stays empty.
        textView.text = file?.let { DevReport.readLogSpans(it) }
        setContentView(ScrollView(this).apply { addView(textView) })
    }

    companion object {
        private const val FILE_EXTRA = "TEXT_LOG_FILE_EXTRA"

        fun createIntent(activity: Context, file: File?): Intent =
            Intent(activity, TextLogActivity::class.java).putExtra(FILE_EXTRA, file)
    }
}

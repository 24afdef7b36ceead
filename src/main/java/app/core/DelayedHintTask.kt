/*
 * Turns on a TextInputLayout's hint animation when its timer fires.
 */
package app.core

import com.google.android.material.textfield.TextInputLayout
import java.util.TimerTask

internal class DelayedHintTask(private val layout: TextInputLayout) : TimerTask() {
    override fun run() {
        layout.isHintAnimationEnabled = true
    }
}

/*
 * Picks an image from the camera or a document picker and hands its Uri to a callback. launch must
 * run first: it stores the callback and the fragment in companion fields shared by every instance,
 * and it returns the Intent the caller starts. onCreate asks for the camera permission, and a
 * grant leads to launchChooser. onActivityResult revokes the URI grant, delivers the result and
 * finishes. onDestroy clears the shared fields only on a real finish.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions

@Validatable
class ImagePickerActivity : AppCompatActivity() {

    companion object Launcher {
        private var callback: ((Uri?) -> Unit)? = null
        private var fragment: Fragment? = null

        fun launch(
            fromFragment: Fragment,
            listener: (Uri?) -> Unit
        ): Intent? {
            // These fields outlive the activity instance. A second launch before the first
            // finishes replaces the first caller's callback.
            callback = listener
            fragment = fromFragment

            // Returns null when the fragment has no context. Otherwise it also marks the host
            // activity's own intent with the extra before building the Intent.
            return if (fragment?.context == null) null else {
                fragment?.activity?.intent?.putExtra(
                    "BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA",
                    true
                )
                Intent(fragment?.context, ImagePickerActivity::class.java)
            }
        }

        fun launchChooser(n: ImagePickerActivity) {
            val context = App.instance

            // The camera app writes its photo to this FileProvider Uri, which uses the package
            // name as authority. It is kept for onActivityResult, because a capture may return no
            // data Uri.
            n.pendingUri = FileProvider.getUriForFile(
                context,
                context.packageName,
                FileHelpers.getScansDir()
            )

            val cameraIntents: MutableList<Parcelable> = ArrayList()
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val cameraIntent = Intent(captureIntent)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, n.pendingUri)
            cameraIntents.add(cameraIntent)

            // Grants read and write on the capture target. The matching revoke in onActivityResult
            // uses the same two flags.
            context.grantUriPermission(
                n.packageName,
                n.pendingUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            val galleryIntent =
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply { type = "image/*" }
            // The document picker is the chooser's main intent, and the camera capture is offered
            // beside it through EXTRA_INITIAL_INTENTS.
            val chooserIntent = Intent.createChooser(galleryIntent, null)
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toTypedArray()
            )

            try {
                // 7856 must match the check in onActivityResult, or the result is ignored.
                n.startActivityForResult(
                    chooserIntent,
                    7856
                )
            } catch (e: ActivityNotFoundException) {
                // When no app can handle the chooser, the exception is logged instead of crashing.
                OperationLog.logActivityNotFound(e, chooserIntent)
            }
        }
    }

    private var pendingUri: Uri? = null

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)

        RxPermissions(this)
            .requestEach(android.Manifest.permission.CAMERA)
            .subscribe {

                // A denial shows a permission dialog through the stored fragment's child manager
                // and closes this activity without invoking the callback.
                if (it.granted) launchChooser(this)
                else {
                    App.instance.showPermissionDialog(fragment?.childFragmentManager, PermissionResult(it.name, it.granted))
                    finish()
                }

            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == 7856) {
            App.instance
                .revokeUriPermission(
                    pendingUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                )

            if (resultCode == RESULT_OK) {
                // With no result intent, the result counts as camera. With no action, it counts as
                // camera only if there is no data. Otherwise the action decides. A gallery pick
                // with data and a null action gives false and uses intent.data.
                val isCamera: Boolean =
                    if (intent == null) true
                    else if (intent.action == null) intent.data == null
                    else intent.action == MediaStore.ACTION_IMAGE_CAPTURE

                val selectedUri =
                    (if (isCamera) pendingUri else intent?.data)

                callback?.invoke(selectedUri)
            } else {
                // Cancellation or any non-OK result delivers null.
                callback?.invoke(null)
            }

            finish()
        }
    }

    override fun onDestroy() {
        // isFinishing is false when the activity is recreated, for example on rotation, so the
        // shared callback survives for the new instance.
        if (isFinishing) {
            callback = null
            fragment = null
        }
        super.onDestroy()
    }

}

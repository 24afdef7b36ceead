/*
 * Shows a ZXing camera preview in a fragment and returns the first decoded barcode to the host
 * activity. onViewInflated picks a camera and starts it; onPause stops it and sets a flag, and
 * onResume restarts the same camera only when that flag is set. A decoded result finishes the
 * activity with the barcode text as an extra.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.creatis_prod.bad.R
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerFragment : BaseFragment(), ZXingScannerView.ResultHandler {

    private var scannerView: ZXingScannerView? = null

    /**
     * Stays -1 when the device reports no cameras; kept so onResume reopens the camera picked in
     * onViewInflated.
     */
    private var selectedCameraId = -1

    /**
     * A resume that did not follow this fragment's onPause leaves the camera untouched.
     */
    private var stoppedOnPause = false

    // region Fragment

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.lisa_bar_code_scanner_fragment_layout, container, false);
        val scanViewHolder = view?.findViewById<ViewGroup>(R.id.scan_view_holder) as ViewGroup

        val newScannerView = ZXingScannerView(context)
        this.scannerView = newScannerView
        scanViewHolder.addView(newScannerView)

        return view
    }

    override fun onViewInflated() {
        super.onViewInflated()

        scannerView?.setResultHandler(this)
        scannerView?.run {
            var selected = -1
            val cameraCount: Int = Camera.getNumberOfCameras()
            val cameraInfo: Camera.CameraInfo = Camera.CameraInfo()
            // prefers the first back-facing camera, else falls back to the last one checked
            for (camIdx in 0 until cameraCount) {
                selected = camIdx
                Camera.getCameraInfo(camIdx, cameraInfo)
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break
                }
            }

            // The camera opens on the scanner's own handler thread with the chosen index.
            selectedCameraId = selected
            stoppedOnPause = false
            startCamera(selected)
        }
    }

    override fun onPause() {
        super.onPause()

        scannerView?.run {
            // Cleared here and set again in onResume, pairing with the camera stop and restart.
            setResultHandler(null)
            // Releases the camera and quits the handler thread; onResume or the next onViewInflated opens anew.
            stopCamera()
            stoppedOnPause = true
        }
    }

    override fun onResume() {
        super.onResume()

        if (stoppedOnPause) {
            stoppedOnPause = false
            scannerView?.run {
                setResultHandler(this@ScannerFragment)
                startCamera(selectedCameraId)
            }
        }
    }

    // endregion

    // region Scanner Handling

    override fun handleResult(result: Result) {
        // The caller reads the text under EXTRA_BAR_CODE with RESULT_OK; finishing the activity
        // means one scan per launch.
        val resultIntent = Intent()
        resultIntent.putExtra("EXTRA_BAR_CODE", result.text)
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()
    }

    // endregion
}

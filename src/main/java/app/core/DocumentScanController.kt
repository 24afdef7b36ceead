/*
 * Drives a camera-based scan of one or more pages and submits them through the form's submit
 * action. A granted permission (ResultConsumer) creates the capture view and the document capture
 * experience, which reports each shot to onImageCaptured. That shot is shown for review, processed
 * by the ImageProcessor with a retry without document-detection crop, and shown again with retake
 * and submit buttons. Submitting a page writes it as JPEG, records its Uri and counts it in
 * onPageCaptured, which either asks for another page or, once maxScans is reached, sends all
 * recorded files in submitScans. The lateinit views, activity, formConfig and hostFragment must be
 * assigned before any of these methods run, and the companion object reads the scan options from a
 * string parameter map.
 */
package app.core

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.creatis_prod.bad.R
import com.kofax.kmc.ken.engines.ImageProcessor
import com.kofax.kmc.ken.engines.data.DocumentDetectionSettings
import com.kofax.kmc.ken.engines.data.Image
import com.kofax.kmc.ken.engines.data.ImagePerfectionProfile
import com.kofax.kmc.kui.uicontrols.CameraInitializationEvent
import com.kofax.kmc.kui.uicontrols.CameraInitializationFailedEvent
import com.kofax.kmc.kui.uicontrols.CameraInitializationFailedListener
import com.kofax.kmc.kui.uicontrols.CameraInitializationListener
import com.kofax.kmc.kui.uicontrols.ImageCaptureView
import com.kofax.kmc.kui.uicontrols.ImageCapturedEvent
import com.kofax.kmc.kui.uicontrols.ImageCapturedListener
import com.kofax.kmc.kui.uicontrols.ImgReviewEditCntrl
import com.kofax.kmc.kui.uicontrols.captureanimations.CaptureMessage
import com.kofax.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience
import com.kofax.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperienceCriteriaHolder
import com.kofax.kmc.kut.utilities.error.KmcException
import java.io.FileOutputStream
import io.reactivex.functions.Consumer
import com.tbruyelle.rxpermissions2.Permission
import okhttp3.MediaType

/**
 * Handles scanning multiple documents
 */
class DocumentScanController: ImageCapturedListener, CameraInitializationListener,  CameraInitializationFailedListener,
    ImageProcessor.ImageOutListener {

    // the root view
    lateinit var rootView: View

    // the image capture view
    @JvmField
    var captureView: ImageCaptureView? = null

    // the experience
    private var captureExperience: DocumentCaptureExperience? = null

    // the image processor
    private lateinit var imageProcessor: ImageProcessor

    // can select both sides
    private var bothSides = false

    // the number of pages scanned
    private var scanCount = 0

    // the uris scanned
    @JvmField
    var scannedUris: ArrayList<Uri>? = null

    // multi page
    @JvmField
    var multiPage = false

    // maximum number of scans
    @JvmField
    var maxScans = 1

    // resolution of the scan
    @JvmField
    var resolution = "300"

    // document kind
    @JvmField
    var documentKind = ScanSettings.ProfileType.A4

    // the ip operations
    @JvmField
    var ipOperations: String? = null

    // the container
    lateinit var container: ViewGroup

    // the action button
    private var linkButton: Button? = null

    // the control to review the image
    lateinit var reviewControl: ImgReviewEditCntrl

    // the scan button
    lateinit var retakeButton: Button

    // the submit button
    lateinit var submitButton: Button

    // the progress dialog
    @JvmField
    var progressDialog: ProgressDialog? = null

    // the bottom bar
    lateinit var bottomBar: View

    // the counter of files scanned
    @JvmField
    var counterText: TextView? = null

    // the camera container
    lateinit var cameraContainer: View

    // whether capture has started
    @JvmField
    var captureStarted = false

    // the activity this is running on
    lateinit var activity: AppCompatActivity

    /**
     * finish the host activity
     */
    private class FinishAction(private val host: DocumentScanController): Function0<Nothing?> {

        /**
         * Returns null only to satisfy Function0; the single effect is finishing the host activity
         * when the block dialog invokes it.
         */
        override fun invoke(): Nothing? {
            host.activity.finish()
            return null
        }
    }

    /**
     * show the camera
     */
    class ShowCameraClickListener(private val host: DocumentScanController): View.OnClickListener {

        override fun onClick(v: View?) {
            host.showCamera()
        }
    }

    /**
     * start pick file activity
     */
    class PickFileClickListener(private val host: DocumentScanController): View.OnClickListener {

        override fun onClick(view: View?) {
            // Starts with a catch-all type and narrows it with EXTRA_MIME_TYPES only on KitKat and
            // later when selectedMimeTypes is non-empty, so an empty list leaves every file type
            // selectable.
            val getIntent = Intent(Intent.ACTION_GET_CONTENT)
            getIntent.type = "*/*"
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && selectedMimeTypes.isNotEmpty()) {
                getIntent.putExtra(Intent.EXTRA_MIME_TYPES, selectedMimeTypes)
            }
            // The picker result comes back through hostFragment under request code 2507;
            // selectedMimeTypes is lateinit and must be assigned before this click.
            host.hostFragment.startActivityForResult(getIntent, 2507)
        }
    }

    // the form configuration
    lateinit var formConfig: SpidView

    // true if a link action is present
    private fun hasLinkAction(): Boolean {
        // A null actions list yields false because the comparison with true turns the null from
        // the safe call into false.
        return formConfig.actions?.any { it.type == ActionItem.ActionType.LINK } == true
    }

    // the host fragment
    lateinit var hostFragment: AuthenticatedState

    // use document detection based crop
    private var autoCropEnabled = true

    // true when the review control rejected the last captured image
    private var capturedImageRejected = false

    /**
     * called when a result is returned
     */
    class ResultConsumer(private val host: DocumentScanController): Consumer<Any?> {

        @Throws(Exception::class)
        override fun accept(result: Any?) {
            // Any result that is not a Permission makes this cast throw a ClassCastException.
            val permResult = (result as Permission).let { PermissionResult(it.name, it.granted) }
            if (permResult.granted) {
                // On a granted permission the view is created before the experience, which wraps
                // that view.
                host.ensureCaptureView()
                host.initCaptureExperience()
            } else {
                // The application instance must be a BaseActivityApp; a denial only shows the
                // permission dialog and does not start the camera.
                val app = App.instance as BaseActivityApp
                app.showPermissionDialog(host.hostFragment.childFragmentManager, permResult)
            }
        }
    }

    // the display configuration
    @JvmField
    var displayConfig: DisplayConfig? = null


    /**
     * setup the action button
     */
    fun setupLinkButton() {
        // Each LINK action reconfigures the same button, so with several LINK actions the last
        // one's title and link are the ones kept.
        for (actionItem in formConfig.actions.orEmpty()) {
            if (actionItem.type == ActionItem.ActionType.LINK) {
                linkButton = rootView.findViewById(R.id.spid_technical_scan_action_button)
                linkButton?.visibility = View.VISIBLE
                linkButton?.text = actionItem.title
                linkButton?.setOnClickListener {
                    SpidNavigator.navigateToLink(actionItem.link, hostFragment)
                }
            }
        }
    }

    /**
     * initialize capture experience
     */
    fun initCaptureExperience() {
        // Runs its setup only once per experience, so documentKind must be set before the first
        // call; destroyCapture clears the experience so the next call rebuilds it with the current
        // documentKind.
        if (captureExperience == null) {
            ensureCaptureView()
            captureExperience = DocumentCaptureExperience(captureView!!)
            captureExperience!!.addOnImageCapturedListener(this)

            val options = DocumentDetectionSettings()
            // The detection frame's aspect ratio, padding, fill range, skew and tolerance all come
            // from the selected profile.
            options.targetFrameAspectRatio = documentKind.aspectRatio
            options.targetFramePaddingPercent = documentKind.targetFramePadding
            options.edgeDetection = DocumentDetectionSettings.DocumentEdgeDetection.GPU_BASED
            options.maxFillFraction = documentKind.maxFillFraction
            options.minFillFraction = documentKind.minFillFraction
            options.maxSkewAngle = documentKind.maxSkewAngle
            options.toleranceFraction = documentKind.toleranceFraction

            // bothSides is taken from the profile here, so onPageCaptured only asks for a reverse
            // side after this method has run.
            bothSides = documentKind.isBothSides

            val holder = DocumentCaptureExperienceCriteriaHolder()
            holder.isFocusEnabled = true
            holder.detectionSettings = options

            // Stability checking is enabled only when SensorProbe reports a sensor; the threshold
            // value is set either way.
            holder.isStabilityThresholdEnabled = SensorProbe.isSensorAvailable(App.instance!!)
            holder.stabilityThreshold = documentKind.stabilityDelay

            holder.isPitchThresholdEnabled = true
            holder.pitchThreshold = documentKind.pitchThreshold

            holder.isRollThresholdEnabled = true
            holder.rollThreshold = documentKind.rollThreshold

            holder.isFocusEnabled = true
            captureExperience!!.setCaptureCriteria(holder)
            // Each of these checks assigns the default display configuration when none was
            // provided, so later code can dereference displayConfig.
            if (displayConfig == null) {
                displayConfig = FragmentNavigator.defaultDisplayConfig()
            }
            captureExperience!!.guidanceFrameColor = Color.WHITE

            if (displayConfig == null) {
                displayConfig = FragmentNavigator.defaultDisplayConfig()
            }
            captureExperience!!.steadyGuidanceFrameColor = Color.WHITE

            if (displayConfig == null) {
                displayConfig = FragmentNavigator.defaultDisplayConfig()
            }
            captureExperience!!.capturedMessage.setTextColor(Color.WHITE)
            configureMessages()
            // imageProcessor is assigned only here, so processImage, imageOut and releaseResources
            // all need this method to have run first.
            imageProcessor = ImageProcessor()
        }
    }

    /**
     * configure messages
     */
    private fun configureMessages() {
        // Requires the experience created by initCaptureExperience; called before it exists, this
        // dereference throws.
        val native = captureExperience!!
        if (displayConfig == null) {
            displayConfig = FragmentNavigator.defaultDisplayConfig()
        }
        // one shared icon set for all capture messages
        val icons = arrayOf(BitmapFactory.decodeResource(activity.resources, R.drawable.ic_photo_camera_white))
        native.capturedMessage.setMessageIcons(icons)
        native.holdSteadyMessage.setMessageIcons(icons)
        native.centerMessage.setMessageIcons(icons)
        native.zoomInMessage.setMessageIcons(icons)
        native.zoomOutMessage.setMessageIcons(icons)
        native.holdParallelMessage.setMessageIcons(icons)
        native.rotateMessage.setMessageIcons(icons)

        if (displayConfig == null) {
            displayConfig = FragmentNavigator.defaultDisplayConfig()
        }
        // Only the zoom messages take the configured text size; the user instruction message uses
        // a fixed size of 22.
        native.zoomOutMessage.setTextSize(displayConfig!!.textSize)
        if (displayConfig == null) {
            displayConfig = FragmentNavigator.defaultDisplayConfig()
        }
        native.zoomInMessage.setTextSize(displayConfig!!.textSize)
        native.userInstructionMessage.setTextSize(22)
        native.userInstructionMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
        // The user instruction message is set to portrait for every profile; the other messages
        // are forced to portrait only for these three profiles and keep the library default
        // otherwise.
        if (documentKind == ScanSettings.ProfileType.A4 ||
            documentKind == ScanSettings.ProfileType.VEHICLE_REGISTRATION_2 ||
            documentKind == ScanSettings.ProfileType.VEHICLE_REGISTRATION_3) {
            native.centerMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
            native.zoomInMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
            native.zoomOutMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
            native.holdParallelMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
            native.holdSteadyMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
            native.userInstructionMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
            native.rotateMessage.orientation = CaptureMessage.KUIMessageOrientation.PORTRAIT
        }
    }

    /**
     * ensure capture view
     */
    fun ensureCaptureView() {
        // Creates the view at most once until destroyCapture clears it; layout depends on whether
        // a LINK action exists and on multiPage, so formConfig and rootView must already be set.
        if (captureView == null) {
            val cv = ImageCaptureView(activity)
            captureView = cv
            if (displayConfig == null) {
                displayConfig = FragmentNavigator.defaultDisplayConfig()
            }
            displayConfig!!.layoutScanView(cv, hasLinkAction(), multiPage, rootView)
        }
    }

    /**
     * show the camera
     */
    fun showCamera() {
        // Restores the capture layout and hides the review and both buttons; the bottom bar is
        // shown again only in multi-page mode.
        ensureCaptureView()
        cameraContainer.visibility = View.VISIBLE
        captureView?.visibility = View.VISIBLE
        linkButton?.visibility = View.VISIBLE
        reviewControl.visibility = View.GONE
        submitButton.visibility = View.GONE
        retakeButton.visibility = View.GONE
        if (multiPage) {
            bottomBar.visibility = View.VISIBLE
        }
        // Frees the bitmap and file buffer of the image still in the review control before the
        // next shot; a KmcException here is ignored so the camera still restarts.
        if (reviewControl.image != null) {
            try {
                val image = reviewControl.image
                if (image != null) {
                    image.imageClearBitmap()
                    image.imageClearFileBuffer()
                }
            } catch (kmcE: KmcException) {}
        }
        // Does nothing until initCaptureExperience has created the experience.
        captureExperience?.takePicture()
    }

    /**
     * show the review state
     */
    fun showReviewState(showImageProcessControls: Boolean) {
        linkButton?.visibility = View.GONE
        captureView?.visibility = View.GONE
        cameraContainer.visibility = View.GONE
        reviewControl.visibility = View.VISIBLE
        // The submit button appears only when the form has a submit action and the processed image
        // is being shown; with false its visibility is left as it was.
        if (formConfig.getSubmitAction() != null && showImageProcessControls) {
            submitButton.visibility = View.VISIBLE
        }
        // The retake label is uppercased with the device's configured locale.
        retakeButton.visibility = if (showImageProcessControls) View.VISIBLE else View.GONE
        retakeButton.text = activity.getString(R.string.scan_retake).uppercase(activity.resources.configuration.locale)
        submitButton.text = activity.getString(R.string.scan_continue).uppercase(activity.resources.configuration.locale)
        bottomBar.visibility = View.GONE
    }

    /**
     * on image captured
     */
    override fun onImageCaptured(event: ImageCapturedEvent) {
        // Sends one analytics event with fixed action, category and label values before handling
        // the captured image.
        val events: MutableList<SpidAnalytic> = ArrayList()
        val eventParameters: HashMap<String, String> = HashMap()
        val analyticPar = SpidAnalytic()
        analyticPar.name = "action"
        analyticPar.type = "GA"
        eventParameters["action"] = "scan"
        eventParameters["category"] = "KOFAX"
        eventParameters["label"] = "CNT6"
        analyticPar.parameters = eventParameters
        events.add(analyticPar)
        FragmentNavigator.getAnalyticsTracker().invoke(ArrayList(events))
        val image = event.image
        // Review work touches views, so it runs on the main thread, either directly or posted
        // below.
        val run = Runnable {
            setCapturedImage(image)
            // setCapturedImage has already reopened the camera when the review control refused the
            // image, so processing is skipped.
            if (capturedImageRejected) return@Runnable
            showReviewState(false)
            // progressDialog must have been assigned by the caller; it stays visible until
            // imageOut or a processing failure dismisses it.
            progressDialog!!.show()
            processImage(reviewControl.image)
        }
        // Runs the work inline when the event already arrives on the main looper, avoiding a
        // needless post.
        val main = Looper.getMainLooper() == Looper.myLooper()
        if (main) {
            run.run()
        } else {
            // Reuses the shared main-thread handler or creates one, and stores it for later
            // captures.
            val handler = MainHandlerHolder.MainHandler.handler ?: Handler(Looper.getMainLooper())
            handler.post(run)
            MainHandlerHolder.MainHandler.handler = handler
        }
    }

    /**
     * show the captured image for review
     */
    fun setCapturedImage(image: Image) {
        // The flag is reset on every call so a rejection of an earlier image does not block this
        // one.
        capturedImageRejected = false
        try {
            reviewControl.clearHighlights()
            reviewControl.clearImage()
            reviewControl.setImage(image)
        } catch (kmcE: KmcException) {
            // The rejection is recorded for onImageCaptured, and the camera is shown again for a
            // new shot.
            capturedImageRejected = true
            showCamera()
        }

        // The submit listener is replaced on every capture; after a saved page onPageCaptured or
        // submitScans may rebind it to submitScans.
        submitButton.setOnClickListener {
            val image = reviewControl.image
            val bitmap = image.imageBitmap
            val file = FileHelpers.getScansDir()
            val uri = Uri.fromFile(file)
            // The uri is added only after the file is written, so a failed write leaves the page
            // uncounted and unsubmitted.
            try {
                // Writes the reviewed bitmap as JPEG at quality 75; any exception ends the click
                // with the page neither recorded nor counted.
                FileOutputStream(file).use { stream ->
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 75, stream)
                    stream.flush()
                }
            } catch (e : Exception) {
                return@setOnClickListener
            }
            // scannedUris must be non-null before the first submit; the counter is refreshed from
            // its size, then onPageCaptured decides between another page and final submission.
            scannedUris!!.add(uri)
            updateScanCount()
            onPageCaptured()
            // The bitmap is recycled after its file is written and the page counted, and the
            // image's buffers are then released.
            image.imageBitmap.recycle()
            try {
                if (image != null) {
                    image.imageClearBitmap()
                    image.imageClearFileBuffer()
                }
            } catch (kmcE: KmcException) {
            }
        }
    }

    /**
     * process the image
     */
    private fun processImage(image: Image) {
        // Applies the configured ipOperations, with document-detection crop turned on or off from
        // autoCropEnabled.
        val profile = ImagePerfectionProfile()
        profile.ipOperations = ipOperations
        profile.setUseDocumentDetectionBasedCrop(
            if (autoCropEnabled) ImagePerfectionProfile.UseDocumentDetectionBasedCrop.ON
            else ImagePerfectionProfile.UseDocumentDetectionBasedCrop.OFF)
        imageProcessor.setImagePerfectionProfile(profile)
        // The listener is registered per attempt and removed in imageOut or before a retry, so
        // results are handled by imageOut.
        imageProcessor.addImageOutEventListener(this)
        try {
            imageProcessor.processImage(image)
        } catch (kmcE: KmcException) {

            progressDialog!!.dismiss()
            // The first failure switches crop off and retries once with the same reviewed image;
            // autoCropEnabled is never set back to true, so later captures also run without crop.
            if (autoCropEnabled) {
                autoCropEnabled = false
                imageProcessor.removeImageOutEventListener(this)
                progressDialog!!.show()
                processImage(reviewControl.image)
            } else {
                val dialogs = FragmentNavigator.getDialogs()
                // A failure without crop shows a blocking dialog whose action finishes the
                // activity.
                dialogs.showBlockDialog(activity.supportFragmentManager, SpidDialogs.BlockReason.SCAN_IMAGE_PROCESSING, FinishAction (this))
            }
        }
    }

    /**
     * called when image out event
     */
    override fun imageOut(event: ImageProcessor.ImageOutEvent) {
        // Unregisters first so a later processing run does not deliver a second event to this
        // handler.
        imageProcessor.removeImageOutEventListener(this)
        progressDialog!!.dismiss()

        // A processed image replaces the reviewed one and the review buttons appear; if the
        // control refuses it, the camera is shown again.
        if (event.image != null) {
            try {
                reviewControl.setImage(event.image)
                showReviewState(true)
            } catch (kmcE: KmcException) {
                showCamera()
            }
        } else if (autoCropEnabled) {
            // A null result with crop enabled is retried once without crop, as in the exception
            // path of processImage.
            autoCropEnabled = false
            imageProcessor.removeImageOutEventListener(this)
            progressDialog!!.show()
            processImage(reviewControl.image)
        } else {
            // A null result without crop ends in the same blocking dialog that finishes the
            // activity.
            val dialogs = FragmentNavigator.getDialogs()
            dialogs.showBlockDialog(activity.supportFragmentManager, SpidDialogs.BlockReason.SCAN_IMAGE_PROCESSING, FinishAction (this))
        }
    }

    /**
     * submit scans
     */
    private fun submitScans() {
        // Does nothing without a submit action, leaving the recorded pages and count untouched.
        if (formConfig.getSubmitAction() != null) {

            val actionLink = formConfig.getSubmitAction()!!.link

            if (actionLink != null) {
                val params = ArrayList<RequestParameter>()

                var count = 0
                // Each file becomes a parameter named by its position, so two recorded pages give
                // image_0 and image_1.
                for (uri in scannedUris!!) {
                    val mimeType = ImageUtils.getMimeType(activity, uri)
                    val fileId = "image_" + count
                    // Falls back to the JPEG type when ImageUtils reports no MIME type; each
                    // parameter also carries the file's bytes and its last path segment as a file
                    // name.
                    val type = if (TextUtils.isEmpty(mimeType)) FileHelpers.jpegType else MediaType.parse(mimeType)
                    val data = ImageUtils.readBytes(uri)
                    params.add(RequestParameter(fileId, type, data, uri?.lastPathSegment))
                    count++
                }
                actionLink.additionalParameters = params
            }
            // The list is emptied before the counter refresh, so the counter reads 0 and becomes
            // invisible.
            scannedUris = ArrayList()
            updateScanCount()
            // scanCount is reset separately because updateScanCount reads the list size, not
            // scanCount.
            scanCount = 0
            SpidNavigator.navigateToLink(actionLink, hostFragment)
            // Rebinds submit so a later tap submits whatever has been recorded since.
            submitButton.setOnClickListener { submitScans() }
        }
    }

    /**
     * release all resources
     */
    fun releaseResources() {
        // Image buffers and capture view listeners are released only when a capture view exists.
        if (captureView != null) {
            try {
                val image = reviewControl.image
                if (image != null) {
                    image.imageClearBitmap()
                    image.imageClearFileBuffer()
                }
            } catch (kmcE: KmcException) { }
            captureView!!.surfaceDestroyed(null)
            captureView!!.removeOnImageCapturedListener(this)
            captureView!!.imageCaptureFrame = null
            captureView!!.removeCameraInitializationListener(this)
            captureView!!.removeCameraInitializationFailedListener(this)
        }
        // These run even without a capture view; imageProcessor must have been created by
        // initCaptureExperience.
        reviewControl.clearImage()
        imageProcessor.doCleanup()
    }

    /**
     * release capture resouces
     */
    fun destroyCapture() {
        // Clearing the view and the experience makes the next ensureCaptureView and
        // initCaptureExperience build fresh ones, including a new ImageProcessor.
        captureView = null
        val ce = captureExperience
        if (ce != null) {
            ce.removeOnImageCapturedListener(this)
            ce.destroy()
            captureExperience = null
        }
        // Dismisses the progress dialog only if it is still showing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * update the area showing how many scans have been performed
     */
    fun updateScanCount() {
        // Nothing happens without a counter view; a null list counts as 0.
        counterText?.let {
            val count = scannedUris?.size ?: 0
            // INVISIBLE rather than GONE keeps the counter's space in the layout when no page is
            // recorded.
            it.visibility = if (count == 0) View.INVISIBLE else View.VISIBLE
            it.text = count.toString()
        }
    }

    /**
     * when a page is captured
     */
    fun onPageCaptured() {
        // Submission happens only when the count equals maxScans exactly: with maxScans 2 the
        // first page gives 1 and asks for more, the second gives 2 and submits.
        scanCount++
        if (scanCount == maxScans) {
            this.submitScans()
        } else {
            // For two-sided documents the camera reopens at once for the reverse side;
            // initCaptureExperience does nothing when the experience already exists.
            if (bothSides) {
                showCamera()
                initCaptureExperience()
                this.captureExperience!!.userInstructionMessage.setMessage(activity.getString(R.string.cap_guide_fill_with_doc_verso))
            } else {
                // For one-sided documents the user chooses between scanning another page and
                // submitting all recorded pages under the submit action's title.
                retakeButton.visibility = View.VISIBLE
                retakeButton.text = "Scanner une autre page".uppercase(activity.resources.configuration.locale)
                if (formConfig.getSubmitAction() != null) {
                    submitButton.text = formConfig.getSubmitAction()!!.title?.uppercase(activity.resources.configuration.locale)
                    submitButton.setOnClickListener {
                        submitScans()
                    }
                }
            }
        }
    }

    /**
     * on camera initialization failed
     */
    override fun onCameraInitializationFailed(event: CameraInitializationFailedEvent?) {
    }

    /**
     * Camera initialization events are received here without any action being taken.
     */
    override fun onCameraInitialized(event: CameraInitializationEvent?) {
    }

    companion object {
        // the default mime types
        private  val defaultMimeTypes = arrayOf("image/*")

        // the document mime types
        lateinit var selectedMimeTypes : Array<String>

        /**
         * return the maximum number of scans
         */
        @JvmStatic
        fun getMaximumScans(parameters: HashMap<String, String?>?): Int {
            // Defaults to 1; a missing key, a null value or a non-numeric value such as "abc" all
            // leave 1, while "3" gives 3.
            var maximumScans = 1
            try {
                if (parameters != null) {
                    if (parameters.containsKey("maximumScans")) {
                        maximumScans = Integer.valueOf(parameters.get("maximumScans"))
                    }
                }
            } catch (e: Exception) {
            }
            return maximumScans
        }

        /**
         * resolution of the scan
         */
        @JvmStatic
        fun getResolution(parameters: HashMap<String, String?>?) : String {
            // Defaults to "200"; a key present with a null value yields the string "null" because
            // toString on a nullable returns it.
            var resolution = Integer.toString(200)
            try {
                if (parameters != null) {
                    if (parameters.containsKey("resolutionImage")) {
                        resolution = parameters.get("resolutionImage").toString()
                    }
                }
            } catch (e: Exception) {
            }
            return resolution
        }

        /**
         * can upload document
         */
        @JvmStatic
        fun canUploadDocument(parameters: HashMap<String, String?>?) : Boolean {
            // Only a value equal to "true" ignoring case gives true; a null value throws inside
            // the try and leaves false.
            var canUploadDocument = false
            try {
                if (parameters != null) {
                    if (parameters.containsKey("canUploadDocument")) {
                        canUploadDocument = parameters.get("canUploadDocument")!!.toBoolean()
                    }
                }
            } catch (e: Exception) {
            }
            return canUploadDocument
        }

        /**
         * mime type of file
         */
        @JvmStatic
        fun getDocumentMimeTypes(parameters: HashMap<String, String?>?): Array<String> {
            var documentMimeTypes = defaultMimeTypes
            try {
                if (parameters != null) {
                    if (parameters.containsKey("documentMimeTypes")) {
                        documentMimeTypes = parameters.get("documentMimeTypes")!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                }
            } catch (e: Exception) {
            }
            return documentMimeTypes
        }

        /**
         * document type
         */
        @JvmStatic
        fun getDocumentType(parameters: HashMap<String, String?>?): String? {
            // Returns null when the key is absent; a key present with a null value yields the
            // string "null".
            var documentType: String? = null
            try {
                if (parameters != null) {
                    if (parameters.containsKey("documentType")) {
                        documentType = parameters.get("documentType").toString()
                    }
                }
            } catch (e: Exception) {
            }
            return documentType
        }

        /**
         * join the selected mime types
         */
        fun joinMimeTypes(): String {
            val strBuilder = StringBuilder()
            for (mimeType in selectedMimeTypes) {
                if (strBuilder.isNotEmpty()) {
                    strBuilder.append(", ")
                }
                strBuilder.append(mimeType)
            }
            return strBuilder.toString()
        }
    }
}

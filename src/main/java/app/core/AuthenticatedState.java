/*
 * Builds a form screen from the server response: a header, one section per section item and a
 * footer, plus submit, cancel and an optional dynamic button, and on validation turns the field
 * values into a submit link. onCreate picks the mode from the response's layout name.
 * "holder_form_scan" attaches a DocumentScanController, "holder_form_pdf" a PdfViewController, and
 * any other name stays DEFAULT. createView then wires the chosen delegate to the inflated views,
 * and onResume, onPause, onStop and onDestroy start and tear down capture. mode and the two
 * delegates are set in onCreate and read by most later callbacks, so onCreate must run before
 * createView.
 */
package app.core;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;
import com.foxit.sdk.PDFViewCtrl;
import com.foxit.sdk.common.Library;
import com.foxit.sdk.common.PDFException;
import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.kofax.kmc.kut.utilities.AppContextProvider;
import com.kofax.kmc.kut.utilities.Licensing;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import io.reactivex.internal.functions.Functions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public abstract class AuthenticatedState extends ValidatedDialog implements SpidFragment, LayoutTransition.TransitionListener {
    public abstract void loadDocument(DateValue calendar, Function1<? super DateValue, Unit> action);

    public abstract void refreshFields();

    public abstract void setActionClickListener(View.OnClickListener listener);

    public abstract void showDocument(DateValue calendar, Function1<? super DateValue, Unit> action);

    public abstract void setupToolbar();

    /**
     * Despite its name, this holds the layout resource id that getLayoutResId returns. The
     * constructor creates it, but the value is only computed on first read, so the response must
     * be reachable by then.
     */
    private final Lazy sectionCount;
    /**
     * Set from outside this class; endTransition scrolls this view into sight once its layout
     * transition ends, then clears it so the scroll happens once.
     */
    public View pendingScrollView;
    /**
     * Created in onCreate; the dynamic button's click handler reaches scheduleRetry through it and
     * skips the call while it is still null.
     */
    public SpidFormPresenter actionHandler;
    /**
     * Starts as DEFAULT in the constructor and is changed only in onCreate, from the response's
     * layout name.
     */
    private FormMode mode;
    /**
     * Header and footer are kept apart from the cells added with addCell; getAllElements appends
     * them after the cells and skips whichever is null.
     */
    private ItemElement headerSection;
    private ItemElement footerSection;
    /**
     * Created on the first response that carries a DYNAMIC_MANUAL action, then only shown or
     * hidden by updateDynamicButton.
     */
    private View dynamicButton;
    /**
     * Non-null only in PDF mode; createView and onDestroy check it instead of re-reading mode.
     */
    private PdfViewController pdfDelegate;
    /**
     * Non-null only in SCAN mode; every lifecycle hook that touches capture checks it for null
     * first.
     */
    private DocumentScanController scanDelegate;

    enum FormMode {
        PDF,
        SCAN,
        DEFAULT,
    }

    public AuthenticatedState() {
        this.mode = FormMode.DEFAULT;
        Function0 initializer = new Function0() {
            @Override
            public Object invoke() {
                return computeLayoutResId();
            }

            // Maps the response view's layout name to a resource id through
            // FragmentNavigator.getRegistryInstance. A missing response, view or name all fall
            // through to the inherited layout.
            public final int computeLayoutResId() {
                SpidResponse response = AuthenticatedState.this.getResponse2();
                SpidView formContent = response == null ? null : response.getView();
                if (formContent != null) {
                    String name = formContent.getLayout();
                    if (name != null) {
                        return FragmentNavigator.getRegistryInstance(name);
                    }
                }
                // No layout named by the response: fall back to the inherited layout
                return AuthenticatedState.super.getLayoutResId();
            }
        };
        // Kotlin's lazy() with no mode argument is synchronized, so the initializer runs at most
        // once even if the layout id is read from several threads.
        this.sectionCount = LazyKt.lazy(initializer);
    }

    @Override
    public final String getLabel() {
        return SpidFragment.Helper.describe(this);
    }

    @Override
    public final SpidResponse getResponse() {
        // Every other method reaches the response through getResponse2, and each one null-checks
        // both the response and its view before using them.
        return SpidFragment.Helper.getResponseExtra(this);
    }

    /**
     * The same response, under the name the forms and PdfViewController read.
     */
    public final SpidResponse getResponse2() {
        return getResponse();
    }

    /**
     * Filters the flattened element list down to PermissionController entries in their original
     * order. scrollToFirstError depends on this order to pick the first error, and buildSubmitLink
     * repeats the same filter.
     */
    public final List<PermissionController> getFieldItems() {
        Iterable items = (Iterable) getAllElements();
        Collection collection = (Collection) new ArrayList();
        for (Object next : items) {
            if (next instanceof PermissionController) {
                collection.add(next);
            }
        }
        return (List) collection;
    }

    /**
     * Keeps the ItemElement entries of the flattened list, in order; createView and validate walk
     * this list to set section visibility and clear errors.
     */
    public final List<ItemElement> getSections() {
        Iterable<Cell> elements = (Iterable<Cell>) getAllElements();
        Collection collection = new ArrayList();
        for (Cell next : elements) {
            if (next instanceof ItemElement) {
                collection.add(next);
            }
        }
        return (List) collection;
    }

    @Override
    public final ArrayList<Cell> getAllElements() {
        ItemElement[] arr = {this.headerSection, this.footerSection};
        Iterable<ItemElement> boundarySections = (Iterable<ItemElement>) Arrays.asList(arr);
        Collection destination = (Collection) new ArrayList((Collection) this.getElements());
        for (ItemElement element : boundarySections) {
            if (element == null) {
                continue;
            }
            destination.add(element);
        }
        return flattenElements((List) destination);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionHandler = new SpidFormPresenter(this);
        SpidResponse response = this.getResponse2();
        SpidView formContent = response == null ? null : response.getView();
        String name = formContent == null ? null : formContent.getLayout();
        // Intrinsics.areEqual is null-safe, so a response without a view or layout name simply
        // fails both checks and leaves mode at DEFAULT.
        if (Intrinsics.areEqual(name, "holder_form_scan")) {
            this.mode = FormMode.SCAN;
            DocumentScanController scanController = new DocumentScanController();
            this.scanDelegate = scanController;
            FragmentActivity activity = this.getActivity();
            AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
            SpidResponse response2 = this.getResponse2();
            SpidView spidFormConfig = response2 == null ? null : response2.getView();
            // The controller's activity is null when the host is not an AppCompatActivity;
            // createView and onActivityResult then use it directly.
            scanController.activity = appCompatActivity;
            scanController.formConfig = spidFormConfig;
            scanController.hostFragment = this;
            // The capture SDK's context and license are set up before any capture view exists;
            // onResume and createView depend on this being done first.
            AppContextProvider.setContext(appCompatActivity);
            Licensing.setMobileSDKLicense("YOUR_MOBILE_SDK_LICENSE_KEY");
            // Returning here keeps the PDF check from running, so a scan form never gets a
            // pdfDelegate.
            return;
        }
        SpidResponse response3 = this.getResponse2();
        SpidView content = response3 == null ? null : response3.getView();
        if (Intrinsics.areEqual(content == null ? null : content.getLayout(), "holder_form_pdf")) {
            this.mode = FormMode.PDF;
            PdfViewController viewController = new PdfViewController();
            this.pdfDelegate = viewController;
            // The controller reaches this fragment through fragmentHost for navigation, dialogs
            // and the window's soft-input mode.
            viewController.fragmentHost = this;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scrollToFirstError();
        DocumentScanController documentScanController = this.scanDelegate;
        // The camera is reopened only when no capture is running. For example, after a gallery
        // image has been accepted, captureStarted is true, so returning to the page keeps the
        // review instead of showing the camera.
        if (documentScanController != null && !documentScanController.captureStarted) {
            documentScanController.initCaptureExperience();
            documentScanController.showCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DocumentScanController scanController = this.scanDelegate;
        if (scanController != null) {
            ViewGroup viewGroup = scanController.container;
            if (viewGroup != null) {
                viewGroup.removeView(scanController.captureView);
                scanController.captureView = null;
            }
            scanController.destroyCapture();
            scanController.releaseResources();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onPause, destroy and release run here only when the container was bound.
        DocumentScanController scanController = this.scanDelegate;
        if (scanController != null) {
            ViewGroup viewGroup = scanController.container;
            if (viewGroup != null) {
                viewGroup.removeView(scanController.captureView);
                scanController.captureView = null;
                scanController.destroyCapture();
                scanController.releaseResources();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DocumentScanController scanController = this.scanDelegate;
        if (scanController != null) {
            scanController.destroyCapture();
            scanController.releaseResources();
        }
        PdfViewController pdfViewController = this.pdfDelegate;
        if (pdfViewController != null) {
            FileHelpers.delete(pdfViewController.cacheFile);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        try {
            View spidFragmentView = super.createView(inflater, root, savedInstanceState);
            SpidFragmentHelper spidFragmentHelper = SpidFragmentHelper.INSTANCE;
            Fragment fragment = this;
            SpidResponse response = this.getResponse2();
            SpidFragmentHelper.setupToolbar(fragment, spidFragmentView, response == null ? null : response.getView());

            SpidResponse response1 = this.getResponse2();
            SpidView screen = response1 == null ? null : response1.getView();
            SelectableItem topItem;
            ItemElement header;
            // A header is kept only when the response has a header item and createItemView returns
            // an ItemElement; otherwise headerSection is reset to null.
            if (screen != null && (topItem = screen.getHeaderItem()) != null) {
                View headerContainer = spidFragmentView.findViewById(R.id.spid_technical_header);
                SpidItemView headerView = FragmentNavigator.createItemView(fragment, topItem, (ViewGroup) headerContainer);
                header = headerView instanceof ItemElement ? (ItemElement) headerView : null;
            } else {
                header = null;
            }
            this.headerSection = header;

            SpidResponse response2 = this.getResponse2();
            SpidView screen2 = response2 == null ? null : response2.getView();
            if (screen2 != null) {
                ArrayList<SelectableItem> allSectionsItems = screen2.getAllSectionsItems();
                if (allSectionsItems != null) {
                    for (SelectableItem sectionItem : allSectionsItems) {
                        // Each section item becomes an ItemElement cell. The header and footer are
                        // not added as cells but reach getAllElements through their fields.
                        this.addCell(new ItemElement(this, sectionItem), null);
                    }
                }
            }

            SpidResponse response3 = this.getResponse2();
            SpidView screen3 = response3 == null ? null : response3.getView();
            SelectableItem footer;
            ItemElement footerElement;
            if (screen3 != null && (footer = screen3.getFooterItem()) != null) {
                View footerContainer = spidFragmentView.findViewById(R.id.spid_technical_footer);
                SpidItemView footerView = FragmentNavigator.createItemView(fragment, footer, (ViewGroup) footerContainer);
                footerElement = footerView instanceof ItemElement ? (ItemElement) footerView : null;
            } else {
                footerElement = null;
            }
            this.footerSection = footerElement;

            // Conditions are checked once, at view creation; a section without a condition checker
            // keeps its default visibility.
            for (ItemElement section : this.getSections()) {
                Conditions.ConditionChecker checker = section.conditionChecker;
                if (checker != null) {
                    section.setVisible(checker.isSatisfied());
                }
            }

            // Scan forms never get submit or cancel buttons, and other forms skip them when the
            // view sets the hideSubmitButtons configuration.
            if (this.mode != FormMode.SCAN) {
                SpidResponse response4 = this.getResponse2();
                SpidView content = response4 == null ? null : response4.getView();
                if (content == null || !content.hasBooleanConfiguration("hideSubmitButtons")) {
                    SpidResponse response5 = this.getResponse2();
                    this.updateDynamicButton(response5 == null ? null : response5.getView());
                    SpidResponse response6 = this.getResponse2();
                    SpidView screen6 = response6 == null ? null : response6.getView();
                    ActionItem submitAction = screen6 == null ? null : screen6.getSubmitAction();
                    String title = submitAction == null ? null : submitAction.getTitle();
                    SpidResponse response7 = this.getResponse2();
                    SpidView screen7 = response7 == null ? null : response7.getView();
                    ActionItem cancelAction = screen7 == null ? null : screen7.getAction(ActionItem.ActionType.CANCEL);
                    String itemTitle = cancelAction == null ? null : cancelAction.getTitle();

                    // Either title may be null when the response has no submit or cancel action.
                    createButtons(title, itemTitle);
                }
            }

            PdfViewController pdfViewController = this.pdfDelegate;
            if (pdfViewController != null) {
                pdfViewController.rootView = spidFragmentView;
                pdfViewController.pdfViewCtrl = (PDFViewCtrl) spidFragmentView.findViewById(R.id.spid_technical_pdf);
                Fragment host = pdfViewController.fragmentHost;
                if (host != null) {
                    Activity activity = host.getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            // With pan mode the window slides instead of resizing when the
                            // keyboard opens, so the PDF view keeps its size.
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        }
                    }
                }
                PDFViewCtrl pdfViewControl = pdfViewController.pdfViewCtrl;
                SpidConstants.Companion constants = SpidConstants.Companion;
                SpidView pdfScreen = pdfViewController.viewLazy.getValue();
                SpidSource source = pdfScreen == null ? null : pdfScreen.getSource();
                SpidLink link = source == null ? null : source.getLink();
                String datasetUrl = link == null ? null : link.getFullUrl();
                // A null URL becomes empty so the endsWith test below can run; an empty URL takes
                // the second branch.
                if (datasetUrl == null) {
                    datasetUrl = "";
                }
                if (pdfViewControl != null) {
                    try {
                        // The native library must be loaded before Library.init. If init throws, a
                        // block dialog is shown, but the view is still configured and the download
                        // still starts.
                        PdfViewController.LibraryLoader loader = PdfViewController.LibraryLoader.INSTANCE;
                        PdfViewController.LibraryLoader.loadNativeLibrary();
                        String string = App.application.getString(2131822630);
                        String string1 = App.application.getString(2131822701);
                        Library.init(string, string1);
                    } catch (PDFException e) {
                        pdfViewController.showError(SpidDialogs.BlockReason.PDF_LIBRARY);
                    }

                    pdfViewControl.setPageLayoutMode(2);
                    pdfViewControl.setCropMode(0);
                    pdfViewControl.setVisibility(View.VISIBLE);
                    pdfViewControl.setZoom(2.0f);
                    pdfViewControl.requestLayout();
                    pdfViewControl.registerDocEventListener(pdfViewController.docListener);
                    pdfViewControl.registerPageEventListener(pdfViewController.pageListener);
                    // createTempFile needs the cache directory to exist, so it is created here
                    // first.
                    if (!pdfViewController.cacheDirLazy.getValue().exists()) {
                        pdfViewController.cacheDirLazy.getValue().mkdir();
                    }
                    // Direct PDF links are fetched without the session's extra parameter
                    pdfViewController.downloadTask = datasetUrl.endsWith(".pdf")
                            ? FileDownloader.start2(datasetUrl, File.createTempFile("tmp", ".pdf", pdfViewController.cacheDirLazy.getValue()), null, "application/pdf", pdfViewController.downloadListener)
                            : FileDownloader.start2(datasetUrl, File.createTempFile("tmp", ".pdf", pdfViewController.cacheDirLazy.getValue()), FragmentNavigator.getWebService().getVersion(), "application/pdf", pdfViewController.downloadListener);
                }
                LinearLayout linearLayout = pdfViewController.holderLazy.getValue();
                if (linearLayout != null) {
                    ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        // The holder's layout changes are handed to PdfLayoutListener, which keeps
                        // a reference to the controller.
                        viewTreeObserver.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) new PdfViewController.PdfLayoutListener(pdfViewController));
                    }
                }
            }

            DocumentScanController scanController = this.scanDelegate;
            if (scanController != null) {
                // A fresh list on each view creation, so pages picked before the view was
                // recreated are not kept.
                scanController.scannedUris = new ArrayList<Uri>();
                scanController.rootView = spidFragmentView;
                HashMap<String, String> map = scanController.formConfig.getConfigurations();
                // All scan settings come from the view's configuration map: whether several pages
                // can be uploaded, the accepted mime types and the resolution.
                scanController.multiPage = DocumentScanController.canUploadDocument(map);
                DocumentScanController.selectedMimeTypes = DocumentScanController.getDocumentMimeTypes(map);
                scanController.resolution = DocumentScanController.getResolution(map);
                // The resolution is appended to the end of the image-processing operations string.
                scanController.ipOperations = "_DeviceType_2__DoCropCorrection__Do90DegreeRotation_4__DoScaleImageToDPI_" + scanController.resolution;
                // An unknown or missing document type falls back to the A4 profile.
                if (DocumentScanController.getDocumentType(map) != null && ScanSettings.ProfileType.contains(DocumentScanController.getDocumentType(map))) {
                    scanController.documentKind = ScanSettings.ProfileType.valueOf(DocumentScanController.getDocumentType(map));
                } else {
                    scanController.documentKind = ScanSettings.ProfileType.A4;
                }
                // Only A4 takes its page limit from the configuration. Any two-sided profile is
                // then fixed at 2 pages, overriding what the configuration set.
                if (scanController.documentKind == ScanSettings.ProfileType.A4) {
                    scanController.maxScans = DocumentScanController.getMaximumScans(map);
                }
                if (scanController.documentKind.isBothSides()) {
                    scanController.maxScans = 2;
                }
                scanController.setupLinkButton();
                View scanRoot = scanController.rootView;
                // A display configuration already set on the controller is kept; otherwise the
                // navigator's default is used.
                if (scanController.displayConfig == null) {
                    scanController.displayConfig = FragmentNavigator.defaultDisplayConfig();
                }
                scanController.container = (ViewGroup) scanRoot.findViewById(R.id.spid_technical_scan_base_layout);
                scanController.reviewControl = (ImgReviewEditCntrl) scanController.rootView.findViewById(R.id.spid_technical_scan_preview_capture_view);
                scanController.submitButton = (Button) scanController.rootView.findViewById(R.id.spid_technical_scan_validate_scan_button);
                scanController.retakeButton = (Button) scanController.rootView.findViewById(R.id.spid_technical_scan_other_scan_button);
                scanController.bottomBar = scanController.rootView.findViewById(R.id.spid_technical_scan_button_gallery);
                scanController.counterText = (TextView) scanController.rootView.findViewById(R.id.spid_technical_scan_button_gallery_badge);
                scanController.cameraContainer = scanController.rootView.findViewById(R.id.spid_technical_header);
                String message = scanController.activity.getString(2131822652);
                // The progress dialog cannot be dismissed by back or by an outside touch, so the
                // user waits for the work it covers.
                ProgressDialog progressDialog = new ProgressDialog(scanController.activity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                scanController.progressDialog = progressDialog;
                // The gallery bar opens the file picker, whose result comes back to
                // onActivityResult with request code 2507; retake shows the camera again.
                scanController.bottomBar.setOnClickListener(new DocumentScanController.PickFileClickListener(scanController));
                scanController.updateScanCount();
                scanController.retakeButton.setOnClickListener(new DocumentScanController.ShowCameraClickListener(scanController));
                // Camera permission is requested every time the view is created, once the
                // transaction adding this page is over (the request adds a fragment of its own).
                // The result goes to PermissionConsumer.
                RxPermissions permissionRequest = new RxPermissions(scanController.activity);
                String[] arr = {"android.permission.CAMERA"};
                scanController.rootView.post(() -> permissionRequest.requestEach(arr)
                        .subscribe(new DocumentScanController.ResultConsumer(scanController), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
            View holder = spidFragmentView.findViewById(R.id.lisa_holder);
            // Only a ViewGroup holder with a LayoutTransition gets the listener; without one,
            // endTransition is never called and pendingScrollView is never acted on.
            ViewGroup viewGroup = holder instanceof ViewGroup ? (ViewGroup) holder : null;
            if (viewGroup != null) {
                LayoutTransition lt = viewGroup.getLayoutTransition();
                if (lt != null) {
                    lt.addTransitionListener((LayoutTransition.TransitionListener) this);
                }
            }
            return spidFragmentView;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void dismiss() {
        SpidLink cancelLink;
        SpidResponse response = this.getResponse2();
        if (response != null) {
            SpidView screen = response.getView();
            if (screen != null) {
                ActionItem cancelAction = screen.getAction(ActionItem.ActionType.CANCEL);
                if (cancelAction != null) {
                    cancelLink = cancelAction.getLink();
                    if (cancelLink != null) SpidNavigator.navigateToLink(cancelLink, this);
                }
            }
        }
    }

    @Override
    public final void onValid() {
        // In PDF mode, submitting can require that the document was first scrolled. Scroll not
        // required: submit. Required and loaded: submit. Required and not loaded: a
        // PDF_MUST_SCROLL dialog is shown instead.
        if (this.mode == FormMode.PDF) {
            PdfViewController pdfViewController = this.pdfDelegate;
            if (pdfViewController != null) {
                if (!pdfViewController.scrollToActivateLazy.getValue() || pdfViewController.scrollToActivateLazy.getValue() && pdfViewController.documentLoaded) {
                    SpidLink submitLink;
                    AuthenticatedState authenticatedState = pdfViewController.fragmentHost;
                    // false builds a full link that includes scanned images; no navigation happens
                    // when there is no submit action.
                    if (authenticatedState != null && (submitLink = authenticatedState.buildSubmitLink(false)) != null) {
                        SpidNavigator.navigateToLink(submitLink, authenticatedState);
                        Unit unit = Unit.INSTANCE;
                    }
                } else {
                    Fragment host = pdfViewController.fragmentHost;
                    FragmentManager fragmentManager = host == null ? null : host.getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentNavigator.getDialogs().showPdfDialog(fragmentManager, SpidDialogs.PdfErrorType.PDF_MUST_SCROLL, true);
                    }
                }
            }
        } else {
            SpidLink submitLink;
            if ((submitLink = this.buildSubmitLink(false)) != null) {
                SpidNavigator.navigateToLink(submitLink, this);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public final void validate() {
        // Errors from an earlier pass are cleared on every section before validation runs again,
        // so a section that now passes shows no error.
        for (ItemElement section : this.getSections()) {
            section.showError(null);
        }
        super.validate();
    }

    @Override
    public final void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
        // Each failed rule sets its message in two places: on the field's element, for display,
        // and on its item, where hasErrors and scrollToFirstError read it. Rules whose item is not
        // a PermissionController are skipped.
        for (Rule requirement : unmatchedRequirements) {
            PermissionController permissionController = requirement.item instanceof PermissionController ? (PermissionController) requirement.item : null;
            ItemElement itemElement = permissionController == null ? null : permissionController.getClickedElement();
            if (itemElement != null) itemElement.showError(requirement.errorMessage);
            PermissionController errorController = requirement.item instanceof PermissionController ? (PermissionController) requirement.item : null;
            SpidItemView genericElement = errorController == null ? null : errorController.getClickedElement();
            SelectableItem spidItemData = genericElement == null ? null : genericElement.getSpidItem();
            if (spidItemData != null) {
                spidItemData.setError(requirement.errorMessage);
            }
        }
        this.scrollToFirstError();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (this.mode == FormMode.SCAN) {
            DocumentScanController scanController = this.scanDelegate;
            if (scanController != null) {
                if (requestCode == 2507 && resultCode == Activity.RESULT_OK) {
                    Uri file = intent.getData();
                    String mimetype = file != null ? scanController.activity.getContentResolver().getType(file) : null;
                    boolean accepted = false;
                    // An empty or unknown mime type is ignored without a dialog. A type outside
                    // the allowed list shows the SCAN_FORBIDDEN_MIME_TYPE dialog.
                    if (!TextUtils.isEmpty(mimetype)) {
                        if (!Arrays.asList(DocumentScanController.selectedMimeTypes).contains(mimetype)) {
                            FragmentNavigator.getDialogs().showBlockDialog(scanController.activity.getSupportFragmentManager(), SpidDialogs.BlockReason.SCAN_FORBIDDEN_MIME_TYPE, null);
                        } else {
                            accepted = true;
                        }
                    }

                    if (accepted) {
                        // Images are decoded and shown in the review state as if they had been
                        // captured. Any other accepted type is added to scannedUris as a page
                        // without review.
                        if (mimetype.startsWith("image/")) {
                            try {
                                Image capturedImage = new Image(MediaStore.Images.Media.getBitmap(scanController.activity.getContentResolver(), intent.getData()));
                                scanController.ensureCaptureView();
                                scanController.initCaptureExperience();
                                scanController.captureStarted = true;
                                scanController.showReviewState(true);
                                scanController.setCapturedImage(capturedImage);
                            } catch (Exception e) {
                                // Capture is marked as not started, so onResume reopens the camera.
                                scanController.captureStarted = false;
                            }
                            // An image never reaches the code below, so it is not added to
                            // scannedUris.
                            return;
                        }
                        scanController.scannedUris.add(file);
                        scanController.updateScanCount();
                        scanController.onPageCaptured();
                    }
                }
                return;
            }
        } else {
            CameraPermissionActivity.Companion companion = CameraPermissionActivity.Companion;
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Collection scanFields = new ArrayList();
                for (Object fieldItem : (Iterable) this.getFieldItems()) {
                    if (fieldItem instanceof TextScanField) {
                        scanFields.add(fieldItem);
                    }
                }
                List list = (List) scanFields;
                // Only the first text-scan field among the form's fields receives the value; a
                // form without one ignores the result.
                RibSource source = (TextScanField) (list.isEmpty() ? null : list.get(0));
                if (source != null) {
                    CameraPermissionActivity.Companion resultCompanion = CameraPermissionActivity.Companion;
                    source.setValue(intent != null ? intent.getStringExtra("EXTRA_BAR_CODE") : null);
                }
            }
        }
    }

    /**
     * The button is created once and only shown or hidden after that. When createDynamicButton
     * returns null, dynamicButton stays null and creation is tried again on the next call.
     */
    public final void updateDynamicButton(SpidView screen) {
        View view = this.dynamicButton;
        ActionItem action = (screen == null ? null : screen.getAction(ActionItem.ActionType.DYNAMIC_MANUAL));
        if (action != null) {
            if (view == null) {
                this.dynamicButton = this.createDynamicButton(action);
                if (this.dynamicButton != null) this.dynamicButton.setOnClickListener((View.OnClickListener) v -> {
                    SpidFormPresenter actionHandler = this.actionHandler;
                    if (actionHandler != null) actionHandler.scheduleRetry();
                });
            }
            view = this.dynamicButton;
            if (view != null) view.setVisibility(View.VISIBLE);
        }
        else if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * An item counts only if it has an error and at least one input. For example, an item with an
     * error but an empty input list leaves the result false.
     */
    public final boolean hasErrors() {
        SpidResponse response = this.getResponse2();
        SpidView screen = response == null ? null : response.getView();
        boolean hasErrors = false;
        if (screen != null) {
            List<SelectableItem> itemsWithSubItems = screen.getAllSpidItemsWithSubItems();
            if (itemsWithSubItems != null) {
                for (SelectableItem item : itemsWithSubItems) {
                    if (item.hasError()) {
                        Collection inputs = (Collection) item.getInputs();
                        if (inputs != null && !inputs.isEmpty()) {
                            hasErrors = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasErrors;
    }

    /**
     * Picks the first field, in getFieldItems order, whose item has an error and whose element is
     * visible. It scrolls the enclosing ScrollView to that element's bottom, or, with no
     * ScrollView, asks the parent to focus it.
     */
    private void scrollToFirstError() {
        if (this.hasErrors()) {
            PermissionController firstError = null;
            for (PermissionController controller : this.getFieldItems()) {
                if (controller.getClickedElement().getSpidItem().hasError() && controller.getClickedElement().visible) {
                    firstError = controller;
                    break;
                }
            }
            if (firstError != null) {
                View clickedElement = firstError.getClickedElement().view;
                ScrollView scrollView;
                if (clickedElement != null) {
                    ViewParent parent2 = FragmentNavigator.findParentById(clickedElement, R.id.holder_SV);
                    scrollView = parent2 instanceof ScrollView ? (ScrollView) parent2 : null;
                } else {
                    scrollView = null;
                }
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, clickedElement.getBottom());
                } else if (clickedElement != null) {
                    ViewParent parent = clickedElement.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) viewGroup.requestChildFocus(clickedElement, clickedElement);
                }
            }
        }
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (view != null && Intrinsics.areEqual(view, this.pendingScrollView)) {
            ViewParent parent2;
            this.pendingScrollView = null;
            ScrollView scroller = (parent2 = FragmentNavigator.findParentById(view, R.id.holder_SV)) instanceof ScrollView ? (ScrollView) parent2 : null;
            if (scroller != null) {
                Rect visibleItemRect = new Rect();
                scroller.getHitRect(visibleItemRect);
                if (!view.getLocalVisibleRect(visibleItemRect) || visibleItemRect.height() < view.getHeight()) {
                    scroller.smoothScrollTo(0, view.getBottom());
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (this.mode != FormMode.SCAN) {
            SpidFragmentHelper spidFragmentHelper = SpidFragmentHelper.INSTANCE;
            Fragment fragment = this;
            SpidResponse response = this.getResponse2();
            SpidFragmentHelper.setupMenu(menu, fragment, response == null ? null : response.getView());
        }
    }

    /**
     * Collects one parameter per named field, then the view's form parameters. Scan inputs are
     * sent as base64 only when dynamic is false. The list replaces the submit link's extra
     * parameters and dynamic sets its flag. With no submit action, the parameters are built but
     * discarded and null is returned.
     */
    public final SpidLink buildSubmitLink(boolean dynamic) {
        SpidResponse response = this.getResponse2();
        SpidView screen = response == null ? null : response.getView();
        ActionItem submitAction;
        SpidLink link;
        if (screen != null && (submitAction = screen.getSubmitAction()) != null) {
            link = submitAction.getLink();
        } else {
            link = null;
        }
        List params = new ArrayList();
        Iterable items = (Iterable) this.getAllElements();
        Collection fieldItems = (Collection) new ArrayList();
        for (Object element : items) {
            if (!(element instanceof PermissionController)) continue;
            fieldItems.add(element);
        }
        Collection requestParameters = (Collection) new ArrayList();
        for (PermissionController permissionController : (Iterable<PermissionController>) fieldItems) {
            String string = permissionController.getRequirementsSource().getName();
            RequestParameter requestParameter = null;
            if (string != null) {
                RibSource ribSource = permissionController.getState();
                // Every non-scan field is sent with its current value, even when that value is
                // null.
                if (!(ribSource instanceof ScanInput)) {
                    requestParameter = new RequestParameter(string, ribSource.getValue2());
                } else if (!dynamic) {
                    Base64Image base64Image = (Base64Image) ((ScanInput) ribSource).getValue2();
                    if (base64Image != null) {
                        requestParameter = base64Image.toRequestParameter(string);
                    }
                }
            }
            if (requestParameter == null) continue;
            requestParameters.add(requestParameter);
        }
        params.addAll((List) requestParameters);
        SpidResponse response2 = this.getResponse2();
        SpidView screen2 = response2 == null ? null : response2.getView();
        if (screen2 != null) {
            ArrayList<FormParameter> formParameters = screen2.getFormParameters();
            if (formParameters != null) {
                for (FormParameter formParameter : formParameters) {
                    String key = formParameter.getKey();
                    // Form parameters with a null key are dropped; they follow all field
                    // parameters in the list.
                    RequestParameter mappedParameter = key != null ? new RequestParameter(key, formParameter.getValue()) : null;
                    if (mappedParameter == null) continue;
                    params.add(mappedParameter);
                }
            }
        }
        if (link != null) {
            link.setAdditionalParameters(params);
        }
        if (link != null) {
            link.setDynamic(dynamic);
        }
        return link;
    }

    @Override
    public final SpidView getScreen() {
        SpidResponse response2 = this.getResponse2();
        SpidView content = response2 != null ? response2.getView() : null;
        return content;
    }

    @Override
    public final int getLayoutResId() {
        return ((Number) this.sectionCount.getValue()).intValue();
    }

    /**
     * May return null, in which case updateDynamicButton attaches no click listener.
     */
    protected abstract View createDynamicButton(ActionItem action);

    @Override
    public int getValidateButtonId() {
        return com.creatis_prod.bad.R.layout.re_element_formitem_button_validate;
    }

    @Override
    public int getCancelButtonId() {
        return com.creatis_prod.bad.R.layout.re_element_formitem_button_cancel;
    }

    // Lets checked exceptions (e.g. from File.createTempFile) pass without being declared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

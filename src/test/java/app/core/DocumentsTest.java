package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Documents against the stand-in bank server: the files of the first folder on the documents
 * screen, a file's PDF, the folder lists and the search, through the app's own screen and
 * requests; sending a proof from the documents tab (the scan form, a picked file, a form's image
 * field).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        StandInBank.withPlayServices();
        // FileProvider keeps the roots of the first test's files folder; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        StandInBank.logIn("12345678", "azerty12");
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        server.stop();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static List<FileDocument> files(PagedListFragment list) {
        List<FileDocument> found = new ArrayList<>();
        for (ItemWrapper item : list.getAdapter().items) {
            if (item.data instanceof FileDocument) {
                found.add((FileDocument) item.data);
            }
        }
        return found;
    }

    private static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BaseResult first(EntryObservable stream) {
        return stream.observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    private FragmentActivity documentsScreen() {
        Intent intent = new HomeIntentProvider().buildErrorIntent(DeepLinkDestination.DOCUMENTS, null);
        return Robolectric.buildActivity(TitledFragmentProvider.class, intent).setup().get();
    }

    /** The documents screen (profile's Documents entry) lists the files of the first user's folder. */
    @Test
    public void documentListShowsTheFiles() throws Exception {
        DocumentListFragment list = fragment(documentsScreen(), DocumentListFragment.class);
        StandInBank.await(() -> !files(list).isEmpty());
        FileDocument file = files(list).get(0);
        assertNotNull(file.getFileLabel());
        assertNotNull(file.getFileDate().getDate());
        assertEquals(1, file.getPageIndex());
    }

    /** Tapping a file fetches its PDF (GETFICPAG), saves it and hands it to a PDF viewer. */
    @Test
    public void tappingAFileOpensItsPdf() throws Exception {
        FragmentActivity activity = documentsScreen();
        DocumentListFragment list = fragment(activity, DocumentListFragment.class);
        StandInBank.await(() -> !files(list).isEmpty());
        FileAttachmentView row = view(list.getView(), FileAttachmentView.class);
        assertNotNull(row);
        row.performClick();
        StandInBank.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().getPath().endsWith(".pdf"));
    }

    /**
     * A second file chosen while the first one's PDF is on its way (TalkBack's clicks go through
     * the loading screen): each PDF is saved and opened under its own file's name.
     */
    @Test
    public void secondFileChosenWhileLoadingOpensBothPdfs() throws Exception {
        FragmentActivity activity = documentsScreen();
        DocumentListFragment list = fragment(activity, DocumentListFragment.class);
        StandInBank.await(() -> !files(list).isEmpty());
        List<FileAttachmentView> rows = StandInBank.views(list.getView(), FileAttachmentView.class, new ArrayList<>());
        rows.get(0).performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null);
        rows.get(1).performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null);
        List<String> opened = new ArrayList<>();
        StandInBank.await(() -> {
            Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
            if (viewer != null) {
                opened.add(viewer.getData().getPath());
            }
            return opened.size() == 2;
        });
        assertFalse(opened.toString(), opened.get(0).equals(opened.get(1)));
    }

    /**
     * The folder icon of the list header opens the folder picker (DOSELEM); picking the letters
     * folder hands it back and the list reloads with that folder's files (LSTDOS page of DOC);
     * reopened, the picker ticks that folder.
     */
    @Test
    public void pickingAFolderShowsItsFiles() throws Exception {
        FragmentActivity activity = documentsScreen();
        DocumentListFragment list = fragment(activity, DocumentListFragment.class);
        StandInBank.await(() -> activity.findViewById(R.id.change_folder_icon) != null
                && activity.findViewById(R.id.change_folder_icon).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.change_folder_icon).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        FragmentActivity pickerScreen = Robolectric.buildActivity(FolderPickerProvider.class, pick).setup().get();
        FolderPickerFragment picker = fragment(pickerScreen, FolderPickerFragment.class);
        StandInBank.await(() -> view(picker.getView(), FolderItem.class) != null);
        ItemWrapper folder = picker.getAdapter().items.get(0);
        assertEquals("Courriers", ((ParentFolder) folder.data).getName());
        view(picker.getView(), FolderItem.class).performClick();
        assertTrue(pickerScreen.isFinishing());
        Intent picked = Shadows.shadowOf(pickerScreen).getResultIntent();
        list.onActivityResult(54321, android.app.Activity.RESULT_OK, picked);
        StandInBank.await(() -> !files(list).isEmpty() && "DOC0005".equals(files(list).get(0).getDocumentReference()));
        assertEquals(1, files(list).size());

        // reopened, the picker ticks the folder shown in its status place, its icon place left empty
        activity.findViewById(R.id.change_folder_icon).performClick();
        pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        FolderPickerFragment again = fragment(Robolectric.buildActivity(FolderPickerProvider.class, pick).setup().get(), FolderPickerFragment.class);
        StandInBank.await(() -> view(again.getView(), FolderItem.class) != null);
        FolderItem shown = view(again.getView(), FolderItem.class);
        assertTrue(shows(shown, "Courriers"));
        UserSteps.idle(1000);
        assertNotNull(((android.widget.ImageView) shown.findViewById(R.id.status)).getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.status).getVisibility());
        assertNull(((android.widget.ImageView) shown.findViewById(R.id.icon)).getDrawable());
    }

    private static ArrayList<SearchCriterion> criteria(Folder user, ParentFolder folder) {
        BaseResult found = first(FolderRequests.Companion.createCriteriaFetch(InitialList.FolderType.DOC, folder.getReference(), user.getNumber(), null));
        return ((CriteriaResponse) ((ReactiveStreamSuccess) found).getResponse()).objects;
    }

    /** Shows the search result for the criteria given, as the search form (FolderCriteriaFragment) does. */
    private DocumentListFragment searchResult(Folder user, ParentFolder folder, ArrayList<SearchCriterion> criteria) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("EXTRA_CURRENT_USER", user);
        extras.putSerializable("EXTRA_CURRENT_FOLDER_TYPE", InitialList.FolderType.DOC);
        extras.putSerializable("EXTRA_CURRENT_FOLDER", folder);
        extras.putSerializable("EXTRA_CURRENT_SEARCH_CRITERIA", criteria);
        Intent intent = SingleFragmentActivity6.createIntent(RuntimeEnvironment.getApplication(), TitledFragmentProvider.class,
                DocumentListFragment.class, extras, extras);
        return fragment(Robolectric.buildActivity(TitledFragmentProvider.class, intent).setup().get(), DocumentListFragment.class);
    }

    /**
     * The search: the criteria of a folder (LSTCRITDOS), then the files matching a heading
     * (LSTFICDOS, dates by default over the last two years); a heading with no file gives the
     * empty page (code 1010) and the "no document" line instead of an error.
     */
    @Test
    public void searchInAFolder() throws Exception {
        Folder user = ((UserListResponse) ((ReactiveStreamSuccess) first(new FolderRequests().listUsers())).getResponse()).objects.get(0);
        BaseResult folders = first(FolderRequests.Companion.createFolderFetch(InitialList.FolderType.DOC, user.getNumber(), null));
        ParentFolder letters = ((OptionListResponse) ((ReactiveStreamSuccess) folders).getResponse()).objects.getFoldersList().get(0);
        ArrayList<SearchCriterion> criteria = criteria(user, letters);
        assertEquals(SearchCriterion.CriterionType.rub, criteria.get(0).getCriterionType());
        criteria.get(0).setValue("COUR");
        DocumentListFragment list = searchResult(user, letters, criteria);
        StandInBank.await(() -> !files(list).isEmpty());
        assertEquals("DOC0005", files(list).get(0).getDocumentReference());

        ArrayList<SearchCriterion> contracts = criteria(user, letters);
        contracts.get(0).setValue("CTR");
        DocumentListFragment none = searchResult(user, letters, contracts);
        String noDocument = none.getString(2131822295);
        StandInBank.await(() -> shows(none.requireActivity().getWindow().getDecorView(), noDocument));
        assertTrue(files(none).isEmpty());
    }

    /**
     * A search whose result runs over two pages: scrolling to the end of the list loads the next
     * page of the same search, so the list holds the 26 letters and none of the folder's contracts.
     */
    @Test
    public void searchResultNextPageKeepsTheCriteria() throws Exception {
        com.google.gson.JsonArray stored = server.state().user("12345678").getAsJsonObject("documents").getAsJsonArray("files");
        for (int i = 1; i <= 30; i++) {
            com.google.gson.JsonObject file = stored.get(4).getAsJsonObject().deepCopy();
            file.addProperty("ref", (i <= 25 ? "COUR" : "CTR") + i);
            file.addProperty("rub", i <= 25 ? "COUR" : "CTR");
            stored.add(file);
        }
        Folder user = ((UserListResponse) ((ReactiveStreamSuccess) first(new FolderRequests().listUsers())).getResponse()).objects.get(0);
        BaseResult folders = first(FolderRequests.Companion.createFolderFetch(InitialList.FolderType.DOC, user.getNumber(), null));
        ParentFolder letters = ((OptionListResponse) ((ReactiveStreamSuccess) folders).getResponse()).objects.getFoldersList().get(0);
        ArrayList<SearchCriterion> criteria = criteria(user, letters);
        criteria.get(0).setValue("COUR");
        DocumentListFragment list = searchResult(user, letters, criteria);
        StandInBank.await(() -> files(list).size() == 20);
        view(list.getView(), androidx.recyclerview.widget.RecyclerView.class).scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandInBank.await(() -> files(list).size() > 20);
        assertEquals(26, files(list).size());
        for (FileDocument file : files(list)) {
            assertFalse(file.getDocumentReference(), file.getDocumentReference().startsWith("CTR"));
        }
    }

    /**
     * A web page's file field (ChromeClient.onShowFileChooser) opens the image picker through
     * FileChooserCallback: once the camera is allowed it offers the gallery with the camera as
     * an extra choice; the picked image goes back to the page, a cancelled pick gives nothing.
     */
    @Test
    public void imagePickerHandsThePickedImageToTheUpload() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        List<android.net.Uri[]> uploaded = new ArrayList<>();
        for (int resultCode : new int[] {android.app.Activity.RESULT_OK, android.app.Activity.RESULT_CANCELED}) {
            Intent launch = ImagePickerActivity.Launcher.launch(page, new FileChooserCallback(uploaded::add));
            FragmentActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, launch).setup().get();
            StandInBank.await(() -> Shadows.shadowOf(picker).peekNextStartedActivityForResult() != null);
            org.robolectric.shadows.ShadowActivity.IntentForResult chooser = Shadows.shadowOf(picker).getNextStartedActivityForResult();
            Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
            assertEquals("image/*", gallery.getType());
            Shadows.shadowOf(picker).receiveResult(chooser.intent, resultCode,
                    new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
            assertTrue(picker.isFinishing());
        }
        assertEquals(2, uploaded.size());
        assertEquals("content://media/external/images/1", uploaded.get(0)[0].toString());
        assertEquals(null, uploaded.get(1));
    }

    /**
     * The PDF form's viewer: without the Foxit native library on the device, loading it is
     * reported as the PDFException that shows the "PDF library" block, not thrown as an error.
     */
    @Test
    public void missingPdfLibraryIsReportedNotThrown() {
        try {
            PdfViewController.LibraryLoader.loadNativeLibrary();
            org.junit.Assert.fail("the native library can't be there");
        } catch (com.foxit.sdk.common.PDFException expected) {
            assertTrue(expected.getCause() instanceof UnsatisfiedLinkError);
        }
    }

    /** The shown view with the text, after the main looper ran its frames (layout). */
    private static View shownText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the given one starts that carries the extra, skipping the others. */
    private static Intent startedWith(android.app.Activity from, String extra) throws Exception {
        Intent[] found = new Intent[1];
        StandInBank.await(() -> {
            for (Intent next; (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.hasExtra(extra)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static FragmentActivity show(Intent intent) throws Exception {
        return (FragmentActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup().get();
    }

    /** Opens the scan form as the app does: the documents tab of the server's menu, then its "send a proof" link. */
    private FragmentActivity scanForm() throws Exception {
        return documentsTabLink("Envoyer un justificatif");
    }

    /** Opens the documents tab of the server's menu (the app's tab bar entry), then follows its link of that title. */
    private FragmentActivity documentsTabLink(String title) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        FeatureEntry[] found = new FeatureEntry[1];
        StandInBank.await(() -> {
            for (FeatureEntry tab : FeatureFlags.TabBarCompanion.getTabs()) {
                found[0] = "Mes documents".equals(tab.getTitle()) ? tab : found[0];
            }
            return found[0] != null;
        });
        FeatureEntry documents = found[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpidLoadingBase.getSubclasses().get(0))
                .putExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA", documents.getLink())
                .putExtra("TabSpidLoadingActivity.ACTIVITY_TITLE", documents.getTitle());
        FragmentActivity tab = Robolectric.buildActivity(SpidLoadingBase.getSubclasses().get(0), intent).setup().get();
        StandInBank.await(() -> shownText(tab.getWindow().getDecorView(), title) != null);
        View link = shownText(tab.getWindow().getDecorView(), title);
        while (!link.hasOnClickListeners()) {
            link = (View) link.getParent();
        }
        link.performClick();
        return show(startedWith(tab, "SPID_RESPONSE_EXTRA"));
    }

    /**
     * Scanning a document: the documents tab leads to the server's scan form (FORM, layout
     * holder_form_scan); the camera stand-in hands a page at a tap on its preview, which is
     * processed and shown for review; "Envoyer" uploads it (multipart image_0) and the app shows the server's answer.
     */
    @Test
    public void scannedDocumentIsUploaded() throws Exception {
        FragmentActivity form = scanForm();
        View send = form.findViewById(R.id.spid_technical_scan_validate_scan_button);
        view(form.getWindow().getDecorView(), com.kofax.kmc.kui.uicontrols.ImageCaptureView.class).performClick();
        StandInBank.await(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        SpidResponse answer = (SpidResponse) startedWith(form, "SPID_RESPONSE_EXTRA").getSerializableExtra("SPID_RESPONSE_EXTRA");
        assertEquals("Justificatif envoyé", answer.getView().getTitle());
        com.google.gson.JsonArray received = server.state().user("12345678").getAsJsonArray("receivedDocuments");
        assertEquals(1, received.size());
        assertTrue(received.get(0).getAsJsonArray().get(0).getAsString().matches("\\[[1-9][0-9]* bytes\\]"));
    }

    /**
     * A form of two pages (maximumScans 2): after the first page the counter shows 1 and the form
     * offers another page; the second page's "Envoyer" sends both pages.
     */
    @Test
    public void twoPageScanSendsBothPages() throws Exception {
        FragmentActivity form = documentsTabLink("Envoyer un avis d'imposition (2 pages)");
        View send = form.findViewById(R.id.spid_technical_scan_validate_scan_button);
        View another = form.findViewById(R.id.spid_technical_scan_other_scan_button);
        view(form.getWindow().getDecorView(), com.kofax.kmc.kui.uicontrols.ImageCaptureView.class).performClick();
        StandInBank.await(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        assertEquals("1", ((android.widget.TextView) form.findViewById(R.id.spid_technical_scan_button_gallery_badge)).getText().toString());
        assertEquals("SCANNER UNE AUTRE PAGE", ((android.widget.Button) another).getText().toString());
        assertFalse(server.state().user("12345678").has("receivedDocuments"));
        another.performClick();
        view(form.getWindow().getDecorView(), com.kofax.kmc.kui.uicontrols.ImageCaptureView.class).performClick();
        StandInBank.await(() -> send.getVisibility() == View.VISIBLE && another.getVisibility() == View.VISIBLE);
        send.performClick();
        startedWith(form, "SPID_RESPONSE_EXTRA");
        assertEquals(2, server.state().user("12345678").getAsJsonArray("receivedDocuments").get(0).getAsJsonArray().size());
    }

    /** Hands the scan form's file pick (its gallery button) a file of the app's files folder. */
    private static void pickFile(FragmentActivity form, String name, String content) throws Exception {
        form.findViewById(R.id.spid_technical_scan_button_gallery).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(java.util.Arrays.asList("image/jpeg", "application/pdf"), java.util.Arrays.asList(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        // the app's file provider tells the type; the content is read from the stream given here
        android.net.Uri file = androidx.core.content.FileProvider.getUriForFile(form, form.getPackageName(), new java.io.File(form.getFilesDir(), name));
        Shadows.shadowOf(form.getContentResolver()).registerInputStream(file,
                new java.io.ByteArrayInputStream(content.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        Shadows.shadowOf(form).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(file));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * A file picked instead of a scan (the form allows it, canUploadDocument): a type the form does
     * not accept is refused with the block dialog naming the accepted types and nothing is sent; an
     * accepted PDF is uploaded as the page.
     */
    @Test
    public void pickedFileIsCheckedThenUploaded() throws Exception {
        FragmentActivity form = scanForm();
        pickFile(form, "notes.txt", "texte");
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag(
                "Ce type de fichier n'est pas accepté. Types acceptés : image/jpeg, application/pdf"));
        assertFalse(server.state().user("12345678").has("receivedDocuments"));
        String pdf = "%PDF-1.4 avis d'imposition";
        pickFile(form, "avis.pdf", pdf);
        SpidResponse answer = (SpidResponse) startedWith(form, "SPID_RESPONSE_EXTRA").getSerializableExtra("SPID_RESPONSE_EXTRA");
        assertEquals("Justificatif envoyé", answer.getView().getTitle());
        assertEquals("[" + pdf.length() + " bytes]", server.state().user("12345678").getAsJsonArray("receivedDocuments")
                .get(0).getAsJsonArray().get(0).getAsString());
    }

    /**
     * A form's image field (input of type SCAN): its button opens the image picker, the picked
     * image is shown in the field and sent with the form as a file (multipart "photo").
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void formImageFieldSendsThePickedImage() throws Exception {
        FragmentActivity form = documentsTabLink("Joindre une photo");
        View pick = form.findViewById(R.id.lisa_form_item_select);
        StandInBank.await(() -> pick.isShown());
        pick.performClick();
        Intent launch = Shadows.shadowOf(form).getNextStartedActivity();
        FragmentActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, launch).setup().get();
        StandInBank.await(() -> Shadows.shadowOf(picker).peekNextStartedActivityForResult() != null);
        Intent chooser = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Shadows.shadowOf(form.getContentResolver()).registerInputStreamSupplier(image, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        Shadows.shadowOf(picker).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(picker.isFinishing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.lisa_form_item_modify).getVisibility());
        assertEquals(View.GONE, pick.getVisibility());
        shownText(form.getWindow().getDecorView(), "Envoyer").performClick();
        SpidResponse answer = (SpidResponse) startedWith(form, "SPID_RESPONSE_EXTRA").getSerializableExtra("SPID_RESPONSE_EXTRA");
        assertEquals("Justificatif envoyé", answer.getView().getTitle());
        assertTrue(server.state().user("12345678").getAsJsonArray("receivedDocuments").get(0).getAsJsonArray().get(0).getAsString()
                .matches("\\[[1-9][0-9]* bytes\\]"));
    }

    /**
     * The scan form's settings (its configurations): number of pages, resolution, whether a file
     * may be picked instead of scanned, and the MIME types accepted, with their defaults.
     */
    @Test
    public void scanFormSettings() {
        java.util.HashMap<String, String> none = new java.util.HashMap<>();
        assertEquals(1, DocumentScanController.getMaximumScans(none));
        assertEquals("200", DocumentScanController.getResolution(none));
        assertFalse(DocumentScanController.canUploadDocument(none));
        assertEquals(java.util.Arrays.asList("image/*"), java.util.Arrays.asList(DocumentScanController.getDocumentMimeTypes(none)));
        java.util.HashMap<String, String> set = new java.util.HashMap<>();
        set.put("maximumScans", "3");
        set.put("resolutionImage", "300");
        set.put("canUploadDocument", "TRUE");
        set.put("documentMimeTypes", "image/jpeg;application/pdf;");
        assertEquals(3, DocumentScanController.getMaximumScans(set));
        assertEquals("300", DocumentScanController.getResolution(set));
        assertTrue(DocumentScanController.canUploadDocument(set));
        assertEquals(java.util.Arrays.asList("image/jpeg", "application/pdf"), java.util.Arrays.asList(DocumentScanController.getDocumentMimeTypes(set)));
        set.put("maximumScans", "plusieurs");
        assertEquals(1, DocumentScanController.getMaximumScans(set));
    }
}

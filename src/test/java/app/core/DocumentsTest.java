package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
 * requests.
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
     * The folder icon of the list header opens the folder picker (DOSELEM); picking the letters
     * folder hands it back and the list reloads with that folder's files (LSTDOS page of DOC).
     */
    @Test
    public void pickingAFolderShowsItsFiles() throws Exception {
        FragmentActivity activity = documentsScreen();
        DocumentListFragment list = fragment(activity, DocumentListFragment.class);
        View icon = activity.findViewById(R.id.change_folder_icon);
        StandInBank.await(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        FragmentActivity pickerScreen = Robolectric.buildActivity(FolderPickerProvider.class, pick).setup().get();
        FolderPickerFragment picker = fragment(pickerScreen, FolderPickerFragment.class);
        StandInBank.await(() -> view(picker.getView(), FolderItem.class) != null);
        ItemWrapper folder = picker.getAdapter().items.get(0);
        assertEquals("Courriers", ((Folder2) folder.data).getName());
        view(picker.getView(), FolderItem.class).performClick();
        assertTrue(pickerScreen.isFinishing());
        Intent picked = Shadows.shadowOf(pickerScreen).getResultIntent();
        list.onActivityResult(54321, android.app.Activity.RESULT_OK, picked);
        StandInBank.await(() -> !files(list).isEmpty() && "DOC0005".equals(files(list).get(0).getDocumentReference()));
        assertEquals(1, files(list).size());
    }

    private static ArrayList<SearchCriterion> criteria(Folder user, Folder2 folder) {
        BaseResult found = first(FolderRequests.Companion.createCriteriaFetch(InitialList.FolderType.DOC, folder.getReference(), user.getNumber(), null));
        return ((CriteriaResponse) ((ReactiveStreamSuccess) found).getResponse()).objects;
    }

    /** Shows the search result for the criteria given, as the search form (FolderCriteriaFragment) does. */
    private DocumentListFragment searchResult(Folder user, Folder2 folder, ArrayList<SearchCriterion> criteria) {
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
        Folder2 letters = ((OptionListResponse) ((ReactiveStreamSuccess) folders).getResponse()).objects.getFoldersList().get(0);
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

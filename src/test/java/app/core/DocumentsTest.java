package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Documents against the stand-in bank server: the folder lists, the files of a folder, a search,
 * and a file's PDF, through the app's own documents screen and requests.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        java.lang.reflect.Field hf = BankServer.class.getDeclaredField("http"); hf.setAccessible(true);
        com.sun.net.httpserver.HttpServer http = (com.sun.net.httpserver.HttpServer) hf.get(server);
        java.lang.reflect.Method ex = BankServer.class.getDeclaredMethod("exchange", com.sun.net.httpserver.HttpExchange.class); ex.setAccessible(true);
        http.removeContext("/");
        http.createContext("/", e -> { System.out.println("REQ " + e.getRequestMethod() + " " + e.getRequestURI() + " logged=" + AppSettings.isLoggedIn()); try { ex.invoke(server, e); } catch (Exception x) { x.printStackTrace(); } });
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

    private static List<FileDocument> files(DocumentListFragment list) {
        List<FileDocument> found = new ArrayList<>();
        for (ItemWrapper item : list.getAdapter().items) {
            if (item.data instanceof FileDocument) {
                found.add((FileDocument) item.data);
            }
        }
        return found;
    }

    /** The documents screen (profile's Documents entry) lists the files of the first user's folder. */
    @Test
    public void documentListShowsTheFiles() throws Exception {
        Intent intent = new HomeIntentProvider().buildErrorIntent(DeepLinkDestination.DOCUMENTS, null);
        org.robolectric.android.controller.ActivityController<TitledFragmentProvider> c = Robolectric.buildActivity(TitledFragmentProvider.class, intent);
        c.create(); System.out.println("L-create " + AppSettings.isLoggedIn() + " " + AppSettings.getSessionExpiry());
        c.start(); System.out.println("L-start " + AppSettings.isLoggedIn());
        c.postCreate(null); System.out.println("L-pc " + AppSettings.isLoggedIn());
        c.resume(); System.out.println("L-resume " + AppSettings.isLoggedIn());
        final Thread main = Thread.currentThread();
        Thread spy = new Thread(() -> { while (AppSettings.isLoggedIn()) { Thread.yield(); } for (StackTraceElement e : main.getStackTrace()) System.out.println("SPY " + e); });
        spy.start();
        c.visible(); System.out.println("L-visible " + AppSettings.isLoggedIn());
        FragmentActivity activity = c.get();
        DocumentListFragment list = fragment(activity, DocumentListFragment.class);
        System.out.println("LOGGED2 " + AppSettings.isLoggedIn());
        System.out.println("USERS " + new FolderRequests().listUsers().observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst());
        BaseResult r0 = FolderRequests.Companion.createUserListFetch(new FolderRequests(), null, InitialList.FolderType.REC, "XXXXXX", 1, null).observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
        System.out.println("LIST " + r0 + " " + (r0 instanceof ReactiveStreamSuccess ? ((ReactiveStreamSuccess) r0).getResponse() : ((ReactiveStreamError) r0).getThrowable()));
        if (r0 instanceof ReactiveStreamError && ((ReactiveStreamError) r0).getThrowable() != null) ((ReactiveStreamError) r0).getThrowable().printStackTrace(System.out);
        System.out.println("ITEMS " + list.getAdapter().items.size() + " view " + list.getView());
        assertNotNull(list);
        StandInBank.await(() -> !files(list).isEmpty());
        FileDocument file = files(list).get(0);
        System.out.println("FILE " + file.getFileLabel() + " " + file.getDocumentReference() + " " + file.getFileDate());
    }
}

/*
 * Robolectric tests drive the storage page's WebDAV account against a com.sun HttpServer on the
 * loopback address. startServer answers every /dav/ request: GET returns "hello", PUT writes into
 * a temp folder, and any other method gets a 207 multistatus built from FOLDER and CHILDREN. A few
 * tests add their own context for one path to change the answers there. Each test logs in, either
 * by building the Webdav view directly or through StorageSyncTest's home helpers (openStorageList,
 * click, find, waitFor, openFile). Because listing and fetching run on workers, the tests wait by
 * idling the main looper and sleeping in bounded loops; several remove the accounts they inserted
 * in finally.
 */
package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.config.Account;
import cn.norvavio.moffice.documentmanager.storage.webdav.Webdav;
import cn.norvavio.moffice_eng.R;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.PathUtil;
import unnamed.StorageDatabase;
import unnamed.StorageItem;
import unnamed.StorageProviderHelper;

/**
 * The storage page's WebDAV account: after login the server's folder is listed, and a tapped file
 * is fetched into the account's local folder and handed to its editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class WebdavStorageTest {
    /**
     * The multistatus entry for the /dav/ folder itself, a single collection; the default handler
     * always sends it first for a folder path, and aFolderThatCannotBeListedSaysSo rewrites its
     * href to /dav/Letters/.
     */
    private static final String FOLDER = "<D:response><D:href>/dav/</D:href><D:propstat><D:prop>"
            + "<D:resourcetype><D:collection/></D:resourcetype></D:prop></D:propstat></D:response>";
    /**
     * The folder's two children, in this order: the Letters collection and notes.txt, whose
     * content length of 5 matches the five bytes "hello" that GET returns. For a file path, the
     * handler cuts out only the notes.txt entry.
     */
    private static final String CHILDREN = "<D:response><D:href>/dav/Letters/</D:href><D:propstat><D:prop>"
            + "<D:resourcetype><D:collection/></D:resourcetype></D:prop></D:propstat></D:response>"
            + "<D:response><D:href>/dav/notes.txt</D:href><D:propstat><D:prop><D:resourcetype/>"
            + "<D:getcontentlength>5</D:getcontentlength><D:getcontenttype>text/plain</D:getcontenttype>"
            + "</D:prop></D:propstat></D:response>";

    @Test
    public void loginListsTheFolderAndATappedFileOpens() throws Exception {
        HttpServer server = startServer();
        try {
            // Cast to DocumentManager because the Storage built below takes the home activity.
            DocumentManager manager = (DocumentManager) ProgramStartTest.start(null);
            // The device's free space where the storages keep their files.
            ShadowStatFs.registerStats(OfficeApp.getInstance().storageRoot, 1000, 1000, 1000);
            Account info = new Account();
            info.name = "Office";
            // The port is the one the server picked when bound to 0; the URL must end in /dav/ to
            // reach the handler's context.
            info.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/";
            // The Webdav view is built directly here, not reached through the storage list, so its
            // login fields can be looked up by id.
            Webdav webdav = new Webdav(new Storage(manager), new Webdav.DavAccount(info, "key"));
            ((EditText) webdav.findViewById(R.id.login_emailAddressEdit)).setText("ann");
            ((EditText) webdav.findViewById(R.id.login_PasswordEdit)).setText("secret");
            ((CheckBox) webdav.findViewById(R.id.login_rememberMe)).setChecked(true);
            // The login runs the listing on a worker, so the loop below polls for its result.
            webdav.findViewById(R.id.login_buttonLogin).performClick();

            ListView list = null;
            // Up to 400 rounds of 50 ms sleep. The file list view or its inner ListView may not
            // exist until the login finishes, hence the null checks, and the loop goes on until
            // both children are listed.
            for (int i = 0; i < 400 && (list == null || list.getAdapter().getCount() < 2); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                CustomFileListView files = (CustomFileListView) webdav.findViewById(R.id.filelist_view);
                list = files == null ? null : (ListView) files.getChildAt(0);
            }
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((CustomFileListView.FileItem) list.getAdapter().getItem(i)).getName());
            }
            // Only the children are expected, in CHILDREN's order; the /dav/ entry for the folder
            // itself is not one of the items.
            assertEquals(Arrays.asList("Letters", "notes.txt"), names);
            // The remembered account is listed by the storage list's store.
            StorageItem saved = null;
            // The last stored account named Office wins; with remember ticked, the login is
            // expected to have stored the user name with it.
            for (StorageItem item : StorageDatabase.getInstance(manager).getAccounts()) {
                saved = "Office".equals(item.name) ? item : saved;
            }
            assertEquals("ann", saved.decodeUserName());

            // Position 1 is notes.txt (0 is Letters). No row view is passed, so the tap relies
            // only on position and id.
            list.performItemClick(null, 1, 1);
            Intent started = null;
            // Waits for the editor's start intent, which comes once the worker has fetched the
            // file.
            for (int i = 0; i < 400 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The copy lands in webdavDir under the account's name, and the editor must be given
            // that exact path with the GET body as its content.
            File local = new File(OfficeApp.getInstance().webdavDir + "/Office/notes.txt");
            assertEquals(local.getPath(), started.getStringExtra("FILEPATH"));
            assertEquals("hello", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
        } finally {
            // Stopped with no delay in finally, so the port is released even when an assert fails.
            server.stop(0);
        }
    }

    /** Into a WebDAV account (as Box's) from the home's "Open storage": an opened file saved back, then a new file, arrive on its server. */
    @Test
    public void savedBackAndNewFileArriveOnWebdav() throws Exception {
        // received stands in for the server's folder: it starts with notes.txt holding "hello",
        // and the handler's PUT writes uploads over it by name.
        File received = Files.createTempDirectory("dav").toFile();
        Files.write(new File(received, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        HttpServer server = startServer(received);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Type 2 is the same value assertSavedBack and assertSavedNewFileArrives use to find
            // this account again in the factory's list.
            StorageDatabase.getInstance(app).insertAccount(new StorageItem("Team",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", "", "", "", 2, true));
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Team");
            View login = StorageSyncTest.find(manager.getWindow().getDecorView(), "Log in");
            // The login button's parent holds the user field as child 0 and the password field as
            // child 1.
            ViewGroup form = (ViewGroup) login.getParent();
            ((EditText) form.getChildAt(0)).setText("ann");
            ((EditText) form.getChildAt(1)).setText("secret");
            // The login is sent as a raw down/up touch pair on the button rather than a
            // performClick.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                login.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
            File local = StorageSyncTest.openFile(app, manager, "notes.txt");
            // The edited copy is PUT to /dav/notes.txt and lands in received/notes.txt.
            // waitForUpload waits until its length matches the local copy (13 bytes for "hello,
            // edited" against the 5 bytes of "hello").
            StorageSyncTest.assertSavedBack(app, 2, local, new File(received, "notes.txt"));
            StorageSyncTest.assertSavedNewFileArrives(app, 2, new File(received, "new.txt"));
        } finally {
            server.stop(0);
        }
    }

    /** A file opened again after its copy on the device went, and after it changed on the server, keeps the server's new time in its record. */
    @Test
    public void aFileOpenedAgainRecordsItsNewServerTime() throws Exception {
        // A context for /dav/notes.txt alone: com.sun HttpServer picks the longest matching
        // context, so this path bypasses the default /dav/ handler.
        HttpServer server = startServer();
        // A one-element array, so the anonymous handler can read the time the test changes later.
        final String[] modified = {"Mon, 05 Jan 2026 10:00:00 GMT"};
        server.createContext("/dav/notes.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "GET".equals(exchange.getRequestMethod()) ? "hello".getBytes("UTF-8")
                        : ("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\"><D:response><D:href>/dav/notes.txt</D:href>"
                        + "<D:propstat><D:prop><D:resourcetype/><D:getcontentlength>5</D:getcontentlength><D:getlastmodified>"
                        + modified[0] + "</D:getlastmodified></D:prop></D:propstat></D:response></D:multistatus>").getBytes("UTF-8");
                // GET gets 200 with "hello"; every other method gets 207 with the current
                // Last-Modified time.
                exchange.sendResponseHeaders("GET".equals(exchange.getRequestMethod()) ? 200 : 207, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            StorageDatabase.getInstance(app).insertAccount(new StorageItem("Desk",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", "", "", "", 2, true));
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Desk");
            View login = StorageSyncTest.find(manager.getWindow().getDecorView(), "Log in");
            ViewGroup form = (ViewGroup) login.getParent();
            ((EditText) form.getChildAt(0)).setText("ann");
            ((EditText) form.getChildAt(1)).setText("secret");
            login.performClick();
            File local = StorageSyncTest.openFile(app, manager, "notes.txt");
            // With the device copy gone, the second open has to fetch the file again.
            local.delete();
            modified[0] = "Tue, 06 Jan 2026 10:00:00 GMT";
            assertEquals(local, StorageSyncTest.openFile(app, manager, "notes.txt"));
            // The record is looked up by PathUtil.md5 of the local path. Its lastModify must equal
            // the second header's time in milliseconds, not the first.
            assertEquals(1767693600000L, StorageProviderHelper.getInstance(app).findRecordByKey(PathUtil.md5(local.getPath())).lastModify);
        } finally {
            server.stop(0);
        }
    }

    /** Logged in with "Log in automatically" (ticked at first), the account lists its folder when opened again, without asking for the password. */
    @Test
    public void aRememberedAccountLogsInAgainByItself() throws Exception {
        HttpServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        StorageDatabase accounts = StorageDatabase.getInstance(app);
        // The account is inserted before the try, but the finally below removes it by name.
        accounts.insertAccount(new StorageItem("Shelf", "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", "", "", "", 2, true));
        try {
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Shelf");
            View login = StorageSyncTest.find(manager.getWindow().getDecorView(), "Log in");
            ViewGroup form = (ViewGroup) login.getParent();
            ((EditText) form.getChildAt(0)).setText("ann");
            ((EditText) form.getChildAt(1)).setText("secret");
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                login.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
            // The first login must finish listing before the home is rebuilt.
            StorageSyncTest.waitFor(manager, "notes.txt");
            // A fresh home with the service connected again; tapping the account must now list the
            // folder without filling in the form.
            manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Shelf");
            assertTrue(StorageSyncTest.waitFor(manager, "notes.txt") != null);
        } finally {
            server.stop(0);
            // Removes every stored account named Shelf, whether or not the asserts passed.
            for (StorageItem account : accounts.getAccounts()) {
                if ("Shelf".equals(account.name)) {
                    accounts.deleteAccount(account.key);
                }
            }
        }
    }

    /** On a phone, inside a folder, a tap on the account's name in the path bar goes back to its top folder. */
    @Test
    public void thePathBarGoesBackToTheTopFolder() throws Exception {
        HttpServer server = startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            StorageDatabase.getInstance(app).insertAccount(new StorageItem("Desk",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", "", "", "", 2, true));
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Desk");
            View login = StorageSyncTest.find(manager.getWindow().getDecorView(), "Log in");
            ViewGroup form = (ViewGroup) login.getParent();
            ((EditText) form.getChildAt(0)).setText("ann");
            ((EditText) form.getChildAt(1)).setText("secret");
            login.performClick();
            StorageSyncTest.waitFor(manager, "notes.txt");
            // Enters Letters, so the path bar gains that folder after the account's name.
            StorageSyncTest.click(manager, "Letters");
            View bar = manager.findViewById(R.id.path_gallery);
            assertTrue(StorageSyncTest.find(bar, "Letters") != null);
            View top = StorageSyncTest.find(bar, "Desk");
            // Climbs from the account's text to the nearest ancestor with a click listener, as the
            // text view itself may not handle taps.
            while (!top.hasOnClickListeners()) {
                top = (View) top.getParent();
            }
            top.performClick();
            StorageSyncTest.settle();
            List<String> path = new ArrayList<String>();
            ProgramStartTest.collectTexts(bar, path);
            // After going back to the top folder, Letters must be gone from the bar, leaving the
            // root label, the separator and the account.
            assertEquals(Arrays.asList("Open storage", " > ", "Desk"), path);
        } finally {
            server.stop(0);
            StorageDatabase accounts = StorageDatabase.getInstance(RuntimeEnvironment.getApplication());
            for (StorageItem account : accounts.getAccounts()) {
                if ("Desk".equals(account.name)) {
                    accounts.deleteAccount(account.key);
                }
            }
        }
    }

    /** A folder the server fails to list says so, instead of showing as an empty folder. */
    @Test
    public void aFolderThatCannotBeListedSaysSo() throws Exception {
        HttpServer server = startServer();
        server.createContext("/dav/Letters/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The folder itself is there; its listing fails on the server.
                boolean listing = "1".equals(exchange.getRequestHeaders().getFirst("Depth"));
                byte[] body = ("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">"
                        + FOLDER.replace("/dav/", "/dav/Letters/") + "</D:multistatus>").getBytes("UTF-8");
                // The listing gets a 500 with length -1, meaning no body; the folder's own
                // properties get a 207 with FOLDER's entry rewritten to /dav/Letters/.
                exchange.sendResponseHeaders(listing ? 500 : 207, listing ? -1 : body.length);
                if (!listing) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                // Closing the exchange ends the 500 reply, where no response body stream is opened
                // and closed.
                exchange.close();
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            StorageDatabase.getInstance(app).insertAccount(new StorageItem("Files",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", "", "", "", 2, true));
            Activity manager = StorageSyncTest.openStorageList(app);
            StorageSyncTest.click(manager, "Files");
            View login = StorageSyncTest.find(manager.getWindow().getDecorView(), "Log in");
            ViewGroup form = (ViewGroup) login.getParent();
            ((EditText) form.getChildAt(0)).setText("ann");
            ((EditText) form.getChildAt(1)).setText("secret");
            login.performClick();
            StorageSyncTest.waitFor(manager, "notes.txt");
            StorageSyncTest.click(manager, "Letters");
            String error = manager.getString(R.string.documentmanager_loginView_toastNetError);
            // Polls up to 100 rounds of 50 ms for the network-error toast that the failed listing
            // should raise.
            for (int i = 0; i < 100 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            StorageDatabase accounts = StorageDatabase.getInstance(RuntimeEnvironment.getApplication());
            for (StorageItem account : accounts.getAccounts()) {
                if ("Files".equals(account.name)) {
                    accounts.deleteAccount(account.key);
                }
            }
        }
    }

    static HttpServer startServer() throws IOException {
        // For tests that never upload: no folder is given for PUT bodies.
        return startServer(null);
    }

    /**
     * A WebDAV server on this machine at /dav/: one folder holding a folder and a text file; a file
     * PUT into it is written into received (over the file there).
     */
    static HttpServer startServer(final File received) throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dav/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Any path that doesn't end in a slash is answered as a file.
                boolean file = !path.endsWith("/");
                byte[] body;
                if ("PUT".equals(exchange.getRequestMethod())) {
                    // The body is stored under the path's last segment, so /dav/new.txt becomes
                    // received/new.txt. REPLACE_EXISTING lets a save overwrite an earlier copy.
                    Files.copy(exchange.getRequestBody(), new File(received, path.substring(path.lastIndexOf('/') + 1)).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    body = new byte[0];
                    // 201 with length -1 sends no body, which matches the empty body written
                    // below.
                    exchange.sendResponseHeaders(201, -1);
                } else if ("GET".equals(exchange.getRequestMethod())) {
                    // GET returns the same five bytes for every path.
                    body = "hello".getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                } else {
                    // For a file such as /dav/new.txt, the reply is the notes.txt entry with its
                    // href set to /dav/new.txt. For a folder, it is FOLDER, plus CHILDREN on a
                    // Depth 1 request, so /dav/Letters/ lists the same Letters and notes.txt
                    // entries as /dav/.
                    String only = file ? CHILDREN.substring(CHILDREN.indexOf("<D:response><D:href>/dav/notes")).replace("/dav/notes.txt", path)
                            : FOLDER + ("1".equals(exchange.getRequestHeaders().getFirst("Depth")) ? CHILDREN : "");
                    body = ("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">" + only + "</D:multistatus>").getBytes("UTF-8");
                    exchange.sendResponseHeaders(207, body.length);
                }
                // Closing the response stream completes the exchange for all three kinds of
                // request.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        // The server runs on the default executor, so requests are handled off the test's thread
        // while the tests idle the looper.
        server.start();
        return server;
    }
}

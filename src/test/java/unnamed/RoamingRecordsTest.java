package unnamed;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.ProgramStartTest;
import cn.norvavio.moffice.common.qing.common.login.QingLoginJSInterface;
import cn.norvavio.moffice.startactivity.writer.StartWriterActivity;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The records of documents opened on other devices, as the server lists them, are kept and listed newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoamingRecordsTest {
    private static RoamingRecord2 record(String fileId, String name, long mtime) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : new String[] {"app_type", "operation", "original_device_id", "original_device_name", "original_device_type",
                "current_device_id", "current_device_type", "current_device_name", "status", "file_src"}) {
            json.put(key, "");
        }
        json.put("roamingid", "r" + fileId).put("fileid", fileId).put("name", name).put("path", "/docs/" + name)
                .put("userid", "u1").put("ctime", mtime / 1000).put("collection_time", 0).put("file_ctime", 0)
                .put("size", 10).put("is_tmp", 0).put("mtime", mtime);
        return RoamingRecord2.fromJson(json);
    }

    @Test
    public void recordsAreKeptAndListedNewestFirst() throws Exception {
        QingSdk.init(RuntimeEnvironment.getApplication());
        JSONObject user = new JSONObject().put("thirdid", "").put("login_first", 0).put("utype", "").put("activity", 0)
                .put("userid", "u1").put("regtime", 0).put("last_charge_time", 0).put("group_status", "").put("pic", "")
                .put("nickname", "").put("last_login_time", 0);
        JSONObject keys = new JSONObject().put("access_id", "a").put("secret_key", "s");
        Session session = new Session(new JSONObject().put("user", user).put("authkeypair", keys).put("store_type", 0));

        assertEquals(0, FileRecordManager.saveList("srv", session, Arrays.asList(record("f1", "a.docx", 1000), record("f2", "b.xlsx", 3000))));
        // The same file again updates its record rather than adding one.
        assertEquals(1, FileRecordManager.saveList("srv", session, Arrays.asList(record("f1", "a.docx", 5000))));
        LinkedList<RoamingListRecord> listed = FileRecordManager.listRecordsSince("srv", "u1", 10);
        assertEquals(2, listed.size());
        assertEquals("a.docx", listed.get(0).name);
        assertEquals(5000, listed.get(0).modifiedMillis);
        assertEquals("b.xlsx", listed.get(1).name);
        assertEquals(0, FileRecordManager.listRecordsSince("other", "u1", 10).size());
    }

    /** A history record the server sends that this device lacks is kept in the history cache, and named as changed. */
    @Test
    public void serverHistoryRecordMissingLocallyIsSaved() throws Exception {
        DocumentManager2 cache = new DocumentManager2(new unnamed.Config(Files.createTempDirectory("history") + "/", ""), null, null);
        cache.init();
        DataSource server = (DataSource) java.lang.reflect.Proxy.newProxyInstance(DataSource.class.getClassLoader(),
                new Class<?>[] {DataSource.class}, (proxy, method, args) -> false);
        HistoryRecord record = new HistoryRecord("s1", "a.docx", "/docs/a.docx", "", 1000, 2000, 3, false, false, false, new ArrayList<Resource>());
        assertEquals(Arrays.asList("s1"), new RecordSyncManager(server, cache).saveRecords(new FileSummary[] {record}));
        assertFalse(cache.getRecord("s1").isDeleted());
    }

    /** A history record the server takes under a new id when it is uploaded is kept under that id, and the history list is told. */
    @Test
    public void uploadedHistoryRecordGivenANewIdIsKept() throws Exception {
        HistoryRecord serverCopy = new HistoryRecord("s2", "a.docx", "/docs/a.docx", "", 1000, 2000, 1, false, false, false, new ArrayList<Resource>());
        DataSource server = (DataSource) java.lang.reflect.Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[] {DataSource.class},
                (proxy, method, args) -> method.getName().equals("isAuthorized") ? (Object) true
                        : method.getName().equals("uploadRecord") ? new RecordSyncResponse("s2", 1, null)
                        : method.getName().equals("findRecord") && "s2".equals(args[0]) ? serverCopy : null);
        DocumentManager2 cache = new DocumentManager2(new unnamed.Config(Files.createTempDirectory("history") + "/", ""), server, null);
        cache.init();
        cache.setSyncCallback((HistoryListener) java.lang.reflect.Proxy.newProxyInstance(HistoryListener.class.getClassLoader(),
                new Class<?>[] {HistoryListener.class}, (proxy, method, args) -> method.getName().startsWith("is") ? (Object) true : null));
        List<Object> refreshed = Collections.synchronizedList(new ArrayList<Object>());
        cache.addListener((RecordListener) java.lang.reflect.Proxy.newProxyInstance(RecordListener.class.getClassLoader(),
                new Class<?>[] {RecordListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRefreshState")) {
                        refreshed.add(args[0]);
                    }
                    return null;
                }));
        HistoryRecord local = new HistoryRecord("l1", "a.docx", "/docs/a.docx", "", 1000, 2000, 0, false, false, false, new ArrayList<Resource>());
        cache.getRecordStore().save(local);
        local.setDirty(false);
        cache.syncController.paused = false;
        cache.syncController.pendingQueue.enqueue(new String[] {"l1"});
        cache.syncController.processPending();
        assertFalse(cache.getRecord("s2").isDeleted());
        assertTrue(refreshed.contains(true));
    }

    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roamingSignInOnTheStandInListsAndOpensTheCloudDocuments() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        long started = System.currentTimeMillis();
        File documents = Files.createTempDirectory("clouddocs").toFile();
        new File(documents, "alice/0").mkdirs();
        Files.write(new File(documents, "alice/0/plans.txt").toPath(), "plans".getBytes());
        System.setProperty("clouddocs.root", documents.getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            // As in a fresh process: no roaming client of an earlier test's program is kept.
            for (Class<?> single : new Class<?>[] {RoamingServiceClient.class, RoamingManagerProxy.class}) {
                Field instance = single.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            RoamingManager.dispose();
            Activity home = ProgramStartTest.start(null);
            View screen = home.getWindow().getDecorView();

            // My office: the roaming and history rows, hidden in this build, hide their labels with them.
            tap(screen, home.getString(R.string.documentmanager_phone_home_page_tab_my_office));
            assertTrue(home.findViewById(R.id.phone_documents_officeassistant_settings).isShown());
            assertFalse(home.findViewById(R.id.phone_documents_roaming_document_setting_tv).isShown());
            assertFalse(home.findViewById(R.id.phone_documents_history_service).isShown());

            // No entry to sign-in shows on this English phone build: the roaming row is hidden in every
            // branch, the roaming banner shows only once signed in or with a Chinese UI, and the cloud
            // documents storage lists only once signed in. The entries' own start opens the sign-in
            // screen, which loads the stand-in's login page.
            RoamingManager.start();
            idle();
            WebView page = (WebView) home.findViewById(R.id.webView);
            assertTrue(page.isShown() && home.findViewById(R.id.back).getWidth() > 0);
            String url = shadowOf(page).getLastLoadedUrl();
            assertTrue(url, url.startsWith(signIn.getUrl() + "/mobileLogin"));

            // The page signs "alice" in and hands the session to the program's bridge, as its script does.
            String answer = new String(readAll(new URL(url + "&user=alice").openStream()), "UTF-8");
            String session = (String) new JSONTokener(answer.substring(answer.indexOf("loginCallback(") + 14)).nextValue();
            ((QingLoginJSInterface) shadowOf(page).getJavascriptInterface("qing")).loginCallback(session);
            idle();
            RoamingService roaming = RoamingService.Stub.asInterface(ProgramStartTest.roamingService);
            assertTrue(RoamingManager.isLoggedIn());
            assertEquals("alice", roaming.getUserName());
            assertEquals(100 * 1024 * 1024, roaming.getQuota());
            // A second sign-in whose answer is no session, as the client hands it on, leaves alice signed in.
            RoamingManagerProxy.getInstance(home).login("no session");
            assertTrue(RoamingManager.isLoggedIn());

            // Back home, "Open storage" holds the cloud documents, which list alice's own documents.
            home.findViewById(R.id.back).performClick();
            idle();
            assertNull(home.findViewById(R.id.webView));
            tap(screen, home.getString(R.string.documentmanager_phone_home_page_tab_open));
            tap(screen, home.getString(R.string.documentmanager_open_storage));
            tap(screen, home.getString(R.string.documentmanager_qing_clouddoc));
            tap(screen, "alice");
            for (int i = 0; i < 400 && find(screen, "plans.txt") == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(find(screen, "plans.txt").isShown());

            // Tapped, the file comes down through the roaming client from the stand-in and opens.
            tap(screen, "plans.txt");
            Intent opened = null;
            for (int i = 0; i < 400 && (opened = shadowOf(home).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                idle();
            }
            String path = opened.getStringExtra("FILEPATH");
            assertTrue(path, path.endsWith("plans.txt"));
            assertEquals("plans", new String(Files.readAllBytes(new File(path).toPath())));

            // The roaming tab, pulled down, syncs the records with the stand-in: the open is listed,
            // and the service reports it as the last sync. As a user does, it is pulled again while no
            // sync has ended (under load a pull can come before the tab's list is ready).
            // Back, as a user goes, from the storage's page to the home, whose tabs that page covers;
            // a Back in a folder reads the folder above on a worker: the next Back waits for its list.
            for (int i = 0; i < 4 && find(screen, home.getString(R.string.documentmanager_qing_documentroam_name)) == null; i++) {
                home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                idle();
                View loading = home.findViewById(R.id.progress_phone);
                for (int wait = 0; wait < 100 && loading != null && loading.isShown(); wait++) {
                    Thread.sleep(50);
                    idle();
                }
            }
            tap(screen, home.getString(R.string.documentmanager_qing_documentroam_name));
            View records = home.findViewById(R.id.roaming_record_list_view);
            for (int i = 0; i < 200 && (roaming.getLastSyncTime() < started || find(records, "plans.txt") == null); i++) {
                if (i % 40 == 0 && roaming.getLastSyncTime() < started) {
                    long now = android.os.SystemClock.uptimeMillis();
                    for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
                        records.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
                    }
                }
                Thread.sleep(50);
                idle();
            }
            assertTrue(roaming.getLastSyncTime() >= started);
            assertTrue(find(records, "plans.txt").isShown());
            // One document opened once: one row (its downloaded copy, opened, is not taken in as another document).
            android.widget.Adapter rows = ((AdapterView<?>) records).getAdapter();
            int listed = 0;
            for (int i = 0; i < rows.getCount(); i++) {
                listed += rows.getItem(i) instanceof RoamingRecord && "plans.txt".equals(((RoamingRecord) rows.getItem(i)).name) ? 1 : 0;
            }
            assertEquals(1, listed);
            // Its time and size read apart, and a tap on the row opens the document in its editor.
            View row = find(records, "plans.txt");
            while (row.getId() != R.id.history_record_item_content) {
                row = (View) row.getParent();
            }
            assertTrue(row.findViewById(R.id.history_record_item_size).getLeft() > row.findViewById(R.id.history_record_item_modify_time).getRight());
            tap(records, "plans.txt");
            for (int i = 0; i < 400 && (opened = shadowOf(home).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals("plans", new String(Files.readAllBytes(new File(opened.getStringExtra("FILEPATH")).toPath())));

            // The storage list's Manage › the cloud documents' Setting: the cloud settings page, its rows at a size.
            tap(screen, home.getString(R.string.documentmanager_phone_home_page_tab_open));
            tap(screen, home.getString(R.string.documentmanager_open_storage));
            View storage = home.findViewById(R.id.tabwidget_phone_storage);
            tap(storage, home.getString(R.string.documentmanager_open_storage));
            tap(storage, home.getString(R.string.documentmanager_ribbon_manager));
            View cloudDocuments = find(storage, home.getString(R.string.documentmanager_qing_clouddoc));
            while (cloudDocuments.findViewById(R.id.item_setting) == null) {
                cloudDocuments = (View) cloudDocuments.getParent();
            }
            cloudDocuments.findViewById(R.id.item_setting).performClick();
            idle();
            TextView status = (TextView) home.findViewById(R.id.tabwidget_qing_setting).findViewById(R.id.clouddoc_status_text);
            assertEquals(home.getString(R.string.documentmanager_qing_setting_clouddoc_switch_on), status.getText().toString());
            assertTrue(status.getHeight() > 0 && status.getBottom() < home.findViewById(R.id.tabwidget_qing_setting).getHeight());
            // Clear, with no document uploading, clears the cache.
            tap(home.findViewById(R.id.tabwidget_qing_setting), home.getString(R.string.documentmanager_clear));
            String cleared = home.getString(R.string.documentmanager_qing_setting_common_cleancache_success);
            for (int i = 0; i < 400 && !cleared.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(cleared, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // Logout, confirmed, signs out and closes the page: the storage list shows, without the cloud documents.
            tap(home.findViewById(R.id.tabwidget_qing_setting), home.getString(R.string.documentmanager_logout));
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.documentmanager_logout));
            for (int i = 0; i < 400 && !".cloudstorage".equals(((android.widget.TabHost) home.findViewById(R.id.tab_host)).getCurrentTabTag()); i++) {
                Thread.sleep(50);
                idle();
            }
            assertFalse(RoamingManager.isLoggedIn());
            assertTrue(find(storage, home.getString(R.string.dropbox)) != null && find(storage, home.getString(R.string.documentmanager_qing_clouddoc)) == null);
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /**
     * After the cloud settings' Clear, a Synced documents record, whose copy is gone from this device,
     * opens when tapped with its content, fetched again; a record whose document was removed on the
     * server gives one message and opens nothing.
     */
    @Test
    @Config(application = OfficeApp.class, shadows = {ProgramStartTest.NoTethering.class})
    public void syncedRecordsOpenAfterTheCacheIsCleared() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        File documents = Files.createTempDirectory("clouddocs").toFile();
        new File(documents, "alice/0").mkdirs();
        String[] names = {"plans.txt", "notes.txt", "gone.txt"};
        for (String name : names) {
            Files.write(new File(documents, "alice/0/" + name).toPath(), ("text of " + name).getBytes());
        }
        System.setProperty("clouddocs.root", documents.getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            resetRoaming();
            // used with a finger: the windows are in touch mode, where a tapped list keeps no selection
            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
            Activity home = ProgramStartTest.start(null);
            signInAs(home, "alice");
            View screen = home.getWindow().getDecorView();
            View recordTabs = home.findViewById(R.id.tabwidget_phone_default);
            tap(recordTabs, home.getString(R.string.documentmanager_phone_home_page_tab_open));
            tap(recordTabs, home.getString(R.string.documentmanager_open_storage));
            tap(home.findViewById(R.id.tabwidget_phone_storage), home.getString(R.string.documentmanager_qing_clouddoc));
            tap(screen, "alice");
            for (String name : names) {
                tap(screen, name);
                opened(home);
            }
            // the roaming start of a signed-in user: the cloud settings, whose Clear clears the cache
            RoamingManager.start();
            idle();
            tap(home.findViewById(R.id.tabwidget_qing_setting), home.getString(R.string.documentmanager_clear));
            String cleared = home.getString(R.string.documentmanager_qing_setting_common_cleancache_success);
            for (int i = 0; i < 400 && !cleared.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(cleared, ShadowToast.getTextOfLatestToast());

            // Back home (a Back in a folder reads the folder above on a worker: the next Back waits for
            // it), to Synced documents, where each record opens with its document's content.
            for (int i = 0; i < 5 && !recordTabs.isShown(); i++) {
                home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                idle();
                View loading = home.findViewById(R.id.progress_phone);
                for (int wait = 0; wait < 100 && loading != null && loading.isShown(); wait++) {
                    Thread.sleep(50);
                    idle();
                }
            }
            tap(recordTabs, home.getString(R.string.documentmanager_qing_documentroam_name));
            View records = home.findViewById(R.id.roaming_record_list_view);
            // pulled down, as a user does, until the sync lists all three
            for (int i = 0; i < 200 && (find(records, "plans.txt") == null || find(records, "notes.txt") == null
                    || find(records, "gone.txt") == null); i++) {
                if (i % 40 == 0) {
                    long now = android.os.SystemClock.uptimeMillis();
                    for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
                        records.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
                    }
                }
                Thread.sleep(50);
                idle();
            }
            new File(documents, "alice/0/gone.txt").delete();
            for (String name : new String[] {"plans.txt", "notes.txt"}) {
                tap(records, name);
                Intent opened = opened(home);
                assertEquals("text of " + name, new String(Files.readAllBytes(new File(opened.getStringExtra("FILEPATH")).toPath())));
            }
            // The one removed on the server: one message, nothing opened.
            int shown = ShadowToast.shownToastCount();
            tap(records, "gone.txt");
            for (int i = 0; i < 400 && ShadowToast.shownToastCount() == shown; i++) {
                Thread.sleep(50);
                idle();
            }
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /**
     * On a phone, with alice's records on the stand-in: a record's long press › Add star lists it
     * under the Star section title; its long press › Delete record takes it out of the list and off
     * the server, so that a pull does not bring it back.
     */
    @Test
    @Config(application = OfficeApp.class, shadows = {ProgramStartTest.NoTethering.class})
    public void aSyncedRecordIsStarredAndDeletedFromItsLongPress() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        System.setProperty("clouddocs.root", Files.createTempDirectory("clouddocs").toFile().getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            // the documents alice opened on another device
            reportOpened(signIn, "plans.txt");
            reportOpened(signIn, "notes.txt");
            resetRoaming();
            Activity home = ProgramStartTest.start(null);
            signInAs(home, "alice");
            tap(home.findViewById(R.id.tabwidget_phone_default), home.getString(R.string.documentmanager_qing_documentroam_name));
            View records = home.findViewById(R.id.roaming_record_list_view);
            pullUntil(records, "plans.txt");
            String star = home.getString(R.string.documentmanager_phone_star);
            longPressAndTap(records, "plans.txt", home.getString(R.string.documentmanager_phone_addstar));
            for (int i = 0; i < 400 && find(records, star) == null; i++) {
                Thread.sleep(50);
                idle();
            }
            View row = find(records, star);
            assertTrue("no Star section shows", row != null);
            while (row.getParent() != records) {
                row = (View) row.getParent();
            }
            assertTrue(find(row, "plans.txt").isShown());

            longPressAndTap(records, "plans.txt", home.getString(R.string.documentmanager_deleteRecord));
            // until the list and the server both have it gone (the delete reaches the server from a worker)
            String left = "";
            for (int i = 0; i < 400 && (find(records, "plans.txt") != null || !left.contains("notes.txt") || left.contains("plans.txt")); i++) {
                Thread.sleep(50);
                idle();
                java.net.URLConnection listed = new URL(signIn.getUrl() + "/api/roaminginfos/collection").openConnection();
                listed.setRequestProperty("Authorization", "WPS-2:alice:signed");
                left = new String(readAll(listed.getInputStream()), "UTF-8");
            }
            assertNull(find(records, "plans.txt"));
            assertTrue(left, left.contains("notes.txt") && !left.contains("plans.txt"));
            // pulled once another device opened one more: the sync brings that one, not the deleted one
            reportOpened(signIn, "memo.txt");
            pullUntil(records, "memo.txt");
            assertTrue(find(records, "memo.txt") != null && find(records, "plans.txt") == null);
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /** Pulls the records list down, as a user does, until it shows the name. */
    private static void pullUntil(View records, String name) throws Exception {
        for (int i = 0; i < 400 && find(records, name) == null; i++) {
            if (i % 40 == 0) {
                long now = android.os.SystemClock.uptimeMillis();
                for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
                    records.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
                }
            }
            Thread.sleep(50);
            idle();
        }
    }

    /** alice's other device reports that it opened the document: a record on the stand-in. */
    private static void reportOpened(RoamingSignInServer signIn, String name) throws Exception {
        java.net.HttpURLConnection report = (java.net.HttpURLConnection) new URL(signIn.getUrl() + "/api/roaminginfos").openConnection();
        report.setRequestProperty("Authorization", "WPS-2:alice:signed");
        report.setDoOutput(true);
        report.getOutputStream().write(new JSONObject().put("fileid", "0/" + name).put("name", name).toString().getBytes("UTF-8"));
        readAll(report.getInputStream());
    }

    /** A long press on the record's row, then a tap on the button of the record's dialog. */
    private static void longPressAndTap(View records, String name, String button) throws Exception {
        View row = find(records, name);
        while (row.getId() != R.id.history_record_item_content) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        idle();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** The activity the home starts to open a document, once started. */
    private static Intent opened(Activity home) throws InterruptedException {
        Intent opened = null;
        for (int i = 0; i < 400 && (opened = shadowOf(home).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return opened;
    }

    /** On a large screen, the roaming start of a signed-in user shows the cloud settings in a dialog, its rows at a size. */
    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class, qualifiers = "xlarge-land")
    public void cloudSettingsShowOnALargeScreen() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        System.setProperty("clouddocs.root", Files.createTempDirectory("clouddocs").toFile().getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            for (Class<?> single : new Class<?>[] {RoamingServiceClient.class, RoamingManagerProxy.class}) {
                Field instance = single.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            RoamingManager.dispose();
            // nor the roaming commands of an earlier test's home, whose sign-in dialog would stand over that home
            RoamingManager2.instance = null;
            Activity home = ProgramStartTest.start(null);
            RoamingManager.start();
            idle();
            // the sign-in screen, in a dialog over the home
            WebView page = (WebView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.webView);
            String answer = new String(readAll(new URL(shadowOf(page).getLastLoadedUrl() + "&user=alice").openStream()), "UTF-8");
            ((QingLoginJSInterface) shadowOf(page).getJavascriptInterface("qing"))
                    .loginCallback((String) new JSONTokener(answer.substring(answer.indexOf("loginCallback(") + 14)).nextValue());
            idle();
            RoamingManager.start();
            idle();
            View settings = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            TextView status = (TextView) settings.findViewById(R.id.clouddoc_status_text);
            assertEquals(home.getString(R.string.documentmanager_qing_setting_clouddoc_switch_on), status.getText().toString());
            assertTrue(status.getHeight() > 0 && status.getBottom() < settings.getHeight() / 2);
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /**
     * On a large screen, 30 records opened on another device list in Synced documents (the home
     * gallery's card); scrolled by a finger, a recycled row shows no section title of the row it showed before.
     */
    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class, qualifiers = "xlarge-land")
    public void recordsScrolledByAFingerShowNoSectionTitleMidListOnALargeScreen() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        System.setProperty("clouddocs.root", Files.createTempDirectory("clouddocs").toFile().getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            for (int i = 0; i < 30; i++) {
                java.net.HttpURLConnection report = (java.net.HttpURLConnection) new URL(signIn.getUrl() + "/api/roaminginfos").openConnection();
                report.setRequestMethod("POST");
                report.setRequestProperty("Authorization", "other-device:alice:signature");
                report.setDoOutput(true);
                report.getOutputStream().write(new JSONObject().put("fileid", "f" + i).put("name", "note" + i + ".txt").put("size", 5).toString().getBytes("UTF-8"));
                readAll(report.getInputStream());
            }
            resetRoaming();
            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
            Activity home = ProgramStartTest.start(null);
            RoamingManager.start();
            idle();
            WebView page = (WebView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.webView);
            String answer = new String(readAll(new URL(shadowOf(page).getLastLoadedUrl() + "&user=alice").openStream()), "UTF-8");
            ((QingLoginJSInterface) shadowOf(page).getJavascriptInterface("qing"))
                    .loginCallback((String) new JSONTokener(answer.substring(answer.indexOf("loginCallback(") + 14)).nextValue());
            idle();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.back).performClick();
            idle();
            tap(home.getWindow().getDecorView(), home.getString(R.string.documentmanager_qing_documentroam));
            ListView records = (ListView) home.findViewById(R.id.roaming_record_list_view);
            for (int i = 0; i < 200 && find(records, "note29.txt") == null; i++) {
                if (i % 40 == 0) {
                    long now = android.os.SystemClock.uptimeMillis();
                    for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
                        records.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
                    }
                }
                Thread.sleep(50);
                idle();
            }
            // a finger drag up the list, through the window, from near its foot to near its top
            // (again while the list still fills: the newest record can come before the others)
            for (int drag = 0; drag < 10 && records.getFirstVisiblePosition() <= records.getHeaderViewsCount(); drag++) {
                Thread.sleep(100);
                idle();
                int[] at = new int[2];
                records.getLocationInWindow(at);
                for (int step = 0; step <= 11; step++) {
                    int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    float y = at[1] + records.getHeight() - 5 - (records.getHeight() - 10) * Math.min(step, 10) / 10f;
                    home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, at[0] + records.getWidth() / 3f, y, 0));
                }
                idle();
            }
            assertTrue("top: " + records.getFirstVisiblePosition(), records.getFirstVisiblePosition() > records.getHeaderViewsCount());
            // all 30 are of one day: no row in view starts a section
            for (int i = 0; i < records.getChildCount(); i++) {
                TextView title = (TextView) records.getChildAt(i).findViewById(R.id.phone_history_record_listview_title_textview);
                assertFalse(title != null && title.isShown() && title.length() > 0);
            }
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /**
     * On a large screen, the home gallery's "Cloud sync of documents" card lists a record reported
     * opened on another device; a tap on its name opens its document, fetched, in the writer with its text.
     */
    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class, qualifiers = "xlarge-land")
    public void aRecordTappedOnALargeScreenOpensItsDocument() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        File documents = Files.createTempDirectory("clouddocs").toFile();
        new File(documents, "alice/0").mkdirs();
        Files.write(new File(documents, "alice/0/plans.txt").toPath(), "text of plans".getBytes());
        System.setProperty("clouddocs.root", documents.getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            resetRoaming();
            // (an earlier test's phone home leaves its listener)
            EventCenter.getInstance().listeners.remove(EventId.open_file);
            // the open reported by alice's other device, a signed call of its roaming client
            HttpURLConnection report = (HttpURLConnection) new URL(signIn.getUrl() + "/api/roaminginfos").openConnection();
            report.setRequestMethod("POST");
            report.setRequestProperty("Authorization", "WPS:alice:0");
            report.setDoOutput(true);
            report.getOutputStream().write(new JSONObject().put("fileid", "0/plans.txt").put("name", "plans.txt").put("size", 13).toString().getBytes("UTF-8"));
            assertEquals(200, report.getResponseCode());
            Activity home = ProgramStartTest.start(null);
            RoamingManager.start();
            idle();
            WebView page = (WebView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.webView);
            String answer = new String(readAll(new URL(shadowOf(page).getLastLoadedUrl() + "&user=alice").openStream()), "UTF-8");
            ((QingLoginJSInterface) shadowOf(page).getJavascriptInterface("qing"))
                    .loginCallback((String) new JSONTokener(answer.substring(answer.indexOf("loginCallback(") + 14)).nextValue());
            idle();
            View screen = home.getWindow().getDecorView();
            tap(screen, home.getString(R.string.documentmanager_qing_documentroam));
            tap(home.findViewById(R.id.roaming_record_list_view), "plans.txt");
            Intent opened = opened(home);
            assertTrue(opened.getStringExtra("FILEPATH").endsWith("plans.txt"));
            // the editor's start, which the intent names, hands the document on to the writer: it shows the text
            assertEquals(StartWriterActivity.class.getName(), home.getPackageManager().getActivityInfo(opened.getComponent(), 0).targetActivity);
            Robolectric.buildActivity(StartWriterActivity.class, opened).setup();
            Writer writer = Robolectric.buildActivity(Writer.class, opened(home)).setup().get();
            WriterOpenTest.waitForText(writer.getTextEditor());
            TextLayout shown = writer.getTextEditor().getTextLayout();
            assertTrue(writer.getTextEditor().isShown() && shown.getText(0, shown.getTextLength()).startsWith("text of plans"));
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /**
     * On a large screen, a record's arrow shows its side panel over the list at the right: the
     * record's name and size, and buttons that say what they do; Share shows the share dialog.
     */
    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class, qualifiers = "xlarge-land")
    public void aRecordsSidePanelShowsOverTheListOnALargeScreen() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        File documents = Files.createTempDirectory("clouddocs").toFile();
        new File(documents, "alice/0").mkdirs();
        Files.write(new File(documents, "alice/0/plans.txt").toPath(), "plans".getBytes());
        System.setProperty("clouddocs.root", documents.getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            resetRoaming();
            HttpURLConnection report = (HttpURLConnection) new URL(signIn.getUrl() + "/api/roaminginfos").openConnection();
            report.setRequestProperty("Authorization", "WPS:alice:0");
            report.setDoOutput(true);
            report.getOutputStream().write(new JSONObject().put("fileid", "0/plans.txt").put("name", "plans.txt").put("size", 5).toString().getBytes("UTF-8"));
            assertEquals(200, report.getResponseCode());
            Activity home = ProgramStartTest.start(null);
            RoamingManager.start();
            idle();
            WebView page = (WebView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.webView);
            String answer = new String(readAll(new URL(shadowOf(page).getLastLoadedUrl() + "&user=alice").openStream()), "UTF-8");
            ((QingLoginJSInterface) shadowOf(page).getJavascriptInterface("qing"))
                    .loginCallback((String) new JSONTokener(answer.substring(answer.indexOf("loginCallback(") + 14)).nextValue());
            idle();
            tap(home.getWindow().getDecorView(), home.getString(R.string.documentmanager_qing_documentroam));
            View records = home.findViewById(R.id.roaming_record_list_view);
            for (int i = 0; i < 400 && find(records, "plans.txt") == null; i++) {
                Thread.sleep(50);
                idle();
            }
            View row = find(records, "plans.txt");
            while (row.findViewById(R.id.history_record_item_arrow_button) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.history_record_item_arrow_button).performClick();
            idle();
            View panel = home.findViewById(R.id.dragviewgroup);
            int[] at = new int[2];
            panel.getLocationOnScreen(at);
            assertTrue(panel.isShown() && panel.getBackground() != null && at[0] > records.getWidth() / 2 && at[0] + panel.getWidth() == records.getWidth());
            assertTrue(find(panel, "plans.txt") != null && find(panel, "5 B") != null);
            for (int words : new int[] {R.string.documentmanager_phone_addstar, R.string.documentmanager_deleteRecord}) {
                assertTrue(find(panel, home.getString(words)).getHeight() > 0);
            }
            tap(panel, home.getString(R.string.public_share));
            for (int i = 0; i < 400 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    home.getString(R.string.documentmanager_sendEmail)).isShown());
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /**
     * On a phone the storage list's Manage › the cloud documents' Setting shows the settings page
     * alone. Signed in with sync on, the home shows a Synced documents tab. Sync turned off, then
     * Logout › OK signs out and the storage list shows, without the cloud documents; signed in
     * again, the home shows no Synced documents tab until sync is turned on, which leaves one.
     */
    @Test
    @Config(application = OfficeApp.class, shadows = {ProgramStartTest.NoTethering.class})
    public void logoutAfterSyncIsTurnedOffShowsTheStorageList() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        System.setProperty("clouddocs.root", Files.createTempDirectory("clouddocs").toFile().getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            resetRoaming();
            Activity home = ProgramStartTest.start(null);
            signInAs(home, "alice");
            String synced = home.getString(R.string.documentmanager_qing_documentroam_name);
            List<String> texts = new ArrayList<String>();
            ProgramStartTest.collectTexts(home.findViewById(R.id.phone_history_record_tab), texts);
            assertTrue(texts.toString(), texts.contains(synced));
            View recordTabs = home.findViewById(R.id.tabwidget_phone_default);
            tap(recordTabs, home.getString(R.string.documentmanager_phone_home_page_tab_open));
            tap(recordTabs, home.getString(R.string.documentmanager_open_storage));
            View storage = home.findViewById(R.id.tabwidget_phone_storage);
            tap(storage, home.getString(R.string.documentmanager_ribbon_manager));
            View cloudDocuments = find(storage, home.getString(R.string.documentmanager_qing_clouddoc));
            while (cloudDocuments.findViewById(R.id.item_setting) == null) {
                cloudDocuments = (View) cloudDocuments.getParent();
            }
            cloudDocuments.findViewById(R.id.item_setting).performClick();
            idle();
            View settings = home.findViewById(R.id.tabwidget_qing_setting);
            assertTrue(settings.isShown() && !storage.isShown());
            ToggleButton sync = (ToggleButton) settings.findViewById(R.id.roaming_switch);
            sync.performClick();
            idle();
            tap(settings, home.getString(R.string.documentmanager_logout));
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.documentmanager_logout));
            // the storage list shows again, once the sign-out's worker is done without the cloud documents
            for (int i = 0; i < 400 && !(storage.isShown() && find(storage, home.getString(R.string.dropbox)) != null
                    && find(storage, home.getString(R.string.documentmanager_qing_clouddoc)) == null); i++) {
                Thread.sleep(50);
                idle();
            }
            assertFalse(RoamingManager.isLoggedIn());
            assertTrue(find(storage, home.getString(R.string.dropbox)) != null && find(storage, home.getString(R.string.documentmanager_qing_clouddoc)) == null);

            // Home again, signed in again: no Synced documents tab while sync is off; sync turned on.
            backHome(home);
            signInAs(home, "alice");
            texts.clear();
            ProgramStartTest.collectTexts(home.findViewById(R.id.phone_history_record_tab), texts);
            assertFalse(texts.toString(), texts.contains(synced));
            RoamingManager.start();
            idle();
            assertFalse(sync.isChecked());
            sync.performClick();
            for (int i = 0; i < 400 && !sync.isChecked(); i++) {
                Thread.sleep(50);
                idle();
            }
            backHome(home);
            // the tab comes once the sync service has taken the setting
            texts.clear();
            for (int i = 0; i < 400 && !texts.contains(synced); i++) {
                Thread.sleep(50);
                idle();
                texts.clear();
                ProgramStartTest.collectTexts(home.findViewById(R.id.phone_history_record_tab), texts);
            }
            assertEquals(texts.toString(), 1, Collections.frequency(texts, synced));
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /** alice signs in and logs out, then bob signs in: the storage list holds the cloud documents again, with bob's documents, not alice's. */
    @Test
    @Config(application = OfficeApp.class, shadows = {ProgramStartTest.NoTethering.class})
    public void theNextUserToSignInSeesHisOwnCloudDocuments() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        File documents = Files.createTempDirectory("clouddocs").toFile();
        new File(documents, "alice/0").mkdirs();
        Files.write(new File(documents, "alice/0/plans.txt").toPath(), "plans".getBytes());
        new File(documents, "bob/0").mkdirs();
        Files.write(new File(documents, "bob/0/memo.txt").toPath(), "memo".getBytes());
        System.setProperty("clouddocs.root", documents.getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            resetRoaming();
            Activity home = ProgramStartTest.start(null);
            signInAs(home, "alice");
            View recordTabs = home.findViewById(R.id.tabwidget_phone_default);
            tap(recordTabs, home.getString(R.string.documentmanager_phone_home_page_tab_open));
            tap(recordTabs, home.getString(R.string.documentmanager_open_storage));
            View storage = home.findViewById(R.id.tabwidget_phone_storage);
            tap(storage, home.getString(R.string.documentmanager_ribbon_manager));
            View cloudDocuments = find(storage, home.getString(R.string.documentmanager_qing_clouddoc));
            while (cloudDocuments.findViewById(R.id.item_setting) == null) {
                cloudDocuments = (View) cloudDocuments.getParent();
            }
            cloudDocuments.findViewById(R.id.item_setting).performClick();
            idle();
            tap(home.findViewById(R.id.tabwidget_qing_setting), home.getString(R.string.documentmanager_logout));
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.documentmanager_logout));
            for (int i = 0; i < 400 && !storage.isShown(); i++) {
                Thread.sleep(50);
                idle();
            }
            backHome(home);
            signInAs(home, "bob");
            tap(recordTabs, home.getString(R.string.documentmanager_phone_home_page_tab_open));
            tap(recordTabs, home.getString(R.string.documentmanager_open_storage));
            tap(storage, home.getString(R.string.documentmanager_qing_clouddoc));
            View screen = home.getWindow().getDecorView();
            tap(screen, "bob");
            for (int i = 0; i < 400 && find(screen, "memo.txt") == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(find(screen, "memo.txt").isShown() && find(screen, "plans.txt") == null);
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /** On a phone, the cloud settings' cache limit picked from its list is the one shown when the program starts again. */
    @Test
    @Config(application = OfficeApp.class, shadows = {ProgramStartTest.NoTethering.class})
    public void cacheLimitPickedInTheCloudSettingsStays() throws Exception {
        RoamingSignInServer signIn = new RoamingSignInServer();
        System.setProperty("clouddocs.root", Files.createTempDirectory("clouddocs").toFile().getPath());
        System.setProperty("roaming.server", signIn.getUrl());
        try {
            resetRoaming();
            Activity home = ProgramStartTest.start(null);
            signInAs(home, "alice");
            // a signed-in user's roaming start shows the settings; the limit's list opens in a window of its own
            RoamingManager.start();
            idle();
            home.findViewById(R.id.tabwidget_qing_setting).findViewById(R.id.cache_traffic_limit).performClick();
            android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
            String[] names = windows.getViewRootNames();
            tap(windows.getRootView(names[names.length - 1]), home.getString(R.string.documentmanager_qing_setting_traffic_150m));
            // the program started again shows it
            home = ProgramStartTest.start(null);
            RoamingManager.start();
            idle();
            TextView limit = (TextView) home.findViewById(R.id.tabwidget_qing_setting).findViewById(R.id.cache_traffic_limit);
            assertEquals(home.getString(R.string.documentmanager_qing_setting_traffic_150m), limit.getText().toString());
        } finally {
            System.clearProperty("roaming.server");
            System.clearProperty("clouddocs.root");
            signIn.stop();
        }
    }

    /** The program's roaming singletons as at a fresh start, so that they take this test's sign-in server. */
    private static void resetRoaming() throws Exception {
        for (Class<?> single : new Class<?>[] {RoamingServiceClient.class, RoamingManagerProxy.class}) {
            Field instance = single.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RoamingManager.dispose();
        RoamingManager2.instance = null;
    }

    /** Back, up to three times, until the home shows. */
    private static void backHome(Activity home) {
        for (int i = 0; i < 3 && !home.findViewById(R.id.tabwidget_phone_default).isShown(); i++) {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
        }
    }

    /** On a phone, the roaming start of a user not signed in: the sign-in page, where the user signs in; then back. */
    private static void signInAs(Activity home, String user) throws Exception {
        RoamingManager.start();
        idle();
        WebView page = (WebView) home.findViewById(R.id.webView);
        String answer = new String(readAll(new URL(shadowOf(page).getLastLoadedUrl() + "&user=" + user).openStream()), "UTF-8");
        ((QingLoginJSInterface) shadowOf(page).getJavascriptInterface("qing"))
                .loginCallback((String) new JSONTokener(answer.substring(answer.indexOf("loginCallback(") + 14)).nextValue());
        idle();
        home.findViewById(R.id.back).performClick();
        idle();
    }

    /**
     * Taps the row or control that shows text, once it shows: rows such as the storage entries and
     * the cloud documents' account are filled from worker threads, which idling the main looper does not wait for.
     */
    private static void tap(View screen, String text) throws InterruptedException {
        View view = find(screen, text);
        for (int i = 0; i < 400 && view == null; i++) {
            Thread.sleep(50);
            idle();
            view = find(screen, text);
        }
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        idle();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** The shown view that shows text: a user sees and taps no hidden view (such as the tab host's gone tab strip). */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

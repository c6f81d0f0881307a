package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.norvavio.moffice.cloudstorage.service.CloudStorageService;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

import com.dropbox.client2.android.AuthActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CloudStorageController;
import unnamed.CloudStorageServiceClient;
import unnamed.CloudStorageView;
import unnamed.DocumentIntentHelper;
import unnamed.DocumentOpener;
import unnamed.StorageFactoryHolder;
import unnamed.StorageItem;
import unnamed.TextLayout;

/**
 * A file opened from a storage on the document manager's home goes back to the storage once it
 * is saved there: the storage view queues it and the sync service writes it over the account's
 * copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class StorageSyncTest {
    @Test
    public void fileOpenedFromDropboxGoesBackAfterSavingAndANewOneArrives() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        File remote = new File(account, "notes.txt");
        Files.write(remote.toPath(), "hello".getBytes("UTF-8"));
        System.setProperty("dropbox.root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            File local = openFromDropbox(app, "notes.txt");
            assertSavedBack(app, 4, local, remote);
            assertSavedNewFileArrives(app, 4, new File(account, "new.txt"));
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** Google Drive, signed in through its authorize page: an opened file goes back, and a new file arrives. */
    @Test
    public void googleDriveTakesBackAnOpenedFileAndANewOne() throws Exception {
        assertAuthorizedStorageTakesBack("googledrive", R.string.gdoc, 5);
    }

    /** On the phone, a Google Docs folder tapped shows in the path bar above its files. */
    @Test
    public void googleDriveFolderShowsInThePathBar() throws Exception {
        File account = Files.createTempDirectory("googledrive").toFile();
        new File(account, "Letters").mkdir();
        Files.write(new File(account, "Letters/inner.txt").toPath(), "hello".getBytes("UTF-8"));
        System.setProperty("googledrive.root", account.getPath());
        try {
            Activity manager = openStorageList(RuntimeEnvironment.getApplication());
            click(manager, manager.getString(R.string.gdoc));
            followAuthorizePage(manager);
            click(manager, "Letters");
            waitFor(manager, "inner.txt");
            assertNotNull(find(manager.findViewById(R.id.tabwidget_phone_storage), "Letters"));
        } finally {
            System.clearProperty("googledrive.root");
        }
    }

    /** OneDrive, signed in through its authorize page: an opened file goes back, and a new file arrives. */
    @Test
    public void oneDriveTakesBackAnOpenedFileAndANewOne() throws Exception {
        assertAuthorizedStorageTakesBack("onedrive", R.string.skydrive, 12);
    }

    /** Signs in to the storage named label through its authorize page, opens a file there and saves it back, then saves a new one. */
    private static void assertAuthorizedStorageTakesBack(String service, int label, int storage) throws Exception {
        File account = Files.createTempDirectory(service).toFile();
        // A name of this run's own: the program keeps its local copies in one folder of the machine.
        File remote = new File(account, account.getName() + ".txt");
        Files.write(remote.toPath(), "hello".getBytes("UTF-8"));
        System.setProperty(service + ".root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity manager = openStorageList(app);
            click(manager, manager.getString(label));
            followAuthorizePage(manager);
            assertSavedBack(app, storage, openFile(app, manager, remote.getName()), remote);
            assertSavedNewFileArrives(app, storage, new File(account, "new.txt"));
        } finally {
            System.clearProperty(service + ".root");
        }
    }

    /** A file without an extension, saved over its copy in Dropbox's top folder, goes back. */
    @Test
    public void fileWithoutExtensionSavedOverItsDropboxCopyGoesBack() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        File remote = new File(account, "notes");
        Files.write(remote.toPath(), "hello".getBytes("UTF-8"));
        System.setProperty("dropbox.root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity manager = openStorageList(app);
            click(manager, manager.getString(R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            waitFor(manager, "notes");
            StorageItem dropbox = null;
            for (StorageItem item : StorageFactoryHolder.getFactory().listStorages(app, true)) {
                dropbox = item.type == 4 ? item : dropbox;
            }
            File local = new File(StorageFactoryHolder.getFactory().createSession(dropbox).getBasePath() + "notes");
            local.getParentFile().mkdirs();
            assertSavedBack(app, 4, local, remote);
            settle();
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** A new file saved into the Dropbox storage's top folder arrives in the account. */
    @Test
    public void newFileSavedIntoDropboxArrives() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
        System.setProperty("dropbox.root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity manager = openStorageList(app);
            click(manager, manager.getString(R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            waitFor(manager, "notes.txt");
            assertSavedNewFileArrives(app, 4, new File(account, "new.txt"));
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /**
     * Files sent to Dropbox from the storage page: the upload question's box, "Keep the local file
     * after it is sent", opens ticked and the file stays on the device; unticked, the file goes.
     */
    @Test
    public void uploadKeepsTheLocalFileUnlessTheBoxIsUnticked() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            String documents = OfficeApp.getInstance().documentsDir;
            File[] files = {new File(documents, "kept.txt"), new File(documents, "gone.txt")};
            for (File local : files) {
                local.getParentFile().mkdirs();
                Files.write(local.toPath(), "sent".getBytes("UTF-8"));
                // as the file's Send storage hands it on
                CloudStorageController.setStoragePath(local.getPath());
                Activity manager = openStorageList(app);
                click(manager, manager.getString(R.string.dropbox));
                if (local == files[0]) {
                    Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
                }
                click(manager, manager.getString(R.string.public_file_upload));
                View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                if (local == files[1]) {
                    find(question, "Keep the local file after it is sent").performClick();
                }
                View ok = find(question, manager.getString(R.string.public_ok));
                while (!ok.hasOnClickListeners()) {
                    ok = (View) ok.getParent();
                }
                ok.performClick();
                File sent = new File(account, local.getName());
                for (int i = 0; i < 200 && sent.length() == 0; i++) {
                    settle();
                }
                assertEquals("sent", new String(Files.readAllBytes(sent.toPath()), "UTF-8"));
                assertEquals(local.getName(), local == files[0], local.exists());
            }
        } finally {
            CloudStorageController.setStoragePath(null);
            System.clearProperty("dropbox.root");
        }
    }

    /** A plain Save in the writer, then closing it: back on the home, the upload runs. */
    @Test
    public void plainSaveInTheWriterGoesBackOnClosing() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        File remote = new File(account, "plain.txt");
        Files.write(remote.toPath(), "hello".getBytes("UTF-8"));
        System.setProperty("dropbox.root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            File local = openFromDropbox(app, "plain.txt");
            Intent open = DocumentOpener.createOpenIntent(app, local.getPath(), null, false, null, false, true);
            new DocumentIntentHelper().writeToIntent(open);
            Writer writer = Robolectric.buildActivity(Writer.class, open).setup().get();
            TextLayout shown = writer.getTextEditor().getTextLayout();
            for (int i = 0; i < 400 && shown.getTextLength() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shown.select(writer.getDocument().getBody(), 5, 5);
            writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("!", 1);
            writer.new SaveThread(local.getPath()).run();
            shadowOf(Looper.getMainLooper()).idle();
            writer.finish();
            ProgramStartTest.start(null);
            waitForUpload(remote, local);
            assertEquals("hello!", new String(Files.readAllBytes(remote.toPath()), "UTF-8").trim());
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** A book opened from Dropbox, saved in the spreadsheet and closed with Back: back on the home, the saved book goes to the account. */
    @Test
    public void bookSavedInTheSpreadsheetGoesBackOnClosing() throws Exception {
        assertEditedBookGoesBack(false);
    }

    /** The same, saved from the question Back asks about the unsaved book. */
    @Test
    public void bookSavedOnClosingTheSpreadsheetGoesBack() throws Exception {
        assertEditedBookGoesBack(true);
    }

    /** Opens a book from Dropbox, types Wed into B2 and saves it with the Save button then Back, or with Back's question: it arrives. */
    private static void assertEditedBookGoesBack(boolean savedOnClosing) throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        File remote = new File(account, account.getName() + ".xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(remote)) {
            book.createSheet("Rates").createRow(0).createCell(0).setCellValue("Tue");
            book.write(out);
        }
        System.setProperty("dropbox.root", account.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity manager = openStorageList(app);
            click(manager, manager.getString(R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            click(manager, remote.getName());
            Intent open = null;
            for (int i = 0; i < 200 && open == null; i++) {
                open = shadowOf(app).getNextStartedActivity();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            Robolectric.buildActivity(StartSpreadsheetActivity.class, open).setup();
            Spreadsheet sheet = Robolectric.buildActivity(Spreadsheet.class, shadowOf(app).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 400 && sheet.loading; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Wed typed into B2 (the first tap of a session is turned down by the payment check)
            View grid = sheet.findViewById(R.id.et_sheet_grid);
            float density = grid.getResources().getDisplayMetrics().density;
            for (int i = 0; i < 2; i++) {
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 96 * density, 30 * density, 0));
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            ActivityRef.formulaBar.editText.setText("Wed");
            sheet.findViewById(R.id.et_edit_done).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (!savedOnClosing) {
                sheet.findViewById(R.id.et_toolbar_save).performClick();
            }
            sheet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            if (savedOnClosing) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ProgramStartTest.start(null);
            File local = new File(open.getStringExtra("FILEPATH"));
            waitForUpload(remote, local);
            try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(remote))) {
                Row typed = book.getSheetAt(0).getRow(1);
                assertEquals("Wed", typed == null ? null : typed.getCell(1).getStringCellValue());
            }
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** Signs in to the Dropbox storage on the home and opens the named file (after its folders): the local copy handed to the editor. */
    static File openFromDropbox(Application app, String... names) throws Exception {
        Activity manager = openStorageList(app);
        click(manager, manager.getString(R.string.dropbox));
        Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return openFile(app, manager, names);
    }

    /** Taps the named folders and file in the storage on the home: the local copy handed to the editor. */
    static File openFile(Application app, Activity manager, String... names) throws Exception {
        for (String name : names) {
            click(manager, name);
        }
        // the file comes down on a worker, then the editor starts with the local copy (up to 10 s on a busy machine)
        Intent editor = null;
        for (int i = 0; i < 200 && (editor == null || editor.getStringExtra("FILEPATH") == null); i++) {
            editor = shadowOf(app).getNextStartedActivity();
            if (editor == null) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        File local = new File(editor.getStringExtra("FILEPATH"));
        assertEquals("hello", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
        return local;
    }

    /** Saves the opened copy edited, as the save dialog's storage tab hands it on: it goes back over remote (a next save may follow at once). */
    static void assertSavedBack(Application app, int type, File local, File remote) throws Exception {
        Files.write(local.toPath(), "hello, edited".getBytes("UTF-8"));
        StorageItem account = null;
        for (StorageItem item : StorageFactoryHolder.getFactory().listStorages(app, true)) {
            account = item.type == type ? item : account;
        }
        StorageFactoryHolder.getFactory().createSession(account).cacheFile(local, true);
        waitForUpload(remote, local);
        assertEquals("hello, edited", new String(Files.readAllBytes(remote.toPath()), "UTF-8"));
    }

    /** What a browser does with the sign-in screen's page: it follows the page's redirect, which the screen watches for. */
    static void followAuthorizePage(Activity screen) throws Exception {
        WebView web = null;
        for (int i = 0; i < 200 && web == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            web = findWebView(screen.getWindow().getDecorView());
        }
        String url = shadowOf(web).getLastLoadedUrl();
        String page = url.startsWith("data:") ? Uri.decode(url.substring(url.indexOf(',') + 1))
                : new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "UTF-8");
        int start = page.indexOf("url=") + 4;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.substring(start, page.indexOf('"', start)));
        settle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Saves a new file into the listed folder of the storage of the given type as the save dialog's storage tab does; it arrives at remote. */
    static void assertSavedNewFileArrives(Application app, int type, File remote) throws Exception {
        StorageItem account = null;
        for (StorageItem item : StorageFactoryHolder.getFactory().listStorages(app, true)) {
            account = item.type == type ? item : account;
        }
        CloudStorageView storage = StorageFactoryHolder.getFactory().createSession(account);
        File local = new File(storage.getBasePath() + "new.txt");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "new".getBytes("UTF-8"));
        storage.cacheFile(local, false);
        waitForUpload(remote, local);
        settle();
        assertEquals("new", new String(Files.readAllBytes(remote.toPath()), "UTF-8"));
    }

    /** The home, with the upload service connected, showing the storage list of "Open storage". */
    static Activity openStorageList(Application app) throws Exception {
        // The application bound the upload service when it started: the system connects it.
        Field connection = CloudStorageServiceClient.class.getDeclaredField("connection");
        connection.setAccessible(true);
        ((ServiceConnection) connection.get(CloudStorageServiceClient.getInstance(app))).onServiceConnected(
                new ComponentName(app, CloudStorageService.class), Robolectric.setupService(CloudStorageService.class).onBind(null));
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(R.string.documentmanager_open_storage));
        return manager;
    }

    private static void waitForUpload(File remote, File local) throws InterruptedException {
        for (int i = 0; i < 200 && remote.length() != local.length(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
    }

    /** A tap on the shown text: a list's item click, or the click of the nearest clickable view. */
    static void click(Activity screen, String text) throws InterruptedException {
        for (View view = waitFor(screen, text); view != null; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
        }
        settle();
    }

    /** Lets the main looper and the background tasks run for a while. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    /** The view showing text, once it shows. */
    static View waitFor(Activity screen, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            found = find(screen.getWindow().getDecorView(), text);
        }
        return found;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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
}

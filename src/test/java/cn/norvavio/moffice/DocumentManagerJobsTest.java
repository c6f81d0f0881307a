package cn.norvavio.moffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.cloudstorage.service.CloudStorageService;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview.HistoryRecordPullToRefreshListView;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.widget.MofficeAppWidgetProvider_3x4;
import cn.norvavio.widget.MofficeAppWidgetProvider_4x2;

import com.dropbox.client2.android.AuthActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.CloudStorageServiceClient;
import unnamed.CloudStoragePage;
import unnamed.DocHistoryManager;
import unnamed.DocumentCatalog;
import unnamed.DocumentIntentHelper;
import unnamed.DocumentManagerLauncher;
import unnamed.DocumentOpener;
import unnamed.FileEntry2;
import unnamed.FileRecord;
import unnamed.PresentationState;
import unnamed.SlideManager;
import unnamed.StorageDatabase;
import unnamed.StorageItem;
import unnamed.MultiDocumentManager;
import unnamed.TemplateServer;
import unnamed.UserInfo;

/**
 * The document manager's jobs as a user meets them on its home screen: the open tab's file kinds
 * and "Open folders" list the local files, a file opened once shows on the recent tab, and a
 * storage entry opens that storage; a long press on a recent document opens its document dialog; the
 * "My office" tab's settings lead to the about page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class DocumentManagerJobsTest {

    @Test
    public void openTabListsLocalFilesAndRecentTabAnOpenedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity manager = startWithFiles();
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");

        // "Open folders", then the documents folder: its files; a tap on one hands it to the writer's start.
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        waitFor(manager, "letter.docx");
        assertTrue(listedFiles(manager).containsAll(Arrays.asList("letter.docx", "report.pdf", "notes.txt")));
        click(manager, "letter.docx");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(letter.getPath(), started.getStringExtra("FILEPATH"));

        // Behind the start's payment check: the writer opens it, as that check hands it on; a memo
        // opened before it. Both are closed (an open one is where the launcher goes back to).
        File memo = new File(letter.getParentFile(), "memo.docx");
        Files.copy(letter.toPath(), memo.toPath());
        for (File document : new File[] {memo, letter}) {
            Intent open = DocumentOpener.createOpenIntent(app, document.getPath(), null, false, null, false, true);
            new DocumentIntentHelper().writeToIntent(open);
            Robolectric.buildActivity(Writer.class, open).setup().get().finish();
            idle();
        }

        // From the launcher again: the recent tab lists it.
        manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        waitFor(manager, "letter.docx");

        // A long press on it opens its document dialog, whose "More" stars it: the tab shows a starred group.
        View row = find(manager.getWindow().getDecorView(), "letter.docx");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        View recentList = row;
        while (!(recentList instanceof AdapterView)) {
            recentList = (View) recentList.getParent();
        }
        row.performLongClick();
        idle();
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(options, letter.getPath()) != null);
        find(options, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_more)).performClick();
        idle();
        View more = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_addstar));
        while (!more.hasOnClickListeners()) {
            more = (View) more.getParent();
        }
        more.performClick();
        idle();
        List<String> texts = new ArrayList<String>();
        ProgramStartTest.collectTexts(recentList, texts);
        assertTrue(texts.toString(), texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_star)));

        // The open tab's "PDF" lists the PDF.
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_open));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_open_pdf));
        waitFor(manager, "report.pdf");
        assertEquals(Arrays.asList("report.pdf"), listedFiles(manager));

        // A home-screen widget placed now shows it among the recent documents.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(widgets).createWidgets(MofficeAppWidgetProvider_4x2.class,
                cn.norvavio.moffice_eng.R.layout.public_widget_layout_phone_4x2, 1);
        View widget = shadowOf(widgets).getViewFor(ids[0]);
        TextView left = widget.findViewById(cn.norvavio.moffice_eng.R.id.widget_leftName);
        assertEquals("letter.docx", left.getText().toString());
        // A tap on its slot opens it through the start activity, which meets the payment notice.
        widget.findViewById(cn.norvavio.moffice_eng.R.id.widget_leftContent).performClick();
        Intent fromWidget = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.norvavio.widget.OPEN", fromWidget.getAction());
        assertEquals(letter.getPath(), fromWidget.getStringExtra("FILEPATH"));
        assertEquals(PreStartActivity.class.getName(), fromWidget.getComponent().getClassName());

        // Back from the PDF list to the home, then the recent tab, the star removed: one "Today" group
        // holds both documents; then "Delete record" takes the letter off the list.
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        documentDialog(manager, "letter.docx", cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_more);
        documentDialog(null, null, cn.norvavio.moffice_eng.R.string.documentmanager_phone_removestar);
        texts.clear();
        ProgramStartTest.collectTexts(recentList, texts);
        String today = manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_today_group);
        assertEquals(texts.toString(), 1, texts.stream().filter(today::equals).count());
        documentDialog(manager, "letter.docx", cn.norvavio.moffice_eng.R.string.documentmanager_deleteRecord);
        texts.clear();
        ProgramStartTest.collectTexts(recentList, texts);
        assertTrue(texts.toString(), !texts.contains("letter.docx") && texts.contains("memo.docx"));
    }

    @Test
    public void aPdfOpenedInTheReaderShowsOnTheRecentTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        File guide = new File(OfficeApp.getInstance().documentsDir, "guide.pdf");
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            pdf.save(guide);
        }
        // Behind the start's payment check, as that check hands it on: the reader loads it on a worker.
        Intent open = DocumentOpener.createOpenIntent(app, guide.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Activity reader = follow(open);
        for (int i = 0; i < 50 && reader.findViewById(cn.norvavio.moffice_eng.R.id.progress_bar).getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        // Back leaves it for the document manager.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Activity manager = follow(shadowOf(app).getNextStartedActivity());
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        waitFor(manager, "guide.pdf");
    }

    /**
     * An older version's history (rows typed "file") moves to the recent tab, also on a device set to
     * Turkish, where "file" upper-cases with a dotted capital I.
     */
    @Test
    public void olderHistoryMovesToTheRecentTabInTurkish() throws Exception {
        startWithFiles();
        // (a name of its own: the history outlives the test)
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        File older = new File(letter.getParentFile(), "older.docx");
        Files.copy(letter.toPath(), older.toPath());
        // An older version's history store, opened as the program opens it (as in a fresh process: no
        // store of an earlier test's program is kept), with one row of its own.
        Field store = DocHistoryManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        DocHistoryManager.getInstance().getCount();
        try (SQLiteDatabase history = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("docmanager.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            history.execSQL("INSERT INTO dochistory (fileid, filepath, type, modifytime, viewtime) VALUES (?, ?, 'file', '', ?)",
                    new Object[] {"older", older.getPath(), System.currentTimeMillis()});
        }
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // The manager moves it once its window has the focus, on a worker that then empties the
            // older store; the next start's recent tab lists it.
            ProgramStartTest.start(null).onWindowFocusChanged(true);
            for (int i = 0; i < 40 && DocHistoryManager.getInstance().getCount() != 0; i++) {
                idle();
            }
            Activity manager = ProgramStartTest.start(null);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
            waitFor(manager, "older.docx");
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A history store on a storage whose folder cannot be made gives up opening and reads as missing. */
    @Test
    public void historyOnAStorageThatCannotOpenReadsAsMissing() throws Exception {
        startWithFiles();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        String databases = OfficeApp.getInstance().databasesDir;
        // (no folder can be made under a plain file)
        OfficeApp.getInstance().databasesDir = new File(OfficeApp.getInstance().documentsDir, "notes.txt/databases").getPath() + "/";
        Field store = DocHistoryManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        try {
            FutureTask<Integer> count = new FutureTask<Integer>(() -> DocHistoryManager.getInstance().getCount());
            Thread worker = new Thread(count);
            worker.setDaemon(true);
            worker.start();
            assertEquals(-1, (int) count.get(5, TimeUnit.SECONDS));
        } finally {
            OfficeApp.getInstance().databasesDir = databases;
            store.set(null, null);
        }
    }

    /** A recent document's Share sheet: More hands the file to the chooser. */
    @Test
    public void recentDocumentsShareSheetHandsTheFileOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        // (a name of its own: the history outlives the test)
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        File offer = new File(letter.getParentFile(), "offer.docx");
        Files.copy(letter.toPath(), offer.toPath());
        Intent open = DocumentOpener.createOpenIntent(app, offer.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Robolectric.buildActivity(Writer.class, open).setup().get().finish();
        idle();
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        waitFor(manager, "offer.docx");
        documentDialog(manager, "offer.docx", cn.norvavio.moffice_eng.R.string.public_share);
        documentDialog(null, null, cn.norvavio.moffice_eng.R.string.documentmanager_more);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(android.net.Uri.fromFile(offer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A recent document's arrow opens its info page, which shows its details in words and Open above the Star, Share, More bar. */
    @Test
    public void recentDocumentsArrowShowsItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        // (a name of its own: the history outlives the test)
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        File minutes = new File(letter.getParentFile(), "minutes.docx");
        Files.copy(letter.toPath(), minutes.toPath());
        Intent open = DocumentOpener.createOpenIntent(app, minutes.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Robolectric.buildActivity(Writer.class, open).setup().get().finish();
        idle();
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        View row = find(manager.getWindow().getDecorView(), "minutes.docx");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(cn.norvavio.moffice_eng.R.id.history_record_item_arrow_button).performClick();
        idle();
        View home = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_default);
        for (String text : new String[] {minutes.getPath(), manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_addstar)}) {
            assertTrue(text, find(home, text).getGlobalVisibleRect(new Rect()));
        }
        assertTrue(home.findViewById(cn.norvavio.moffice_eng.R.id.phone_document_open).getGlobalVisibleRect(new Rect()));
    }

    /** Fourteen documents opened, a finger drag up the recent tab's list: it moves, and its top row's section title (Today) stays pinned over the rows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recentListScrolledByAFingerPinsTheTopSectionTitle() throws Exception {
        startWithFiles();
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        for (int i = 1; i <= 14; i++) {
            File draft = new File(letter.getParentFile(), "draft" + i + ".docx");
            Files.copy(letter.toPath(), draft.toPath(), StandardCopyOption.REPLACE_EXISTING);
            OfficeApp.getInstance().addRecent(draft.getPath());
        }
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        View row = find(manager.getWindow().getDecorView(), "draft14.docx");
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row;
        // (through the window, from near the list's foot to near its top, in steps)
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = at[1] + list.getHeight() - 5 - (list.getHeight() - 10) * Math.min(step, 10) / 10f;
            manager.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, x, y, 0));
        }
        idle();
        ProgramStartTest.saveScreenshot(manager, new File("/tmp/recent-list-scrolled.png"));
        assertTrue("top: " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > list.getHeaderViewsCount());
        // (the list draws its pinned title itself: no child view)
        Field pinned = HistoryRecordPullToRefreshListView.class.getDeclaredField("pinnedHeader");
        pinned.setAccessible(true);
        View title = (View) pinned.get(list);
        TextView text = title.findViewById(cn.norvavio.moffice_eng.R.id.phone_history_record_listview_title_textview);
        assertEquals(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_today_group), text.getText().toString());
        assertTrue(title.getBottom() > 0 && text.getWidth() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void presentationDetailsPlayShowsItsSlideShowFromTheFirstSlide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        File deck = new File(OfficeApp.getInstance().documentsDir, "talk.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(deck)) {
            show.createSlide();
            show.createSlide();
            show.write(out);
        }
        OfficeApp.getInstance().addRecent(deck.getPath());
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        View row = find(manager.getWindow().getDecorView(), "talk.pptx");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(cn.norvavio.moffice_eng.R.id.history_record_item_arrow_button).performClick();
        idle();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.ppt_play));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertTrue("Play opened nothing", play != null);
        Presentation presentation = (Presentation) follow(play);
        try {
            for (int i = 0; i < 100 && PresentationState.getCurrentState() != PresentationState.DISPLAY; i++) {
                idle();
            }
            assertEquals(PresentationState.DISPLAY, PresentationState.getCurrentState());
            assertEquals(0, presentation.getEditorContext().getCurrentSlideIndex());
            // Back ends the show, as the show's own Back does
            presentation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
            assertEquals(PresentationState.EDIT_NORMAL, PresentationState.getCurrentState());
        } finally {
            presentation.closeAndFinish();
            SlideManager.endOpenFile();
        }
    }

    /** Play on a deck deleted since its details page showed says so, as Open does, and the page stays. */
    @Test
    public void presentationDetailsPlayOnADeletedDeckSaysItDoesNotExist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        File deck = new File(OfficeApp.getInstance().documentsDir, "gone.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(deck)) {
            show.createSlide();
            show.write(out);
        }
        OfficeApp.getInstance().addRecent(deck.getPath());
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        View row = find(manager.getWindow().getDecorView(), "gone.pptx");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(cn.norvavio.moffice_eng.R.id.history_record_item_arrow_button).performClick();
        idle();
        assertTrue(deck.delete());
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.ppt_play));
        assertEquals(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_fileNotExist), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(find(manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_default), deck.getPath())
                .getGlobalVisibleRect(new Rect()));
    }

    /**
     * With a screen and a listed document, a long press on it; then a tap on the shown dialog's
     * button or item of the given text.
     */
    private static void documentDialog(Activity screen, String document, int button) throws InterruptedException {
        if (screen != null) {
            View row = find(screen.getWindow().getDecorView(), document);
            while (!row.isLongClickable()) {
                row = (View) row.getParent();
            }
            row.performLongClick();
            idle();
        }
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View control = find(dialog, dialog.getContext().getString(button));
        while (!control.hasOnClickListeners()) {
            control = (View) control.getParent();
        }
        control.performClick();
        idle();
    }

    @Test
    public void storageEntrySignsInAndListsTheAccount() throws Exception {
        // The Dropbox account on this machine, holding one file.
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
            Activity manager = ProgramStartTest.start(null);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            // Its sign-in screen, then back on the storage: the account's files.
            Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            waitFor(manager, "notes.txt");
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a large screen, an account's subfolder page shows its title and back over the list; back goes up a folder. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void backOnAStorageSubfolderGoesUpOnALargeScreen() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            new File(account, "Letters").mkdir();
            Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
            Files.write(new File(account, "Letters/inner.txt").toPath(), "hello".getBytes("UTF-8"));
            Activity manager = ProgramStartTest.start(null);
            // the storages load on a worker before the page opens
            for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
                Thread.sleep(100);
            }
            ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            click(manager, "Letters");
            waitFor(manager, "inner.txt");
            View back = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_storage).findViewById(cn.norvavio.moffice_eng.R.id.back);
            assertTrue(back.getGlobalVisibleRect(new Rect()) && find(manager.getWindow().getDecorView(), "Letters").getGlobalVisibleRect(new Rect()));
            back.performClick();
            waitFor(manager, "notes.txt");
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a large screen, sign-out on the account's page, then a tap on that storage: its sign-in screen, then the files again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void signOutOfAStorageAsksToSignInAgainOnALargeScreen() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
            Activity manager = ProgramStartTest.start(null);
            for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
                Thread.sleep(100);
            }
            ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            waitFor(manager, "notes.txt");
            manager.findViewById(cn.norvavio.moffice_eng.R.id.logout).performClick();
            idle();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_ok)).performClick();
            idle();
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), signIn == null ? null : signIn.getComponent().getClassName());
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            waitFor(manager, "notes.txt");
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a large screen, sign-out of Dropbox opened from the home's own storage entry: the home again, where a tap on Dropbox asks to sign in. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void signOutOfAStorageOpenedFromTheHomeGoesBackToTheHome() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            new File(account, "Quarter").mkdir();
            Files.write(new File(account, "Quarter/agenda.txt").toPath(), "hello".getBytes("UTF-8"));
            Activity manager = openStorageListOnALargeScreen();
            View page = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_storage);
            // Back to the home, whose storage entries list the storages by then.
            page.findViewById(cn.norvavio.moffice_eng.R.id.back).performClick();
            idle();
            String dropbox = manager.getString(cn.norvavio.moffice_eng.R.string.dropbox);
            clickIn(manager, manager.findViewById(cn.norvavio.moffice_eng.R.id.documents_toolbar_btn_cloudstoragelayout), dropbox);
            Robolectric.buildActivity(AuthActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            waitFor(manager, "Quarter");
            page.findViewById(cn.norvavio.moffice_eng.R.id.logout).performClick();
            idle();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_ok)).performClick();
            idle();
            assertTrue(!page.isShown());
            clickIn(manager, manager.findViewById(cn.norvavio.moffice_eng.R.id.documents_toolbar_btn_cloudstoragelayout), dropbox);
            Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), signIn == null ? null : signIn.getComponent().getClassName());
            // signed in again, its files show (the sign-in ends here, not in a later test's)
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            waitFor(manager, "Quarter");
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a phone the storage page's foot bar reads Manage, and in an account Sort by, which opens the sort dialog; Manage › a row's Sign out signs out of it. */
    @Test
    public void phoneStorageFootBarSortsAndManageSignsOut() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
            Activity manager = ProgramStartTest.start(null);
            for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
                Thread.sleep(100);
            }
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            View storage = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_storage);
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            waitFor(manager, "notes.txt");
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sort_type));
            assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sort_filetime)) != null);
            ShadowDialog.getLatestDialog().dismiss();
            // the path's first entry: the storage list, whose first row is Dropbox's
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_manager));
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.phone_public_cloudstorage_mgr_item_logout));
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_ok)).performClick();
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.public_close));
            tapIn(storage, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), signIn == null ? null : signIn.getComponent().getClassName());
            // signed in again, its files show (the sign-in ends here, not in a later test's)
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            waitFor(manager, "notes.txt");
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a large screen, sign-out of a WebDAV storage (as Box) then a tap on it: its password is asked under the kept name, and the right one lists the files. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void signOutOfWebdavAsksForThePasswordAgain() throws Exception {
        HttpServer server = WebdavStorageTest.startServer();
        try {
            signOutAndSignInAgain(new StorageItem("Papers", "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/", "", "", "", 2, true), "notes.txt");
        } finally {
            server.stop(0);
        }
    }

    /** The same for an FTP server's storage. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void signOutOfFtpAsksForThePasswordAgain() throws Exception {
        File served = Files.createTempDirectory("ftp").toFile();
        Files.write(new File(served, "report.txt").toPath(), "hello".getBytes("UTF-8"));
        ServerSocket server = FtpStorageLoginTest.serve(served, "secret");
        try {
            signOutAndSignInAgain(new StorageItem("Papers", "ftp://127.0.0.1", "", "", String.valueOf(server.getLocalPort()), 3, true), "report.txt");
        } finally {
            server.close();
        }
    }

    /** The launcher's home on a large screen, on the storage list of "Open storage". */
    private static Activity openStorageListOnALargeScreen() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
            Thread.sleep(100);
        }
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
        return manager;
    }

    /** Signs in to the storage as ann (password "secret"), signs out, back on the list taps it: ann's password is asked, and the right one lists the file. */
    private static void signOutAndSignInAgain(StorageItem storage, String file) throws Exception {
        StorageDatabase accounts = StorageDatabase.getInstance(RuntimeEnvironment.getApplication());
        accounts.insertAccount(storage);
        try {
            signOutAndSignInAgain(openStorageListOnALargeScreen(), storage.name, file);
        } finally {
            // (the storages' database outlives the test)
            for (StorageItem account : accounts.getAccounts()) {
                if (storage.name.equals(account.name)) {
                    accounts.deleteAccount(account.key);
                }
            }
        }
    }

    private static void signOutAndSignInAgain(Activity manager, String storage, String file) throws Exception {
        View page = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_storage);
        for (int round = 0; round < 2; round++) {
            clickIn(manager, page, storage);
            View login = find(page, "Log in");
            // it shows, and no dialog covers it
            assertTrue("a sign-in form", login != null && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
            ViewGroup form = (ViewGroup) login.getParent();
            EditText name = (EditText) form.getChildAt(0);
            EditText password = (EditText) form.getChildAt(1);
            if (round == 0) {
                name.setText("ann");
            } else {
                assertTrue(password.isShown() && "ann".equals(name.getText().toString()) && password.getText().length() == 0);
            }
            password.setText("secret");
            login.performClick();
            waitFor(manager, file);
            if (round == 0) {
                page.findViewById(cn.norvavio.moffice_eng.R.id.logout).performClick();
                idle();
                find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_ok)).performClick();
                idle();
                page.findViewById(cn.norvavio.moffice_eng.R.id.back).performClick();
                idle();
            }
        }
    }

    @Test
    public void addStorageShowsItsFieldsAndListsTheNewServer() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_addstorage));
        // Its address and name fields show across the dialog, each saying what it takes.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int field : new int[] {cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_serviceurl, cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_servicename}) {
            EditText edit = dialog.findViewById(field);
            assertTrue(edit.getWidth() > dialog.getWidth() / 2 && edit.getHint().length() > 0);
        }
        ((EditText) dialog.findViewById(cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_serviceurl)).setText("ftp://127.0.0.1/");
        ((EditText) dialog.findViewById(cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_servicename)).setText("Home server");
        find(dialog, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_addstorage_add)).performClick();
        waitFor(manager, "Home server");
        // (the storages' database outlives the test: the server leaves it for the FTP tests that follow)
        for (StorageItem account : StorageDatabase.getInstance(manager).getAccounts()) {
            if ("Home server".equals(account.name)) {
                StorageDatabase.getInstance(manager).deleteAccount(account.key);
            }
        }
    }

    /** The address field's drop-down button, tapped twice, suggests each prefix with the typed address once. */
    @Test
    public void addStorageDropDownTappedTwiceSuggestsTheAddressOnce() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_addstorage));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        cn.norvavio.moffice.common.beans.MyAutoCompleteTextView url = dialog.findViewById(cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_serviceurl);
        url.setText("ftp://127.0.0.1/");
        View dropDown = dialog.findViewById(cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_serviceurlBtn);
        dropDown.performClick();
        dropDown.performClick();
        idle();
        assertEquals("ftp://127.0.0.1/", url.getAdapter().getItem(0));
        assertEquals("ftps://127.0.0.1/", url.getAdapter().getItem(1));
    }

    /** On a large screen the address field shows an edit field's box, and an address of another kind is refused naming what is allowed. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void addStorageFieldIsBoxedAndTheRefusalNamesTheAllowedPrefixes() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
            Thread.sleep(100);
        }
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_addstorage));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText url = dialog.findViewById(cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_serviceurl);
        EditText name = dialog.findViewById(cn.norvavio.moffice_eng.R.id.addstorage_dialog_et_servicename);
        assertTrue(url.getBackground() != null && url.getHeight() >= name.getHeight());
        url.setText("http://127.0.0.1/");
        name.setText("Web server");
        find(dialog, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_addstorage_add)).performClick();
        idle();
        assertEquals("The address does not start with a supported prefix: ftp:// or ftps://.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShown());
    }

    /** On a large screen, the sign-out button of a signed-in account asks whether to sign out of it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void signOutAsksWhetherToSignOutOfTheAccount() throws Exception {
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            Files.write(new File(account, "notes.txt").toPath(), "hello".getBytes("UTF-8"));
            Activity manager = ProgramStartTest.start(null);
            for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
                Thread.sleep(100);
            }
            ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            waitFor(manager, "notes.txt");
            manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_storage).findViewById(cn.norvavio.moffice_eng.R.id.logout).performClick();
            idle();
            List<String> texts = new ArrayList<String>();
            ProgramStartTest.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
            assertTrue(texts.toString(), texts.contains("Sign out of this account?"));
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    @Test
    public void boxEntryLogsInAndListsTheFolder() throws Exception {
        HttpServer server = WebdavStorageTest.startServer();
        try {
            Activity manager = ProgramStartTest.start(null);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_storage));
            // The Box account's WebDAV address points at the server on this machine.
            StorageDatabase accounts = StorageDatabase.getInstance(manager);
            for (StorageItem account : accounts.getAccounts()) {
                if (manager.getString(cn.norvavio.moffice_eng.R.string.boxnet).equals(account.name)) {
                    account.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/";
                    accounts.updateAccountByKey(account.key, account);
                }
            }
            // The storage list's entry (the home under it lists the storages too once they are loaded, and its entry syncs the account list again).
            View box = find(manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_storage), manager.getString(cn.norvavio.moffice_eng.R.string.boxnet));
            while (!box.hasOnClickListeners()) {
                box = (View) box.getParent();
            }
            box.performClick();
            idle();
            // Its login form: user name and password, then "Log in" lists the account's folder.
            View login = find(manager.getWindow().getDecorView(), "Log in");
            ViewGroup form = (ViewGroup) login.getParent();
            ((EditText) form.getChildAt(0)).setText("ann");
            ((EditText) form.getChildAt(1)).setText("secret");
            // A tap on "Log in", which a disabled button would not take.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                login.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
            assertTrue(waitFor(manager, "notes.txt").contains("Letters"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void newDocumentEntryOpensTheWriterOnACopyOfTheTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity manager = ProgramStartTest.start(null);
        UserInfo document = DocumentCatalog.loadTemplates(app).get(0);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_create));
        click(manager, document.name);
        // The writer's start gets a new document: a copy of the template, not the template itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("NEWDOCUMENT", false));
        try (InputStream template = app.getAssets().open(document.account)) {
            assertArrayEquals(template.readAllBytes(),
                    Files.readAllBytes(new File(started.getStringExtra("FILEPATH")).toPath()));
        }
    }

    @Test
    public void newSpreadsheetOpensACopyOfTheTemplateWithItsSheetTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_create));
        click(manager, DocumentCatalog.loadTemplates(app).get(3).name);
        // The spreadsheet's start hands the editor a new book, a copy in the program's folder.
        Intent started = shadowOf(app).getNextStartedActivity();
        File book = new File(started.getStringExtra("cn.norvavio.moffice.spreadsheet.ActionValue"));
        assertTrue(book.isFile() && book.getPath().startsWith(OfficeApp.getInstance().templateDir));
        Activity editor = follow(started);
        waitFor(editor, "Sheet1");
        // Save: a new book goes through save as, into the documents folder where the others go.
        click(editor, editor.getString(cn.norvavio.moffice_eng.R.string.public_save));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(OfficeApp.getInstance().documentsDir, editor.getString(cn.norvavio.moffice_eng.R.string.et_new_document_name) + ".xlsx");
        // (the book is saved on a thread of its own)
        for (int i = 0; i < 40 && !saved.isFile(); i++) {
            idle();
        }
        assertTrue(saved.isFile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPresentationIsSavedAsANewFileInTheDocumentsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_create));
        click(manager, DocumentCatalog.loadTemplates(app).get(2).name);
        Presentation presentation = (Presentation) follow(shadowOf(app).getNextStartedActivity());
        // (the state is the program's, kept from a deck opened before: this deck's slide list shows it loaded)
        for (int i = 0; i < 100 && (presentation.getSlideShow() == null
                || PresentationState.getCurrentState() != PresentationState.EDIT_NORMAL); i++) {
            idle();
        }
        try {
            // Save first asks for the payment that saving needs; behind it, a new deck is saved as a
            // new file, offered in the documents folder under a new name.
            presentation.findViewById(cn.norvavio.moffice_eng.R.id.list_btn).performClick();
            idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            PresentationDialogs.showRenameAndSave(presentation);
            idle();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            find(dialog, presentation.getString(cn.norvavio.moffice_eng.R.string.public_save)).performClick();
            for (int i = 0; i < 50 && presentation.isTemplate(); i++) {
                idle();
            }
            File saved = new File(OfficeApp.getInstance().documentsDir, "New presentation.pptx");
            assertEquals(saved.getPath(), presentation.getFilePath());
            try (XMLSlideShow show = new XMLSlideShow(new FileInputStream(saved))) {
                assertEquals(1, show.getSlides().size());
            }
        } finally {
            // the activity's own exit stops its worker thread, so no slide of this deck is rendered into the next test's
            presentation.closeAndFinish();
            SlideManager.endOpenFile();
        }
    }

    @Test
    public void templateOnlineListsTheServersTemplatesAndOpensOneAsANewDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The template server's folder on this machine: a letter (its name as given, with a space) and a budget.
        File folder = Files.createTempDirectory("templates").toFile();
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(new File(folder, "To Ann.docx"))) {
            word.createParagraph().createRun().setText("Dear customer");
            word.write(out);
        }
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(folder, "Budget.xlsx"))) {
            book.createSheet("Budget").createRow(0).createCell(0).setCellValue("Rent");
            book.write(out);
        }
        TemplateServer server = new TemplateServer(folder);
        System.setProperty("template.server", server.getUrl());
        try {
            // On Wi-Fi, which downloading templates asks for.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            Activity manager = ProgramStartTest.start(null);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_create));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_template_online_title));
            // The server's templates, by kind; a tap on one downloads it and opens a copy as a new document.
            assertTrue(waitFor(manager, "Budget.xlsx").contains(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_template_et)));
            click(manager, "To Ann.docx");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertTrue(started.getBooleanExtra("NEWDOCUMENT", false));
            assertArrayEquals(Files.readAllBytes(new File(folder, "To Ann.docx").toPath()),
                    Files.readAllBytes(new File(started.getStringExtra("FILEPATH")).toPath()));
        } finally {
            System.clearProperty("template.server");
            server.stop();
        }
    }

    @Test
    public void widgetOpenOfAGoneFileSaysItDoesNotExist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File letter = new File(app.getFilesDir(), "gone.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(letter)) {
            word.write(out);
        }
        // The trial started from the payment notice, as a user does; the document opens in the writer.
        Activity notice = ProgramStartTest.start(letter);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                notice.getString(cn.norvavio.moffice_eng.R.string.public_warnedit_dialog_paybtn)).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.norvavio.moffice_eng.R.id.btn_try).performClick();
        idle();
        assertTrue(follow(shadowOf(app).getNextStartedActivity()) instanceof Writer);
        // The 4x2 widget's slot, once the file is gone: the start says it does not exist.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(widgets).createWidgets(MofficeAppWidgetProvider_4x2.class,
                cn.norvavio.moffice_eng.R.layout.public_widget_layout_phone_4x2, 1);
        View widget = shadowOf(widgets).getViewFor(ids[0]);
        assertEquals("gone.docx", ((TextView) widget.findViewById(cn.norvavio.moffice_eng.R.id.widget_leftName)).getText().toString());
        assertTrue(letter.delete());
        widget.findViewById(cn.norvavio.moffice_eng.R.id.widget_leftContent).performClick();
        Robolectric.buildActivity(PreStartActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(notice.getString(cn.norvavio.moffice_eng.R.string.documentmanager_fileNotExist), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void myOfficeSettingsLeadToTheAboutPage() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_my_office));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_setting));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_about));
        assertTrue(manager.findViewById(cn.norvavio.moffice_eng.R.id.phone_documents_about_appversion).isShown());
        // Back goes to the settings page, not out of the program.
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        View version = manager.findViewById(cn.norvavio.moffice_eng.R.id.phone_documents_about_appversion);
        assertTrue(!manager.isFinishing() && (version == null || !version.isShown()));
        waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_about));
    }

    /**
     * The settings page shows "Clear all history" and About; the first, once confirmed, empties the
     * recent tab, also of a document still open, which leaves the list of open documents.
     */
    @Test
    public void settingsClearAllHistoryEmptiesTheRecentTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        String letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx").getPath();
        Intent open = DocumentOpener.createOpenIntent(app, letter, null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Activity writer = Robolectric.buildActivity(Writer.class, open).setup().get();
        idle();
        assertTrue(MultiDocumentManager.getInstance(app).findTask(letter) != null);
        // The writer's way home: the document manager.
        DocumentManagerLauncher.openDocumentManagerTab(writer, letter);
        Activity manager = follow(shadowOf(app).getNextStartedActivity());
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        waitFor(manager, "letter.docx");
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_my_office));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_setting));
        for (String row : new String[] {"Clear all history", manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_about)}) {
            assertTrue(row, find(manager.getWindow().getDecorView(), row).getGlobalVisibleRect(new Rect()));
        }
        click(manager, "Clear all history");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, "Remove every document from the recent list?") != null);
        find(dialog, manager.getString(cn.norvavio.moffice_eng.R.string.public_ok)).performClick();
        // (the clear runs on a worker)
        for (int i = 0; i < 40 && MultiDocumentManager.getInstance(app).findTask(letter) != null; i++) {
            idle();
        }
        assertTrue(MultiDocumentManager.getInstance(app).findTask(letter) == null);
        manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        List<String> texts = new ArrayList<String>();
        ProgramStartTest.collectTexts(manager.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), !texts.contains("letter.docx"));
    }

    /** A launch says nothing of the storage space; where the storage root is nearly full, that there is not enough. */
    @Test
    public void launchWarnsOfStorageSpaceOnlyWhereItIsLow() throws Exception {
        for (boolean low : new boolean[] {false, true}) {
            if (low) {
                ShadowStatFs.registerStats(OfficeApp.getInstance().storageRoot, 8388608, 1000, 1000);
            }
            Activity manager = ProgramStartTest.start(null);
            // (the manager checks once its window has the focus)
            manager.onWindowFocusChanged(true);
            idle();
            assertEquals(low, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_storage_insufficient)
                    .equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void myOfficeRowsShowTheirWordsAndSharedPlayOpensTheJoinDialog() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_my_office));
        List<String> texts = waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_myoffice_recommend));
        assertTrue(texts.toString(), texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_myoffice_like)));
        // The shared-play row: the presentation's start, where a viewer types the presenter's number.
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_myoffice_shared_play));
        follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(cn.norvavio.moffice_eng.R.id.ip_input).isShown());
    }

    @Test
    public void fileKindsListTheFilesTheirLabelsName() throws Exception {
        Activity manager = startWithFiles();
        click(manager, "DOC");
        waitFor(manager, "letter.docx");
        assertEquals(Arrays.asList("Help.docx", "letter.docx"), listedFiles(manager));
        // The kinds' tab strip (the last "TXT" in the window; the home page's grid has one too): a tap
        // on "TXT" lists the text file; its label shows whole.
        List<View> labels = new ArrayList<View>();
        findAll(manager.getWindow().getDecorView(), "TXT", labels);
        TextView text = (TextView) labels.get(labels.size() - 1);
        ((View) text.getParent()).performClick();
        waitFor(manager, "notes.txt");
        assertEquals(Arrays.asList("notes.txt"), listedFiles(manager));
        assertTrue(text.getPaint().measureText("TXT") <= text.getWidth());
    }

    @Test
    public void infoPanelDeletesTheFile() throws Exception {
        Activity manager = startWithFiles();
        // The info panel's "More" sheet, titled so, offers "Delete document".
        openLetterInfoMore(manager);
        List<View> more = new ArrayList<View>();
        findAll(manager.getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_more), more);
        assertTrue(more.stream().anyMatch(title -> title.getId() == cn.norvavio.moffice_eng.R.id.phone_public_toolbar_info_title));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_deleteDocument));
        // Its confirmation: OK deletes the file.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_confirm_delete_file)) != null);
        dialog.findViewById(cn.norvavio.moffice_eng.R.id.dialog_button_positive).performClick();
        idle();
        assertTrue(!new File(OfficeApp.getInstance().documentsDir, "letter.docx").exists());
        assertTrue(new File(OfficeApp.getInstance().documentsDir, "notes.txt").exists());
        // Back in the folder, its list (the info panel gone) has lost the row at once.
        assertTrue(!manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_docinfos).isShown());
        assertTrue(listedFiles(manager).toString(), listedFiles(manager).contains("notes.txt") && !listedFiles(manager).contains("letter.docx"));
        // A popup says so and offers Undo, which brings the file back into the list.
        View undo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(find(undo, "letter.docx was deleted.") != null);
        tapIn(undo, manager.getString(cn.norvavio.moffice_eng.R.string.button_undo));
        for (int i = 0; i < 40 && !listedFiles(manager).contains("letter.docx"); i++) {
            idle();
        }
        assertTrue(new File(OfficeApp.getInstance().documentsDir, "letter.docx").exists() && listedFiles(manager).contains("letter.docx"));
    }

    /** A file opened once, starred from its folder's info panel: the panel reads Remove star, and the recent tab shows it starred. */
    @Test
    public void infoPanelStarsAnOpenedFileForTheRecentTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        // (a name of its own: the history outlives the test)
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        File brief = new File(letter.getParentFile(), "brief.docx");
        Files.copy(letter.toPath(), brief.toPath());
        Intent open = DocumentOpener.createOpenIntent(app, brief.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Robolectric.buildActivity(Writer.class, open).setup().get().finish();
        idle();
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        waitFor(manager, "brief.docx");
        View row = find(manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_filebrower), "brief.docx");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(cn.norvavio.moffice_eng.R.id.fb_item_property_btn).performClick();
        idle();
        View info = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_docinfos);
        clickIn(manager, info, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_addstar));
        assertEquals(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_removestar),
                ((TextView) info.findViewById(cn.norvavio.moffice_eng.R.id.star_textview)).getText().toString());
        // Back (the info panel, the folder, the folders' list) on the home screen, the recent tab shows a starred group.
        for (int i = 0; i < 3; i++) {
            manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
        }
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_recent));
        waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_star));
    }

    /** Back on a file's info panel closes its open More sheet first; the next Back leaves for the folder. */
    @Test
    public void backClosesTheInfoPanelsSheetBeforeLeaving() throws Exception {
        Activity manager = startWithFiles();
        openLetterInfoMore(manager);
        View info = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_docinfos);
        String deleteRecord = manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_deleteRecord);
        TabHost tabs = (TabHost) manager.findViewById(cn.norvavio.moffice_eng.R.id.tab_host);
        assertTrue(find(info, deleteRecord) != null);
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(find(info, deleteRecord) == null && ".docinfos".equals(tabs.getCurrentTabTag()));
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(".browsefolders", tabs.getCurrentTabTag());
    }

    @Test
    public void infoPanelCopiesTheFile() throws Exception {
        Activity manager = startWithFiles();
        // The info panel's "More" offers "Copy document": the copy stands beside the letter under a
        // free name, and the folder, shown again, lists it; on a full storage it says so.
        openLetterInfoMore(manager);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_copyDocument));
        // (the copy is made on a worker)
        for (int i = 0; i < 40 && !listedFiles(manager).contains("letter (1).docx"); i++) {
            idle();
        }
        assertTrue(listedFiles(manager).toString(), listedFiles(manager).contains("letter (1).docx"));
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        assertArrayEquals(Files.readAllBytes(letter.toPath()),
                Files.readAllBytes(new File(letter.getParentFile(), "letter (1).docx").toPath()));
        ShadowStatFs.registerStats(letter.getParent(), 1000, 0, 0);
        manager = ProgramStartTest.start(null);
        openLetterInfoMore(manager);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_copyDocument));
        assertEquals(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_storage_insufficient_for_copy),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * The info panel's Share sheet: "Send by e-mail" hands the file to a mail program (there is none
     * here, which it says); "Send storage" opens the storage list, and in a signed-in storage its
     * Upload sends the file into the account.
     */
    @Test
    public void infoPanelSendsTheFileByEMailAndToAStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // (the upload service that the application bound is connected, as the system does)
        Field connection = CloudStorageServiceClient.class.getDeclaredField("connection");
        connection.setAccessible(true);
        ((ServiceConnection) connection.get(CloudStorageServiceClient.getInstance(app))).onServiceConnected(
                new ComponentName(app, CloudStorageService.class), Robolectric.setupService(CloudStorageService.class).onBind(null));
        Activity manager = startWithFiles();
        // (a name of its own: the storage's copy stays on the recent list)
        Files.write(new File(OfficeApp.getInstance().documentsDir, "agenda.txt").toPath(), "agenda".getBytes("UTF-8"));
        openInfo(manager, "agenda.txt");
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_share));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sendEmail));
        assertEquals(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_noEmailApp), ShadowToast.getTextOfLatestToast());
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_share));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_send_storage));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            View upload = manager.findViewById(cn.norvavio.moffice_eng.R.id.upload);
            for (int i = 0; i < 20 && !(upload.isShown() && upload.getWidth() > 0); i++) {
                idle();
            }
            tapIn(upload, manager.getString(cn.norvavio.moffice_eng.R.string.public_file_upload));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(find(dialog, "Keep the local file after it is sent") != null);
            View ok = find(dialog, manager.getString(cn.norvavio.moffice_eng.R.string.public_ok));
            while (!ok.hasOnClickListeners()) {
                ok = (View) ok.getParent();
            }
            ok.performClick();
            File sent = new File(account, "agenda.txt");
            for (int i = 0; i < 40 && sent.length() == 0; i++) {
                idle();
            }
            assertEquals("agenda", new String(Files.readAllBytes(sent.toPath()), "UTF-8"));
        } finally {
            System.clearProperty("dropbox.root");
        }
    }

    /** On a phone, Send storage from a file's info panel leaves the panel: the storage page alone shows, in Dropbox its Upload bar. */
    @Test
    public void sendStorageFromTheInfoPanelShowsTheStoragePageAlone() throws Exception {
        Activity manager = startWithFiles();
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            openInfo(manager, "letter.docx");
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_share));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_send_storage));
            View info = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_docinfos);
            assertTrue(manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_phone_storage).isShown() && !info.isShown());
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            View upload = manager.findViewById(cn.norvavio.moffice_eng.R.id.upload);
            for (int i = 0; i < 20 && !(upload.isShown() && upload.getWidth() > 0); i++) {
                idle();
            }
            assertTrue(upload.isShown() && upload.getWidth() > 0 && !info.isShown());
        } finally {
            // (the send, left unfinished, is not kept for later tests)
            unnamed.CloudStorageController.setStoragePath(null);
            System.clearProperty("dropbox.root");
        }
    }

    /** On a large screen, the ribbon's Share › Send to a storage with a recent document picked: in Dropbox the upload button sends it into the account. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void ribbonSendsThePickedDocumentToAStorageOnALargeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field connection = CloudStorageServiceClient.class.getDeclaredField("connection");
        connection.setAccessible(true);
        ((ServiceConnection) connection.get(CloudStorageServiceClient.getInstance(app))).onServiceConnected(
                new ComponentName(app, CloudStorageService.class), Robolectric.setupService(CloudStorageService.class).onBind(null));
        startWithFiles();
        File memo = new File(OfficeApp.getInstance().documentsDir, "memo.txt");
        Files.write(memo.toPath(), "memo".getBytes("UTF-8"));
        Intent open = DocumentOpener.createOpenIntent(app, memo.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Robolectric.buildActivity(Writer.class, open).setup().get().finish();
        idle();
        File account = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", account.getPath());
        try {
            Activity manager = ProgramStartTest.start(null);
            for (int i = 0; i < 200 && !CloudStoragePage.ensureCloudStorageLoaded(); i++) {
                Thread.sleep(100);
            }
            View card = find(manager.getWindow().getDecorView(), "memo.txt");
            while (!(card.getParent() instanceof AdapterView)) {
                card = (View) card.getParent();
            }
            ((AdapterView<?>) card.getParent()).setSelection(((AdapterView<?>) card.getParent()).getPositionForView(card));
            ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_share);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sendToCloudStorage));
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.dropbox));
            Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            View upload = manager.findViewById(cn.norvavio.moffice_eng.R.id.tabwidget_storage).findViewById(cn.norvavio.moffice_eng.R.id.upload);
            for (int i = 0; i < 20 && !upload.isShown(); i++) {
                idle();
            }
            assertTrue(upload.isShown() && upload.getWidth() > 0);
            upload.performClick();
            idle();
            View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_ok));
            while (!ok.hasOnClickListeners()) {
                ok = (View) ok.getParent();
            }
            ok.performClick();
            File sent = new File(account, "memo.txt");
            for (int i = 0; i < 40 && sent.length() == 0; i++) {
                idle();
            }
            assertEquals("memo", new String(Files.readAllBytes(sent.toPath()), "UTF-8"));
        } finally {
            unnamed.CloudStorageController.setStoragePath(null);
            System.clearProperty("dropbox.root");
        }
    }

    @Test
    public void deleteModeDeletesTheCheckedFiles() throws Exception {
        Activity manager = startWithFiles();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        // "Delete" turns taps into checks; the bottom button, which counts them, deletes once confirmed.
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_delete));
        click(manager, "letter.docx");
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_deleteDocument) + "( 1 )");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(cn.norvavio.moffice_eng.R.id.dialog_button_positive).performClick();
        // (the files go on a worker, then the list is filled again)
        for (int i = 0; i < 40 && listedFiles(manager).contains("letter.docx"); i++) {
            idle();
        }
        assertTrue(!new File(OfficeApp.getInstance().documentsDir, "letter.docx").exists());
        assertTrue(!listedFiles(manager).contains("letter.docx"));
    }

    /** On a phone, Delete mode's bar shows Select all beside Done: Select all checks every listed file, Done leaves the mode. */
    @Test
    public void deleteModeSelectAllChecksEveryFileAndDoneLeavesIt() throws Exception {
        Activity manager = startWithFiles();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_delete));
        String selectAll = manager.getString(cn.norvavio.moffice_eng.R.string.public_selectAll);
        String done = manager.getString(cn.norvavio.moffice_eng.R.string.public_done);
        Rect selectAllAt = new Rect();
        Rect doneAt = new Rect();
        waitFor(manager, selectAll);
        find(manager.getWindow().getDecorView(), selectAll).getGlobalVisibleRect(selectAllAt);
        find(manager.getWindow().getDecorView(), done).getGlobalVisibleRect(doneAt);
        assertTrue(selectAllAt + " " + doneAt, !Rect.intersects(selectAllAt, doneAt));
        click(manager, selectAll);
        // the bottom button counts the checked files
        waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_deleteDocument) + "( " + listedFiles(manager).size() + " )");
        click(manager, done);
        List<String> texts = waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_delete));
        assertTrue(texts.toString(), !texts.contains(done) && !texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.public_not_selectAll)));
    }

    /** A folder lists each file with its kind's icon and its date, not a folder's icon and its path. */
    @Test
    public void folderListsEachFileWithItsIconAndDate() throws Exception {
        Activity manager = startWithFiles();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        waitFor(manager, "letter.docx");
        View row = find(manager.getWindow().getDecorView(), "letter.docx");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        ImageView icon = row.findViewById(cn.norvavio.moffice_eng.R.id.fb_file_icon);
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap() == OfficeApp.getInstance().dataPlugin.getFileTypeIcon("docx"));
        TextView date = row.findViewById(cn.norvavio.moffice_eng.R.id.fb_file_last_modified_date_text);
        assertTrue(date.getText().toString(), !date.getText().toString().contains("letter.docx"));
    }

    /** A folder that a file was opened from shows by its name under Open folders' recent header, and a tap opens it. */
    @Test
    public void openFoldersListsARecentFolderByName() throws Exception {
        Activity manager = startWithFiles();
        File trips = new File(OfficeApp.getInstance().documentsDir, "Trips");
        trips.mkdirs();
        Files.write(new File(trips, "route.txt").toPath(), "north".getBytes("UTF-8"));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        click(manager, "Trips");
        click(manager, "route.txt");
        for (int i = 0; i < 2; i++) {
            manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
        }
        View header = find(manager.getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_recent));
        while (!(header.getParent() instanceof AdapterView)) {
            header = (View) header.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) header.getParent();
        assertTrue(!((ListAdapter) list.getAdapter()).isEnabled(list.getPositionForView(header)));
        // (the recent folders outlive the test: its own is the row that shows its path, at the list's end)
        list.setSelection(list.getCount() - 1);
        waitFor(manager, trips.getPath() + File.separator);
        View row = find(list, trips.getPath() + File.separator);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertEquals("Trips", ((TextView) row.findViewById(cn.norvavio.moffice_eng.R.id.fb_filename_text)).getText().toString());
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
        assertEquals(Arrays.asList("route.txt"), listedFiles(manager));
    }

    /** A recent folder pinned on Open folders' More page shows pinned there when the page opens again. */
    @Test
    public void aPinnedRecentFolderStaysPinned() throws Exception {
        Activity manager = startWithFiles();
        new File(OfficeApp.getInstance().documentsDir, "Alpha").mkdirs();
        Files.write(new File(OfficeApp.getInstance().documentsDir, "Alpha/plan.txt").toPath(), "x".getBytes("UTF-8"));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        click(manager, "Alpha");
        click(manager, "plan.txt");
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 2 - pass; i++) {
                manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                idle();
            }
            // the root's last row, "More", below the screen's end
            View row = find(manager.getWindow().getDecorView(), "Alpha");
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> roots = (AdapterView<?>) row.getParent();
            roots.setSelection(roots.getCount() - 1);
            click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_more));
            row = find(manager.getWindow().getDecorView(), "Alpha");
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            CheckBox pin = (CheckBox) row.findViewById(cn.norvavio.moffice_eng.R.id.fb_thumbtack_checkbox);
            if (pass == 0) {
                pin.performClick();
                idle();
            } else {
                assertTrue(pin.isShown() && pin.isChecked());
                // (unpinned again: the recent folders outlive the test)
                pin.performClick();
            }
        }
    }

    /** On a phone, Back in a subfolder of Open folders goes up to its folder, not out of the program. */
    @Test
    public void backInAFolderGoesUpAFolder() throws Exception {
        Activity manager = startWithFiles();
        File trips = new File(OfficeApp.getInstance().documentsDir, "Trips");
        trips.mkdirs();
        Files.write(new File(trips, "route.txt").toPath(), "north".getBytes("UTF-8"));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        click(manager, "Trips");
        waitFor(manager, "route.txt");
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (int i = 0; i < 40 && !listedFiles(manager).contains("letter.docx"); i++) {
            idle();
        }
        assertTrue(listedFiles(manager).toString(), !manager.isFinishing() && listedFiles(manager).contains("letter.docx")
                && !listedFiles(manager).contains("route.txt"));
    }

    @Test
    public void openFoldersSearchesByName() throws Exception {
        Activity manager = startWithFiles();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        waitFor(manager, "letter.docx");
        // The folder's search button opens the search bar; a part of a name lists the files it matches.
        View search = manager.findViewById(cn.norvavio.moffice_eng.R.id.file_search);
        assertTrue(search.isShown() && search.getWidth() > 0);
        search.performClick();
        idle();
        ((EditText) manager.findViewById(cn.norvavio.moffice_eng.R.id.search_input)).setText("rep");
        waitFor(manager, "report.pdf");
        assertEquals(Arrays.asList("report.pdf"), listedFiles(manager));
    }

    /** The folder search takes symbols as typed: "$" does not stop it, and "c++" finds only that name. */
    @Test
    public void openFoldersSearchTakesSymbolsAsTyped() throws Exception {
        Activity manager = startWithFiles();
        new File(OfficeApp.getInstance().documentsDir, "notes c++.txt").createNewFile();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        waitFor(manager, "letter.docx");
        manager.findViewById(cn.norvavio.moffice_eng.R.id.file_search).performClick();
        idle();
        EditText search = (EditText) manager.findViewById(cn.norvavio.moffice_eng.R.id.search_input);
        search.setText("$");
        idle();
        search.setText("c++");
        waitFor(manager, "notes c++.txt");
        assertEquals(Arrays.asList("notes c++.txt"), listedFiles(manager));
    }

    /** Open all documents' search says in words how many documents it found. */
    @Test
    public void allDocumentsSearchSaysHowManyItFound() throws Exception {
        Activity manager = startWithFiles();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_tab_open));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_home_page_open_doc));
        waitFor(manager, "letter.docx");
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.public_find));
        ((EditText) manager.findViewById(cn.norvavio.moffice_eng.R.id.search_input)).setText("rep");
        waitFor(manager, "Documents found: 1");
    }

    @Test
    public void threeByFourWidgetListsADocumentOpenedInTheWriter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        File minutes = new File(OfficeApp.getInstance().documentsDir, "minutes.docx");
        Files.copy(new File(minutes.getParentFile(), "letter.docx").toPath(), minutes.toPath());
        // Opened behind the start's payment check, as that check hands it on.
        Intent open = DocumentOpener.createOpenIntent(app, minutes.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Robolectric.buildActivity(Writer.class, open).setup();
        idle();
        // A 3x4 widget placed now shows it by name.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(widgets).createWidgets(MofficeAppWidgetProvider_3x4.class,
                cn.norvavio.moffice_eng.R.layout.widget_layout_3x4, 1);
        View widget = shadowOf(widgets).getViewFor(ids[0]);
        TextView name = widget.findViewById(cn.norvavio.moffice_eng.R.id.app_widget_text_filename);
        assertEquals("minutes.docx", name.getText().toString());
    }

    /** The 3x4 widget's New button opens the home on its New tab, which offers the new documents. */
    @Test
    public void threeByFourWidgetsNewButtonOpensTheNewTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramStartTest.start(null);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(widgets).createWidgets(MofficeAppWidgetProvider_3x4.class,
                cn.norvavio.moffice_eng.R.layout.widget_layout_3x4, 1);
        shadowOf(widgets).getViewFor(ids[0]).findViewById(cn.norvavio.moffice_eng.R.id.app_widget_open_btn).performClick();
        Activity manager = follow(shadowOf(app).getNextStartedActivity());
        View memo = find(manager.getWindow().getDecorView(), DocumentCatalog.loadTemplates(app).get(0).name);
        assertTrue(memo != null && memo.getGlobalVisibleRect(new Rect()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openDocumentsAreListedAndEitherOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        File plan = new File(OfficeApp.getInstance().documentsDir, "plan.docx");
        Files.copy(new File(plan.getParentFile(), "letter.docx").toPath(), plan.toPath());
        File book = new File(plan.getParentFile(), "sums.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(book)) {
            workbook.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(42);
            workbook.write(out);
        }
        File deck = new File(plan.getParentFile(), "deck.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(deck)) {
            show.createSlide();
            show.write(out);
        }
        File guide = new File(plan.getParentFile(), "guide.pdf");
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            pdf.save(guide);
        }
        // Behind the start's payment check, as that check hands them on: the plan opens in the
        // writer, the book in the spreadsheet, the guide in the PDF reader, the deck in the
        // presentation; then the deck's way home.
        Activity screen = null;
        for (File document : new File[] {plan, book, guide, deck, null}) {
            Intent intent = null;
            if (document != null) {
                intent = DocumentOpener.createOpenIntent(app, document.getPath(), null, false, null, false, true);
                new DocumentIntentHelper().writeToIntent(intent);
            } else {
                DocumentManagerLauncher.openDocumentManagerTab(screen, deck.getPath());
            }
            screen = follow(intent != null ? intent : shadowOf(app).getNextStartedActivity());
            // (the deck loads on its own thread; the state is the program's, kept from a deck opened before)
            for (int i = 0; i < 100 && screen instanceof Presentation && (((Presentation) screen).getSlideShow() == null
                    || PresentationState.getCurrentState() != PresentationState.EDIT_NORMAL); i++) {
                idle();
            }
            idle();
        }
        // In Open folders, the title bar counts the four open documents; a tap on the count lists them.
        click(screen, screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(screen, screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        click(screen, "4");
        View list = shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> texts = new ArrayList<String>();
        ProgramStartTest.collectTexts(list, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("plan.docx", "sums.xlsx", "guide.pdf", "deck.pptx")));
        // A tap on the deck switches to it: the presentation's start opens it again.
        View row = find(list, "deck.pptx");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        Intent switched = shadowOf(app).getNextStartedActivity();
        assertEquals(deck.getPath(), switched.getStringExtra("FILEPATH"));
        assertTrue(switched.getComponent().getClassName().startsWith(StartPresentationActivity.class.getName()));
        // (the deck's process ends, for the tests that follow)
        SlideManager.endOpenFile();
    }

    /**
     * On a large screen, a pull on an editor's bar of open documents lists them, and a tap on
     * another one's tab shows that document, and back again; both stay in the open list. The Home
     * tab starts the home, whose bar a pull fills with both documents.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xlarge-land")
    public void anotherDocumentsTabShowsItOnALargeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        File book = new File(letter.getParentFile(), "sums.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(book)) {
            workbook.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(42);
            workbook.write(out);
        }
        // Behind the start's payment check, as that check hands them on: the letter in the writer,
        // then the book in the spreadsheet.
        Activity screen = null;
        for (File document : new File[] {letter, book}) {
            Intent open = DocumentOpener.createOpenIntent(app, document.getPath(), null, false, null, false, true);
            new DocumentIntentHelper().writeToIntent(open);
            screen = follow(open);
        }
        String home = screen.getString(cn.norvavio.moffice_eng.R.string.documentmanager_home_label);
        for (File other : new File[] {letter, book, null}) {
            View bar = pullBar(screen);
            // the document manager's own tab reads as the home
            View tab = find(bar, other != null ? other.getName() : home);
            while (!tab.hasOnClickListeners()) {
                tab = (View) tab.getParent();
            }
            tab.performClick();
            idle();
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertTrue(String.valueOf(shown), shown != null && (other == null || shown.getExtras().toString().contains(other.getPath())));
            screen = follow(shown);
            List<String> open = new ArrayList<String>();
            for (FileRecord record : MultiDocumentManager.getInstance(app).getTasks()) {
                open.add(new File(record.filePath).getName());
            }
            assertTrue(open.toString(), open.containsAll(Arrays.asList("letter.docx", "sums.xlsx")));
        }
        List<String> tabs = new ArrayList<String>();
        ProgramStartTest.collectTexts(pullBar(screen), tabs);
        assertEquals(Arrays.asList(home, "letter.docx", "sums.xlsx"), tabs);
    }

    /**
     * On a large screen, with a recent document picked in the history: the ribbon's Share tab shows
     * "Share", which hands it to the chooser; its Manage tab shows "Delete document", which deletes it.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void ribbonSharesAndDeletesThePickedDocumentOnALargeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        // (a copy of the letter: the folder lists of the tests that follow may still hold this test's letter)
        File draft = new File(OfficeApp.getInstance().documentsDir, "draft.docx");
        Files.copy(new File(draft.getParentFile(), "letter.docx").toPath(), draft.toPath());
        Intent open = DocumentOpener.createOpenIntent(app, draft.getPath(), null, false, null, false, true);
        new DocumentIntentHelper().writeToIntent(open);
        Robolectric.buildActivity(Writer.class, open).setup().get().finish();
        idle();
        Activity manager = ProgramStartTest.start(null);
        View card = find(manager.getWindow().getDecorView(), "draft.docx");
        while (!(card.getParent() instanceof AdapterView)) {
            card = (View) card.getParent();
        }
        AdapterView<?> history = (AdapterView<?>) card.getParent();
        history.setSelection(history.getPositionForView(card));
        for (int tab : new int[] {cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_share, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_manager}) {
            ribbonGroup(manager, tab);
            if (tab == cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_share) {
                // (the panel's "Share" stands after the tab's)
                List<View> shares = new ArrayList<View>();
                findAll(manager.getWindow().getDecorView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_share), shares);
                shares.get(shares.size() - 1).performClick();
                Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
            }
        }
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_deleteDocument));
        find(shadowOf(app).getLatestPopupWindow().getContentView(), manager.getString(cn.norvavio.moffice_eng.R.string.public_delete)).performClick();
        waitFor(manager, "draft.docx was deleted.");
        assertTrue(!draft.exists());
    }

    /**
     * On a large screen, the ribbon's Help and news tab shows its buttons; Check for updates answers,
     * About shows the version, Rate this app opens the store's page.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void helpAndNewsTabChecksForUpdatesOnALargeScreen() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_interactive);
        assertTrue(waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_about)).contains("Forum"));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_checkUpdate));
        // (no update server answers here)
        assertEquals(manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_auto_update_netError), ShadowToast.getTextOfLatestToast());
        // About opens the about dialog, whose version line shows in it.
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_about));
        View version = ShadowDialog.getLatestDialog().findViewById(cn.norvavio.moffice_eng.R.id.documents_about_appversion);
        assertTrue(version.getGlobalVisibleRect(new Rect()) && ((TextView) version).getText().toString().startsWith("1.0"));
        // Rate this app opens the app's page in the store app.
        ShadowDialog.getLatestDialog().dismiss();
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_phone_myoffice_rate));
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(rate), "market".equals(rate.getData().getScheme()) && rate.getData().getQueryParameter("id") != null);
    }

    /** On a large screen the home screen shows no Undo bar while nothing has been deleted. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void homeShowsNoUndoBarBeforeADeleteOnALargeScreen() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        List<String> texts = waitFor(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open));
        assertTrue(texts.toString(), !texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.button_undo)));
    }

    /** On a large screen the ribbon's logo lays the about page over the history: its version, and no control without a word or art. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void logoShowsTheAboutPageWithNoBlankControlsOnALargeScreen() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        manager.findViewById(cn.norvavio.moffice_eng.R.id.ribbon_maintoolbar_logo).performClick();
        idle();
        View page = manager.findViewById(cn.norvavio.moffice_eng.R.id.documents_about_appversion);
        assertTrue(page.isShown() && ((TextView) page).getText().toString().startsWith("1.0"));
        while (((View) page.getParent()).getId() != cn.norvavio.moffice_eng.R.id.historyfiles_gallery_framelayout) {
            page = (View) page.getParent();
        }
        for (View control : page.getTouchables()) {
            assertTrue(String.valueOf(control), control instanceof TextView && ((TextView) control).length() > 0
                    || control instanceof ImageView && ((ImageView) control).getDrawable() != null);
        }
    }

    /** On a large screen the first start's tip over the history says what a tap on it does, and the tap hides the ribbon. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void firstStartTipSaysWhatItDoesOnALargeScreen() throws Exception {
        Activity manager = ProgramStartTest.start(null);
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapIn(tip, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_history_tip));
        assertTrue(!manager.findViewById(cn.norvavio.moffice_eng.R.id.ribbon_toolbar_animation).isShown());
    }

    /** On a large screen, Open all documents lists each folder's documents, and no spreadsheet buttons under them. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void openAllDocumentsListsTheFolderOnALargeScreen() throws Exception {
        Activity manager = startWithFiles();
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_alldocuments));
        List<String> texts = waitFor(manager, "letter.docx");
        assertTrue(texts.toString(), texts.contains("report.pdf") && !texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.et_toolbar_autosum)));
    }

    /** On a large screen, a folder's page lists its files without the phone's Delete mode bar (a blank button and Done that do nothing there), its Find button or its search field (which nothing hooks up there). */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void folderPageShowsNoPhoneDeleteBarOnALargeScreen() throws Exception {
        Activity manager = startWithFiles();
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        List<String> texts = waitFor(manager, "letter.docx");
        assertTrue(texts.toString(), !texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.public_done))
                && !texts.contains(manager.getString(cn.norvavio.moffice_eng.R.string.public_find))
                && !manager.findViewById(cn.norvavio.moffice_eng.R.id.search_input).isShown());
    }

    /** On a large screen, a folder's page shows its close button with its art; a tap on it goes back to the home tab. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void folderPageCloseButtonShowsAndGoesHomeOnALargeScreen() throws Exception {
        Activity manager = startWithFiles();
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        ImageView close = (ImageView) manager.findViewById(cn.norvavio.moffice_eng.R.id.back_home_close);
        assertTrue(close.isShown() && close.getDrawable() != null);
        close.performClick();
        idle();
        assertEquals(".default", ((TabHost) manager.findViewById(cn.norvavio.moffice_eng.R.id.tab_host)).getCurrentTabTag());
    }

    /**
     * On a large screen, the history's Starred card opens the star and history page, whose cards
     * name the recent documents; its search field's keyboard action lists those that match.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void starredPageListsAndSearchesTheRecentDocumentsOnALargeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        // (names of its own: the history outlives the test, and the phone tests that follow list it)
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        for (String name : new String[] {"agenda.docx", "budget.docx"}) {
            File document = new File(letter.getParentFile(), name);
            Files.copy(letter.toPath(), document.toPath());
            Intent open = DocumentOpener.createOpenIntent(app, document.getPath(), null, false, null, false, true);
            new DocumentIntentHelper().writeToIntent(open);
            Robolectric.buildActivity(Writer.class, open).setup().get().finish();
            idle();
        }
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_starrecord));
        View page = manager.findViewById(cn.norvavio.moffice_eng.R.id.filegrid);
        List<String> cards = new ArrayList<String>();
        ProgramStartTest.collectTexts(page, cards);
        assertTrue(cards.toString(), cards.containsAll(Arrays.asList("agenda.docx", "budget.docx")));
        manager.findViewById(cn.norvavio.moffice_eng.R.id.imv_search).performClick();
        EditText search = (EditText) manager.findViewById(cn.norvavio.moffice_eng.R.id.search_input);
        search.setText("bud");
        search.onEditorAction(search.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        cards.clear();
        for (int i = 0; i < 40 && !cards.contains("budget.docx"); i++) {
            idle();
            cards.clear();
            ProgramStartTest.collectTexts(page, cards);
        }
        assertTrue(cards.toString(), cards.contains("budget.docx") && !cards.contains("agenda.docx"));
    }

    /** On a large screen, the Starred page's Open recent in Delete mode: a card's remove button, with its art, takes that document off the list. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void removeFromTheRecentListOnALargeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWithFiles();
        // (names of its own: the history outlives the test)
        File letter = new File(OfficeApp.getInstance().documentsDir, "letter.docx");
        for (String name : new String[] {"ledger.docx", "roster.docx"}) {
            File document = new File(letter.getParentFile(), name);
            Files.copy(letter.toPath(), document.toPath());
            Intent open = DocumentOpener.createOpenIntent(app, document.getPath(), null, false, null, false, true);
            new DocumentIntentHelper().writeToIntent(open);
            Robolectric.buildActivity(Writer.class, open).setup().get().finish();
            idle();
        }
        Activity manager = ProgramStartTest.start(null);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_starrecord));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_recent));
        manager.findViewById(cn.norvavio.moffice_eng.R.id.imv_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(cn.norvavio.moffice_eng.R.id.history_record_menu_delete).performClick();
        idle();
        View card = find(manager.getWindow().getDecorView(), "ledger.docx");
        while (!(card.getParent() instanceof AdapterView)) {
            card = (View) card.getParent();
        }
        ImageView remove = card.findViewById(cn.norvavio.moffice_eng.R.id.document_remove);
        assertTrue(remove.isShown() && remove.getDrawable() != null);
        remove.performClick();
        idle();
        tapIn(shadowOf(app).getLatestPopupWindow().getContentView(),
                manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_history_record_erase_record));
        List<String> cards = new ArrayList<String>();
        ProgramStartTest.collectTexts(manager.findViewById(cn.norvavio.moffice_eng.R.id.filegrid), cards);
        assertTrue(cards.toString(), cards.contains("roster.docx") && !cards.contains("ledger.docx"));
    }

    /**
     * On a large screen, a folder's Sort by pops up its two orders; file time, then Refresh, lists
     * the newest file first; a tap on a file hands it to its editor's start.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void folderSortsByTimeAndOpensAFileOnALargeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity manager = startWithFiles();
        File notes = new File(OfficeApp.getInstance().documentsDir, "notes.txt");
        notes.setLastModified(System.currentTimeMillis() + 60000);
        ribbonGroup(manager, cn.norvavio.moffice_eng.R.string.documentmanager_ribbon_open);
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sort_type));
        View sort = shadowOf(app).getLatestPopupWindow().getContentView();
        View time = find(sort, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sort_filetime));
        ((View) time.getParent()).performClick();
        find(sort, manager.getString(cn.norvavio.moffice_eng.R.string.public_refresh)).performClick();
        // (the list is sorted again on a worker)
        for (int i = 0; i < 40 && listedFiles(manager).indexOf("notes.txt") != 0; i++) {
            idle();
        }
        assertEquals("notes.txt", listedFiles(manager).get(0));
        click(manager, "letter.docx");
        assertEquals(new File(notes.getParentFile(), "letter.docx").getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("FILEPATH"));
    }

    /** A pull down on the screen's bar of open documents, which slides in their panel; the bar. */
    private static View pullBar(Activity screen) throws InterruptedException {
        // (through the window, from the middle of the bar downwards)
        View bar = screen.findViewById(cn.norvavio.moffice_eng.R.id.label_bar);
        int[] at = new int[2];
        ((View) bar.getParent()).getLocationInWindow(at);
        float x = at[0] + ((View) bar.getParent()).getWidth() / 2f;
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 55}, {MotionEvent.ACTION_UP, 55}}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], x, at[1] + move[1], 0));
        }
        idle();
        return bar;
    }

    /**
     * The launcher's home screen on a device with one mounted primary storage and a documents folder
     * holding a letter, a PDF and a text file.
     */
    private static Activity startWithFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File storage = Environment.getExternalStorageDirectory();
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(true).build());
        Activity manager = ProgramStartTest.start(null);
        File documents = new File(OfficeApp.getInstance().documentsDir);
        documents.mkdirs();
        for (String name : new String[] {"report.pdf", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(documents, name))) {
                out.write("text".getBytes());
            }
        }
        try (XWPFDocument word = new XWPFDocument();
                FileOutputStream out = new FileOutputStream(new File(documents, "letter.docx"))) {
            word.createParagraph().createRun().setText("Hello");
            word.write(out);
        }
        return manager;
    }

    /** Starts the activity the intent names and each one it starts in turn; the last one. */
    private static Activity follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = null;
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            String target = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
            activity = Robolectric.buildActivity(Class.forName(target != null ? target : intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle();
        }
        return activity;
    }

    /** The names in the file lists on screen. */
    private static List<String> listedFiles(Activity screen) {
        List<String> names = new ArrayList<String>();
        addListedFiles(screen.getWindow().getDecorView(), names);
        return names;
    }

    private static void addListedFiles(View view, List<String> names) {
        if (view instanceof AdapterView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof FileEntry2) {
                    names.add(((FileEntry2) adapter.getItem(i)).getName());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            addListedFiles(((ViewGroup) view).getChildAt(i), names);
        }
    }

    /** Open folders, the documents folder, letter.docx's property button (its info panel), then "More". */
    private static void openLetterInfoMore(Activity manager) throws Exception {
        openInfo(manager, "letter.docx");
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_more));
    }

    /** Open folders, the documents folder, the file's property button: its info panel. */
    private static void openInfo(Activity manager, String file) throws Exception {
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_open_folders));
        click(manager, manager.getString(cn.norvavio.moffice_eng.R.string.documentmanager_myDocumentsRootName));
        waitFor(manager, file);
        View row = find(manager.getWindow().getDecorView(), file);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(cn.norvavio.moffice_eng.R.id.fb_item_property_btn).performClick();
        idle();
    }

    /** A tap on the large screen ribbon's group tab of that title, which opens its panel (the home starts with none open). */
    private static void ribbonGroup(Activity manager, int title) throws InterruptedException {
        for (View group : manager.getWindow().getDecorView().getTouchables()) {
            TextView text = (TextView) group.findViewById(cn.norvavio.moffice_eng.R.id.ribbon_group_text);
            if (text != null && manager.getString(title).equals(text.getText().toString())) {
                group.performClick();
            }
        }
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    /** The texts on screen once one is the given text; the file lists fill from worker threads. */
    private static List<String> waitFor(Activity screen, String text) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 200 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            // A frame: scrolls in progress (the file kinds' pager) move on as the window draws.
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            texts.clear();
            ProgramStartTest.collectTexts(screen.getWindow().getDecorView(), texts);
        }
        assertTrue(text + " in " + texts, texts.contains(text));
        return texts;
    }

    /** A tap on the shown text: a list's item click, or the click of the nearest clickable view. */
    private static void click(Activity screen, String text) throws InterruptedException {
        clickIn(screen, screen.getWindow().getDecorView(), text);
    }

    /** A tap on the text shown inside root. */
    private static void clickIn(Activity screen, View root, String text) throws InterruptedException {
        waitFor(screen, text);
        for (View view = find(root, text); view != null; view = (View) view.getParent()) {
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
        idle();
    }

    /** A tap on the text shown in root, which must show at a size. */
    private static void tapIn(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertTrue(text, view != null && view.getWidth() > 0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static void findAll(View view, String text, List<View> found) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findAll(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    private static View find(View view, String text) {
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

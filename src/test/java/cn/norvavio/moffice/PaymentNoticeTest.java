/*
 * Walks the payment notice through Robolectric, using documents built with Apache POI and opened
 * from outside the program. The notice and key dialogs are clicked through by their visible texts,
 * and the intents each step starts are then built by hand. The checks cover the key dialog's
 * messages for an empty and an unaccepted key, Try starting the trial and handing the document to
 * the writer, the home's days-left view, a document copied from another app's content provider,
 * and a book closed behind an unanswered notice. click, find and idle are shared helpers: find
 * searches the view tree by exact text, and idle runs two seconds of the main looper's clock.
 */
package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity;
import cn.norvavio.moffice.startactivity.writer.StartWriterActivity;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DocumentOpener;
import unnamed.PayQuery;

/**
 * The payment notice's own paths: a document opened from a file manager meets the notice; its pay
 * button opens the key dialog, whose try button starts the trial and opens the document; the
 * document manager's home then shows the try view with the days left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class PaymentNoticeTest {

    @Test
    public void trialFromTheNoticeOpensTheDocumentAndTheHomeShowsTheDaysLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The .docx is written into the app's files folder, and start(letter) opens it as if from
        // outside. The notice activity must come up first, with the trial not yet started.
        File letter = new File(app.getFilesDir(), "letter.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(letter)) {
            word.createParagraph().createRun().setText("Hello trial");
            word.write(out);
        }
        Activity notice = ProgramStartTest.start(letter);
        assertEquals("cn.norvavio.moffice.documentmanager.PreStartActivity", notice.getClass().getName());
        assertFalse(OfficeApp.getInstance().hasTried());

        // The pay button is found by its exact text in the notice dialog. After the click, the key
        // dialog is the latest dialog.
        click(ShadowDialog.getLatestDialog(), notice.getString(R.string.public_warnedit_dialog_paybtn));
        Dialog keys = ShadowDialog.getLatestDialog();
        View tryButton = keys.findViewById(R.id.btn_try);
        View activate = keys.findViewById(R.id.btn_activating);
        for (View button : new View[] {tryButton, activate}) {
            // Each of the two buttons must be shown, laid out with nonzero width and height, and
            // carry text.
            assertTrue(button instanceof Button && button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            assertTrue(((Button) button).getText().length() > 0);
        }

        // An empty key, then a key the licence server does not take: the program's messages.
        activate.performClick();
        // Activating with the key field still empty must show the no-input toast after a single
        // idle.
        idle();
        assertEquals(notice.getString(R.string.public_pay_cdkey_noinput), ShadowToast.getTextOfLatestToast());
        ((EditText) keys.findViewById(R.id.cdkey_input)).setText("12345");
        // The key check runs off the main thread. The loop sleeps, then idles, for up to 400
        // rounds, until the latest dialog is neither the key dialog nor a ProgressDialog: that
        // dialog is the error.
        activate.performClick();
        Dialog error = keys;
        for (int i = 0; i < 400 && (error == keys || error instanceof android.app.ProgressDialog); i++) {
            Thread.sleep(50);
            idle();
            error = ShadowDialog.getLatestDialog();
        }
        List<String> texts = new ArrayList<String>();
        ProgramStartTest.collectTexts(error.getWindow().getDecorView(), texts);
        // The collected texts are printed in the failure message, so a different error can be read
        // from the output.
        assertTrue(texts.toString(), texts.contains(notice.getString(R.string.public_pay_cdkey_neterror)));
        click(error, notice.getString(R.string.public_ok));
        assertFalse(OfficeApp.getInstance().hasTried());

        // Try: the trial starts and the document opens in the writer.
        tryButton.performClick();
        idle();
        // The trial starts only on Try. Both the empty key and the refused key left it unstarted.
        assertTrue(OfficeApp.getInstance().hasTried());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(letter.getPath(), open.getStringExtra("FILEPATH"));
        Activity editor = null;
        // Each started intent is resolved through the package manager. An alias reports its real
        // class in targetActivity, so that class is built. Every activity built may start another,
        // and the last one built must be the writer.
        for (Intent next = open; next != null; next = shadowOf(app).getNextStartedActivity()) {
            ActivityInfo info = app.getPackageManager().getActivityInfo(next.getComponent(), 0);
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            editor = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            idle();
        }
        assertTrue(editor instanceof Writer);
        editor.finish();

        // From the launcher: the document manager's home, its try view showing the days left.
        Activity home = ProgramStartTest.start(null);
        assertEquals("cn.norvavio.moffice.documentmanager.DocumentManager", home.getClass().getName());
        // The recent tab is found by its text. The loop climbs parents until it reaches one with a
        // click listener, because the text view itself may not be what takes the click.
        View tab = find(home.getWindow().getDecorView(), home.getString(R.string.documentmanager_phone_home_page_tab_recent));
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        idle();
        View tryView = home.findViewById(R.id.phone_payview);
        assertTrue(tryView.isShown() && tryView.getHeight() > 0);
        int days = OfficeApp.getRemainingTrialDays();
        // Below 10 days the single-digit image is checked, and from 10 days up the other one. The
        // drawable must be day0 plus the last digit: with 14 days left, try_day_count_jp_bits must
        // show day0 + 4, which relies on the day drawables' ids running in order.
        ImageView units = (ImageView) home.findViewById(days >= 10 ? R.id.try_day_count_jp_bits : R.id.try_day_count_jp);
        assertTrue(units.isShown() && units.getWidth() > 0);
        assertEquals(R.drawable.documents_history_tryview_day0 + days % 10,
                shadowOf(units.getDrawable()).getCreatedFromResId());
        assertTrue(home.findViewById(R.id.pay_btn) instanceof Button);
        // The screenshot goes to the path in the screenshot system property, or to
        // target/trial-home.png if that is unset.
        ProgramStartTest.saveScreenshot(home, new File(System.getProperty("screenshot", "target/trial-home.png")));

        // Billing's support check, asked by the pay task, answers unsupported.
        PayQuery billing = new PayQuery(home, null);
        billing.onStart();
        billing.requestSubscription("pay_a");
        idle();
        texts.clear();
        ProgramStartTest.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.subscriptions_not_supported_title)));
    }

    /** A document another app hands on from its provider, typed, passes the notice and opens in the writer under its kind's name. */
    @Test
    public void documentFromAnotherAppsProviderOpensUnderItsKindsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File letter = new File(app.getFilesDir(), "mailed.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(letter)) {
            word.createParagraph().createRun().setText("Hello mail");
            word.write(out);
        }
        // The document reaches the program only as a content uri whose stream is the file's bytes,
        // so the program has no file path for it.
        Uri uri = Uri.parse("content://com.example.mail/attachments/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(letter));
        ProgramStartTest.bindServices();
        Activity notice = Robolectric.buildActivity(PreStartActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")).setup().get();
        idle();
        click(ShadowDialog.getLatestDialog(), notice.getString(R.string.public_warnedit_dialog_paybtn));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try).performClick();
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        File copy = new File(open.getStringExtra("FILEPATH"));
        // The copy is named "attachment.docx", or for example "attachment (2).docx", so a name
        // made unique beside an existing copy also matches. Its length must equal the original's.
        assertTrue(copy.getName(), copy.getName().matches("attachment( \\(\\d+\\))?\\.docx"));
        assertEquals(letter.length(), copy.length());
        // Only a prefix match is required, so a class whose name extends StartWriterActivity's
        // also passes.
        assertTrue(open.getComponent().getClassName().startsWith(StartWriterActivity.class.getName()));
    }

    /**
     * A book open while the launcher's notice for it is left unanswered: Back closes the book with
     * nothing thrown (closing dismisses every dialog, the notice too, after the pay handler is gone),
     * and the book opened again still meets the notice.
     */
    @Test
    public void bookClosedBehindAnUnansweredNoticeClosesAndTheNextStartStillAsks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "book.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Hello");
            book.write(out);
        }
        ProgramStartTest.bindServices();
        // The start activity is built from the open intent, and then the Spreadsheet it started is
        // built. The wait lasts up to 20 seconds, until loading turns false.
        Robolectric.buildActivity(StartSpreadsheetActivity.class,
                DocumentOpener.createOpenIntent(app, file.getPath(), null, false, Uri.fromFile(file), false, false)).setup();
        ActivityController<Spreadsheet> book = Robolectric.buildActivity(Spreadsheet.class, shadowOf(app).getNextStartedActivity()).setup();
        for (int i = 0; i < 400 && book.get().loading; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the book open, a launcher start must bring up the notice with its dialog showing,
        // not the home.
        Activity notice = ProgramStartTest.start(null);
        assertTrue(notice instanceof PreStartActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Back to the book from the recent apps, the notice unanswered; Back closes the book.
        book.pause().stop().restart().start().resume();
        book.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(book.get().isFinishing());
        // Destroying the book after Back has finished it is the step that dismisses the notice,
        // with nothing thrown.
        book.pause().stop().destroy();
        idle();

        // The notice activity must be finishing too, and the trial must still be unstarted.
        assertTrue(notice.isFinishing());
        assertFalse(OfficeApp.getInstance().hasTried());

        // The next start: the launcher shows the home, and the book opened again meets the notice.
        assertTrue(ProgramStartTest.start(null) instanceof DocumentManager);
        Activity next = ProgramStartTest.start(file);
        assertTrue(next instanceof PreStartActivity);
        List<String> texts = new ArrayList<String>();
        ProgramStartTest.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(next.getString(R.string.public_warnedit_dialog_title_text)));
    }

    /**
     * The text must match a view in the dialog's window exactly, or performClick throws on null.
     * One idle then runs what the click posted.
     */
    private static void click(Dialog dialog, String text) {
        TextView found = find(dialog.getWindow().getDecorView(), text);
        found.performClick();
        idle();
    }

    /**
     * The search is depth-first in child order and descends only into ViewGroups. It returns the
     * first TextView whose whole text equals text, or null if none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * idleFor advances the main looper's clock by two seconds and runs every post that falls due
     * within that time, delayed ones included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

/*
 * Robolectric tests check that a viewer can join a presenter's shared play by its access code,
 * once through the app's screens and once through the share hosts alone. The first test writes a
 * three-slide deck with POI and opens it as a presenter. It reads the code from the presenter's
 * dialog and types it into the viewer's connect dialog. The join fails until a copy of the deck
 * sits in the viewer's shared-play folder, and after that the viewer follows the presenter's
 * slide. The second test drives CloudShareHost and InternetShareHost over the same relay, with
 * Events collecting what each side receives. The presentation singleton and SlideManager outlive a
 * test, so the After method closes them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.ProgramStartTest;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayConnect;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;
import cn.norvavio.moffice_eng.R;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A viewer joins a presenter's shared play by its number, and they shake hands through the relay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPlayJoinTest {

    /**
     * When the intent names an activity alias, the package manager's targetActivity gives the real
     * class to build; otherwise the component's own class is used. setup() runs the lifecycle up
     * to resumed, and idling the main looper runs whatever it posted.
     */
    private static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
        Activity activity = Robolectric.buildActivity(Class.forName(name != null ? name : intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the intent and every activity it hands on to; the last one. */
    private static Activity startAll(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Services are bound before the first activity starts, so the whole chain sees them.
        ProgramStartTest.bindServices();
        Activity activity = start(intent);
        // getNextStartedActivity removes each intent from the queue, so the loop ends once an
        // activity starts nothing further, and the last one built is returned.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null)
            activity = start(intent);
        return activity;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the main looper each
        // round so main-thread callbacks can run. It returns quietly when time runs out, so the
        // checks that follow decide the outcome.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the number into SharedPlayConnect's dialog and presses OK. */
    private static void typeNumber(String number) throws Exception {
        // The latest dialog must be the connect screen's CustomDialog, which holds the ip_input
        // field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ip_input)).setText(number);
        ((cn.norvavio.moffice.common.beans.CustomDialog) dialog).getPositiveButton().performClick();
    }

    /** Ends the presentation as the end of its activity's process does, for the tests that follow. */
    @org.junit.After
    public void closePresentation() {
        // the activity's own exit stops its worker thread, so no slide of this deck is rendered into the next test's
        if (Presentation.getInstance() != null)
            Presentation.getInstance().closeAndFinish();
        // Runs even when no presentation instance exists.
        SlideManager.endOpenFile();
    }

    @Test
    public void presenterShowsNumberAndViewerJoinsFromHomeAndFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File deck = new File(Files.createTempDirectory("deck").toFile(), "deck.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(deck)) {
            // The three slides are the count the viewer must reach before it counts as loaded.
            for (int i = 0; i < 3; i++)
                show.createSlide();
            show.write(out);
        }
        // the presenter: a deck opened for shared play, as the history list's shared-play item opens it
        Intent intent = DocumentOpener.createOpenIntent(app, deck.getPath(), null, false, Uri.fromFile(deck), false, true);
        new DocumentIntentHelper().writeToIntent(intent);
        intent.putExtra("ppt_sharedplay", true);
        final Presentation presenter = (Presentation) startAll(intent);
        // The presenter is ready once the state is EDIT_NORMAL and an AlertDialog with the code is
        // the latest dialog.
        waitFor(() -> PresentationState.getCurrentState() == PresentationState.EDIT_NORMAL && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Strips every non-digit, so "Others join with this access code: 123456" yields "123456".
        String number = shown.replaceAll("\\D", "");
        assertTrue(number.length() >= 6);
        assertEquals("Others join with this access code: " + number, shown);

        // the viewer: the home screen's join entry opens the screen where the number is typed
        Intent join = new Intent().putExtra("ppt_sharedplayConnect", true).putExtra("ppt_sharedplayConnect_mode", true)
                .setClass(app, StartPresentationActivity.class);
        // StartPresentationActivity hands on to SharedPlayConnect, which startAll returns as the
        // last activity.
        Activity connect = startAll(join);
        assertEquals(SharedPlayConnect.class, connect.getClass());
        // a wrong number, then the right one with no copy of the deck here: the join failed, and the dialog asks again
        for (String typed : new String[] { "999999999", number }) {
            // Cleared so the wait below sees only the toast from this attempt.
            ShadowToast.reset();
            typeNumber(typed);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.ppt_shareplay_connect_failed), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }

        // the viewer holds its copy of the deck in the shared-play folder, where it is found by its MD5
        File folder = new File(Environment.getExternalStorageDirectory(), ".temp/sharedplay");
        folder.mkdirs();
        Files.copy(deck.toPath(), new File(folder, "copy.pptx").toPath());
        typeNumber(number);
        // Success shows as a started activity rather than a toast; peek leaves the intent queued
        // so the next line can take it.
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        // start rather than startAll, because only this one viewer activity is wanted and services
        // are already bound.
        final Presentation viewer = (Presentation) start(shadowOf(connect).getNextStartedActivity());
        waitFor(() -> viewer.getEditorContext() != null && SlideManager.getSlideCount() == 3);

        // The presenter's move must reach the viewer over the relay, so the viewer is polled until
        // it shows the same index.
        presenter.getEditorContext().gotoSlide(2);
        waitFor(() -> viewer.getEditorContext().getCurrentSlide() == 2);
        assertEquals(2, viewer.getEditorContext().getCurrentSlide());
        // the viewer's slide strip highlights the slide it follows to
        assertEquals(2, viewer.getSlideShow().getCurrentIndex());
    }

    /**
     * Listener callbacks can come from other threads, hence the synchronized list. Iterating it
     * still needs the list's own lock, which has() and fileEvent() take.
     */
    private static final class Events implements EventListener {
        final List<Event> received = Collections.synchronizedList(new ArrayList<Event>());

        @Override
        public void onEvent(Event event) {
            received.add(event);
        }

        boolean has(int type) {
            synchronized (received) {
                for (Event event : received) {
                    if (event.type == type) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The file event a peer's message carried, or 0 when none came yet. */
        int fileEvent() {
            synchronized (received) {
                for (Event event : received) {
                    // Only the first received DefaultMessage counts; its content is decoded by
                    // FileMatchMessage.eventOf.
                    if (event.type == SppEndpoint.MESSAGE_RECEIVED && event.data instanceof DefaultMessage) {
                        return FileMatchMessage.eventOf(((SppMessage) event.data).getContent());
                    }
                }
            }
            return 0;
        }
    }

    @Test
    public void viewerJoinsByNumberAndFindsItsCopyOfTheFile() throws Exception {
        // The deck's bytes need not form a real presentation here, because only the file itself is
        // handed over through TransferParams.
        final File folder = Files.createTempDirectory("play").toFile();
        final File deck = new File(folder, "deck.pptx");
        FileOutputStream out = new FileOutputStream(deck);
        out.write("slides".getBytes("UTF-8"));
        out.close();
        ConnectionConfig relay = Presentation.getSharedPlayServer(RuntimeEnvironment.getApplication());

        Events presenterEvents = new Events();
        CloudShareHost presenter = new CloudShareHost(presenterEvents, relay);
        ShareplayContext shared = new ShareplayContext();
        // Every platform gets the same name and file, and no default name is given.
        shared.put(ShareplayContext.SHAREADAPTER_PARAMS, new TransferParams() {
            @Override
            public String getName(DevicePlatform platform) {
                return deck.getName();
            }

            @Override
            public File getFile(DevicePlatform platform) {
                return deck;
            }

            @Override
            public String getDefaultName() {
                return null;
            }
        });
        // After a successful start, shared holds the host code the viewer joins with below.
        assertTrue(presenter.start(shared));

        Events viewerEvents = new Events();
        InternetShareHost viewer = InternetShareHost.getInstance(viewerEvents, relay);
        // The viewer's file collection points at the folder that holds the deck, so its copy can
        // be found there.
        viewer.getContext().put(ShareplayContext.FILE_COLLECTION, new SizeProvider() {
            @Override
            public FileSize getSize() {
                return new FileSize(folder.getPath(), 0);
            }
        });

        // The code "1" must fail the join and leave an event of type 768.
        assertFalse(viewer.joinAnonymous("1"));
        assertTrue(viewerEvents.has(768));

        assertTrue(viewer.joinAnonymous(shared.getHost()));
        assertTrue(viewerEvents.has(530));
        // The file match comes back to the presenter asynchronously, so it is polled for up to
        // five seconds at 20 ms steps.
        long end = System.currentTimeMillis() + 5000;
        while (presenterEvents.fileEvent() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(FileMatchMessage.FILE_MATCH, presenterEvents.fileEvent());
        // The anonymous join leaves the client's settings password empty.
        assertEquals("", ((SppClient) SppEndpoint.of(viewer)).settings.password);

        // The viewer is stopped before the presenter.
        viewer.stop();
        presenter.stop();
    }
}

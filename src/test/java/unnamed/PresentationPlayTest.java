package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.xml.namespace.QName;

import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.xmlbeans.XmlCursor;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice_eng.R;

/** The toolbar's Play shows the deck from the current slide; the next key steps through it and Back ends the show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationPlayTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Ends the presentation as the end of its activity's process does, for the tests that follow. */
    @After
    public void closePresentation() {
        // the activity's own exit stops its worker thread, as the process's end does, so no slide of this deck is rendered into the next test's
        if (Presentation.getInstance() != null)
            Presentation.getInstance().closeAndFinish();
        SlideManager.endOpenFile();
    }

    private static void press(Presentation presentation, int key) {
        presentation.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void playStepsToTheNextSlideAndBackEndsTheShow() throws Exception {
        File pptx = folder.newFile("talk.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE)).getPlaceholder(0).setText("Welcome");
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE)).getPlaceholder(0).setText("Agenda");
            show.write(out);
        }
        Application app = RuntimeEnvironment.getApplication();
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);

        presentation.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(PresentationState.DISPLAY, PresentationState.getCurrentState());
        assertEquals(0, presentation.getEditorContext().getCurrentSlideIndex());

        press(presentation, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        // past the last slide the show says it has ended and stays on it
        press(presentation, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        press(presentation, KeyEvent.KEYCODE_BACK);
        assertEquals(PresentationState.EDIT_NORMAL, PresentationState.getCurrentState());
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
    }

    /** Draws the slide view as the screen does and counts its dark pixels (text on a white slide: some, not many). */
    private static int countDarkPixels(Presentation presentation) {
        Bitmap screen = Bitmap.createBitmap(presentation.getSlideView().getWidth(), presentation.getSlideView().getHeight(), Bitmap.Config.ARGB_8888);
        presentation.getSlideView().draw(new Canvas(screen));
        int dark = 0;
        for (int x = 0; x < screen.getWidth(); x++)
            for (int y = 0; y < screen.getHeight(); y++)
                if ((screen.getPixel(x, y) & 0xff) < 0x80)
                    dark++;
        return dark;
    }

    /** Counts the slide view's dark pixels once it shows a slide's text on white, as the worker thread's page image draws it (up to 20 s on a busy machine). */
    private static int awaitSlideDrawn(Presentation presentation) throws InterruptedException {
        int dark = countDarkPixels(presentation);
        for (int i = 0; i < 400 && (dark <= 20 || dark >= presentation.getSlideView().getWidth() * presentation.getSlideView().getHeight() / 4); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            dark = countDarkPixels(presentation);
        }
        return dark;
    }

    @Test
    public void eachSlideIsDrawnAfterItsTransition() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("show.pptx"), "Welcome", "Agenda", "Thanks");
        try (XMLSlideShow show = new XMLSlideShow(new java.io.FileInputStream(pptx))) {
            String[] effects = { "fade", "push" };
            for (int i = 1; i < 3; i++) {
                XmlCursor cursor = show.getSlides().get(i).getXmlObject().newCursor();
                cursor.toEndToken();
                cursor.beginElement(new QName("http://schemas.openxmlformats.org/presentationml/2006/main", "transition", "p"));
                cursor.insertElement(new QName("http://schemas.openxmlformats.org/presentationml/2006/main", effects[i - 1], "p"));
                cursor.dispose();
            }
            try (FileOutputStream out = new FileOutputStream(pptx)) {
                show.write(out);
            }
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        presentation.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the first slide shows its text on white (once the worker thread has its page image)
        int dark = awaitSlideDrawn(presentation);
        assertTrue("dark pixels: " + dark, dark > 20 && dark < presentation.getSlideView().getWidth() * presentation.getSlideView().getHeight() / 4);

        // forward to the last slide, back (the push played backwards), and forward again
        int[] keys = { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT };
        Class<?>[] transitions = { FadeTransition.class, PushTransition.class, PushTransition.class, PushTransition.class };
        int[] slides = { 1, 2, 1, 2 }, shown = new int[3];
        for (int step = 0; step < keys.length; step++) {
            Class<?> transition = transitions[step];
            press(presentation, keys[step]);
            SlideTransitionRenderer renderer = presentation.getSlideView().getTransitionRenderer();
            // a slide whose page image the program's worker thread has not written yet plays its transition once it is
            for (int i = 0; i < 400 && !renderer.isRunning(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(transition.isInstance(renderer.getAnimator()));
            // each frame drawn queues the next until the transition ends on the new slide
            for (int i = 0; i < 200 && renderer.isRunning(); i++) {
                countDarkPixels(presentation);
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertFalse(renderer.isRunning());
            dark = awaitSlideDrawn(presentation);
            assertTrue(dark > 20 && dark < presentation.getSlideView().getWidth() * presentation.getSlideView().getHeight() / 4);
            // each step ends on the slide it went to, drawn as it was the first time
            int slide = presentation.getEditorContext().getCurrentSlideIndex();
            assertEquals(slides[step], slide);
            if (shown[slide] == 0)
                shown[slide] = dark;
            assertEquals(shown[slide], dark);
        }
    }

    /** A swipe to the left in the show shows the next slide, as the next key does. */
    @Test
    public void swipeInTheShowShowsTheNextSlide() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("swipe.pptx"), "Welcome", "Agenda"));
        presentation.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int first = awaitSlideDrawn(presentation);
        // the finger goes from the right of the slide to its left in a tenth of a second
        View screen = presentation.findViewById(R.id.slide_laserPenView);
        float y = screen.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, screen.getWidth() * 0.8f, y, 0));
        for (int i = 1; i <= 5; i++)
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, screen.getWidth() * (0.8f - 0.12f * i), y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, screen.getWidth() * 0.2f, y, 0));
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        // the screen shows the second slide once its page image is drawn (up to 20 s)
        int dark = first;
        for (int i = 0; i < 400 && (dark == first || presentation.getSlideView().isTransitioning()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            dark = awaitSlideDrawn(presentation);
        }
        assertTrue(dark != first);
        // the next key then says the show has ended
        press(presentation, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a play control, which shows at a size with its art. */
    private static void tapControl(Presentation presentation, int id) throws InterruptedException {
        ImageView control = presentation.findViewById(id);
        // (the show's controls come after the slide's image, which a worker draws)
        for (int i = 0; i < 100 && !(control.isShown() && control.getWidth() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && control.getDrawable() != null);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void laserPenControlsStepThroughTheShowAndLeaveIt() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("pen.pptx"), "Welcome", "Agenda"));
        presentation.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the show's toggle opens its controls; the laser pen button turns the pen on, with its slide buttons
        tapControl(presentation, R.id.et_prot_sheet_sort);
        tapControl(presentation, R.id.landscape_laser_pen_button);
        tapControl(presentation, R.id.et_number_numeric_checkbox02);
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        tapControl(presentation, R.id.et_number_numeric_spinner_layout02);
        assertEquals(0, presentation.getEditorContext().getCurrentSlideIndex());
        // the toggle brings the controls back, whose close button leaves the show for editing
        tapControl(presentation, R.id.et_prot_sheet_sort);
        tapControl(presentation, R.id.et_prot_sheet_cancel_password);
        assertEquals(PresentationState.EDIT_NORMAL, PresentationState.getCurrentState());
    }

    /** On a large screen the toolbar's Slide show offers to play from the first slide or from the current one, in words; the current one starts the show there. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void slideShowMenuPlaysFromTheCurrentSlideOnALargeScreen() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("menu.pptx"), "Welcome", "Agenda"));
        presentation.getEditorContext().gotoSlide(1);
        presentation.findViewById(R.id.slideshow_button).performClick();
        ViewGroup menu = ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.ppt_popmenu_items_container);
        TextView fromCurrent = null;
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof TextView && "From slide 2".equals(((TextView) menu.getChildAt(i)).getText().toString()))
                fromCurrent = (TextView) menu.getChildAt(i);
        fromCurrent.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(PresentationState.DISPLAY, PresentationState.getCurrentState());
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        press(presentation, KeyEvent.KEYCODE_BACK);
        assertEquals(PresentationState.EDIT_NORMAL, PresentationState.getCurrentState());
    }
}

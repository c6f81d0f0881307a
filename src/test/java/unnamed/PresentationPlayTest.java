package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}

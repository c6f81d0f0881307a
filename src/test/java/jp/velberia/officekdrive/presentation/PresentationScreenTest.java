package jp.velberia.officekdrive.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.moffice.ProgramStartTest;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.presentation.views.HorizontialListView;

import unnamed.FloatPoint;
import unnamed.PptxWriter;
import unnamed.ViewRect;

/**
 * The other version's presentation screen opens a pptx through the program's slide engine, lists
 * its slides, and edits a shape's text that a save then writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class PresentationScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void close() {
        Presentation.getDocumentEngine().release();
    }

    private File deck() throws Exception {
        File pptx = folder.newFile("deck.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            XSLFSlide slide = show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_ONLY));
            slide.getPlaceholder(0).setText("Quarterly Report");
            show.createSlide();
            show.write(out);
        }
        return pptx;
    }

    private static Presentation open(File pptx) throws Exception {
        Intent intent = new Intent().putExtra("jp.velberia.officekdrive.presentation.ActionValue", pptx.getPath());
        Presentation presentation = Robolectric.buildActivity(Presentation.class, intent).setup().get();
        // the slides load on the engine's thread and come to the screen one by one
        for (int i = 0; i < 300 && SlideInfoCache.getLoadedCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return presentation;
    }

    private static void idleUntil(Activity activity) throws Exception {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pptxOpensWithItsSlidesListedAndLeavesAThumbnail() throws Exception {
        File pptx = deck();
        Presentation presentation = open(pptx);

        assertEquals(2, SlideInfoCache.getLoadedCount());
        assertEquals(EngineState.STATE_EDIT_NORMAL, DocumentEngine.getState());
        HorizontialListView list = (HorizontialListView) presentation.findViewById(R.id.ppt_slide_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("deck.pptx", ((TextView) presentation.findViewById(R.id.ppt_maintoolbar_title)).getText().toString());
        // the whole slide fits the view
        ViewRect view = presentation.computeViewRect();
        assertEquals(Math.min(view.getWidth() / SlideInfoCache.getWidth(0), view.getHeight() / SlideInfoCache.getHeight(0)),
                presentation.getPageScale(), 1e-4);
        // half a second after the first slide shows, it becomes the file's thumbnail in the history
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(new File(OfficeApp.getInstance().getExistingThumbnailPath(pptx.getPath())).exists());
    }

    @Test
    public void doubleTapOnATitleEditsItsTextAndTheSaveWritesIt() throws Exception {
        Presentation presentation = open(deck());
        // the middle of the title, from its place in the layout, on the screen
        FloatPoint origin = presentation.pageView.getOrigin();
        float scale = presentation.getPageScale();
        float x = (SlideInfoCache.getWidth(0) / 2 - origin.getX()) * scale;
        float y = (SlideInfoCache.getHeight(0) * 0.12F - origin.getY()) * scale;
        long time = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            Presentation.getImpressView().onTouchEvent(MotionEvent.obtain(time, time + 60 * i, actions[i], x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent edit = shadowOf(presentation).getNextStartedActivityForResult().intent;
        assertEquals(EditPpt.class.getName(), edit.getComponent().getClassName());
        EditPpt editor = Robolectric.buildActivity(EditPpt.class, edit).setup().get();
        TextView text = (TextView) editor.findViewById(R.id.editText1);
        assertEquals("Quarterly Report", text.getText().toString());
        text.setText("Annual Report");
        editor.findViewById(R.id.edit_complete_btn).performClick();
        idleUntil(editor);
        assertTrue(editor.isFinishing());
        shadowOf(presentation).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("*deck.pptx", ((TextView) presentation.findViewById(R.id.ppt_maintoolbar_title)).getText().toString());

        File copy = new File(folder.getRoot(), "copy.pptx");
        assertTrue(new PptxWriter(Presentation.getDocumentEngine()).write(copy.getPath()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(copy))) {
            assertNotNull(saved.getSlides().get(0).getPlaceholder(0));
            assertEquals("Annual Report", saved.getSlides().get(0).getPlaceholder(0).getText());
        }
    }

    @Test
    public void playShowsTheSlidesOneTapAfterAnother() throws Exception {
        Presentation presentation = open(deck());
        presentation.findViewById(R.id.ppt_play_btn).performClick();
        assertEquals(EngineState.STATE_PLAY, DocumentEngine.getState());
        // the laser pen lies over the slide and hands the tap on to it
        View pen = presentation.findViewById(R.id.ppt_laserpen_view);
        assertEquals(View.VISIBLE, pen.getVisibility());
        long time = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, presentation.getCurrentIndex());
        assertEquals(1, presentation.getSelectedIndex());
        // Back leaves the play for editing
        presentation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(EngineState.STATE_EDIT_NORMAL, DocumentEngine.getState());
        assertEquals(View.GONE, pen.getVisibility());
    }
}

/*
 * Drives the presentation editor in Robolectric with native graphics and checks shape moves,
 * typing, caret placement, text formatting, paragraph formatting, clipboard, undo and redo. Each
 * test writes a deck with Apache POI into a temporary folder and opens it through
 * PresentationNewSlideTest's helpers. It then acts through real views: clicks, synthetic touch
 * events, key presses and calls on the slide view's input connection. Results are read from the
 * editor's shape tree, from pixels the slide view draws into a bitmap, or from the deck that POI
 * re-reads after SlideManager.saveSlides. The helpers tapTitle, selectInTitle and typeKeys are
 * package-visible; acrossTo turns a character index into the fraction of the title's width that
 * tapTitle takes. Presentation.getInstance and SlideManager's open file are shared between tests,
 * so closePresentation must run after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Stack;

import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.edit.controller.InsertionMagnifier;
import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice_eng.R;

/** Undo takes back the move of a text box or the typing in one, and Undo and Redo keep answering after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationShapeUndoTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so no test reads a deck
     * another test wrote or saved.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Ends the presentation as the end of its activity's process does, for the tests that follow. */
    @After
    public void closePresentation() {
        // the activity's own exit stops its worker thread, as the process's end does, so no slide of this deck is rendered into the next test's
        if (Presentation.getInstance() != null)
            Presentation.getInstance().closeAndFinish();
        // Called statically after the activity is closed, so SlideManager holds no file from this
        // test when the next test opens its own deck.
        SlideManager.endOpenFile();
    }

    /**
     * Clicks a button the way a user could and then runs the main looper's work for 300 ms of
     * virtual time, so the click's posted and short-delayed tasks finish before the caller checks
     * anything.
     */
    private static void tap(View button) {
        // View.performClick fires the listener even on a disabled view, so this check keeps a test
        // from passing through a button that the screen shows as unusable.
        assertTrue(button.isEnabled());
        button.performClick();
        // idleFor also advances Robolectric's clock, so a task posted with a delay of up to 300 ms
        // runs here; anything delayed longer, such as the save timer, does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void movedTextBoxIsUndoneAndRedoneAgain() throws Exception {
        // A blank slide with one text box whose POI anchor is x 50, y 100, width 200 and height 50
        // points, so the box's left edge is known exactly.
        File pptx = folder.newFile("box.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            XSLFTextBox box = show.createSlide().createTextBox();
            box.setAnchor(new Rectangle(50, 100, 200, 50));
            box.setText("Plan");
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // The same editor object is read after each step, because undo and redo change its shape
        // tree in place.
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();

        // the text box selected as the editor selects a shape (no tap selects one), its frame dragged 40 pixels right
        editor.select(editor.getShape().getFirstChild());
        // Sent through the slide view rather than to the shape, so the move is recorded as a step
        // that the undo button later takes back.
        presentation.getSlideView().execute(new MoveCaretAction(40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The moved position depends on how screen pixels scale to slide units, so it is recorded
        // and only checked to be past the start; redo must return to exactly this value.
        float moved = editor.getShape().getFirstChild().getX();
        // 50 * 12700 is the box's 50-point left edge in English Metric Units (12700 per point),
        // the unit the editor's shape coordinates are compared in here.
        assertTrue(moved > 50 * 12700);

        tap(presentation.findViewById(R.id.undo_btn));
        // A delta of 1 unit absorbs float rounding from converting pixels to slide units and back.
        assertEquals(50 * 12700, editor.getShape().getFirstChild().getX(), 1);
        // Redo after undo must restore the dragged position, which shows that the undone step
        // stayed on the redo side.
        tap(presentation.findViewById(R.id.redo_btn));
        assertEquals(moved, editor.getShape().getFirstChild().getX(), 1);
        // A second undo after the redo checks that both stacks still respond once a step has gone
        // back and forth.
        tap(presentation.findViewById(R.id.undo_btn));
        assertEquals(50 * 12700, editor.getShape().getFirstChild().getX(), 1);
        // the slide's save, which each edit puts 500 ms off on a timer, runs while the presentation is open
        Thread.sleep(1000);
    }

    @Test
    public void insertedShapeFollowsADragAcrossTheSlide() throws Exception {
        // The deck helper writes one slide whose title is "Welcome"; the inserted shape must fit
        // beside it.
        File pptx = PresentationNewSlideTest.deck(folder.newFile("drag.pptx"), "Welcome");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // Insert opens a menu, its shape entry opens a picker dialog, and the picker's positive
        // button inserts the chosen ellipse.
        presentation.findViewById(R.id.id_insert).performClick();
        PresentationNewSlideTest.pickFromMenu(presentation.getString(R.string.ppt_insert_shape));
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.shape_ellipse).performClick();
        picker.findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the new shape stands selected: dragged from its middle 40 pixels right, it goes as far on the screen
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        // The inserted shape is read as the last child of the slide's shape tree, and its bounds
        // are mapped to screen pixels so the drag can be aimed at it.
        FloatRect before = editor.getMapper().map(editor.getShape().getChildren().getLast().fillBounds(new FloatRect()));
        // Touches go to the slide view's parent, the view that receives them on screen, so the
        // editor's own touch handling runs as it does for a finger.
        View screen = (View) presentation.getSlideView().getParent();
        // The middle of the shape's screen bounds, so the press lands inside the shape and not on
        // a resize handle at its frame.
        float x = before.getLeft() + before.getWidth() / 2, y = before.getTop() + before.getHeight() / 2;
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // the first move starts the drag
        for (int step = 0; step <= 4; step++)
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 100 + 50 * step, MotionEvent.ACTION_MOVE, x + 10 * step, y, 0));
        // The finger lifts at x + 40, 400 ms after the press, so the whole drag covers 40 screen
        // pixels.
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, x + 40, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The shape's left edge must follow the finger to within 2 pixels, re-read through the
        // same mapping as before the drag.
        assertEquals(before.getLeft() + 40, editor.getMapper().map(editor.getShape().getChildren().getLast().fillBounds(new FloatRect())).getLeft(), 2);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        // The saved slide's third shape, index 2, is the one checked as the inserted ellipse.
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            // from 310 points, the middle of the slide
            assertTrue(saved.getSlides().get(0).getShapes().get(2).getAnchor().getX() > 350);
        }
    }

    /** Undo in landscape, where the note panel is refreshed after it, leaves the laser pen's layer off. */
    @Test
    @Config(qualifiers = "land")
    public void undoInLandscapeLeavesTheLaserPenOffTheEditor() throws Exception {
        // The same one-box deck as the move test, so the undo below has a known 50-point left edge
        // to return to.
        File pptx = folder.newFile("pen.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            XSLFTextBox box = show.createSlide().createTextBox();
            box.setAnchor(new Rectangle(50, 100, 200, 50));
            box.setText("Plan");
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        // Selected and moved as in the move test, here under the "land" qualifier, where undo also
        // refreshes the note panel.
        editor.select(editor.getShape().getFirstChild());
        presentation.getSlideView().execute(new MoveCaretAction(40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(presentation.findViewById(R.id.undo_btn));
        // Undo must still restore the box exactly in landscape before the laser pen's layer is
        // checked.
        assertEquals(50 * 12700, editor.getShape().getFirstChild().getX(), 1);
        // the laser pen's layer, which draws a trail under the finger in a show, stays off over the slide being edited
        assertFalse(presentation.findViewById(R.id.slide_laserPenView).isShown());
        // Keeps the presentation open for the second that the delayed save of the moved box needs.
        Thread.sleep(1000);
    }

    /**
     * Reads the title's text from the editor's model, not from the screen, by wrapping the slide's
     * first shape node in a ShapeEditor; most tests compare its whole text after typing.
     */
    private static String titleText(SlideLayoutShell editor) {
        return new ShapeEditor((ShapeNode) editor.getShape().getFirstChild().getNode()).getText();
    }

    /** Taps the slide's first shape (its title) where the screen shows it, at the fraction of its width given. */
    static void tapTitle(Presentation presentation, float across) throws InterruptedException {
        // the program tells a double tap from two taps by the wall clock: a user's taps on the slide are further apart
        Thread.sleep(350);
        // The editor is read again on every call, because a tap or edit may have replaced the
        // shapes mapped before.
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        // The title's bounds in screen pixels; the tap point is taken from them so it lands on the
        // title however the slide is scaled.
        FloatRect title = editor.getMapper().map(editor.getShape().getFirstChild().fillBounds(new FloatRect()));
        View screen = (View) presentation.getSlideView().getParent();
        long time = SystemClock.uptimeMillis();
        // For example, a title at left 100 and width 400 with across 0.95 gives x = 480; y is
        // always the vertical middle of the title.
        float x = title.getLeft() + title.getWidth() * across, y = title.getTop() + title.getHeight() / 2;
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point count as one tap, not a press or a drag.
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the tap's handlers, which set the caret and the active tool, before the caller
        // types or checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The fraction of the title's width at which the screen shows the left of its character at the index. */
    private static float acrossTo(Presentation presentation, int index) {
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        // The RunTextBlock that NodeUtils.findTopOfClass returns under the title; its text node
        // gives the positions that the character index counts in.
        RunTextBlock run = (RunTextBlock) NodeUtils.findTopOfClass(editor.getShape().getFirstChild(), RunTextBlock.class);
        FloatRect title = editor.getMapper().map(editor.getShape().getFirstChild().fillBounds(new FloatRect()));
        // The screen bounds of one character at the index, minus the title's left, over the
        // title's width; a title at left 100 and width 400 with that character at 250 gives 0.375,
        // which tapTitle turns back into x = 250.
        return (editor.getMapper().map(editor.getMapper().boundsOf(new NodePosition(RunTextBlock.findTextNode(run.getNode()), index), 1)).getLeft() - title.getLeft()) / title.getWidth();
    }

    /** Types the text one key at a time, as a keyboard sends it. */
    static void typeKeys(Presentation presentation, String text) {
        // One input connection serves all the keys, as a keyboard keeps one while it types.
        InputConnection input = presentation.getSlideView().onCreateInputConnection(new EditorInfo());
        for (char key : text.toCharArray()) {
            // A newCursorPosition of 1 puts the cursor after the committed text, so each key lands
            // after the one before.
            input.commitText(String.valueOf(key), 1);
            // Each key is handled before the next is sent, so the caret has moved when the next
            // one arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void tapRightOfTheTitleTypesAfterItsLastCharacter() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("end.pptx"), "Garden plan"));
        // At 0.95 of the width, the tap lands right of the title's last character and puts the
        // caret at its end.
        tapTitle(presentation, 0.95f);
        // The whole suffix arrives in one commit, as an input method sends a word, unlike typeKeys
        // below.
        presentation.getSlideView().onCreateInputConnection(new EditorInfo()).commitText(" 2027", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Garden plan 2027", titleText(presentation.getSlideView().getEditorView()));
        // the caret follows the text: the next key goes after it
        typeKeys(presentation, "!");
        // The single key after the commit lands at the end too, so the caret moved past all five
        // committed characters.
        assertEquals("Garden plan 2027!", titleText(presentation.getSlideView().getEditorView()));
        Thread.sleep(1000);
    }

    /** An input method's delete of several characters before the caret takes them all out of the title. */
    @Test
    public void inputMethodDeletesTheCharactersBeforeTheCaret() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("ime.pptx"), "Garden plan"));
        // The caret is put at the end of "Garden plan", after index 10.
        tapTitle(presentation, 0.95f);
        // deleteSurroundingText(5, 0) asks for five characters before the cursor and none after,
        // and must report success; from "Garden plan" that removes " plan" and leaves "Garden".
        assertTrue(presentation.getSlideView().onCreateInputConnection(new EditorInfo()).deleteSurroundingText(5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Garden", titleText(presentation.getSlideView().getEditorView()));
        Thread.sleep(1000);
    }

    @Test
    public void caretLensDrawnMoveAfterMoveLeavesNoCanvasStateBehind() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("lens.pptx"), "Garden plan"));
        // A tap at the title's middle gives a caret whose bounds the lens is placed from.
        tapTitle(presentation, 0.5f);
        // the lens that follows a drag of the caret handle draws the edited title into its one device at each move
        InsertionMagnifier lens = new InsertionMagnifier(presentation.getSlideView());
        FloatRect caret = presentation.getSlideView().getCaret().getCaretBounds();
        // Three moves one pixel apart, each drawing the title into the lens's single output
        // device.
        for (int i = 0; i < 3; i++)
            lens.showAtTouch((int) caret.getLeft() + i, (int) caret.getTop());
        // Hidden before the check so that any drawing still open is ended.
        lens.hide();
        // The private fields are read by their names; if either field is renamed, getDeclaredField
        // throws NoSuchFieldException and the test fails.
        Field device = InsertionMagnifier.class.getDeclaredField("renderer"), states = CanvasOutputDevice.class.getDeclaredField("stateStack");
        device.setAccessible(true);
        states.setAccessible(true);
        // Every canvas state saved while the lens drew must be restored; a leftover entry would
        // stay on the device's stack and grow with each move.
        assertEquals(0, ((Stack<?>) states.get(device.get(lens))).size());
    }

    @Test
    public void tapRightOfATitleOfTwoRunsTypesAfterItsLastRun() throws Exception {
        File pptx = folder.newFile("runs.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            // A title-only slide whose placeholder 0 is the title.
            XSLFTextShape title = show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_ONLY)).getPlaceholder(0);
            title.setText("Garden");
            // The second run makes the title's text "Garden plan" in two runs, so the end of the
            // text lies in a run other than the first.
            title.getTextParagraphs().get(0).addNewTextRun().setText(" plan");
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // The tap at the right end must find the last run, not the end of the first.
        tapTitle(presentation, 0.95f);
        typeKeys(presentation, "!");
        // "!" after " plan" shows that the caret landed after the second run's last character.
        assertEquals("Garden plan!", titleText(presentation.getSlideView().getEditorView()));
        Thread.sleep(1000);
    }

    @Test
    public void tapAboveAWordSetSmallerThanItsLineTypesInsideIt() throws Exception {
        // "Gardenplan plan" has no space after "Garden", so the smaller word runs straight into
        // the larger text on one line.
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("small.pptx"), "Gardenplan plan"));
        // "Garden" set to 24 points with the format bar; the rest of the title stays 44
        selectInTitle(presentation, 0, 5);
        // The button at id_bold opens the size menu here, as in
        // fontSizeButtonSizesTheSelectedWord.
        tap(presentation.findViewById(R.id.id_bold));
        PresentationNewSlideTest.pickFromMenu("24");
        // Waits so the tap below is not taken for the second half of a double tap with the last
        // tap.
        Thread.sleep(350);
        // a tap at the middle of "Garden", on its line but above its smaller glyphs
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        // After sizing, the title's first RunTextBlock from findTopOfClass is the run after
        // "Garden", and its previous sibling is "Garden"; the same holds for bold in
        // wordMadeBoldIsFollowedWithoutAGap.
        Shape garden = NodeUtils.findTopOfClass(editor.getShape().getFirstChild(), RunTextBlock.class).getPreviousSibling();
        // The word's rectangle and its line's rectangle, which is the word's parent; the line is
        // as tall as its 44-point text, so its top is above the 24-point word's top.
        FloatRect word = editor.getMapper().map(garden.fillBounds(new FloatRect())), line = editor.getMapper().map(garden.getParent().fillBounds(new FloatRect()));
        // Halfway between the line's top and the word's top; with line top 200 and word top 230, y
        // = 215, which is inside the line but above the word's glyphs.
        float x = word.getLeft() + word.getWidth() / 2, y = (line.getTop() + word.getTop()) / 2;
        View screen = (View) presentation.getSlideView().getParent();
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        typeKeys(presentation, "X");
        // "X" at index 3, inside "Garden", shows that the tap chose the word under it even though
        // it missed its glyphs.
        assertEquals("GarXdenplan plan", titleText(editor));
        Thread.sleep(1000);
    }

    @Test
    public void keysTypedOneByOneAfterATapGoWhereTheCaretIs() throws Exception {
        // A second slide, so a key or tap that switched slides would leave the first title's text
        // unchanged.
        File pptx = PresentationNewSlideTest.deck(folder.newFile("keys.pptx"), "Garden plan", "Orchard");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        tapTitle(presentation, 0.95f);
        typeKeys(presentation, " 2027");
        assertEquals("Garden plan 2027", titleText(presentation.getSlideView().getEditorView()));
        // between "Garden" and " plan"
        tapTitle(presentation, acrossTo(presentation, 6));
        typeKeys(presentation, "s");
        assertEquals("Gardens plan 2027", titleText(presentation.getSlideView().getEditorView()));
        // The save writes the same file that was opened, so the typed title is re-read from disk
        // with POI.
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Gardens plan 2027", saved.getSlides().get(0).getTitle());
        }
        Thread.sleep(1000);
    }

    @Test
    public void arrowKeysMoveTheCaretInTheText() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("arrows.pptx"), "Garden plan", "Orchard");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        tapTitle(presentation, 0.95f);
        // five characters left of the end, where the slide stays
        PresentationNewSlideTest.pressKeys(presentation, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        typeKeys(presentation, "s");
        // "s" at index 6 turns "Garden" into "Gardens".
        assertEquals("Gardens plan", titleText(presentation.getSlideView().getEditorView()));
        Thread.sleep(1000);
    }

    @Test
    public void forwardDeleteTakesTheCharacterAfterTheCaret() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("forward.pptx"), "Garden plan"));
        // The caret before the space after "Garden", at index 6.
        tapTitle(presentation, acrossTo(presentation, 6));
        // Forward delete removes the character after the caret, the space, so "Garden" and "plan"
        // join.
        PresentationNewSlideTest.pressKeys(presentation, KeyEvent.KEYCODE_FORWARD_DEL);
        assertEquals("Gardenplan", titleText(presentation.getSlideView().getEditorView()));
        Thread.sleep(1000);
    }

    @Test
    public void arrowKeysReachBothEndsOfTheTextAndTheLineBelow() throws Exception {
        // One title of two paragraphs; titleText joins them with nothing between, as the expected
        // text below shows.
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("ends.pptx"), "Garden plan\nPears"));
        tapTitle(presentation, 0.95f);
        // more Rights than the text has characters stay at its end, more Lefts at its start
        int[] right = new int[20], left = new int[21];
        java.util.Arrays.fill(right, KeyEvent.KEYCODE_DPAD_RIGHT);
        java.util.Arrays.fill(left, KeyEvent.KEYCODE_DPAD_LEFT);
        PresentationNewSlideTest.pressKeys(presentation, right);
        // The extra Rights must stop at the end, so "s" follows "Pears".
        typeKeys(presentation, "s");
        PresentationNewSlideTest.pressKeys(presentation, left);
        // The extra Lefts must stop at the start, so "A" goes before "Garden"; the caret is then
        // after the "A".
        typeKeys(presentation, "A");
        // Down from the start of the first line goes to the start of the second
        PresentationNewSlideTest.pressKeys(presentation, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        typeKeys(presentation, "W");
        // Traced: "Garden plan" + "Pears" + "s", then "A" first, then "W" before "Pears", gives
        // "AGarden planWPearss".
        assertEquals("AGarden planWPearss", titleText(presentation.getSlideView().getEditorView()));
    }

    @Test
    public void tapBetweenTwoCharactersOfTheTitlePutsTheCaretAndTypingThere() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("inside.pptx"), "Garden plan"));
        // where "Garden" ends, as the title's own font draws it
        float across = acrossTo(presentation, 6);
        tapTitle(presentation, across);
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        FloatRect title = editor.getMapper().map(editor.getShape().getFirstChild().fillBounds(new FloatRect()));
        // The caret must stand within 4 pixels of where the tap landed, not snap to a word end or
        // the end of the line.
        assertEquals(title.getLeft() + title.getWidth() * across, presentation.getSlideView().getCaret().getCaretBounds().getLeft(), 4);
        presentation.getSlideView().onCreateInputConnection(new EditorInfo()).commitText(" and pond", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // " and pond" at index 6 gives "Garden and pond plan".
        assertEquals("Garden and pond plan", titleText(editor));
        Thread.sleep(1000);
    }

    /** Selects the title's characters from start to end, as the edit menu's Select leaves them, and shows the format bar. */
    static void selectInTitle(Presentation presentation, int start, int end) throws InterruptedException {
        // A tap at the middle makes the text tool active with a caret, whose node is then used for
        // the range.
        tapTitle(presentation, 0.5f);
        // The cast holds because a tap on the title makes a TextSelectTool active, as
        // tappedTitleTakesTypingThatUndoTakesBackAndSaveKeeps checks.
        TextSelectTool tool = (TextSelectTool) presentation.getSlideView().getEditorView().getActiveTool();
        // Both ends take the caret's node, so start and end must fall within that node's text;
        // callers use it on single-run titles.
        Node run = tool.getTextSelection().getStart().getNode();
        tool.setTextSelection(new NodeRange(new NodePosition(run, start), new NodePosition(run, end)));
        // Tells the slide view a selection has begun, which shows the format bar; setting the
        // range alone does not.
        presentation.getSlideView().onTextSelectionStarted();
        // Runs the format bar's layout and the selection's drawing before callers tap its buttons
        // or read pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void selectedTextIsDrawnHighlightedWithItsHandles() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("select.pptx"), "Garden plan"));
        // Range 0 to 6 takes in "Garden " and its space.
        selectInTitle(presentation, 0, 6);
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(drawn));
        // the selection's handles are drawn in the start handle's colour
        int handle = BitmapFactory.decodeResource(slide.getResources(), R.drawable.et_keyboard_fx_yellow_handle).getPixel(12, 12), count = 0;
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                count += drawn.getPixel(x, y) == handle ? 1 : 0;
        // At least 24 * 24 = 576 pixels of that colour, enough to show the handles are drawn and
        // not just a stray pixel.
        assertTrue(count >= 24 * 24);
        // The format bar that onTextSelectionStarted shows must be on screen with the selection.
        assertTrue(presentation.findViewById(R.id.toolbar_root).isShown());
        // a tap in the title puts the caret there: neither the highlight nor its handles stay
        tapTitle(presentation, 0.95f);
        // The same bitmap is drawn again, so pixels left from the first drawing that the new one
        // does not cover could still be counted; none may match the handle colour.
        slide.draw(new Canvas(drawn));
        count = 0;
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                count += drawn.getPixel(x, y) == handle ? 1 : 0;
        // Exactly zero: neither the handles nor a highlight of that colour may stay once the caret
        // replaces the selection.
        assertEquals(0, count);
        Thread.sleep(1000);
    }

    @Test
    public void centreButtonCentresTheSelectedParagraphWithItsSelectionAndUndoTakesItBack() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("centred.pptx"), "Garden plan"));
        // Range 7 to 10 is "plan".
        selectInTitle(presentation, 7, 10);
        // the title, which its master centres, is set left first
        tap(presentation.findViewById(R.id.id_align_start));
        tap(presentation.findViewById(R.id.id_align_center));
        // the start handle stands centred on the left of "plan", which centring moved right
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        RunTextBlock title = (RunTextBlock) NodeUtils.findTopOfClass(editor.getShape().getFirstChild(), RunTextBlock.class);
        // The screen left of the character at index 7, the "p" of "plan", after centring has moved
        // it.
        float plan = editor.getMapper().map(editor.getMapper().boundsOf(new NodePosition(RunTextBlock.findTextNode(title.getNode()), 7), 1)).getLeft();
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(drawn));
        Bitmap start = BitmapFactory.decodeResource(slide.getResources(), R.drawable.et_keyboard_fx_yellow_handle);
        // left starts at the bitmap's width so that any handle-coloured pixel found lowers it; the
        // smallest x wins.
        int handle = start.getPixel(12, 12), left = drawn.getWidth();
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                left = drawn.getPixel(x, y) == handle ? Math.min(left, x) : left;
        // The handle's leftmost pixel plus half the drawable's width is the handle's centre, which
        // must stand within 2 pixels of the left of "plan".
        assertEquals(plan, left + start.getWidth() / 2, 2);
        // Undo takes back only the centring; the left alignment from before stays.
        tap(presentation.findViewById(R.id.undo_btn));
        // Left-aligned, the title's run starts more than 100 pixels left of where "plan" stood
        // when centred.
        assertTrue(editor.getMapper().map(NodeUtils.findTopOfClass(editor.getShape().getFirstChild(), RunTextBlock.class).fillBounds(new FloatRect())).getLeft() < plan - 100);
        Thread.sleep(1000);
    }

    @Test
    public void alignMenuOffersItsChoicesInWordsAndAlignsTheParagraphRight() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("right.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        // The button at id_align_left opens the alignment menu, whose entries are found by their
        // words from the string resources.
        tap(presentation.findViewById(R.id.id_align_left));
        PresentationNewSlideTest.pickFromMenu(presentation.getString(R.string.ppt_align_right));
        // Lets the delayed save timer run before the explicit save below.
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            // Alignment is a paragraph setting, so selecting only "plan" right-aligns the whole
            // first paragraph.
            assertEquals(TextParagraph.TextAlign.RIGHT, saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextAlign());
        }
    }

    @Test
    public void boldButtonMakesTheSelectedWordBoldAndUndoTakesItBack() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("bold.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // "plan": a range takes its last character in
        selectInTitle(presentation, 7, 10);
        tap(presentation.findViewById(R.id.id_font_style_bold));
        Thread.sleep(1000);
        // The first pass checks the bolded file, the second the file after undo; undo runs at the
        // end of the first pass.
        for (boolean bold : new boolean[] { true, false }) {
            assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
            try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
                List<XSLFTextRun> runs = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextRuns();
                // Bold splits "plan" off as the last run; after undo the last run is "Garden plan"
                // again, whole and not bold.
                assertEquals(bold ? "plan" : "Garden plan", runs.get(runs.size() - 1).getRawText());
                assertEquals(bold, runs.get(runs.size() - 1).isBold());
            }
            // Undo stands enabled after the change, and takes it back
            if (bold)
                tap(presentation.findViewById(R.id.undo_btn));
        }
        Thread.sleep(1000);
    }

    @Test
    public void boldButtonTakesTheBoldOffAWordTheFileMadeBold() throws Exception {
        File pptx = folder.newFile("unbold.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            XSLFTextShape title = show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_ONLY)).getPlaceholder(0);
            title.setText("Garden plan");
            // The file's single run "Garden plan" is bold from the start.
            title.getTextParagraphs().get(0).getTextRuns().get(0).setBold(true);
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // "plan", which the bold button shows bold, is made normal
        selectInTitle(presentation, 7, 10);
        // The button's icon shows the selection's bold state, read from the file's run.
        assertTrue(presentation.findViewById(R.id.id_font_style_bold_icon).isSelected());
        tap(presentation.findViewById(R.id.id_font_style_bold));
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            // Taking bold off "plan" splits the run, so "plan" is the second run.
            XSLFTextRun plan = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextRuns().get(1);
            assertEquals("plan", plan.getRawText());
            assertFalse(plan.isBold());
        }
    }

    /** The saved title's runs as "text:bold:colour" each. */
    private static String savedRuns(File pptx) throws Exception {
        // For example "[Garden bold][plan plan]"; a run with no bold and no red is just its text
        // in brackets.
        StringBuilder runs = new StringBuilder();
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            for (XSLFTextRun run : saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextRuns())
                runs.append('[').append(run.getRawText()).append(run.isBold() ? " bold" : "")
                        .append(run.getFontColor() instanceof PaintStyle.SolidPaint && java.awt.Color.RED.equals(((PaintStyle.SolidPaint) run.getFontColor()).getSolidColor().getColor()) ? " red" : "").append(']');
        }
        return runs.toString();
    }

    @Test
    public void formatEndsWithTheSelectionInsideARun() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("inside-run.pptx"), "Gardenplan plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // "Garden" bold, then "rd" red: each stops at the selection's last character, and Undo takes each back
        selectInTitle(presentation, 0, 5);
        // Bold on range 0 to 5, "Garden", which splits the run at index 6.
        tap(presentation.findViewById(R.id.id_font_style_bold));
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        assertEquals("[Garden bold][plan plan]", savedRuns(pptx));
        // Undo takes the bold back before the colour is set, so the coloured file should hold no
        // bold.
        tap(presentation.findViewById(R.id.undo_btn));
        // Range 2 to 3 is "rd", inside the word "Garden".
        selectInTitle(presentation, 2, 3);
        tap(presentation.findViewById(R.id.id_text_color));
        PresentationNewSlideTest.pickFromMenu("Red");
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        // The colour splits the run into three: "Ga", the red "rd", and the rest.
        assertEquals("[Ga][rd red][enplan plan]", savedRuns(pptx));
        tap(presentation.findViewById(R.id.undo_btn));
        // Lets the delayed save of the undone colour run before the saved runs are read.
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        // Both changes undone: neither bold nor red is left in any run.
        assertFalse(savedRuns(pptx).contains("bold") || savedRuns(pptx).contains("red"));
    }

    @Test
    public void fontStyleMenuMarksTheSelectedWordsBoldAndTakesItOff() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("style-menu.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        // Bold is set first, so the style menu should show it as on.
        tap(presentation.findViewById(R.id.id_font_style_bold));
        // The button at id_font_size_up opens the font style menu here.
        tap(presentation.findViewById(R.id.id_font_size_up));
        // Picking the entry with this label, which marks bold as on, takes the bold off again.
        PresentationNewSlideTest.pickFromMenu("\u2713 B");
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        // No run is left bold once the menu's entry has been picked.
        assertFalse(savedRuns(pptx).contains("bold"));
    }

    @Test
    public void italicAfterBoldOnPartOfARunStandsOffAndMakesTheWordItalic() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("bold-italic.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        // Bold splits "plan" off the run "Garden plan" into a run of its own.
        tap(presentation.findViewById(R.id.id_font_style_bold));
        // "plan", which the bold split off "Garden plan", is neither italic nor underlined
        assertFalse(presentation.findViewById(R.id.id_italic_icon).isSelected());
        assertFalse(presentation.findViewById(R.id.id_underline_icon).isSelected());
        // Italic is added to the run that bold split off.
        tap(presentation.findViewById(R.id.id_italic));
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            XSLFTextRun plan = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextRuns().get(1);
            assertEquals("plan", plan.getRawText());
            // Italic joins bold rather than replacing it.
            assertTrue(plan.isBold() && plan.isItalic());
        }
    }

    @Test
    public void wordMadeBoldIsFollowedWithoutAGap() throws Exception {
        // No space between "Garden" and "plan", so a gap after the bold word would show as a shift
        // of the next run.
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("gap.pptx"), "Gardenplan plan"));
        selectInTitle(presentation, 0, 5);
        tap(presentation.findViewById(R.id.id_font_style_bold));
        // "plan plan" starts where bold "Garden" is drawn to end
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        RunTextBlock plan = (RunTextBlock) NodeUtils.findTopOfClass(editor.getShape().getFirstChild(), RunTextBlock.class);
        RunTextBlock garden = (RunTextBlock) plan.getPreviousSibling();
        assertEquals("Garden", garden.getText());
        // The next run's x must equal "Garden"'s x plus its six characters' width as measured on
        // the editor's canvas, to within 1 pixel.
        assertEquals(garden.getX() + garden.measureRange(editor.getCanvas(), 0, 6).getWidth(), plan.getX(), 1);
        Thread.sleep(1000);
    }

    @Test
    public void boldButtonMakesASelectionAcrossTwoParagraphsBold() throws Exception {
        File pptx = folder.newFile("paragraphs.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            // Placeholder 1 of the title-and-content layout is the body; its text makes two
            // paragraphs.
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT)).getPlaceholder(1).setText("Apples\nPears");
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // the body tapped, "les" to "Pe" selected
        Thread.sleep(350);
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        FloatRect body = editor.getMapper().map(editor.getShape().getChildren().getItem(1).fillBounds(new FloatRect()));
        View screen = (View) presentation.getSlideView().getParent();
        long time = SystemClock.uptimeMillis();
        // Twenty pixels in from the left and ten down from the top of the body lands on the first
        // line, "Apples".
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, body.getLeft() + 20, body.getTop() + 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, body.getLeft() + 20, body.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextSelectTool tool = (TextSelectTool) editor.getActiveTool();
        // The tool's value node is the body the tap put the caret in.
        ShapeEditor text = new ShapeEditor((ShapeNode) tool.getValue().getNode());
        // positionAt does not count the break between paragraphs: "Apples" is 0 to 5 and "Pears" 6
        // to 10, so 3 to 7, last character included, covers "les" and "Pe".
        tool.setTextSelection(new NodeRange(text.positionAt(3), text.positionAt(7)));
        presentation.getSlideView().onTextSelectionStarted();
        tap(presentation.findViewById(R.id.id_font_style_bold));
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            List<XSLFTextParagraph> paragraphs = saved.getSlides().get(0).getPlaceholder(1).getTextParagraphs();
            // The first paragraph's first run, "App", stays plain.
            assertFalse(paragraphs.get(0).getTextRuns().get(0).isBold());
            assertEquals("les", paragraphs.get(0).getTextRuns().get(1).getRawText());
            assertTrue(paragraphs.get(0).getTextRuns().get(1).isBold());
            // The second paragraph is split too, with "Pe" as its first run.
            assertEquals("Pe", paragraphs.get(1).getTextRuns().get(0).getRawText());
            assertTrue(paragraphs.get(1).getTextRuns().get(0).isBold());
        }
    }

    @Test
    public void fontSizeButtonSizesTheSelectedWord() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("size.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        // its label shows the 44 points the master gives the title
        assertEquals("44.0", ((TextView) presentation.findViewById(R.id.id_bold_label)).getText().toString());
        // the size button's menu lists sizes in points; 24 is picked
        tap(presentation.findViewById(R.id.id_bold));
        // The entry labelled "24" in the size menu.
        PresentationNewSlideTest.pickFromMenu("24");
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            List<XSLFTextRun> runs = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextRuns();
            assertEquals("plan", runs.get(1).getRawText());
            // 24 points within 0.1, with "plan" split off as the second run.
            assertEquals(24, runs.get(1).getFontSize(), 0.1);
        }
    }

    /** The pixels of the title's box that the slide draws in ink, not white. */
    private static int inkInTitle(Presentation presentation) {
        // The whole slide view is drawn into a bitmap; only the title's rectangle is counted
        // below.
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(drawn));
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        FloatRect title = editor.getMapper().map(editor.getShape().getFirstChild().fillBounds(new FloatRect()));
        int ink = 0;
        // The rectangle's edges are truncated to whole pixels, so part of a pixel at an edge may
        // be left out.
        for (int x = (int) title.getLeft(); x < (int) title.getRight(); x++)
            for (int y = (int) title.getTop(); y < (int) title.getBottom(); y++)
                ink += Color.red(drawn.getPixel(x, y)) + Color.green(drawn.getPixel(x, y)) + Color.blue(drawn.getPixel(x, y)) < 700 ? 1 : 0;
        return ink;
    }

    @Test
    public void underlineButtonDrawsALineUnderTheSelectedWord() throws Exception {
        Presentation presentation = PresentationNewSlideTest.openInEditor(PresentationNewSlideTest.deck(folder.newFile("underline.pptx"), "Garden plan"));
        // Caret at the end and no selection, so the baseline ink has no highlight or handles over
        // it.
        tapTitle(presentation, 0.95f);
        int plain = inkInTitle(presentation);
        selectInTitle(presentation, 7, 10);
        // Underline on the "plan" that selectInTitle selects.
        tap(presentation.findViewById(R.id.id_underline));
        // once the caret is put after it, when the worker thread has drawn the page image again (up to 20 s)
        tapTitle(presentation, 0.95f);
        int underlined = plain;
        // Polls every 50 ms, up to 400 times (20 s), until at least 30 more ink pixels show the
        // line below "plan".
        for (int i = 0; i < 400 && underlined < plain + 30; i++) {
            Thread.sleep(50);
            // Runs the main looper's queue without advancing the clock, so work the worker thread
            // posted is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            underlined = inkInTitle(presentation);
        }
        assertTrue(underlined >= plain + 30);
    }

    @Test
    public void fontColorButtonColoursTheSelectedWord() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("colour.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // The word "plan" is selected, the run the colour must go to.
        selectInTitle(presentation, 7, 10);
        // the colour button's menu lists colours by their names; red is picked
        tap(presentation.findViewById(R.id.id_text_color));
        // The colour menu entry picked by its name.
        PresentationNewSlideTest.pickFromMenu("Red");
        // once the caret is put after it, the slide shows the word in red, when the worker thread has drawn its page image again (up to 20 s)
        tapTitle(presentation, 0.95f);
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        // red stays 0 until a drawing shows any red pixel; the loop stops at the first drawing
        // with one.
        int red = 0;
        for (int i = 0; i < 400 && red == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            slide.draw(new Canvas(drawn));
            for (int x = 0; x < drawn.getWidth(); x++)
                for (int y = 0; y < drawn.getHeight(); y++)
                    red += Color.red(drawn.getPixel(x, y)) > 200 && Color.green(drawn.getPixel(x, y)) < 80 ? 1 : 0;
        }
        // The polling allows up to 400 tries of 50 ms, 20 s, for the worker thread's redrawn
        // image.
        assertTrue(red > 0);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            List<XSLFTextRun> runs = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0).getTextRuns();
            assertEquals("plan", runs.get(1).getRawText());
            // The saved run "plan" has a solid fill equal to java.awt.Color.RED.
            assertEquals(java.awt.Color.RED, ((PaintStyle.SolidPaint) runs.get(1).getFontColor()).getSolidColor().getColor());
        }
    }

    @Test
    public void lineSpacingMenuSpacesTheSelectedParagraph() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("spacing.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        // the menu lists multiples of single spacing; 2.0 is picked
        tap(presentation.findViewById(R.id.id_line_spacing));
        PresentationNewSlideTest.pickFromMenu("2.0");
        // The first pass checks the spaced file, then undo runs; the second pass checks the file
        // after undo.
        for (boolean spaced : new boolean[] { true, false }) {
            Thread.sleep(1000);
            assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
            try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
                XSLFTextParagraph paragraph = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0);
                if (spaced)
                    assertEquals(200, paragraph.getLineSpacing(), 0.1);
                else
                    assertFalse(paragraph.getXmlObject().getPPr().isSetLnSpc());
            }
            // Undo takes the spacing out of the file again
            if (spaced)
                tap(presentation.findViewById(R.id.undo_btn));
        }
    }

    @Test
    public void bulletMenuPutsABulletBeforeTheSelectedParagraph() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("bullet.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        tap(presentation.findViewById(R.id.id_bullet_list));
        // The bullet menu entry labelled with this character.
        PresentationNewSlideTest.pickFromMenu("\u2022");
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            XSLFTextParagraph paragraph = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0);
            // A bullet on the paragraph holding the selection, with the character picked.
            assertTrue(paragraph.isBullet());
            assertEquals("\u2022", paragraph.getBulletCharacter());
            // drawn in the text's own font
            assertFalse(paragraph.getXmlObject().getPPr().isSetBuFont());
        }
    }

    @Test
    public void enterAtTheStartOfABulletedParagraphPutsAnEmptyOneBeforeIt() throws Exception {
        File pptx = folder.newFile("enter.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            // The body holds two paragraphs, "Apples" and "Pears".
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT)).getPlaceholder(1).setText("Apples\nPears");
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        Thread.sleep(350);
        // a tap on the left of the "P" of "Pears", where the screen shows it
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        ShapeEditor body = new ShapeEditor((ShapeNode) editor.getShape().getChildren().getItem(1).getNode());
        // positionAt(6) is the "P" of "Pears", since positions do not count the break; its screen
        // rectangle gives the tap point.
        FloatRect pears = editor.getMapper().map(editor.getMapper().boundsOf(body.positionAt(6), 1));
        View screen = (View) presentation.getSlideView().getParent();
        long time = SystemClock.uptimeMillis();
        // One pixel right of the letter's left edge, at its vertical middle, so the caret goes
        // before "P".
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pears.getLeft() + 1, pears.getTop() + pears.getHeight() / 2, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pears.getLeft() + 1, pears.getTop() + pears.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Enter at the paragraph's start adds an empty paragraph before it, and the caret stays
        // with "Pears".
        PresentationNewSlideTest.pressKeys(presentation, KeyEvent.KEYCODE_ENTER);
        typeKeys(presentation, "Big ");
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            // The saved body reads "Apples", an empty paragraph, then "Big Pears": the typing went
            // before "Pears", not into the empty paragraph.
            assertEquals("Apples\n\nBig Pears", saved.getSlides().get(0).getPlaceholder(1).getText());
        }
    }

    @Test
    public void bulletMenuTakesTheBulletOffAndNumberingMenuNumbersTheParagraphAgain() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("numbered.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        tap(presentation.findViewById(R.id.id_bullet_list));
        // A bullet is set first, so the numbering below must replace it.
        PresentationNewSlideTest.pickFromMenu("\u2022");
        tap(presentation.findViewById(R.id.id_bullet_list));
        PresentationNewSlideTest.pickFromMenu("\u2014");
        tap(presentation.findViewById(R.id.id_number_list));
        // Numbering with "1." entries.
        PresentationNewSlideTest.pickFromMenu("1.");
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            XSLFTextParagraph paragraph = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0);
            // the number alone: the bullet and the no-bullet picked before it are gone
            assertEquals(org.apache.poi.sl.usermodel.AutoNumberingScheme.arabicPeriod, paragraph.getAutoNumberingScheme());
            // Neither a no-bullet mark nor a bullet character may stay beside the numbering.
            assertFalse(paragraph.getXmlObject().getPPr().isSetBuNone() || paragraph.getXmlObject().getPPr().isSetBuChar());
        }
    }

    @Test
    public void undoTakesBackABulletPickedFromTheMenuAndRedoPutsItBack() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("undo-bullet.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        selectInTitle(presentation, 7, 10);
        // The title's first character's position as a fraction of the title's width, before any
        // bullet.
        float plain = acrossTo(presentation, 0);
        tap(presentation.findViewById(R.id.id_bullet_list));
        PresentationNewSlideTest.pickFromMenu("\u2605");
        // A star bullet before the text pushes its first character right, so the fraction grows.
        float starred = acrossTo(presentation, 0);
        assertTrue(starred > plain);
        // Undo takes the star off the slide and the file, Redo puts it back
        for (boolean star : new boolean[] { false, true }) {
            tap(presentation.findViewById(star ? R.id.redo_btn : R.id.undo_btn));
            // The first character returns exactly to its earlier place, within 0.001 of the
            // title's width.
            assertEquals(star ? starred : plain, acrossTo(presentation, 0), 0.001);
            Thread.sleep(1000);
            assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
            try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
                XSLFTextParagraph paragraph = saved.getSlides().get(0).getPlaceholder(0).getTextParagraphs().get(0);
                assertEquals(star, paragraph.isBullet());
                // After undo, POI reports no bullet character at all, not an empty one.
                assertEquals(star ? "\u2605" : null, paragraph.getBulletCharacter());
            }
        }
    }

    @Test
    public void copyAndPasteButtonsPutTheSelectedWordAtTheCaret() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("copy.pptx"), "Garden plan");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // Copy stands enabled once "plan" is selected, Paste once something is copied
        selectInTitle(presentation, 7, 10);
        // The button at bullet_btn carries the Copy label from the string resources, which shows
        // it is the copy button in this bar.
        assertEquals(presentation.getString(R.string.public_copy), ((TextView) presentation.findViewById(R.id.bullet_btn)).getText().toString());
        tap(presentation.findViewById(R.id.bullet_btn));
        // after "Garden"
        tapTitle(presentation, acrossTo(presentation, 6));
        // The button at indent_btn pastes here; the copied "plan" goes in at the caret.
        tap(presentation.findViewById(R.id.indent_btn));
        Thread.sleep(1000);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            // "Garden" + "plan" + " plan" gives "Gardenplan plan".
            assertEquals("Gardenplan plan", saved.getSlides().get(0).getTitle());
        }
    }

    @Test
    public void tappedTitleTakesTypingThatUndoTakesBackAndSaveKeeps() throws Exception {
        File pptx = PresentationNewSlideTest.deck(folder.newFile("typed.pptx"), "Welcome", "Agenda");
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();

        // a tap on the title, where the screen shows it, puts the caret in it
        tapTitle(presentation, 0.5f);
        // A tap on the title makes the text tool active.
        assertTrue(editor.getActiveTool() instanceof TextSelectTool);
        // The slide view's edit mode is CARET, not a selection, after a single tap.
        assertEquals(SlideView.EditStatusMode.CARET, presentation.getSlideView().editStatusMode);

        // what the keyboard types goes into the title
        presentation.getSlideView().onCreateInputConnection(new EditorInfo()).commitText("X", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // "Welcome" has 7 characters; one typed X makes 8.
        assertEquals(8, titleText(editor).length());
        assertTrue(titleText(editor).contains("X"));
        // Kept so redo and the save can be compared with the exact text, wherever the X went.
        String typed = titleText(editor);

        tap(presentation.findViewById(R.id.undo_btn));
        // Undo takes the whole typed character back, leaving "Welcome".
        assertEquals("Welcome", titleText(editor));
        tap(presentation.findViewById(R.id.redo_btn));
        // Redo must put the X back where it was.
        assertEquals(typed, titleText(editor));

        // the save the Save button starts once its payment check passes
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            // POI reads the saved first slide's title, which must match the text after the redo.
            assertEquals(typed, saved.getSlides().get(0).getTitle());
        }
        Thread.sleep(1000);
    }
}

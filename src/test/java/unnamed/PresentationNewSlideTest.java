package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.moffice.ProgramStartTest;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice_eng.R;

/** A slide inserted from the Insert menu's layouts (its button shown with nothing selected) follows the layout picked and holds its placeholders; Undo takes it out, Redo puts it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationNewSlideTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
        Activity activity = Robolectric.buildActivity(Class.forName(name != null ? name : intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** Opens the file in the editor behind the payment notice, with the intent PreStartActivity hands on once the check passes. */
    static Presentation openInEditor(File pptx) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(pptx));
        DocumentIntentHelper launcher = new DocumentIntentHelper();
        launcher.loadFromIntent(view);
        Intent intent = DocumentOpener.createOpenIntent(app, pptx.getPath(), null, false, view.getData(), false, true);
        launcher.writeToIntent(intent);
        ProgramStartTest.bindServices();
        Activity activity = start(intent);
        while ((intent = shadowOf(app).getNextStartedActivity()) != null)
            activity = start(intent);
        for (int i = 0; i < 200 && PresentationState.getCurrentState() != PresentationState.EDIT_NORMAL; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Presentation) activity;
    }

    /** A deck of titled slides with a body text each. */
    static File deck(File pptx, String... titles) throws Exception {
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            for (String title : titles) {
                XSLFSlide slide = show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT));
                slide.getPlaceholder(0).setText(title);
                slide.getPlaceholder(1).setText("About " + title);
            }
            show.write(out);
        }
        return pptx;
    }

    /** Touches the slide strip at the middle of the thumbnail at the index: down, held for the time given, up. */
    static void touchThumbnail(CustomListView strip, int index, long held) {
        int width = SlideListConstants.thumbBitmap.getWidth();
        float x = SlideListConstants.listPadding + index * (width + SlideListConstants.listGap) + width / 2f, y = strip.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time + held, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits, up to 20 s, until the editor shows the slide at the index, as it does once an insert is done. */
    static void awaitCurrentSlide(Presentation presentation, int index) throws InterruptedException {
        for (int i = 0; i < 400 && presentation.getEditorContext().getCurrentSlideIndex() != index; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the item of the latest popup menu that shows the text. */
    static void pickFromMenu(String text) {
        ViewGroup menu = ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.ppt_popmenu_items_container);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof TextView && text.equals(((TextView) menu.getChildAt(i)).getText().toString()))
                menu.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Ends the presentation as the end of its activity's process does, for the tests that follow. */
    @After
    public void closePresentation() throws Exception {
        // the slide's save, which each edit puts 500 ms off on a timer, runs while the presentation is open
        Thread.sleep(1000);
        // the activity's own exit stops its worker thread, as the process's end does, so no slide of this deck is rendered into the next test's
        if (Presentation.getInstance() != null)
            Presentation.getInstance().closeAndFinish();
        SlideManager.endOpenFile();
    }

    @Test
    public void slideInsertedWithTheLayoutPickedInTheMenu() throws Exception {
        File pptx = folder.newFile("layouts.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE)).getPlaceholder(0).setText("Plan");
            show.write(out);
        }
        Application app = RuntimeEnvironment.getApplication();
        Presentation presentation = openInEditor(pptx);

        // Insert and Undo show with nothing selected; the format bar and the share bar wait until asked for
        assertTrue(presentation.findViewById(R.id.id_insert).isShown() && presentation.findViewById(R.id.undo_btn).isShown());
        assertFalse(presentation.findViewById(R.id.toolbar_root).isShown() || presentation.findViewById(R.id.share_item_root_view).isShown());
        // Insert > New slide: the grid of the master's layouts, by name; "Two Content" is picked
        presentation.findViewById(R.id.id_insert).performClick();
        // on a phone, where no width cap applies, the menu shows as wide as its items
        PopupWindow insertMenu = (PopupWindow) shadowOf(app).getLatestPopupWindow();
        assertTrue(insertMenu.getWidth() > 0 && insertMenu.getWidth() >= insertMenu.getContentView().getMeasuredWidth());
        ViewGroup menu = ((PopupWindow) shadowOf(app).getLatestPopupWindow()).getContentView().findViewById(R.id.ppt_popmenu_items_container);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof TextView && app.getString(R.string.ppt_insert_slide).equals(((TextView) menu.getChildAt(i)).getText().toString()))
                menu.getChildAt(i).performClick();
        GridView grid = (GridView) ((PopupWindow) shadowOf(app).getLatestPopupWindow()).getContentView();
        int picked = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if ("Two Content".equals(String.valueOf(grid.getAdapter().getItem(i))))
                picked = i;
        grid.performItemClick(null, picked, picked);
        awaitCurrentSlide(presentation, 1);

        assertEquals(2, SlideManager.getSlideCount());
        PresentationDocument document = SlideManager.getPresentation().getPptDocument();
        assertEquals(document.getPartName(picked, 0), ((SlideNode) document.getSlide(1).getRootNode()).getLayoutPath());
        // its title and two content placeholders, the layout's date, footer and number left out
        assertEquals(3, document.getSlide(1).getRootNode().getChild(ElementType.P2006_CSLD, 0).getChild(ElementType.P2006_SPTREE, 0)
                .findChildren(ElementType.P2006_SP).size());

        // Undo, now that there is something to undo, takes the new slide out of the deck again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View undo = presentation.findViewById(R.id.undo_btn);
        assertTrue(undo.isEnabled());
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, SlideManager.getSlideCount());
        assertFalse(undo.isEnabled());

        // Redo puts it back, and undo answers again after it: neither tap leaves the buttons locked
        View redo = presentation.findViewById(R.id.redo_btn);
        assertTrue(redo.isEnabled());
        redo.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, SlideManager.getSlideCount());
        assertTrue(undo.isEnabled());
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, SlideManager.getSlideCount());
        // the slide strip follows: its one slide and the add button
        assertEquals(2, presentation.getSlideShow().getAdapter().getCount());
    }

    @Test
    public void newSlideShowsAndItsEmptyTitleTakesTyping() throws Exception {
        File pptx = deck(folder.newFile("added.pptx"), "Welcome", "Agenda", "Thanks");
        Presentation presentation = openInEditor(pptx);
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_slide));
        GridView grid = (GridView) ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if ("Section Header".equals(String.valueOf(grid.getAdapter().getItem(i))))
                grid.performItemClick(null, i, i);
        awaitCurrentSlide(presentation, 3);
        // the editor shows the new slide, the last one, which the strip marks current
        assertEquals(3, presentation.getEditorContext().getCurrentSlideIndex());
        assertEquals(SlideManager.getPresentation().getPptDocument().getSlide(3).getRootNode(), presentation.getSlideView().getEditorView().getShape().getNode());
        // a tap on its empty title puts the caret in it, a line high, and typing fills it
        PresentationShapeUndoTest.tapTitle(presentation, 0.5f);
        assertTrue(presentation.getSlideView().getCaret().getCaretBounds().getHeight() > 10);
        presentation.getSlideView().onCreateInputConnection(new EditorInfo()).commitText("Harvest", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Harvest", saved.getSlides().get(3).getTitle());
        }
    }

    /** Presses each key as a keyboard sends it, down and up, through the window to the view with focus. */
    static void pressKeys(Presentation presentation, int... keys) {
        for (int key : keys) {
            presentation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            presentation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void keysTypeAndDeleteInATitleAndInATitleOnlySlidesEmptyTitle() throws Exception {
        File pptx = deck(folder.newFile("keys.pptx"), "Garden plan", "Budget", "Crops");
        Presentation presentation = openInEditor(pptx);
        // Backspace takes back the character before the caret
        PresentationShapeUndoTest.tapTitle(presentation, 0.95f);
        pressKeys(presentation, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        // a Title Only slide's empty title takes the caret at a tap, and Enter starts a new paragraph
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_slide));
        GridView grid = (GridView) ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if ("Title Only".equals(String.valueOf(grid.getAdapter().getItem(i))))
                grid.performItemClick(null, i, i);
        awaitCurrentSlide(presentation, 3);
        PresentationShapeUndoTest.tapTitle(presentation, 0.5f);
        pressKeys(presentation, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_E);
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Garden plan 20", saved.getSlides().get(0).getTitle());
            assertEquals("hoe\nrake", saved.getSlides().get(3).getTitle());
        }
    }

    /** Waits, up to 20 s, until the slide view draws the caret right after the text of its line: text just before it, none after it. */
    static boolean caretDrawnAfterItsText(Presentation presentation) throws InterruptedException {
        View view = presentation.getSlideView();
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 400; i++) {
            view.draw(new Canvas(shot));
            FloatRect caret = presentation.getSlideView().getCaret().getCaretBounds();
            int last = -1;
            for (int x = 0; x < shot.getWidth(); x++)
                for (int y = (int) caret.getTop(); y < caret.getBottom(); y++)
                    if ((x < caret.getLeft() - 1 || x > caret.getRight()) && Color.red(shot.getPixel(x, y)) + Color.green(shot.getPixel(x, y)) + Color.blue(shot.getPixel(x, y)) < 300)
                        last = x;
            if (last < caret.getLeft() && last >= caret.getLeft() - 4)
                return true;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void caretIsDrawnAfterTheTextOfATitlesSecondParagraphAndATapRightOfALineTypesAtItsEnd() throws Exception {
        File pptx = deck(folder.newFile("caret.pptx"), "Garden plan", "Budget", "Crops");
        Presentation presentation = openInEditor(pptx);
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_slide));
        GridView grid = (GridView) ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if ("Title Only".equals(String.valueOf(grid.getAdapter().getItem(i))))
                grid.performItemClick(null, i, i);
        awaitCurrentSlide(presentation, 3);
        PresentationShapeUndoTest.tapTitle(presentation, 0.5f);
        PresentationShapeUndoTest.typeKeys(presentation, "Seed list");
        FloatRect firstLine = new FloatRect(presentation.getSlideView().getCaret().getCaretBounds());
        // right after Enter the caret shows, a line high, at the start of the line below
        pressKeys(presentation, KeyEvent.KEYCODE_ENTER);
        FloatRect caret = presentation.getSlideView().getCaret().getCaretBounds();
        assertTrue(caret.getHeight() > 10 && caret.getTop() >= firstLine.getBottom() - 1 && caret.getLeft() < firstLine.getLeft());
        PresentationShapeUndoTest.typeKeys(presentation, "Peas");
        assertTrue(caretDrawnAfterItsText(presentation));
        pressKeys(presentation, KeyEvent.KEYCODE_DEL);
        assertTrue(caretDrawnAfterItsText(presentation));
        PresentationShapeUndoTest.typeKeys(presentation, "s");
        // a tap right of the first line's end puts the caret after its last character
        PresentationShapeUndoTest.tapTitle(presentation, 0.9f);
        PresentationShapeUndoTest.typeKeys(presentation, "Q");
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Seed listQ\nPeas", saved.getSlides().get(3).getTitle());
        }
    }

    @Test
    public void deletingTheLastSlideShowsTheOneBefore() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("last.pptx"), "Welcome", "Agenda", "Thanks"));
        CustomListView strip = presentation.getSlideShow().getHorizontalList();
        touchThumbnail(strip, 2, 50);
        touchThumbnail(strip, 2, 50);
        pickFromMenu(presentation.getString(R.string.public_delete));
        assertEquals(2, SlideManager.getSlideCount());
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
        assertEquals(SlideManager.getPresentation().getPptDocument().getSlide(1).getRootNode(), presentation.getSlideView().getEditorView().getShape().getNode());
    }

    @Test
    public void stripsAddItemShowsAndATapOnItAddsASlide() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("add.pptx"), "Welcome", "Agenda"));
        CustomListView strip = presentation.getSlideShow().getHorizontalList();
        // the item after the last thumbnail shows its art, at the middle of its place
        Bitmap shown = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(shown));
        int width = SlideListConstants.thumbBitmap.getWidth();
        int pixel = shown.getPixel(SlideListConstants.listPadding + 2 * (width + SlideListConstants.listGap) + width / 2, strip.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) == 255 && Color.red(pixel) < 128);
        touchThumbnail(strip, 2, 50);
        awaitCurrentSlide(presentation, 2);
        assertEquals(3, SlideManager.getSlideCount());
    }

    @Test
    public void thumbnailTapShowsItsSlide() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("strip.pptx"), "Welcome", "Agenda", "Thanks"));
        CustomListView strip = presentation.getSlideShow().getHorizontalList();
        // the strip's thumbnails have a width and fit its height
        assertTrue(SlideListConstants.thumbWidth > 40 && SlideListConstants.thumbBitmap.getHeight() < strip.getHeight());
        View slide = presentation.getSlideView();
        Bitmap before = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(before));
        touchThumbnail(strip, 2, 50);
        assertEquals(2, presentation.getEditorContext().getCurrentSlideIndex());
        // the slide view shows that slide now, once the program's worker thread has rendered its page image and handed it over
        Bitmap after = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(after));
        for (int i = 0; i < 400 && (!SlideManager.hasFileName(2) || before.sameAs(after)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            slide.draw(new Canvas(after));
        }
        assertFalse(before.sameAs(after));
    }

    @Test
    public void quickSwipeOverATextBoxSlidesBackAndStartsNoTyping() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("swipe.pptx"), "Welcome", "Agenda"));
        // once the worker thread has rendered the slide's page image
        for (int i = 0; i < 400 && !SlideManager.hasFileName(0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        float left = editor.getMapper().map(editor.getShape().getFirstChild().fillBounds(new FloatRect())).getLeft();
        // a swipe of 40 px across the body text box, let go within the time of a tap
        View screen = (View) presentation.getSlideView().getParent();
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 250, 0));
        for (int x = 210; x <= 240; x += 10)
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + x - 200, MotionEvent.ACTION_MOVE, x, 250, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 240, 250, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(left, editor.getMapper().map(editor.getShape().getFirstChild().fillBounds(new FloatRect())).getLeft(), 1);
        assertEquals(SlideView.EditStatusMode.NONE, presentation.getSlideView().editStatusMode);
    }

    @Test
    public void thumbnailTapAfterTypingShowsAndEditsTheTappedSlide() throws Exception {
        File pptx = deck(folder.newFile("typed.pptx"), "Welcome", "Agenda", "Thanks");
        Presentation presentation = openInEditor(pptx);
        PresentationShapeUndoTest.tapTitle(presentation, 0.95f);
        PresentationShapeUndoTest.typeKeys(presentation, "!");
        touchThumbnail(presentation.getSlideShow().getHorizontalList(), 2, 50);
        // the editor and the strip move to the tapped slide, which takes the next typing
        assertEquals(2, presentation.getEditorContext().getCurrentSlideIndex());
        assertEquals(2, presentation.getSlideShow().getCurrentIndex());
        assertEquals(SlideManager.getPresentation().getPptDocument().getSlide(2).getRootNode(), presentation.getSlideView().getEditorView().getShape().getNode());
        PresentationShapeUndoTest.tapTitle(presentation, 0.95f);
        PresentationShapeUndoTest.typeKeys(presentation, "?");
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Welcome!", saved.getSlides().get(0).getTitle());
            assertEquals("Thanks?", saved.getSlides().get(2).getTitle());
        }
    }

    @Test
    public void slideMenuCopiesAndDeletesAndDragMovesSlides() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("menu.pptx"), "Welcome", "Agenda", "Thanks"));
        CustomListView strip = presentation.getSlideShow().getHorizontalList();
        PresentationDocument document = SlideManager.getPresentation().getPptDocument();
        // a tap on the current slide's thumbnail opens its menu: Copy slide puts a copy after it
        touchThumbnail(strip, 0, 50);
        pickFromMenu(presentation.getString(R.string.ppt_copy_slide));
        assertEquals(4, SlideManager.getSlideCount());
        assertEquals("/ppt/slides/slide4.xml", document.getSlidePath(1));
        // Delete takes the slide it was opened on out
        touchThumbnail(strip, 1, 50);
        touchThumbnail(strip, 1, 50);
        pickFromMenu(presentation.getString(R.string.public_delete));
        assertEquals(3, SlideManager.getSlideCount());
        assertEquals("/ppt/slides/slide2.xml", document.getSlidePath(1));
        // a long press lifts a thumbnail that shows, and where it is let go the slide moves to,
        // also when the slide's thumbnail was saved again (as the worker does after an edit) since the strip was drawn
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)));
        presentation.cacheSlideBitmap(0);
        dragFirstThumbnailOntoThird(strip);
        assertEquals("/ppt/slides/slide2.xml", document.getSlidePath(0));
        assertEquals("/ppt/slides/slide1.xml", document.getSlidePath(1));
    }

    /** Long-presses the first thumbnail and lets it go on the third. */
    static void dragFirstThumbnailOntoThird(CustomListView strip) {
        int width = SlideListConstants.thumbBitmap.getWidth();
        float y = strip.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, SlideListConstants.listPadding + width / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        float x = SlideListConstants.listPadding + 2 * (width + SlideListConstants.listGap) + width / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time + 1600, MotionEvent.ACTION_MOVE, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time + 1700, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void draggedSlideStaysTheCurrentOneWhereItIsLetGo() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("drag.pptx"), "Welcome", "Agenda", "Thanks"));
        CustomListView strip = presentation.getSlideShow().getHorizontalList();
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)));
        dragFirstThumbnailOntoThird(strip);
        // the strip frames it and the editor (Insert > Note, the thumbnail it renders) works on it, now second
        assertEquals(1, presentation.getSlideShow().getCurrentIndex());
        assertEquals(1, presentation.getEditorContext().getCurrentSlideIndex());
    }

    @Test
    public void slideMenusNewSlideLeavesTheStripShowing() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("strip.pptx"), "Welcome", "Agenda"));
        CustomListView strip = presentation.getSlideShow().getHorizontalList();
        // the current slide's menu: New slide puts one after it, which the editor and the strip show
        touchThumbnail(strip, 0, 50);
        pickFromMenu(presentation.getString(R.string.ppt_page_new));
        awaitCurrentSlide(presentation, 1);
        assertEquals(3, SlideManager.getSlideCount());
        assertTrue(strip.isShown() && strip.getHeight() > 0);
    }

    @Test
    public void saveButtonAsksForPaymentThenTheDeckHoldsTheEdit() throws Exception {
        File pptx = deck(folder.newFile("saved.pptx"), "Welcome", "Agenda");
        Presentation presentation = openInEditor(pptx);
        touchThumbnail(presentation.getSlideShow().getHorizontalList(), 1, 50);
        touchThumbnail(presentation.getSlideShow().getHorizontalList(), 1, 50);
        pickFromMenu(presentation.getString(R.string.ppt_copy_slide));
        // Save (list_btn) first asks for the payment that saving needs; nothing is written yet
        presentation.findViewById(R.id.list_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals(2, saved.getSlides().size());
        }
        // the save the button starts once the payment check passes
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals(3, saved.getSlides().size());
            assertEquals("Agenda", saved.getSlides().get(2).getTitle());
            assertEquals("About Agenda", saved.getSlides().get(2).getPlaceholder(1).getText());
        }
    }

    @Test
    public void eachDeckSavesAsUnderItsOwnNameAndFolder() throws Exception {
        for (String name : new String[] { "first", "second" }) {
            File pptx = deck(new File(folder.newFolder(name), name + ".pptx"), "Welcome");
            Presentation presentation = openInEditor(pptx);
            // as a user, who saves once the slide shows: its page image, which the save's preview draws, is written by a worker thread
            for (int i = 0; i < 200 && (SlideManager.getSlideFileName(0) == null || !new File(SlideManager.getSlideFileName(0)).isFile()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the panel that Save as opens once its payment check passes offers the deck's own name
            PresentationDialogs.showRenameAndSave(presentation);
            Dialog panel = ShadowDialog.getLatestDialog();
            EditText input = (EditText) ((ViewGroup) panel.findViewById(R.id.dialog_content_layout)).getChildAt(0);
            assertEquals(name, input.getText().toString());
            input.setText(name + " copy");
            panel.findViewById(R.id.dialog_button_positive).performClick();
            File copy = new File(pptx.getParentFile(), name + " copy.pptx");
            // the save runs on its own thread, then hands back to the screen, which names the deck by its new path
            for (int i = 0; i < 400 && !copy.equals(new File(presentation.getFilePath())); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(copy.exists());
            closePresentation();
            // the document manager that closing it hands back to is left out
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }

    /** Back on an edited deck asks to save; the question closed with Back, the next Back asks again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void backAsksToSaveAgainAfterTheQuestionWasClosedWithBack() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("asked.pptx"), "Welcome"));
        PresentationShapeUndoTest.tapTitle(presentation, 0.95f);
        PresentationShapeUndoTest.typeKeys(presentation, "!");
        for (int round = 0; round < 2; round++) {
            Dialog prompt = null;
            // the first Back ends the typing in the title
            for (int i = 0; i < 3 && prompt == null; i++) {
                presentation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Dialog shown = ShadowDialog.getLatestDialog();
                prompt = shown != null && shown.isShowing() ? shown : null;
            }
            assertTrue("round " + round, prompt != null && !presentation.isFinishing());
            prompt.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(prompt.isShowing());
        }
    }

    /** On a large screen Save as under another name lists the deck among the open documents, and in their labels' bar, by its new name alone. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void saveAsOnALargeScreenRenamesTheDecksLabel() throws Exception {
        File pptx = deck(folder.newFile("draft.pptx"), "Welcome");
        Presentation presentation = openInEditor(pptx);
        // the save's preview takes the first slide's page image, once the worker thread has rendered it
        for (int i = 0; i < 400 && !SlideManager.hasFileName(0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PresentationDialogs.showRenameAndSave(presentation);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) panel.findViewById(R.id.dialog_content_layout)).getChildAt(0)).setText("final");
        panel.findViewById(R.id.dialog_button_positive).performClick();
        File copy = new File(folder.getRoot(), "final.pptx");
        for (int i = 0; i < 400 && !copy.equals(new File(presentation.getFilePath())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the pull on the labels' bar lists the open documents
        presentation.setSlidingEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<String>();
        ProgramStartTest.collectTexts(presentation.findViewById(R.id.label_bar), labels);
        assertTrue(labels.toString(), labels.contains("final.pptx") && !labels.contains("draft.pptx"));
    }

    /** A save as that fails, into a folder that is gone, leaves the next save free to write the edit. */
    @Test
    public void saveRunsAfterASaveAsThatFailed() throws Exception {
        File pptx = deck(folder.newFile("kept.pptx"), "Welcome");
        Presentation presentation = openInEditor(pptx);
        PresentationShapeUndoTest.tapTitle(presentation, 0.95f);
        PresentationShapeUndoTest.typeKeys(presentation, "!");
        assertFalse(SlideManager.saveAsPresentation(new File(folder.getRoot(), "gone/kept.pptx").getPath(), presentation.getOpenPassword(), presentation.getEditPassword()));
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Welcome!", saved.getSlides().get(0).getTitle());
        }
    }

    @Test
    public void saveAfterSaveAsWritesTheEditToTheNewFile() throws Exception {
        File pptx = deck(folder.newFile("talk.pptx"), "Welcome");
        Presentation presentation = openInEditor(pptx);
        for (int i = 0; i < 200 && (SlideManager.getSlideFileName(0) == null || !new File(SlideManager.getSlideFileName(0)).isFile()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PresentationDialogs.showRenameAndSave(presentation);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) panel.findViewById(R.id.dialog_content_layout)).getChildAt(0)).setText("talk copy");
        panel.findViewById(R.id.dialog_button_positive).performClick();
        File copy = new File(folder.getRoot(), "talk copy.pptx");
        for (int i = 0; i < 400 && !copy.equals(new File(presentation.getFilePath())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // an edit, then the save the Save button starts: it goes into the copy the editor now shows, the first file stays as it was
        PresentationShapeUndoTest.tapTitle(presentation, 0.95f);
        PresentationShapeUndoTest.typeKeys(presentation, "!");
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(copy)); XMLSlideShow first = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Welcome!", saved.getSlides().get(0).getTitle());
            assertEquals("Welcome", first.getSlides().get(0).getTitle());
        }
    }

    @Test
    public void insertShapePutsThePickedShapeOnTheSlide() throws Exception {
        File pptx = deck(folder.newFile("shape.pptx"), "Welcome");
        Presentation presentation = openInEditor(pptx);
        // the caret is in the title: the shape goes on the slide all the same
        PresentationShapeUndoTest.tapTitle(presentation, 0.5f);
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_shape));
        // the picker's shapes are items with art; the ellipse is picked and the dialog confirmed
        Dialog picker = ShadowDialog.getLatestDialog();
        ImageView ellipse = picker.findViewById(R.id.shape_ellipse);
        assertTrue(ellipse.isShown() && ellipse.getWidth() > 0 && ellipse.getDrawable() != null);
        ellipse.performClick();
        picker.findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(picker.isShowing());
        assertEquals(3, presentation.getSlideView().getEditorView().getShape().getChildren().getItemCount());
        // the slide shows it in its blue fill, once the worker thread has drawn the page image again (up to 20 s)
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        int blue = 0;
        for (int i = 0; i < 400 && blue == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            slide.draw(new Canvas(drawn));
            for (int x = 0; x < drawn.getWidth(); x++)
                for (int y = 0; y < drawn.getHeight(); y++)
                    blue += Color.blue(drawn.getPixel(x, y)) > 160 && Color.red(drawn.getPixel(x, y)) < 110 ? 1 : 0;
        }
        assertTrue(blue > 0);

        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            XSLFAutoShape shape = (XSLFAutoShape) saved.getSlides().get(0).getShapes().get(2);
            assertEquals(ShapeType.ELLIPSE, shape.getShapeType());
            assertEquals(100, shape.getAnchor().getWidth(), 0.5);
            assertTrue(shape.getFillColor() != null);
        }
    }

    /** On a phone the picker's cells scroll between the title and OK / Cancel, which keep their height and words. */
    @Test
    public void shapePickerOnAPhoneKeepsItsButtonsAndScrollsToItsLastRow() throws Exception {
        File pptx = deck(folder.newFile("star.pptx"), "Welcome");
        Presentation presentation = openInEditor(pptx);
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_shape));
        Dialog picker = ShadowDialog.getLatestDialog();
        float density = presentation.getResources().getDisplayMetrics().density;
        int[][] buttons = {{R.id.dialog_button_positive, R.string.dialog_ok}, {R.id.dialog_button_negative, R.string.dialog_cancel}};
        for (int[] button : buttons) {
            TextView shown = picker.findViewById(button[0]);
            assertTrue(shown.getText() + " " + shown.getHeight(), shown.isShown() && shown.getHeight() >= 40 * density);
            assertEquals(presentation.getString(button[1]), shown.getText().toString());
        }
        // the star, in the last row, comes into view once the cells are scrolled down, and OK puts it on the slide
        ImageView star = picker.findViewById(R.id.et_main_toolbar_print);
        View cells = picker.findViewById(R.id.shape_container);
        ((ScrollView) cells.getParent()).scrollTo(0, cells.getHeight());
        Rect seen = new Rect();
        assertTrue(star.getGlobalVisibleRect(seen) && seen.height() == star.getHeight());
        star.performClick();
        picker.findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(picker.isShowing());
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow saved = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals(ShapeType.STAR_5, ((XSLFAutoShape) saved.getSlides().get(0).getShapes().get(2)).getShapeType());
        }
    }

    @Test
    public void insertedCubeIsDrawnAsACube() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("cube.pptx"), "Welcome"));
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_shape));
        Dialog picker = ShadowDialog.getLatestDialog();
        // the picker's cube, by the id its code gives it
        picker.findViewById(R.id.et_main_toolbar_postil_show_all_btn).performClick();
        picker.findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        FloatRect box = editor.getMapper().map(editor.getShape().getChildren().getLast().fillBounds(new FloatRect()));
        // once the worker thread has drawn the page image again (up to 20 s), the box shows the cube's blue front,
        // and its top left and bottom right corners, which a cube leaves out, stay white: not a square
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        int front = (int) box.getLeft() + 3, bottom = (int) box.getBottom() - 3;
        for (int i = 0; i < 400 && Color.red(drawn.getPixel(front, bottom)) > 110; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            slide.draw(new Canvas(drawn));
        }
        assertTrue(Color.blue(drawn.getPixel(front, bottom)) > 160 && Color.red(drawn.getPixel(front, bottom)) < 110);
        assertEquals(Color.WHITE, drawn.getPixel((int) box.getLeft() + 1, (int) box.getTop() + 1));
        assertEquals(Color.WHITE, drawn.getPixel((int) box.getRight() - 2, bottom + 1));
    }

    @Test
    public void insertedCalloutsTailIsFilledAsItsBox() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("callout.pptx"), "Welcome"));
        presentation.findViewById(R.id.id_insert).performClick();
        pickFromMenu(presentation.getString(R.string.ppt_insert_shape));
        Dialog picker = ShadowDialog.getLatestDialog();
        // the picker's rectangular callout, by the id its code gives it
        picker.findViewById(R.id.shape_wedge_rect_callout).performClick();
        picker.findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SlideLayoutShell editor = presentation.getSlideView().getEditorView();
        FloatRect box = editor.getMapper().map(editor.getShape().getChildren().getLast().fillBounds(new FloatRect()));
        // once the worker thread has drawn the page image again (up to 20 s), the box shows its blue fill, and so
        // does its tail below it, which points down from about the box's first third to a tip an eighth of its height below
        View slide = presentation.getSlideView();
        Bitmap drawn = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        int x = (int) (box.getLeft() + 0.29f * (box.getRight() - box.getLeft())), inBox = (int) box.getBottom() - 3;
        for (int i = 0; i < 400 && Color.red(drawn.getPixel(x, inBox)) > 110; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            slide.draw(new Canvas(drawn));
        }
        int tail = (int) (box.getBottom() + 0.05f * (box.getBottom() - box.getTop()));
        assertEquals(drawn.getPixel(x, inBox), drawn.getPixel(x, tail));
    }

    /** A deck saved as a new name is listed among the recent documents once the home screen shows again. */
    @Test
    @Config(shadows = ProgramStartTest.NoTethering.class)
    public void deckSavedAsShowsAmongTheRecentDocuments() throws Exception {
        Presentation presentation = openInEditor(deck(folder.newFile("talk.pptx"), "Welcome"));
        // the save's preview draws the first slide's page image, which a worker thread writes
        for (int i = 0; i < 200 && (SlideManager.getSlideFileName(0) == null || !new File(SlideManager.getSlideFileName(0)).isFile()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PresentationDialogs.showRenameAndSave(presentation);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) panel.findViewById(R.id.dialog_content_layout)).getChildAt(0)).setText("Harvest talk");
        panel.findViewById(R.id.dialog_button_positive).performClick();
        for (int i = 0; i < 400 && !presentation.getFilePath().endsWith("Harvest talk.pptx"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        closePresentation();
        View home = ProgramStartTest.start(null).getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 200 && !texts.contains("Harvest talk.pptx"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            ProgramStartTest.collectTexts(home, texts);
        }
        assertTrue(texts.toString(), texts.contains("Harvest talk.pptx"));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.norvavio.moffice.presentation.Presentation;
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
        Activity activity = start(intent);
        while ((intent = shadowOf(app).getNextStartedActivity()) != null)
            activity = start(intent);
        for (int i = 0; i < 200 && PresentationState.getCurrentState() != PresentationState.EDIT_NORMAL; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Presentation) activity;
    }

    /** Ends the presentation as the end of its activity's process does, for the tests that follow. */
    @After
    public void closePresentation() {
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
        shadowOf(Looper.getMainLooper()).idle();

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
}

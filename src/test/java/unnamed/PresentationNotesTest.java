package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.note.NoteMode;
import cn.norvavio.moffice.presentation.ui.note.NoteStore;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;
import cn.norvavio.moffice_eng.R;

/**
 * A note added in the note editor to a deck that has no notes master is saved with the notes
 * master and theme of the program's templates, so that other readers take the notes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationNotesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Ends the presentation as the end of its activity's process does, for the tests that follow. */
    @After
    public void closePresentation() throws Exception {
        // the slide's save, which each edit puts 500 ms off on a timer, runs while the presentation is open (run later, its cleanup would empty the next test's template folder)
        Thread.sleep(1000);
        // the activity's own exit stops its worker thread, as the process's end does, so no slide of this deck is rendered into the next test's
        if (Presentation.getInstance() != null)
            Presentation.getInstance().closeAndFinish();
        SlideManager.endOpenFile();
    }

    @Test
    public void noteAddedToADeckWithoutNotesMasterIsSavedWithOne() throws Exception {
        File pptx = folder.newFile("notes.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_ONLY)).getPlaceholder(0).setText("Plan");
            show.write(out);
        }
        try (XMLSlideShow show = new XMLSlideShow(new FileInputStream(pptx))) {
            assertNull(show.getNotesMaster());
        }
        Application app = RuntimeEnvironment.getApplication();
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);

        // the slide menu's "add note": the note editor, typed into and confirmed
        NoteStore.put("app", presentation);
        NoteStore.put("state", NoteMode.AddNote);
        PptNoteEditView editor = (PptNoteEditView) PresentationNewSlideTest.start(new Intent(presentation, PptNoteEditView.class));
        EditText text = editor.findViewById(R.id.et_whole_radio);
        text.setText("Water daily");
        editor.findViewById(R.id.save_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String copy = new File(folder.getRoot(), "copy.pptx").getPath();
        assertTrue(SlideManager.saveAsPresentation(copy, null, null));
        try (XMLSlideShow show = new XMLSlideShow(new FileInputStream(copy))) {
            assertNotNull(show.getNotesMaster());
            assertNotNull(show.getNotesMaster().getTheme());
            assertEquals("Water daily", show.getNotesSlide(show.getSlides().get(0)).getTextParagraphs().get(0).get(0).getText());
        }
    }

    @Test
    public void slidesNotesShowInTheNotePanelAndAnEditIsSaved() throws Exception {
        File pptx = folder.newFile("kept.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_ONLY)).getPlaceholder(0).setText("Plan");
            for (XSLFTextShape shape : show.getNotesSlide(show.getSlides().get(0)).getPlaceholders())
                if (shape.getTextType() == Placeholder.BODY)
                    shape.setText("Sow in May");
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // the note button beside the slide opens the panel, which shows the slide's notes
        ViewGroup noteButton = presentation.findViewById(R.id.et_prot_sheet_pw_diag);
        noteButton.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sow in May", presentation.getEditorContext().getNotes().getNoteEditor().getText().toString().trim());
        // its edit button, which shows, opens the note editor on them; the edit is saved
        View edit = presentation.findViewById(R.id.et_prot_sheet_insert_link);
        assertTrue(edit.isShown() && edit.getWidth() > 0);
        edit.performClick();
        PptNoteEditView editor = (PptNoteEditView) PresentationNewSlideTest.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        EditText text = editor.findViewById(R.id.et_whole_radio);
        assertEquals("Sow in May", text.getText().toString().trim());
        text.setText("Sow in June");
        editor.findViewById(R.id.save_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow show = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Sow in June", ((XSLFTextShape) show.getNotesSlide(show.getSlides().get(0)).getPlaceholder(Placeholder.BODY)).getText());
        }
    }

    @Test
    public void noteEditedOnANotesSlideWithoutBodyPlaceholderLeavesTheDeckWorking() throws Exception {
        File pptx = folder.newFile("nobody.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_ONLY)).getPlaceholder(0).setText("Plan");
            org.apache.poi.xslf.usermodel.XSLFNotes notes = show.getNotesSlide(show.getSlides().get(0));
            for (XSLFTextShape shape : notes.getPlaceholders())
                if (shape.getTextType() == Placeholder.BODY)
                    notes.removeShape(shape);
            show.write(out);
        }
        Presentation presentation = PresentationNewSlideTest.openInEditor(pptx);
        // the note editor, opened on the slide's notes, typed into and confirmed
        NoteStore.put("app", presentation);
        NoteStore.put("state", NoteMode.EditNote);
        PptNoteEditView editor = (PptNoteEditView) PresentationNewSlideTest.start(new Intent(presentation, PptNoteEditView.class));
        EditText text = editor.findViewById(R.id.et_whole_radio);
        text.setText("Water daily");
        editor.findViewById(R.id.save_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SlideManager.saveSlides(presentation.getOpenPassword(), presentation.getEditPassword()));
        try (XMLSlideShow show = new XMLSlideShow(new FileInputStream(pptx))) {
            assertEquals("Plan", show.getSlides().get(0).getPlaceholder(0).getText());
        }
    }
}

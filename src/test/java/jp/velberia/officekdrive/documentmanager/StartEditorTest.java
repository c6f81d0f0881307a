/*
 * Runs each start activity through create with a launch intent built by hand and reads the intent
 * it starts next from the Robolectric shadow, so the editor itself never runs. The shared forward
 * helper checks that the started activity is the expected editor class and that the start screen
 * is already finishing. It then returns that intent so each case can check the extras it carried.
 */
package jp.velberia.officekdrive.documentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.ProgramStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The document manager of the other version opens a document in the program's editors: each
 * start screen hands the file on under the keys that editor reads, then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.NoTethering.class)
public class StartEditorTest {

    /**
     * Only create is run, so the start screen must start the editor and call finish from onCreate;
     * a start made later in its lifecycle would leave next null here.
     */
    private static Intent forward(Class<? extends Activity> start, Intent launch, Class<?> editor) {
        Activity screen = Robolectric.buildActivity(start, launch).create().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return next;
    }

    @Test
    public void openIntentsReachTheProgramsEditors() {
        Intent writer = forward(StartWriterActivity.class, new Intent().putExtra("FILEPATH", "/sdcard/a.doc"),
                cn.norvavio.moffice.writer.Writer.class);
        assertEquals("/sdcard/a.doc", writer.getStringExtra("FILEPATH"));

        // Both the spreadsheet keys and the OpenDocument action value are rewritten to the
        // editor's package prefix, while the path passes through unchanged.
        Intent sheet = forward(StartSpreadsheetActivity.class, new Intent()
                .putExtra("jp.velberia.officekdrive.spreadsheet.ActionType", "jp.velberia.officekdrive.spreadsheet.OpenDocument")
                .putExtra("jp.velberia.officekdrive.spreadsheet.ActionValue", "/sdcard/b.xls"),
                cn.norvavio.moffice.spreadsheet.Spreadsheet.class);
        assertEquals("cn.norvavio.moffice.spreadsheet.OpenDocument",
                sheet.getStringExtra("cn.norvavio.moffice.spreadsheet.ActionType"));
        assertEquals("/sdcard/b.xls", sheet.getStringExtra("cn.norvavio.moffice.spreadsheet.ActionValue"));

        // The presentation screen reads its path from its own ActionValue key but hands it on
        // under FILEPATH, the key the writer also reads.
        Intent slides = forward(StartPresentationActivity.class,
                new Intent().putExtra("jp.velberia.officekdrive.presentation.ActionValue", "/sdcard/c.ppt"),
                cn.norvavio.moffice.presentation.Presentation.class);
        assertEquals("/sdcard/c.ppt", slides.getStringExtra("FILEPATH"));
    }
}

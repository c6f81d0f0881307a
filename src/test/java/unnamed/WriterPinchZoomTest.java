/*
 * Loads a one-paragraph docx into a started Writer and sends its TextEditor a hand-built
 * two-finger pinch. It then compares the zoom in the view settings before, after a short spread
 * and after a long one. fingers builds each MotionEvent, and the sequence down, pointer down,
 * moves, pointer up and up follows a real gesture.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/** A pinch on the writer's page zooms it through the pinch zoom handler, a step at a time and within its range. */
@RunWith(RobolectricTestRunner.class)
public class WriterPinchZoomTest {
    private static MotionEvent fingers(long down, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index and every finger sits at y 200, so only the horizontal
            // distance changes.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event of the gesture shares the same down time, while the event time is now.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void spreadingTwoFingersZoomsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "zoom.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            word.createParagraph().createRun().setText("Zoom me");
            word.write(out);
        }
        Writer writer = WriterOpenTest.start(app, file);
        TextEditor editor = writer.getTextEditor();
        WriterOpenTest.waitForText(editor);
        float before = editor.getViewSettings().getZoom();

        long down = SystemClock.uptimeMillis();
        editor.onTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 100));
        // The pointer index sits in the action's upper bits, so this is the down of pointer 1, the
        // second finger.
        editor.onTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        for (int step = 1; step <= 6; step++) {
            // Each step moves each finger 15 pixels outward. At step 6 they are at 10 and 290, 280
            // apart against 100 at the start.
            editor.onTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 100 - 15 * step, 200 + 15 * step));
        }
        float spread = editor.getViewSettings().getZoom();
        // A long spread is cut at the handler's upper bound, five times its smallest zoom.
        for (int step = 7; step <= 60; step++) {
            // By step 60 the fingers are at -800 and 1100, 1900 apart.
            editor.onTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 100 - 15 * step, 200 + 15 * step));
        }
        editor.onTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 - 900, 200 + 900));
        editor.onTouchEvent(fingers(down, MotionEvent.ACTION_UP, 100 - 900));

        assertTrue("zoom " + before + " -> " + spread, spread > before);
        float last = editor.getViewSettings().getZoom();
        // The long spread must zoom further than the short one but stay at most 2.5.
        assertTrue("zoom " + last, last > spread && last <= 2.5f);
    }
}

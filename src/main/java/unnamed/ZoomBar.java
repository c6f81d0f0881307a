/*
 * Lets the user drive the editor's zoom from a slider found inside a given container. Slider
 * positions 0 to STEPS map linearly onto the editor's zoom range. The listener changes the zoom
 * only when the user moves the slider; show first moves the slider to the current zoom and then
 * makes the container visible, and hide takes it out of the layout. With a null container every
 * method does nothing; a container without a SeekBar can still be shown and hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import jp.velberia.officekdrive.writer.Writer;
import jp.velberia.officekdrive.writer.view.TextEditor;

/** The second writer screen's zoom bar: its slider runs the editor's zoom from smallest to largest. */
public final class ZoomBar {
    private static final int STEPS = 100;
    private final ViewGroup container;
    private final Writer writer;
    private final SeekBar slider;

    public ZoomBar(ViewGroup container, Writer writer) {
        this.container = container;
        this.writer = writer;
        // The first SeekBar found in a depth-first search of the container's views is used; if
        // there is none, slider stays null and no listener is attached.
        this.slider = container == null ? null : findSlider(container);
        if (slider != null) {
            slider.setMax(STEPS);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    TextEditor editor = ZoomBar.this.writer.getTextEditor();
                    // Checking fromUser keeps the setProgress call in show from zooming the editor
                    // a second time. For example, progress 50 sets the zoom halfway between
                    // minZoomScale and maxZoomScale.
                    if (fromUser && editor != null) {
                        editor.setNewZoomScale(TextEditor.minZoomScale
                                + (TextEditor.maxZoomScale - TextEditor.minZoomScale) * progress / STEPS, true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
    }

    private static SeekBar findSlider(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SeekBar) {
                return (SeekBar) child;
            }
            if (child instanceof ViewGroup) {
                SeekBar found = findSlider((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /** Shows the bar with its slider at the editor's zoom. */
    public void show() {
        if (container == null) {
            return;
        }
        TextEditor editor = writer.getTextEditor();
        // The range check keeps the conversion below from dividing by zero when the smallest and
        // largest zoom are equal.
        if (slider != null && editor != null && TextEditor.maxZoomScale > TextEditor.minZoomScale) {
            float zoom = editor.getZoomController().getZoom();
            slider.setProgress(Math.round((zoom - TextEditor.minZoomScale) * STEPS
                    / (TextEditor.maxZoomScale - TextEditor.minZoomScale)));
        }
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}

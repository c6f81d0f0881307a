/*
 * Adds a horizontal slider with a percentage label to a shell panel's root and keeps both in step
 * with the writer's text editor. Slider progress p stands for MIN_PERCENT + p percent, so its
 * maximum of 250 reaches 300 percent. The listener zooms the editor only on user moves, while
 * refresh sets the slider from the editor's current zoom; the root starts hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The writer's zoom bar: a slider from 50 to 300 percent, the editor's zoom range, with the
 * percentage beside it. Moving it zooms the editor at once.
 */
public final class ZoomPanel extends ShellPanel {
    private static final int MIN_PERCENT = 50;
    private static final int MAX_PERCENT = 300;
    private final Writer writer;
    private final SeekBar slider;
    private final TextView percent;

    public ZoomPanel(ViewGroup root, Writer writer) {
        super(root);
        this.writer = writer;
        LinearLayout bar = new LinearLayout(writer);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        slider = new SeekBar(writer);
        slider.setMax(MAX_PERCENT - MIN_PERCENT);
        percent = new TextView(writer);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every change, including the one from refresh's setProgress;
                // the zoom below is set only for user moves, as a scale where 100 percent is 1.0.
                percent.setText((MIN_PERCENT + progress) + "%");
                TextEditor editor = ZoomPanel.this.writer.getTextEditor();
                if (fromUser && editor != null) {
                    editor.setNewZoomScale((MIN_PERCENT + progress) / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Zero width with weight 1 lets the slider take whatever width the label leaves.
        bar.addView(slider, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(percent);
        root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setVisibility(View.GONE);
    }

    /** The slider and the percentage follow the editor's zoom. */
    @Override
    public void refresh() {
        TextEditor editor = writer.getTextEditor();
        // Without an editor the panel shows 100 percent; a zoom outside the slider's range is
        // clamped, so a scale of 3.5 reads as 350 and shows as 300 percent at progress 250.
        int zoom = editor == null ? 100 : Math.round(editor.getViewSettings().getZoomScale() * 100);
        zoom = Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, zoom));
        slider.setProgress(zoom - MIN_PERCENT);
        percent.setText(zoom + "%");
    }
}

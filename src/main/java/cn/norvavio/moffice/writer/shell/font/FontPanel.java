package cn.norvavio.moffice.writer.shell.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

import unnamed.ShellPanel;
import unnamed.ViewWrapperImpl;

/**
 * The writer's font bar: bold, italic, underline, larger and smaller. Each button carries the id
 * of the edit toolbar's button for the same thing, so a tap runs the command registered for that
 * id, as a tap on the toolbar does.
 */
public final class FontPanel extends ShellPanel {
    private static final int[] BUTTON_IDS = { R.id.writer_edittoolbar_boldBtn, R.id.writer_edittoolbar_italicBtn,
            R.id.writer_edittoolbar_underlineBtn, R.id.writer_edittoolbar_increaseSizeBtn,
            R.id.writer_edittoolbar_reduceSizeBtn };
    private static final String[] BUTTON_WORDS = { "B", "I", "U", "A+", "A-" };
    private final Writer writer;

    public FontPanel(ViewGroup root, Writer writer) {
        super(root);
        this.writer = writer;
        LinearLayout bar = new LinearLayout(writer);
        View.OnClickListener runCommand = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontPanel.this.writer.getCommandDispatcher().execute(new ViewWrapperImpl(view));
                FontPanel.this.writer.refreshShell();
            }
        };
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = new Button(writer);
            button.setId(BUTTON_IDS[i]);
            button.setText(BUTTON_WORDS[i]);
            button.setOnClickListener(runCommand);
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        ((Button) bar.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        ((Button) bar.getChildAt(1)).setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setVisibility(View.GONE);
    }

    /** The buttons follow the commands' state, as the toolbar's buttons do. */
    @Override
    public void refresh() {
        if (writer.getCommandDispatcher() != null) {
            writer.getCommandDispatcher().updateAll();
        }
    }
}

/*
 * Builds a phone sub-panel that holds a single row of four equal-width buttons below a back title
 * bar, each button taking its id from BUTTON_IDS and its label from BUTTON_WORDS at the same
 * index. Every button shares one click listener. The listener passes the tapped view to the
 * writer's command dispatcher and then refreshes the shell. redraw enables all four buttons
 * together, and only while the writer has a document that reports itself editable. The panel hands
 * out the title bar as its header and the inflated container as its content.
 */
package cn.norvavio.moffice.writer.shell.phone_edittool.font.view;

import cn.norvavio.moffice_eng.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.apptoolbar.BackTitleBar;
import cn.norvavio.moffice.writer.Writer;

import unnamed.EditorRedrawer;
import unnamed.FontModel;
import unnamed.PanelViews;
import unnamed.ViewWrapperImpl;

/**
 * The phone's "more" font sub-panel: larger, smaller, right to left and left to right. Each button
 * carries the id of the edit toolbar's button for the same thing, so a tap runs the writer's
 * command registered for that id.
 */
public final class PhoneFontOtherMorePanel implements PanelViews, EditorRedrawer {
    /**
     * Parallel to BUTTON_WORDS: entry i of each array makes up button i, so the two arrays must
     * keep the same order.
     */
    private static final int[] BUTTON_IDS = { R.id.writer_edittoolbar_increaseSizeBtn,
            R.id.writer_edittoolbar_reduceSizeBtn, R.id.writer_edittoolbar_directionRightBtn,
            R.id.writer_edittoolbar_directionLeftBtn };
    /**
     * Indexed by the constructor loop over BUTTON_IDS.length, so this array needs at least that
     * many entries or building the panel throws.
     */
    private static final String[] BUTTON_WORDS = { "A+", "A-", "\u00b6\u2190", "\u00b6\u2192" };

    private final Writer writer;
    private final View rootView;
    private final ViewGroup contentView;
    private final BackTitleBar titleBar;
    private final Button[] buttons = new Button[BUTTON_IDS.length];

    public PhoneFontOtherMorePanel(Writer writer, FontModel fontModel) {
        this.writer = writer;
        // Inflated with no parent, so the layout stays detached until whoever shows the panel adds
        // its views.
        rootView = LayoutInflater.from(writer).inflate(R.layout.phone_writer_panel_phone, null);
        contentView = (ViewGroup) rootView.findViewById(R.id.panel_container_v);
        titleBar = (BackTitleBar) rootView.findViewById(R.id.phone_panel_title_bar);
        titleBar.getHideButton().setVisibility(View.VISIBLE);
        LinearLayout row = new LinearLayout(writer);
        // A single listener serves all the buttons; the tapped view, carrying its id, is what
        // tells the dispatcher which command to run.
        View.OnClickListener runCommand = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneFontOtherMorePanel.this.writer.getCommandDispatcher().execute(new ViewWrapperImpl(view));
                // Refreshing after the command lets the shell bring its controls up to date with
                // the change the command made.
                PhoneFontOtherMorePanel.this.writer.refreshShell();
            }
        };
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            buttons[i] = new Button(writer);
            buttons[i].setId(BUTTON_IDS[i]);
            buttons[i].setText(BUTTON_WORDS[i]);
            buttons[i].setOnClickListener(runCommand);
            // Zero width with weight 1 gives each of the four buttons an equal share of the row.
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        contentView.addView(row);
    }

    public final void setBackListener(View.OnClickListener listener) {
        titleBar.setOnBackClickListener(listener);
    }

    public final void setHideListener(View.OnClickListener listener) {
        titleBar.setOnHideClickListener(listener);
    }

    /** The buttons take effect only on a document that takes edits. */
    @Override
    public final void redraw() {
        // A missing document counts as not editable, so every button is disabled.
        boolean editable = writer.getDocument() != null && writer.getDocument().isEditable();
        for (Button button : buttons) {
            button.setEnabled(editable);
        }
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final View getHeaderView() {
        return titleBar;
    }

    @Override
    public final View getFooterView() {
        return rootView;
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void onDetached() {
    }
}

/*
 * Builds its buttons once, on the first getContentView call, and only refreshes them on later
 * calls. Each tool is a button with a generated view id, a command registered under that id, a
 * click routed to performItemClick, and a wrapper in itemViews, so the list and the registered ids
 * stay in step.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The read mode popup's tool page: find in the document, and leave read mode to edit. Each button
 * runs the command registered under its id.
 */
public final class EditToolsPanel extends ListPanelBase implements ListPagerAdapter.PageItem {
    private LinearLayout contentView;
    private final ArrayList<ViewWrapperImpl> itemViews = new ArrayList<ViewWrapperImpl>();
    private boolean readModeEnabled;

    public EditToolsPanel(Writer writer) {
        super(writer);
    }

    /**
     * Must run only after contentView exists, since it adds the button to it; a width of 0 with
     * weight 1 splits the row equally between the buttons.
     */
    private void addTool(int textId, WriterCommand command) {
        Button button = new Button(writer);
        button.setId(View.generateViewId());
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performItemClick(view);
            }
        });
        registerCommand(button.getId(), command);
        contentView.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        itemViews.add(new ViewWrapperImpl(button));
    }

    @Override
    public final int getPageId() {
        return R.string.writer_read_mode;
    }

    @Override
    public final View getContentView() {
        // The null check stops the two tools from being added again on later calls, which would
        // duplicate the buttons, wrappers and commands.
        if (contentView == null) {
            contentView = new LinearLayout(writer);
            addTool(R.string.public_find, new WriterMenuItems.FindAction());
            addTool(R.string.writer_edit, new WriterCommand() {
                @Override
                public void execute(ViewWrapper item) {
                    writer.getViewState().readModeHolder.setReadMode(false);
                }
            });
        }
        refresh();
        return contentView;
    }

    @Override
    public final List<ViewWrapperImpl> getItemViews() {
        return itemViews;
    }

    /** Whether this page is the one the popup shows. */
    public final void setReadMode(boolean readMode) {
        this.readModeEnabled = readMode;
    }

    @Override
    public final boolean isShowing() {
        // The page counts as showing only after setReadMode(true), and only while its view exists
        // and is on screen.
        return readModeEnabled && contentView != null && contentView.isShown();
    }
}

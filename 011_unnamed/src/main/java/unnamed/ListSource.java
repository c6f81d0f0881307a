package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's tool list: the container view of its tool buttons, a view wrapper for each button
 * that has an id, and the panel that a tool opens.
 */
public final class ListSource {
    private final Writer writer;
    private final View container;
    private final ArrayList<ViewWrapperImpl> items = new ArrayList<ViewWrapperImpl>();
    private final ListPanel panelController;

    public ListSource(Writer writer, View container) {
        this.writer = writer;
        this.container = container;
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() != View.NO_ID) {
                    items.add(new ViewWrapperImpl(group.getChildAt(i)));
                }
            }
        }
        this.panelController = new ListPanel(writer, this);
    }

    public final View getContainer() {
        return container;
    }

    public final List<ViewWrapperImpl> getItems() {
        return items;
    }

    public final ListPanel getPanelController() {
        return panelController;
    }

    /** Lets each registered command set its button's state again. */
    public final void update() {
        if (writer.getCommandDispatcher() != null) {
            writer.getCommandDispatcher().updateAll();
        }
    }
}

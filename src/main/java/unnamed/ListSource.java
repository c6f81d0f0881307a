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

    /** Fades the tool list out, then runs onHidden. */
    public final void hideWithAnimation(final Runnable onHidden) {
        container.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.INVISIBLE);
                if (onHidden != null) {
                    onHidden.run();
                }
            }
        });
    }

    /** Fades the tool list in, then runs onShown. */
    public final void showWithAnimation(final Runnable onShown) {
        container.setVisibility(View.VISIBLE);
        container.animate().alpha(1f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (onShown != null) {
                    onShown.run();
                }
            }
        });
    }

    /** Lets each registered command set its button's state again. */
    public final void update() {
        if (writer.getCommandDispatcher() != null) {
            writer.getCommandDispatcher().updateAll();
        }
    }
}

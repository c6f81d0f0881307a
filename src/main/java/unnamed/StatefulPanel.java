package unnamed;

/**
 * A state entry for a panel that has a mode (0, 1 or 2 for the revision panel, kept boxed in
 * state) and a selection. PanelState holds both while they wait to be applied.
 */
public class StatefulPanel extends StateItem {
    public Object selection;

    public StatefulPanel() {
        super(Integer.valueOf(0));
    }

    public void setState(int mode) {
        this.state = Integer.valueOf(mode);
    }

    public void setSelection(Object selection) {
        this.selection = selection;
    }

    public static final class PanelState {
        public Object selection;
        public int mode;

        public PanelState(Object selection, int mode) {
            this.selection = selection;
            this.mode = mode;
        }
    }
}

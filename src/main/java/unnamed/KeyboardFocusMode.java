/*
 * Mode with id 2 that binds a cell editor while it is active. enable takes the editor from
 * args[0], makes the host view not focusable in touch mode, and listens for edit start and end.
 * disable undoes these steps and detaches the listener, so it must follow an enable.
 */
package unnamed;

public class KeyboardFocusMode extends BaseMode {
    public SelectableSpan keyboardTarget;
    public boolean inputLocked;
    public CellEditorHolder keyboardHolder;

    public KeyboardFocusMode(Host host) {
        super(2, host);
    }

    @Override
    public final void release() {
        this.keyboardTarget = null;
        this.keyboardHolder = null;
        super.release();
    }

    @Override
    public final void disable() {
        this.host.getView().setFocusableInTouchMode(true);
        this.keyboardHolder.setListener(null);
        this.keyboardHolder = null;
        this.keyboardTarget = null;
        super.disable();
    }

    @Override
    public final void enable(Object... args) {
        assert args.length > 0;
        this.host.getView().setFocusableInTouchMode(false);
        this.keyboardHolder = (CellEditor) args[0];
        this.keyboardHolder.setListener(new CellEditor.Listener() {
            @Override
            public final void onEditStart() {
                // inputLocked is true only between onEditStart and onEditEnd. Each change triggers
                // a refresh so the view redraws.
                KeyboardFocusMode.this.inputLocked = true;
                ScrollManager.getInstance().refresh();
            }

            @Override
            public final void onEditEnd() {
                KeyboardFocusMode.this.inputLocked = false;
                ScrollManager.getInstance().refresh();
            }
        });
        super.enable(args);
    }
}

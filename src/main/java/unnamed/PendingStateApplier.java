/*
 * Copies the selection and mode saved in toolbarButtons.pendingState onto the writer's panel 2, in
 * that order, and then clears it. pendingState must be non-null when this runs.
 */
package unnamed;

final class PendingStateApplier implements Runnable {
    final ToolbarButtons toolbarButtons;

    PendingStateApplier(ToolbarButtons ToolbarButtons) {
        toolbarButtons = ToolbarButtons;
    }

    @Override
    public final void run() {
        StatefulPanel statefulPanel = (StatefulPanel) toolbarButtons.writer.getViewState().getPanel(2);
        StatefulPanel.PanelState state = toolbarButtons.pendingState;
        statefulPanel.setSelection(state.selection);
        statefulPanel.setState(state.mode);
        toolbarButtons.pendingState = null;
    }
}

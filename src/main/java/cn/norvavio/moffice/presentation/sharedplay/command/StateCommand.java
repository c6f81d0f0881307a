package cn.norvavio.moffice.presentation.sharedplay.command;

/**
 * A change of the laser pen state (its colour), and whether it is to be sent on to the other peers.
 */
public final class StateCommand {
    private final int state;
    private final boolean sync;

    public StateCommand(int state, boolean sync) {
        this.state = state;
        this.sync = sync;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean needsSync() {
        return this.sync;
    }
}

/*
 * Base for modes that carry a fixed id and a Host reference. Enabling or disabling posts a
 * Global_uil_notify event with the id and true or false, and release drops the host, so the mode
 * must not be used after release.
 */
package unnamed;

public abstract class BaseMode implements Mode {
    protected Host host;
    protected final int modeId;

    public BaseMode(int id, Host host) {
        this.modeId = id;
        this.host = host;
    }

    @Override
    public final int getModeId() {
        return this.modeId;
    }

    @Override
    public void release() {
        this.host = null;
    }

    @Override
    public void disable() {
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Global_uil_notify, Integer.valueOf(this.modeId), Boolean.valueOf(false));
    }

    @Override
    public void enable(Object... args) {
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Global_uil_notify, Integer.valueOf(this.modeId), Boolean.valueOf(true));
    }

}

package unnamed;

/**
 * Base of the chart handlers: each overrides only the calls it acts on. By default a message is
 * ignored and nested elements are skipped.
 */
public abstract class ChartHandler implements Handler {

    @Override
    public void start(int msg, Attribute param) {
    }

    @Override
    public void end(int type) {
    }

    @Override
    public Handler child(int childType) {
        return null;
    }
}

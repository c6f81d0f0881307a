/*
 * Reads a fill mode and an optional second value; only the mode reaches the renderer, as its path
 * fill rule.
 */
package unnamed;

public final class SetPolyFillMode extends ResolvableBase {
    int mode;
    int fillModeArg;

    public SetPolyFillMode() {
    }

    public SetPolyFillMode(int mode, int fillModeArg) {
        this();
        this.mode = mode;
        this.fillModeArg = fillModeArg;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        int _mode = reader.readUnsignedShort();
        // The second value is present only in a 4-byte parameter block; otherwise it is 0.
        int arg = size == 4 ? reader.readUnsignedShort() : 0;
        return (new SetPolyFillMode(_mode, arg));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.setPathFillRule(mode);
    }

    @Override
    public final String toString() {
        return "SetPolyFillMode";
    }
}

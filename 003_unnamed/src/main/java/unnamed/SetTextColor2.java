package unnamed;

public final class SetTextColor2 extends ResolvableBase {
    int color;

    public SetTextColor2() {
    }

    public SetTextColor2(int color) {
        this();
        this.color = color;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        int _color = reader.readRgbColor();
        return (new SetTextColor2(_color));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().textColor = color;
    }

    @Override
    public final String toString() {
        return "setTextColor";
    }
}

package unnamed;

public final class SetBkMode2 extends ResolvableBase {
    int mode;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        SetBkMode2 s = new SetBkMode2();
        s.mode = reader.readUnsignedShort();
        if (size > 2) {
            reader.skip(size - 2);
        }
        return s;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().shadowMode = this.mode;
    }
}

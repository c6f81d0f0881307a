/*
 * Record that reads an object index and, on render, passes it to the page renderer's drawCommand.
 */
package unnamed;

public final class SelectObject extends ResolvableBase {
    int index;

    public SelectObject() {
    }

    public SelectObject(int index) {
        this();
        this.index = index;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        // Read unsigned, so the index lies in 0 to 65535 and is never negative.
        int _index = reader.readUnsignedShort();
        return (new SelectObject(_index));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.drawCommand(index);
    }

    @Override
    public final String toString() {
        return "SelectObject";
    }
}

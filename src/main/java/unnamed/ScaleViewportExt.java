/*
 * Record holding two ratios read as four signed shorts; on render it passes them to the
 * transformer's scaleContent.
 */
package unnamed;

public final class ScaleViewportExt extends ResolvableBase {
    int numX;
    int denomX;
    int numY;
    int denomY;

    public ScaleViewportExt() {
    }

    public ScaleViewportExt(int numX, int denomX, int numY, int denomY) {
        this();
        this.numX = numX;
        this.denomX = denomX;
        this.numY = numY;
        this.denomY = denomY;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        short _numX = reader.readShort();
        short _denomX = reader.readShort();
        short _numY = reader.readShort();
        short _denomY = reader.readShort();
        // Builds a new record; the receiver keeps its own fields.
        return (new ScaleViewportExt(_numX, _denomX, _numY, _denomY));
    }

    @Override
    public final void render(PageRenderer renderer) {
        // Arguments go in the opposite order to reading: Y denominator, Y numerator, X
        // denominator, X numerator.
        renderer.getTransformer().scaleContent(denomY, numY, denomX, numX);
    }

    @Override
    public final String toString() {
        return "ScaleViewportExt";
    }
}

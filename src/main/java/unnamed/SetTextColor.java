/*
 * Reads a color with readRgbColor and, on render, sets it as the renderer's textColor.
 */
package unnamed;

public final class SetTextColor extends ChunkParser {
    int color;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetTextColor op = new SetTextColor();
        op.color = reader.readRgbColor();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getRenderer().textColor = this.color;
    }
}

/*
 * Reads one RGB color and, when rendered, makes it the renderer's text color without touching
 * anything else.
 */
package unnamed;

public final class ColorTag extends ChunkParser {
    int color;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ColorTag tag = new ColorTag();
        tag.color = reader.readRgbColor();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().textColor = this.color;
    }
}

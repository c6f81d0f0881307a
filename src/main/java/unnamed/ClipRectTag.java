package unnamed;

public final class ClipRectTag extends ChunkParser {
    int left;
    int top;
    int right;
    int bottom;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ClipRectTag tag = new ClipRectTag();
        tag.left = reader.readInt();
        tag.top = reader.readInt();
        tag.right = reader.readInt();
        tag.bottom = reader.readInt();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        // Record 0x1F scales the viewport extent: the four values are xNum, xDenom, yNum, yDenom.
        target.getTransformer().resizeViewport(this.left, this.top, this.right, this.bottom);
    }
}

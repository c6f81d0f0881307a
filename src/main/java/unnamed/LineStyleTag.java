/*
 * Decodes a stroke description (style, width, a solid color fill and optional dash intervals) into
 * a StrokeSpec and, when rendered, stores it in the target's command table under the index read
 * first.
 */
package unnamed;

public final class LineStyleTag extends ChunkParser {
    StrokeSpec lineStyle;
    int index;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        int index = 0;
        LineStyleTag tag = new LineStyleTag();
        tag.index = reader.readIntLE();
        reader.skip(16);
        StrokeSpec spec = new StrokeSpec();
        spec.style = reader.readIntLE();
        spec.width = reader.readIntLE();
        reader.skip(4);
        spec.fillStyle = SolidColorFill.of(reader.readRgbColor());
        reader.skip(4);
        int count = reader.readIntLE();
        if (count == 0) {
            reader.skip(4);
        }

        int[] dashPattern = reader.readIntValues(count);
        // A null result leaves dashIntervals as StrokeSpec set it; otherwise each int is widened
        // to a float, so {3, 1} becomes {3.0f, 1.0f}.
        if (dashPattern != null) {
            spec.dashIntervals = new float[dashPattern.length];

            while(index < dashPattern.length) {
                spec.dashIntervals[index] = dashPattern[index];
                index += 1;
            }
        }

        tag.lineStyle = spec;
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getCommands().setObject(this.index, this.lineStyle);
    }
}

/*
 * Renders one value through a prepared list of pooled entries and is the shared base that the
 * other renderers override. prepare resets the shared state, context and result objects, stores
 * the entries and hands each one to the onNode hook with its position. render clears the result
 * and the builder, lets accept load the value, applies each entry's resolved item in order, and
 * ends with renderSegment, which recycles the entries and enforces the section width. Each render
 * empties the node list, so prepare has to run again before the next render.
 */
package unnamed;

import java.util.ArrayList;

public class BaseRenderer implements SegmentRenderer {
    private final short type;
    protected ArrayList<PooledEntry> nodes;
    protected FormatInfoReader initializer;
    protected FormatState2 state;
    protected FormatContext context;
    protected FormatResult values;

    public BaseRenderer(short type) {
        super();
        this.type = type;
        this.nodes = new ArrayList<>(4);
        this.state = new FormatState2();
        this.values = new FormatResult();
        this.context = new FormatContext();
        this.initializer = new FormatInfoReader();
        // Points the state at the shared result object, so the value that accept loads can be
        // reached through the state passed to every item.
        this.state.formatInfo = this.values;
    }

    /**
     * Recycles the entries, then checks the output against a non-negative section width. room is
     * the width minus the built length, so width 5 with 6 characters gives room -1, which still
     * restores the saved position and fill character when outputStart is set. With 7 characters,
     * or with no outputStart and room below 0, the buffer becomes width '#' characters.
     */
    protected void renderSegment(FormatState formatState, FormatBuilder builder) {
        this.recycle();
        if (formatState.sectionIndex >= 0) {
            int room = formatState.sectionIndex - builder.buffer.length();
            if (this.state.outputStart >= 0 && room >= -1) {
                builder.position = this.state.outputStart;
                builder.pendingChar = this.state.fillChar;
            } else if (room < 0) {
                // output does not fit: fill the whole width with '#'
                builder.buffer.setLength(0);
                char[] hashes = FormatCodes.repeatChar('#', formatState.sectionIndex);
                builder.buffer.append(hashes);
            }
        }
    }

    protected void renderNodes(FormatBuilder builder) {
        int size = this.nodes.size();
        for (int i = 0; i < size; ++i) {
            this.state.index = i;
            // state.index is set first so each applied item sees the position of its own entry.
            this.nodes.get(i).resolveItem().apply(this.state, this.context, builder);
        }
    }

    /**
     * Empties the node list without recycling it. The initializer runs last, so the context
     * settings it takes from the level state are not wiped by the clearing above.
     */
    protected void reset(LevelState levelState) {
        this.state.clear();
        this.context.isDefaultFormat = false;
        this.context.isFractionFormat = false;
        this.context.isDateCode = false;
        this.context.hasExtendedInfo = false;
        this.context.numericCode = 0;
        this.context.formatId = 0;
        this.context.subType = 0;
        this.context.localeId = 0;
        FormatContext context = this.context;
        context.width = 0;
        context.isScientific = false;
        this.nodes.clear();
        this.state.level = levelState.level;
        this.state.restarted = levelState.restarted;
        this.initializer.apply(levelState, this.context);
    }

    @Override
    public final void render(Object value, FormatState formatState, FormatBuilder builder) {
        // A negative section index means no fixed width and is stored as 255.
        this.context.width = formatState.sectionIndex < 0 ? 0xFF : formatState.sectionIndex;
        this.context.isScientific = formatState.isPresent;
        FormatResult result = this.values;
        result.value = 0.0;
        result.text = null;
        result.code = "";
        result.rawCode = "";
        result.dateValue = null;
        builder.clear();
        // The sign and the entries are written only when accept returns true, but renderSegment
        // below runs either way.
        if (this.accept(value)) {
            if (this.state.restarted) {
                builder.buffer.append('-');
            }

            this.renderNodes(builder);
        }

        this.renderSegment(formatState, builder);
    }

    @Override
    public void prepare(ArrayList<PooledEntry> entries, LevelState levelState) {
        this.reset(levelState);
        int size = entries.size();
        int position = 0;
        for (int i = 0; i < size; ++i) {
            PooledEntry entry = entries.get(i);
            this.nodes.add(entry);
            // position always equals i here, so onNode receives the entry's index in nodes.
            this.onNode(entry, position);
            ++position;
        }
    }

    protected void onNode(PooledEntry entry, int index) {
    }

    /**
     * Numbers are stored as a double and anything else as its toString text, so a null value
     * throws NullPointerException. This base version always accepts.
     */
    protected boolean accept(Object value) {
        if (value instanceof Number) {
            this.values.value = ((Number) value).doubleValue();
        } else {
            this.values.text = value.toString();
        }
        return true;
    }

    @Override
    public final short getType() {
        return this.type;
    }

    protected final void recycle() {
        int size = this.nodes.size();
        for (int i = 0; i < size; ++i) {
            this.nodes.get(i).recycle();
        }

        this.nodes.clear();
    }
}

/*
 * Sets the spacing of a contiguous range of paragraphs in one shape and restores each paragraph's
 * earlier spacing on undo. execute calls prepareForEdit first, so the shape and paragraphs are
 * reacquired. It then records every paragraph's spacing in savedSpacings in paragraph order,
 * writes the new value and calls finishEdit. undo relies on the superclass to relocate the shape
 * and collect the range again by firstIndex and lastIndex, then replays savedSpacings by position.
 */
package unnamed;

import java.util.ArrayList;

public final class SpacingCommand extends AbstractParagraphCommand {
    private float spacing;
    private ArrayList<SpacingValue> savedSpacings;
    
    public SpacingCommand(CommandHandler context, 
            ArrayList<ParagraphNode> paragraphs, float spacing) {
        super(context, paragraphs);
        this.spacing = spacing;
    }
    
    @Override
    public final void execute() {
        super.prepareForEdit();
        // The list is cleared on a repeated execute, so entry i always belongs to the i-th
        // collected paragraph.
        if(savedSpacings == null)
            savedSpacings = new ArrayList<SpacingValue>();
        else
            savedSpacings.clear();
        for(ParagraphNode paragraph : paragraphs) {
            TextBodyWriter writer = new TextBodyWriter(paragraph);
            Integer savedSpacing = writer.getSpacingPoints();
            // 0: points, 1: percent, -1: no spacing set
            int savedSpacingType = 0;
            if(savedSpacing == null) {
                savedSpacing = writer.getSpacingPercent();
                if(savedSpacing != null)
                    savedSpacingType = 1;
                else
                    savedSpacingType = -1;
            }
            SpacingValue spacingEntry = null;
            if (savedSpacingType != -1)
                spacingEntry = new SpacingValue(savedSpacing/(savedSpacingType == 0 ? 100 : 1000), savedSpacingType);
            savedSpacings.add(spacingEntry);
            // The new spacing is written in percent (type 1), as the toolbar reads it back. The
            // float is truncated, so 149.9 becomes 149.
            writer.setSpacing((int)spacing, 1);
        }
        super.finishEdit();
    }
    @Override
    public final void undo() {
        int spacingIndex = 0;
        super.undo();
        // If the first paragraph's run list is not the shape's, the range is collected once more
        // from the relocated shape.
        if (shape.getRunList() != paragraphs.get(0).getRunList())
            paragraphs = 
                new ParagraphCollector(
                        shape).collectRange(firstIndex, lastIndex);
        for(ParagraphNode paragraph : paragraphs) {
            TextBodyWriter writer = new TextBodyWriter(paragraph);
            // This needs at least as many saved entries as paragraphs collected again. A null
            // entry means no spacing was set, so spacing is cleared.
            SpacingValue spacingEntry = savedSpacings.get(spacingIndex);
            if(spacingEntry == null)
                writer.clearSpacing();
            else
                writer.setSpacing((int)spacingEntry.getAmount(), 
                        spacingEntry.getType());
            spacingIndex++;
        }
        super.finishEdit();
    }
    final class SpacingValue {
        private float value;
        private int type;
        SpacingValue(float value, int type) {
            this.value = value;
            this.type = type;
        }
        public final float getAmount() {
            return value;
        }
        public final int getType() {
            return type;
        }
    }
}

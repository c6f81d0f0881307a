/*
 * Writes one boolean flag to every paragraph in the range through TextBodyWriter, and on undo
 * restores the flags saved by execute in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BooleanToggleCommand extends AbstractParagraphCommand {
    private boolean flagValue;
    private List<Boolean> savedFlags;
    
    public BooleanToggleCommand(CommandHandler context, 
            ArrayList<ParagraphNode> paragraphs, boolean flag) {
        super(context, paragraphs);
        // The stored value is the opposite of the argument: passing true makes execute write false
        // to each paragraph.
        this.flagValue = !flag;
    }
    
    @Override
    public final void execute() {
        super.prepareForEdit();
        if(savedFlags == null)
            savedFlags = new ArrayList<Boolean>();
        else
            savedFlags.clear();
        for(ParagraphNode paragraph : paragraphs) {
            TextBodyWriter writer = new TextBodyWriter(paragraph);
            Boolean savedFlag = writer.getFlag();
            savedFlags.add(savedFlag);
            writer.setFlag(Boolean.valueOf(flagValue));
        }
        super.finishEdit();
    }
    
    @Override
    public final void undo() {
        int flagIndex = 0;
        super.undo();
        // When the shape's run list is not the first paragraph's, the range is collected again
        // from the shape before restoring.
        if (shape.getRunList() != paragraphs.get(0).getRunList())
            paragraphs = 
                new ParagraphCollector(
                        shape).collectRange(firstIndex, lastIndex);
        for(ParagraphNode paragraph : paragraphs) {
            Boolean savedFlag = null;
            TextBodyWriter writer = new TextBodyWriter(paragraph);
            // When there is no saved entry or the saved flag is null, the flag is cleared rather
            // than set.
            if(flagIndex < savedFlags.size())
                savedFlag = savedFlags.get(flagIndex);
            if(savedFlag != null)
                writer.setFlag(savedFlag);
            else
                writer.clearFlag();
            flagIndex++;
        }
        super.finishEdit();
    }
}

/*
 * Gives a slide new notes: execute removes the slide part's first notes relationship and then
 * writes noteText with NotesSlideEditor.setNotesText. Undo is SlideCommand's, which acts only when
 * its four recorded fields are set, and this class sets none of them.
 */
package unnamed;

import java.util.Collection;

/**
 * 添加notes
 */

public final class NoteInsertCommand extends SlideEditCommand {

    private int slideIndex2;
    private String noteText;

    public NoteInsertCommand(CommandHandler ctx, int slideIndex, String noteTxt) {
        super(ctx);

        slideIndex2 = slideIndex;
        noteText = noteTxt;
    }
    
    @Override
    public final void execute() {
    	
    	String relationshipId = null;
    	final PresentationSession ppt = SlideManager.getPresentation();

        if (ppt != null) {
            // Get ShapeNode of the slide.
            final ShapeNode shapeNode = ppt.getPptDocument().getSlidePartAt(
            		slideIndex2).getRootNode().getShapeNode();

            // Get corresponding note id
            final Collection<Relationship> relations = shapeNode.getOwnerList()
                    .getPart().getRelationships()
                    .getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE);
            // With no notes relationship, relationshipId stays null for removeById.
            if (relations != null && relations.size() > 0) {
                relationshipId = ((Relationship) relations.toArray()[0])
                        .getId();
            }
            
            // Get slide part
            final String slidePath = ppt.getPptDocument().getSlidePath(slideIndex2);
            final RelationshipSet textStore = ppt.getPptDocument()
    				.getSlidePartByPath(slidePath).getRelationships();

            // Remove corresponding note id from slide part
            textStore.removeById(relationshipId);
            // Written only after the old link is gone.
            NotesSlideEditor.setNotesText(slideIndex2, noteText);
            
        }
    }
}

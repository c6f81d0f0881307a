/*
 * Detaches a slide's notes. execute saves the notes text, finds the notes slide through the
 * slide's first notes relationship, clears the notes part's own relationships, removes that link
 * from the slide part and has NotesSlideEditor create a notes body. undo runs the base undo and
 * writes the saved text back with setNotesText.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 删除notes的命令
 */

public final class NoteDeleteCommand extends SlideEditCommand {

    /**
     * Built up by execute and emptied by undo, so a redo after an undo collects the text afresh.
     */
    private String savedText = "";
    private int slideIndex3;

    public NoteDeleteCommand(CommandHandler ctx, int slideIndex) {
        super(ctx);

        slideIndex3 = slideIndex;


    }
    
    @Override
    public final void execute() {
    	String relationshipId = null;
        Log.d("test", "NoteDelCmd-execute");
    	NotesSlideEditor editor;
    	
    	final PresentationSession ppt = SlideManager.getPresentation();

        if (ppt != null) {
        	// Get save text for currently selected slide
        	try {
        		HashMap<String, String> saveTextMap = SlideManager.getPresentation().getNotesText(slideIndex3);
        		Iterator<String> iterator = saveTextMap.keySet().iterator();
        		while(iterator.hasNext()) {
        			String phType = iterator.next();
        			// Each placeholder's text is appended with a trailing newline in HashMap
        			// order, so two entries A and B give both texts, each ending in a newline, in
        			// map order.
        			savedText += saveTextMap.get(phType) + "\n";
        		}
        	} catch (Exception e) {
        		// Any failure while reading leaves undo with empty text to restore.
        		savedText = "";
        	}
        	
        	
            // Get ShapeNode of the slide.
            final ShapeNode shapeNode = ppt.getPptDocument().getSlidePartAt(
            		slideIndex3).getRootNode().getShapeNode();

            // Get corresponding note id
            final Collection<Relationship> relations = shapeNode.getOwnerList()
                    .getPart().getRelationships()
                    .getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE);
            String notePath = null;
            
            
            // Only the first notes relationship counts; with none, notePath and relationshipId
            // stay null.
            if (relations != null && relations.size() > 0) {
                notePath = ((Relationship) relations.toArray()[0])
                        .getTarget();
                relationshipId = ((Relationship) relations.toArray()[0])
                        .getId();
            }
            final ShapeNode sn = ppt.getPptDocument().getPartByTarget(
                    notePath).getRootNode().getShapeNode();
            editor = new NotesSlideEditor(sn, shapeNode);
            
            // Get slide part
            final String slidePath = ppt.getPptDocument().getSlidePath(slideIndex3);
            final RelationshipSet textStore = ppt.getPptDocument()
    				.getSlidePartByPath(slidePath).getRelationships();
            final Collection<Relationship> noteNoes = ppt.getPptDocument().getPartByTarget(notePath).getRelationships().getAll();
            final RelationshipSet notesTextStore = ppt.getPptDocument().getPartByTarget(notePath).getRelationships();

            // The notes part's relationships are cleared only when it has any.
            if (noteNoes != null && noteNoes.size() > 0) {
            	notesTextStore.clear();
            }

            // Remove corresponding note id from slide part
            textStore.removeById(relationshipId);
            // Runs after the link is removed; its result is not kept here.
            editor.createNotesBody();
        }
    }
    
    @Override
    public void undo() {
    	super.undo();
        NotesSlideEditor.setNotesText(slideIndex3, savedText);
        savedText = "";
        
    }
}

/*
 * Sets the notes text of one slide, with undo rebuilding the notes body. undo detaches the slide's
 * first notes relationship, clears the notes part's relationships, creates a fresh notes body,
 * stores it as this command's text body and fills its first run with the notes editor's current
 * text. The next execute then finds that stored body, takes the first run's text as newText, drops
 * the body and writes that text with setNotesText.
 */
package unnamed;

import java.util.Collection;

/**
 * 编辑notes的命令
 */

public final class NoteEditCommand extends SlideEditCommand {

    private int slideIndex4;
    private String newText;

    public NoteEditCommand(CommandHandler ctx, int slideIndex, String newTxt) {
        super(ctx);

        slideIndex4 = slideIndex;
        newText = newTxt;
    }
    
    @Override
    public final void execute() {
    	TextNode2 firstParRun;

        if (SlideManager.getPresentation() != null) {
            
        	// Without a stored body, the text given to the constructor is written.
        	if (getTextBody() != null) {
                firstParRun = (TextNode2) getTextBody()
                        .findNode(getTextBody().getFirstNode(),
                                ElementType.P2006_PIECE, 0);
                newText = firstParRun.getText();
                // The null cast picks the TextRunList overload over setTextBody(Node).
                setTextBody((TextRunList) null);
                
        	}
            NotesSlideEditor.setNotesText(slideIndex4, newText);
            
        }
    }
    
    @Override
    public void undo() {
    	// The base undo runs first; it acts only when text body, slide part, source and target are
    	// all set.
    	super.undo();
    	TextNode2 firstParRun;
    	NotesSlideEditor editor;
    	
    	final PresentationSession ppt = SlideManager.getPresentation();

        if (ppt != null) {
            // Get ShapeNode of the slide.
            final ShapeNode shapeNode = ppt.getPptDocument().getSlidePartAt(
            		slideIndex4).getRootNode().getShapeNode();

            // Get corresponding note id
            final Collection<Relationship> relations = shapeNode.getOwnerList()
                    .getPart().getRelationships()
                    .getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE);
            String notePath = null;
            // Only the first notes relationship is used; the removal below indexes it again and
            // needs at least one.
            if (relations != null && relations.size() > 0) {
                notePath = ((Relationship) relations.toArray()[0])
                        .getTarget();
            }
            final ShapeNode sn = ppt.getPptDocument().getPartByTarget(
                    notePath).getRootNode().getShapeNode();
            editor = new NotesSlideEditor(sn, shapeNode);
            
            
            // Remove note id from slide part
            final String notePath2 = ppt.getPptDocument().getSlidePath(
            		slideIndex4);
            ppt.getPptDocument().getSlidePartByPath(notePath2).getRelationships().removeById(
                    ((Relationship) relations.toArray()[0]).getId());
            
        	final Collection<Relationship> noteNoes = ppt.getPptDocument().getPartByTarget(notePath).getRelationships().getAll();
        	final RelationshipSet notesTextStore = ppt.getPptDocument().getPartByTarget(notePath).getRelationships();

        	if (noteNoes != null && noteNoes.size() > 0) {
        		notesTextStore.clear();
        	}

            // This stored body is what the next execute reads.
            setTextBody(editor.createNotesBody());
            
        	// Get Text from Edit text box and replace paragraph
            final String strNote = ((SlideLayoutShell) getContext()
                    .getApp()).getSlideView().getOwnerPresentation()
                    .getEditorContext().getToolbarController()
                    .getNotesEditor().getText().toString();
            
            
            firstParRun = (TextNode2) getTextBody()
            		.getFirstNode()
            		.getChild(ElementType.P2006_PIECE, 0);
            
            firstParRun.setText(strNote);
            
        }
    }
}

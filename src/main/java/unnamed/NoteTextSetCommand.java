/*
 * Replaces the body text of a slide's notes slide with the given paragraphs. execute reaches the
 * notes part through the slide's first notes relationship, walks the notes shape tree for the
 * first shape with a body placeholder, moves its old text body out, inserts a new text body with
 * bodyPr and lstStyle, writes the joined paragraphs in replace mode and flags the part dirty.
 * CommandHistory never pushes this command onto the undo stack and does not let it clear the redo
 * stack.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * 编辑notes的命令
 */

public final class NoteTextSetCommand extends SlideEditCommand {

    private int slideIndex5;
    private List<String> paragraphs;
    private String noteText;
    

    public NoteTextSetCommand(CommandHandler ctx, int slideIndex, final List<String> paragraphs, String txt) {
        super(ctx);

        slideIndex5 = slideIndex;
        this.paragraphs = paragraphs;
        noteText = txt;
    }
    
    @Override
    public final void execute() {
    	// Refers to the constructor's list itself, so changes the caller makes to it before
    	// execute show up here.
    	List<String> newparagraphs = paragraphs;
    	
    	final PresentationSession ppt = SlideManager.getPresentation();

        if (ppt != null) {
            // Get ShapeNode of the slide.
            final ShapeNode shapeNode = ppt.getPptDocument().getSlidePartAt(
            		slideIndex5).getRootNode().getShapeNode();

            // Get corresponding note id
            final Collection<Relationship> relations = shapeNode.getOwnerList()
                    .getPart().getRelationships()
                    .getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE);
            String notePath = null;
            if (relations != null && relations.size() > 0) {
                notePath = ((Relationship) relations.toArray()[0])
                        .getTarget();
            }
            final ShapeNode sn = ppt.getPptDocument().getPartByTarget(
                    notePath).getRootNode().getShapeNode();
            // Built only for its constructor; the reference is not kept.
            new NotesSlideEditor(sn, shapeNode);
            

            int p = slideIndex5;
    		// Get slide part
	        final PresentationSession ppt2 = SlideManager.getPresentation();
	        final String path2 = ppt2.getPptDocument().getSlidePath(p);
	        final Collection<Relationship> rls = ppt2.getPptDocument()
	                .getSlidePartByPath(path2).getRelationships()
	                .getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE);
	        // Needs at least one notes relationship; indexing [0] of an empty array throws.
	        Relationship rly = (Relationship) rls.toArray()[0];
	        if (rly != null)
	        {
	            // Get notes slide part
	            final SlidePartHolder notePart = ppt2.getPptDocument().getPartByTarget(
	                    rly.getTarget());
	            final Node spts = notePart.getRootNode().getChild(
	                    ElementType.P2006_SPTREE, 0);
	            spts.expand();
	            Node sp = spts.getChild(ElementType.P2006_SP, 0);
	            Node ph = null;
	            PlaceholderKind phType = null;
	            // find the body placeholder shape
	            while (sp != null) {
	                // The loop walks sibling shapes until one has a body placeholder; shapes
	                // without ph, or with an empty type, are skipped.
	                // the placeholder stands in the shape's p:nvSpPr/p:nvPr
	                ph = sp.getChild(ElementType.P2006_NVSPPR, 0);
	                ph = ph == null ? null : ph.getChild(ElementType.P2006_NVPR, 0);
	                ph = ph == null ? null : ph.getChild(ElementType.P2006_PH, 0);
	                if (ph != null) {
	                    final Property phTypeValue = ph.getProperty(PropertyKey.PR_P2006_PH_TYPE);
	                    // An empty type property yields null, which never matches body.
	                    phType = (PlaceholderKind) (phTypeValue.empty() ? null
	                            : phTypeValue.getValue());
	                    if (phType == PlaceholderKind.body)
	                        break;
	                }

	                sp = sp.expand().getNextSibling();
	            }

	            // With no body placeholder the method returns before any text is removed and
	            // without flagging the part.
	            if (sp == null) {
	                return;
	            }

	            // remove the old text body
	            final Node txBody = sp.getChild(ElementType.P2006_TXBODY, 0);
	            final TextRunList textRunCollection = txBody
	                    .getOwnerList();

	            final TextRunList ctx = new TextRunList();
	            // The old txBody, up to its next sibling, moves into the scratch list ctx, which
	            // is then dropped, so the old text is not kept.
	            textRunCollection.moveRange(new NodeCursor(ctx), txBody, txBody
	                    .expand().getNextSibling());

	            {
	                // Insert new paragraphs.
	                final NodeCursor cursor = new NodeCursor(sp.expand());

	                // The cursor starts at the expanded sp node, and the new txBody is inserted
	                // there.
	                final Node newTxBody = sp.getOwnerList().insertElement(
	                        cursor, ElementType.P2006_TXBODY);
	                String newText = "";
	                // Paragraphs are joined with no separator: Hello and World give HelloWorld.
	                for(int i = 0; i < newparagraphs.size(); i++){
	                	String s = newparagraphs.get(i);
	                	newText += s;
	                }

	                // update position
	                cursor.previous();// move back one step.
	                // bodyPr and then lstStyle go in at the cursor after it steps back one
	                // position, through the list that held the old body.
	                textRunCollection.insertElement(cursor, ElementType.A2006_BODYPR);
	                textRunCollection.insertElement(cursor, ElementType.A2006_LSTSTYLE);

	                // Replace mode writes the joined text into the new body; the notes part is
	                // then flagged dirty.
	                TextBodyWriter.forNode(newTxBody.expand())
	                        .setReplaceMode(true).writeText(newText);
	                // flag part is dirty
	                notePart.setDirty(true);
	            }

	        }
	        
    	}
    	
    }
}

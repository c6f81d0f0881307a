/*
 * Applies one typed edit to a shape's text body as a command that can be executed again (redo) and
 * undone. execute finds the active TextSelectTool, rebuilds a caret or range from the inherited
 * startIndex and endIndex, and then branches on the text. A carriage return splits the paragraph,
 * DELETE removes a character or the selected range, and any other string is inserted (one bidi run
 * at a time when it needs bidi). insertText places a string and creates a new run when the script
 * direction changes or formatting is pending, and applyFormatting copies that pending formatting
 * onto the new run. The tool's point mode is saved in savedDirection during execute, and a later
 * execute (once executed is set) and undo both restore it.
 */
package unnamed;

import java.text.Bidi;

public final class TypedTextEdit extends TextBoxBase
{
    /** The text that deletes: the selected range, or the character at (or before) the caret. */
    static final String DELETE = String.valueOf((char) 127);

    /**
     * The typed string. "\r" selects the paragraph-split branch, DELETE selects the delete branch,
     * and any other value is inserted as text.
     */
    private String text;
    /**
     * False until the first execute reaches its end. When true, execute prefers the stored
     * startIndex..endIndex range and restores savedDirection, so a redo edits the same characters.
     */
    private boolean executed;
    /**
     * The tool's point mode, captured in execute after any redo restore and before the edit. undo
     * sets the tool back to it.
     */
    private boolean savedDirection;
    /**
     * Used by DELETE: true removes the character before the caret (Backspace) and false removes
     * the one at it. It also picks the previous rather than the next paragraph when an emptied
     * paragraph is merged.
     */
    private boolean backward;
    
    public TypedTextEdit(final CommandHandler commandHandler, final String text) {
        // A DELETE built through this constructor is forward: it removes the character at the
        // caret.
        this(commandHandler, text, false);
        this.executed = false;
    }
    
    public TypedTextEdit(final CommandHandler commandHandler, final String text, final boolean backward) {
        super(commandHandler);
        this.text = text;
        this.backward = backward;
        this.executed = false;
    }
    
    /**
     * Copies each attribute the tool holds onto the run, skipping nulls so unset attributes keep
     * the run's own values. An offset of 0 means "no change" and is not applied.
     */
    private static void applyFormatting(final TextSelectTool textSelectTool, final TextPosition textPosition) {
        final FontWeight weight = textSelectTool.getAnchor();
        final ArgbColor color = textSelectTool.getFrame();
        final UnderlineStyle underline = textSelectTool.getRegion();
        final FontSlant slant = textSelectTool.getCursor();
        final int offset = textSelectTool.getOffset();
        if (weight != null) {
            textPosition.apply(weight);
        }
        if (color != null) {
            textPosition.apply(color);
        }
        if (underline != null) {
            textPosition.apply(underline);
        }
        if (slant != null) {
            textPosition.apply(slant);
        }
        if (offset != 0) {
            textPosition.applyOffset(offset);
        }
    }
    
    /**
     * Returns true only for a collapsed range whose RTL-ness differs from that of the caret node's
     * text. A node that is not a TextNode2 counts as not RTL, so an RTL string typed there yields
     * true and an LTR string yields false. A non-collapsed range always yields false.
     */
    private static boolean isDirectionChanged(final String s, final NodePosition nodePosition, final NodePosition nodePosition2) {
        boolean b = false;
        if (nodePosition.isSamePosition(nodePosition2)) {
            final boolean b2 = nodePosition.getNode() instanceof TextNode2 && BidiUtils.isRightToLeftText(((TextNode2)nodePosition.getNode()).getText());
            if (BidiUtils.isRightToLeftText(s) != b2) {
                b = true;
            }
        }
        return b;
    }
    
    /**
     * Returns true only when str went into the existing run at the caret (the plain inserts
     * below). The caller then moves the caret itself. On false, start has already been moved onto
     * the new run, or was left as it was by the early return.
     */
    private boolean insertText(final String str, final TextSelectTool textSelectTool, TextPosition text, final NodePosition start, final NodePosition end) {
        boolean b = false;
        // A direction change at a collapsed caret gives str its own run. The split point n is one
        // past the caret character in point mode (caret after that character) and at the caret
        // otherwise. For example, with run "abc" and the caret before-mode at offset 2, n=2 < 3
        // and the run is split. In point mode at offset 2, n=3 is not below the length, so a new
        // child is added under the paragraph's parent instead.
        if (isDirectionChanged(str, start, end) && start.equals(end) && start.getNode() instanceof TextNode2) {
            final int length = ((TextNode2)start.getNode()).getText().length();
            final int n = textSelectTool.isPointMode() ? (start.getOffset() + 1) : start.getOffset();
            TextPosition textPosition;
            if (n < length) {
                text = text.splitAt(n);
                textPosition = TextPosition.forNode(text.getParagraph());
            }
            else {
                textPosition = TextPosition.forNode(text.getParagraph().getParent().newChild());
            }
            textPosition.copyFrom(text.getParagraph());
            // The caret moves to offset 0 of the run that receives the text, and point mode is
            // forced on so the inserts below go after that position.
            final NodePosition positionAt = textPosition.positionAt(0);
            start.assign(positionAt.getNode(), positionAt.getOffset());
            text.insert(textPosition);
            if (!textSelectTool.isPointMode()) {
                textSelectTool.setPointMode(true);
            }
        }
        // Point mode means the caret stands after the character at its offset, which is why the
        // plain insert below uses offset + 1.
        if (textSelectTool.isPointMode()) {
            if (textSelectTool.hasState()) {
                // With pending formatting, a non-empty run is not reused. A sibling copying its
                // properties takes the text, so the formatting touches only the new characters.
                if (text.getLength() != 0) {
                    final TextPosition textPosition2 = TextPosition.forNode(text.getParagraph().getParent().newChild());
                    textPosition2.copyFrom(text.getParagraph());
                    text = textPosition2;
                }
                text.insert(0, str);
                applyFormatting(textSelectTool, text);
                // The caret lands on the last inserted character, for example offset 1 for "ab".
                // An empty string keeps offset 0 rather than -1.
                start.assign(text.getElement(), (str.length() == 0) ? 0 : (str.length() - 1));
            }
            else {
                // For example, a caret after the character at offset 2 inserts at offset 3.
                // Returning true leaves the caret move to execute.
                text.insert(start.getOffset() + 1, str);
                b = true;
            }
        }
        else if (textSelectTool.hasState()) {
            if (text.getElement().getLength() == 0) {
                text.insert(0, str);
                applyFormatting(textSelectTool, text);
                // The caret goes to the last character just inserted, for example offset 0 after
                // typing one character into the empty run.
                start.assign(text.getElement(), text.getLength() - 1);
            }
            else {
                final TextPosition split = TextPosition.forNode(start.isFirst() ? text.getParagraph() : (start.isLast() ? text.getParagraph().getParent().newChild() : text.splitAt(start.getOffset()).getParagraph()));
                split.copyFrom(text.getParagraph());
                final TextPosition nextRun = split.getNextRun();
                split.insert(0, str);
                applyFormatting(textSelectTool, split);
                // When a run follows the formatted text, the caret sits before it in before-mode,
                // and the method returns without turning point mode on.
                if (nextRun != null) {
                    start.assign(nextRun.getElement(), 0);
                    return b;
                }
            }
            // Reached after the empty-run insert or when no run follows. The caret at the last
            // inserted character must read as "after" it.
            textSelectTool.setPointMode(true);
        }
        else {
            // Plain before-mode insert at the caret offset. execute then moves the caret past the
            // text.
            text.insert(start.getOffset(), str);
            b = true;
        }
        return b;
    }
    
    @Override
    public final boolean isModified() {
        return true;
    }
    
    @Override
    public final boolean isPersistent() {
        return true;
    }
    
    @Override
    public final void execute() {
        boolean b = false;
        // Both calls run before the fields they feed (shape, startIndex) are read below.
        this.refresh();
        this.findShape();
        TextSelectTool textSelectTool;
        // The command's own context is cast to TextSelectTool. It stays the tool used unless
        // another text tool is active.
        final CommandHandler context = textSelectTool = (TextSelectTool)this.getContext();
        final CommandHandler activeHandler = this.getContext().getApp().getActiveHandler();
        // When the app's active handler is a different TextSelectTool, the edit moves to it. That
        // tool is given this tool's selection only if it has none of its own, so an existing caret
        // there is not overwritten.
        if (context != activeHandler && activeHandler instanceof TextSelectTool) {
            if (((TextSelectTool)activeHandler).getTextSelection() == null && textSelectTool.getTextSelection() != null) {
                ((TextSelectTool)activeHandler).setTextSelection(textSelectTool.getTextSelection());
            }
            this.context = activeHandler;
            textSelectTool = (TextSelectTool)activeHandler;
        }
        if (textSelectTool != null) {
            Wrapper selection = textSelectTool.getSelection();
            // With no live selection but a stored start index and shape, a caret is rebuilt from
            // startIndex and set on the tool, so a redo can run without a prior selection.
            if (selection == null && this.startIndex >= 0 && this.shape != null) {
                final ShapeEditor textDocument = new ShapeEditor(this.shape);
                final NodeRange textSelection = new NodeRange(textDocument.positionAt(this.startIndex));
                textSelectTool.setTextSelection(textSelection);
                selection = textSelection;
            }
            if (selection != null && selection instanceof NodeRange) {
                final ShapeNode art = (ShapeNode)textSelectTool.getContext().getNode();
                ShapeNode textShape;
                // The else branch runs only when art is this.shape and has an owner, so textShape
                // is this.shape in both branches.
                if (art.getOwner() == null || art != this.shape) {
                    textShape = this.shape;
                }
                else {
                    textShape = art;
                }
                if (textShape != null) {
                    final ShapeEditor textDocument2 = new ShapeEditor(textShape);
                    NodeRange textSelection2;
                    // The identity comparison of start and end detects a collapsed selection. The
                    // caret is then rebuilt from the stored startIndex rather than taken from the
                    // tool.
                    if (textSelectTool.getTextSelection().getStart() == textSelectTool.getTextSelection().getEnd()) {
                        try {
                            textSelection2 = new NodeRange(textDocument2.positionAt(this.startIndex));
                        }
                        catch (NullPointerException ex) {
                            // If startIndex no longer resolves (positionAt throws), both indices
                            // are reset to the index of the tool's current caret. The command then
                            // collapses onto that caret and a later redo uses it.
                            final int indexOf = textDocument2.indexOf(textSelectTool.getTextSelection().getStart());
                            this.startIndex = indexOf;
                            this.endIndex = indexOf;
                            textSelection2 = new NodeRange(textDocument2.positionAt(this.startIndex));
                            ex.printStackTrace();
                        }
                    }
                    else {
                        // A non-collapsed selection is rebuilt between the two stored indices, so
                        // the edit works on document offsets rather than on possibly stale node
                        // references.
                        textSelection2 = new NodeRange(textDocument2.positionAt(this.startIndex), textDocument2.positionAt(this.endIndex));
                    }
                    if (this.executed) {
                        // On a repeat run, a stored non-empty range wins over a collapsed caret.
                        // For example, startIndex 4 and endIndex 7 rebuild the three-character
                        // range the first run deleted, and the point mode from that run is
                        // restored.
                        if (this.startIndex >= 0 && this.endIndex > this.startIndex) {
                            textSelection2 = new NodeRange(textDocument2.positionAt(this.startIndex), textDocument2.positionAt(this.endIndex));
                        }
                        if (this.savedDirection != textSelectTool.isPointMode()) {
                            textSelectTool.setPointMode(this.savedDirection);
                        }
                    }
                    textSelectTool.setTextSelection(textSelection2);
                    final NodePosition start = textSelection2.getStart();
                    final NodePosition end = textSelection2.getEnd();
                    final Node element = textShape.findElement(ElementType.P2006_TXBODY);
                    // Source is the txBody element and target is its parent. The delete branch
                    // later clears shapes on the nodes between them.
                    this.setSourceNode(element);
                    this.setTargetNode(element.getParent());
                    this.setTextBody(TextBodyFactory.createBody(element, element.getParent()));
                    this.setTextBody(textShape);
                    // Captured after the redo restore above, so undo returns the tool to the mode
                    // in force just before this edit.
                    this.savedDirection = textSelectTool.isPointMode();
                    // The caret's node must be a TextNode2; every branch below works from this run
                    // and its paragraph writer.
                    TextPosition textPosition = new TextPosition((TextNode2)start.getNode());
                    this.lockShape();
                    if (this.text.equals("\r")) {
                        // line break: split the paragraph at the caret
                        final TextBodyWriter writer = textPosition.getWriter();
                        TextBodyWriter splitAt;
                        // A point-mode caret after the run's last character: with no next run, a
                        // sibling paragraph copying this one's properties and run formatting is
                        // created; otherwise the paragraph splits before the next run. Either way
                        // the caret switches to before-mode.
                        if (start.isLast() && textSelectTool.isPointMode()) {
                            if (textPosition.getNextRun() == null) {
                                splitAt = TextBodyWriter.wrapShape(writer.getShapeNode().getParent().newChild());
                                splitAt.copyFrom(writer.getShapeNode());
                                splitAt.ensureRun(true).copyFrom(textPosition.getParagraph());
                                // the caret stands before the new paragraph's first character, as typing there needs
                                textSelectTool.setPointMode(false);
                            }
                            else {
                                // The paragraph is cut just before the next run's first character,
                                // so the following runs move to the new paragraph.
                                splitAt = writer.splitAt(new NodePosition(textPosition.getNextRun().getElement(), 0));
                                textSelectTool.setPointMode(false);
                            }
                        }
                        else {
                            // Any other caret splits the paragraph exactly at its position.
                            splitAt = writer.splitAt(start);
                        }
                        if (splitAt != null) {
                            // The caret moves to the start of the new paragraph whenever the split
                            // produced one.
                            textSelectTool.applySelection(new NodeRange(splitAt.positionAt(0)));
                        }
                    }
                    else if (this.text.equals(DELETE)) {
                        // delete: remove one character at the caret or the selected range
                        if (start == end) {
                            // Backspace first moves the caret back one character, so the shared
                            // delete code below removes the character before the original caret.
                            if (this.backward) {
                                final TextPosition textPosition2 = new TextPosition((TextNode2)start.getNode());
                                boolean proceed;
                                if (start.isValid()) {
                                    proceed = true;
                                    final TextBodyWriter writer = textPosition2.getWriter();
                                    // In point mode the caret stands after character x. Switching
                                    // to before-mode puts it before x without moving the offset,
                                    // so x is the one deleted.
                                    if (textSelectTool.isPointMode()) {
                                        textSelectTool.setPointMode(false);
                                    }
                                    else if (start.isFirst() && !textSelectTool.isPointMode()) {
                                        final TextPosition prevRun = textPosition2.getPrevRun();
                                        // At the start of the paragraph's first run, the target
                                        // becomes the previous paragraph's last character in point
                                        // mode. The delete below then takes the point-mode
                                        // end-of-run path and joins the paragraphs. With no
                                        // previous paragraph, nothing is deleted.
                                        if (prevRun == null) {
                                            final TextBodyWriter previous = writer.getPrevious();
                                            if (previous == null) {
                                                proceed = false;
                                            }
                                            else {
                                                // find the last run of the previous paragraph
                                                TextPosition lastRun = null;
                                                TextPosition followingRun;
                                                // Walks the runs of the previous paragraph and keeps
                                                // the last one visited, or null when it has none.
                                                for (TextPosition run = previous.getFirstRun(); run != null; run = followingRun) {
                                                    followingRun = run.getNextRun();
                                                    lastRun = run;
                                                }
                                                final int length = (lastRun != null) ? lastRun.getLength() : 0;
                                                if (lastRun != null && length > 0) {
                                                    start.assign(lastRun.getElement(), length - 1);
                                                    textSelectTool.setPointMode(true);
                                                }
                                                else {
                                                    // An empty or run-less previous paragraph puts the
                                                    // caret at its first position, and point mode stays
                                                    // off.
                                                    start.assign(previous.positionAt(0).getNode(), 0);
                                                }
                                            }
                                        }
                                        else {
                                            final int length2 = prevRun.getLength();
                                            if (length2 > 0) {
                                                // At the start of a later run, the caret moves onto
                                                // the last character of the run before it. If that
                                                // run is empty, the caret stays where it is.
                                                start.assign(prevRun.getElement(), length2 - 1);
                                            }
                                        }
                                    }
                                    else {
                                        start.decrement();
                                    }
                                }
                                else {
                                    // An invalid caret continues only when its node is empty, so
                                    // the paragraph-level branch below can merge or remove it.
                                    // Otherwise the method returns before the layout steps and
                                    // before executed is set.
                                    proceed = !start.isValid() && start.getNode().getLength() == 0;
                                }
                                if (!proceed) {
                                    return;
                                }
                                // The working run is re-read, because start may now point into
                                // another run.
                                textPosition = new TextPosition((TextNode2)start.getNode());
                            }
                            if (start.isValid()) {
                                final TextBodyWriter writer = textPosition.getWriter();
                                final TextPosition nextRun = textPosition.getNextRun();
                                final TextPosition prevRun2 = textPosition.getPrevRun();
                                writer.getNext();
                                writer.getPrevious();
                                boolean b2 = false;
                                // b2 is true when this is the paragraph's only run. It is passed
                                // to applyRange with the one-character delete.
                                if (nextRun == null && prevRun2 == null) {
                                    b2 = true;
                                }
                                // In point mode at the run's last position, the character "at" the
                                // caret lies beyond this run.
                                if (textSelectTool.isPointMode() && start.isLast()) {
                                    // At the paragraph's end the delete joins paragraphs. An empty
                                    // next paragraph is removed outright, otherwise removeAll is
                                    // called on this writer. With no next paragraph, nothing
                                    // changes.
                                    if (nextRun == null) {
                                        final TextBodyWriter textBodyWriter = writer.getNext();
                                        if (textBodyWriter != null) {
                                            if (textBodyWriter.getFirstRun() == null) {
                                                textBodyWriter.remove();
                                            }
                                            else {
                                                writer.removeAll();
                                            }
                                        }
                                    }
                                    else {
                                        // The first character of the next run is deleted through a
                                        // copy of the caret, so start itself does not move.
                                        final NodePosition start2 = new NodePosition(start);
                                        writer.prepare(start2);
                                        writer.applyRange(start2, 1, b2);
                                    }
                                }
                                else {
                                    writer.applyRange(start, 1, b2);
                                    // If the deleted character was the run's last, the offset
                                    // falls past the end. It then steps back and point mode is
                                    // set, so the caret stays after the remaining text. For
                                    // example, "ab" with the caret before 'b' becomes "a" with the
                                    // caret after 'a'.
                                    if (!start.isValid() && !start.isFirst()) {
                                        start.decrement();
                                        textSelectTool.setPointMode(true);
                                    }
                                    else if (!start.isValid() && start.isFirst()) {
                                        if (this.backward) {
                                            if (prevRun2 == null) {
                                                if (nextRun != null) {
                                                    start.assign(nextRun.getElement(), 0);
                                                    textSelectTool.setPointMode(false);
                                                }
                                                else {
                                                    start.assign(writer.ensureRun(true).getElement(), 0);
                                                    textSelectTool.setPointMode(false);
                                                }
                                            }
                                            else {
                                                start.assign(prevRun2.getElement(), prevRun2.getLength() - 1);
                                                textSelectTool.setPointMode(true);
                                            }
                                        }
                                        else if (nextRun == null) {
                                            if (prevRun2 != null) {
                                                start.assign(prevRun2.getElement(), prevRun2.getLength() - 1);
                                                textSelectTool.setPointMode(true);
                                            }
                                            else {
                                                start.assign(writer.ensureRun(true).getElement(), 0);
                                            }
                                        }
                                        else {
                                            start.assign(nextRun.getElement(), 0);
                                        }
                                    }
                                }
                            }
                            else {
                                // The caret's run is empty. A neighbouring paragraph is looked up,
                                // previous for Backspace and next otherwise.
                                final TextBodyWriter text2 = textPosition.getWriter();
                                TextBodyWriter textBodyWriter2;
                                if (this.backward) {
                                    textBodyWriter2 = text2.getPrevious();
                                }
                                else {
                                    textBodyWriter2 = text2.getNext();
                                }
                                // Only a paragraph whose single run is this empty one is handled.
                                // Without a bullet it is removed. With a bullet, setBullet is
                                // called with the current type and the paragraph stays.
                                if (textBodyWriter2 != null && textPosition.getPrevRun() == null && textPosition.getNextRun() == null) {
                                    final BulletType bulletType = ((ParagraphShape)text2.getShapeNode().getContext()).getProperties().getBullet().getType();
                                    boolean b4;
                                    if (bulletType == BulletType.TextBulletType_buNone) {
                                        text2.remove();
                                        b4 = false;
                                    }
                                    else {
                                        text2.setBullet(bulletType);
                                        b4 = true;
                                    }
                                    // After a removal, Backspace puts the caret after the last
                                    // character of the previous paragraph, or at a fresh run in
                                    // it. A kept bulleted paragraph leaves the caret in place.
                                    if (this.backward) {
                                        if (!b4) {
                                            final TextPosition lastRun2 = textBodyWriter2.getLastRun();
                                            if (lastRun2 != null) {
                                                final int length3 = lastRun2.getLength();
                                                start.assign(lastRun2.getElement(), (length3 == 0) ? 0 : (length3 - 1));
                                                textSelectTool.setPointMode(true);
                                            }
                                            else {
                                                start.assign(textBodyWriter2.ensureRun(true).getElement(), 0);
                                            }
                                        }
                                    }
                                    else {
                                        // A forward delete moves the caret to the start of the
                                        // next paragraph, whether or not the current one was
                                        // removed.
                                        start.assign(textBodyWriter2.ensureRun(true).getElement(), 0);
                                    }
                                }
                                else if (textBodyWriter2 == null && textPosition.getPrevRun() == null && textPosition.getNextRun() == null) {
                                    final BulletType bulletType2 = ((ParagraphShape)text2.getShapeNode().getContext()).getProperties().getBullet().getType();
                                    if (bulletType2 != BulletType.TextBulletType_buNone) {
                                        text2.setBullet(bulletType2);
                                    }
                                }
                            }
                        }
                        else {
                            new TextPosition((TextNode2)end.getNode());
                            TextBodyWriter text3 = textPosition.getWriter();
                            // The document, the previous paragraph and the previous run are taken
                            // before the range is processed. They serve as anchors if the start
                            // paragraph is detached afterwards.
                            final ShapeEditor textDocument3 = text3.getDocument();
                            final TextBodyWriter previous2 = textPosition.getWriter().getPrevious();
                            final TextPosition prevRun3 = textPosition.getPrevRun();
                            if (start.isValid() && end.isValid()) {
                                // After normalize, the caret collapses onto start. The checks
                                // below find the nearest place that is still attached to the
                                // document's root owner.
                                ShapeEditor.normalize(start, end);
                                if (start.isValid() && start.getNode().getOwner() == textDocument3.getRootNode().getOwner()) {
                                    textSelectTool.applySelection(new NodeRange(start));
                                }
                                else if (!start.isFirst()) {
                                    start.decrement();
                                    textSelectTool.setPointMode(true);
                                    textSelectTool.applySelection(new NodeRange(start));
                                }
                                else if (prevRun3 != null && prevRun3.getLength() > 0) {
                                    start.assign(prevRun3.getElement(), prevRun3.getLength() - 1);
                                    textSelectTool.applySelection(new NodeRange(start));
                                    textSelectTool.setPointMode(true);
                                }
                                else {
                                    // A detached paragraph is replaced by the one now after
                                    // previous2, or by the document's first paragraph when there
                                    // was no previous one.
                                    if (text3.getShapeNode().getOwner() != textDocument3.getRootNode().getOwner()) {
                                        if (previous2 != null) {
                                            text3 = previous2.getNext();
                                        }
                                        else {
                                            text3 = textDocument3.getFirstParagraph();
                                        }
                                    }
                                    if (text3 != null) {
                                        final NodePosition positionAt = text3.positionAt(0);
                                        if (positionAt == null) {
                                            // A paragraph without a valid position 0 is given a
                                            // run, and the caret goes to its start.
                                            start.assign(text3.ensureRun(true).getElement(), 0);
                                            textSelectTool.applySelection(new NodeRange(start));
                                        }
                                        else {
                                            start.assign(positionAt.getNode(), 0);
                                            textSelectTool.applySelection(new NodeRange(start));
                                            // Only this case sets b, so the caret is re-applied
                                            // from start after the layout below.
                                            b = true;
                                        }
                                    }
                                    else if (previous2 != null) {
                                        final TextPosition lastRun3 = previous2.getLastRun();
                                        if (lastRun3 == null) {
                                            start.assign(previous2.ensureRun(true).getElement(), 0);
                                            textSelectTool.applySelection(new NodeRange(start));
                                        }
                                        else {
                                            final int length4 = lastRun3.getLength();
                                            start.assign(lastRun3.getElement(), (length4 == 0) ? 0 : (length4 - 1));
                                            textSelectTool.applySelection(new NodeRange(start));
                                            textSelectTool.setPointMode(true);
                                        }
                                    }
                                    else {
                                        // As a last resort, a run is created in the paragraph
                                        // wrapping the txBody element's parent, and the caret goes
                                        // to its start.
                                        start.assign(TextBodyWriter.wrapShape(textShape.findElement(ElementType.P2006_TXBODY, 0).getParent()).ensureRun(true).getElement(), 0);
                                        textSelectTool.applySelection(new NodeRange(start));
                                    }
                                }
                            }
                            else {
                                // An end of the range lies outside any valid offset. Pending edits
                                // are committed first so the hit test sees current content.
                                if (!start.isValid()) {
                                    textSelectTool.getApp().commitPending();
                                    final TextBlock blockAt = TextHitTester.findBlockAt(start);
                                    if (blockAt != null && blockAt.getShape() != null && blockAt.getShape().getClass() == TextBody.class) {
                                        TextBodyWriter textBodyWriter4 = textPosition.getWriter().getNext();
                                        NodePosition nodePosition = textBodyWriter4.positionAt(0);
                                        // Following paragraphs whose position 0 is invalid are
                                        // removed one by one, until one with a valid start is
                                        // found. The endpoint then moves there.
                                        while (!nodePosition.isValid()) {
                                            final TextBodyWriter next3 = textBodyWriter4.getNext();
                                            textBodyWriter4.remove();
                                            nodePosition = next3.positionAt(0);
                                            textBodyWriter4 = next3;
                                        }
                                        start.assign(nodePosition.getNode(), 0);
                                    }
                                }
                                if (!end.isValid()) {
                                    textSelectTool.getApp().commitPending();
                                    final TextBlock blockAt2 = TextHitTester.findBlockAt(start);
                                    if (blockAt2 != null && blockAt2.getShape() != null && blockAt2.getShape().getClass() == TextBody.class) {
                                        TextBodyWriter textBodyWriter6 = textPosition.getWriter().getNext();
                                        NodePosition nodePosition2 = textBodyWriter6.positionAt(0);
                                        while (!nodePosition2.isValid()) {
                                            final TextBodyWriter next4 = textBodyWriter6.getNext();
                                            textBodyWriter6.remove();
                                            nodePosition2 = next4.positionAt(0);
                                            textBodyWriter6 = next4;
                                        }
                                        end.assign(nodePosition2.getNode(), 0);
                                    }
                                }
                                ShapeEditor.normalize(start, end);
                                textSelectTool.applySelection(new NodeRange(start));
                            }
                        }
                        // The source context's cache is cleared after every delete outcome that
                        // reaches this point.
                        this.getSourceNode().getContext().getCache().clear();
                        // clear the shapes of the nodes after the source node up to the target node
                        final NodeCursor nodeCursor2 = new NodeCursor(this.getSourceNode());
                        // This step skips the source node itself, so only nodes strictly after it,
                        // up to but not including the target, lose their shapes.
                        nodeCursor2.next();
                        for (NodeCursor nodeCursor3 = new NodeCursor(this.getTargetNode()); !nodeCursor2.isSameNode(nodeCursor3); nodeCursor2.next()) {
                            nodeCursor2.getNode().setShape((Shape)null);
                        }
                    }
                    else {
                        // b5 records whether the caret was valid before insertion. length5 becomes
                        // the length of the last bidi run, or of the whole text.
                        boolean b5 = start.isValid();
                        int length5 = 0;
                        boolean b6 = false;
                        boolean direction;
                        if (BidiUtils.requiresBidi(this.text)) {
                            // insert each bidi run separately
                            final Bidi bidi = BidiUtils.createBidi(this.text);
                            final int runCount = bidi.getRunCount();
                            // For example, runs spanning offsets 0..3 and 3..5 give a last-run
                            // length of 5 - 3 = 2. Text with a single run uses its full length.
                            length5 = ((runCount > 1) ? (bidi.getRunLimit(runCount - 1) - bidi.getRunStart(runCount - 1)) : this.text.length());
                            boolean b7 = false;
                            b6 = true;
                            // Runs are inserted in order through the same start, which insertText
                            // moves. b6 keeps only the last run's result, and direction is true if
                            // any run changed direction.
                            for (int j = 0; j < runCount; ++j) {
                                final int runStart = bidi.getRunStart(j);
                                final int runLimit = bidi.getRunLimit(j);
                                final String substring = this.text.substring(runStart, runLimit);
                                if (isDirectionChanged(substring, start, end)) {
                                    b7 = true;
                                }
                                b6 = this.insertText(substring, textSelectTool, textPosition, start, end);
                            }
                            direction = b7;
                        }
                        else {
                            if (isDirectionChanged(this.text, start, end)) {
                                length5 = this.text.length();
                                direction = true;
                            }
                            else {
                                direction = false;
                            }
                            b6 = this.insertText(this.text, textSelectTool, textPosition, start, end);
                        }
                        // Marks the shape modified and its layout valid, then registers the
                        // slide's root node.
                        textShape.getContext().setModified(true);
                        textShape.getContext().setLayoutValid(true);
                        final ShapeNode shapeNode = (ShapeNode)textShape.getContext().getRootCursor().getNode();
                        this.getContext().getApp().getPartRegistry().register(shapeNode);
                        // The caret is placed here only when insertText left it in place. A
                        // direction change puts it after character length5 - 1 in point mode.
                        if (b6) {
                            NodePosition nodePosition3;
                            if (direction) {
                                nodePosition3 = new NodePosition(start.getNode(), length5 - 1);
                                textSelectTool.setPointMode(true);
                                textSelectTool.applySelection(new NodeRange(nodePosition3));
                            }
                            else if (b5) {
                                // For example, a caret at offset 2 typing "xy" moves to offset 4.
                                // In point mode, insertion started at offset 3, so 4 is 'y' and
                                // the caret sits after it. In before-mode, insertion started at 2,
                                // so before offset 4 is again right after 'y'.
                                nodePosition3 = new NodePosition(start.getNode(), start.getOffset() + this.text.length());
                                textSelectTool.applySelection(new NodeRange(nodePosition3));
                            }
                            else {
                                // The caret was invalid (such as an empty run), so it is placed
                                // after the last inserted character in point mode.
                                nodePosition3 = new NodePosition(start.getNode(), this.text.length() - 1);
                                textSelectTool.setPointMode(true);
                                textSelectTool.applySelection(new NodeRange(nodePosition3));
                            }
                        }
                    }
                    final ShapeNode shapeNode2 = (ShapeNode)textShape.getContext().getRootCursor().getNode();
                    this.getContext().getApp().getPartRegistry().register(shapeNode2);
                    // Set only when a range delete left the caret at the start of a paragraph
                    // found after normalize. Any other caret, placed before the layout just made
                    // (Enter, Backspace), is placed again on it.
                    if (b) {
                        textSelectTool.applySelection(new NodeRange(start));
                    }
                    else if (textSelectTool.getTextSelection() != null) {
                        // Re-applies the tool's current selection against the new layout.
                        textSelectTool.applySelection(textSelectTool.getTextSelection());
                    }
                }
            }
            // A ContentWrapper selection puts the text at the start of the source paragraph's
            // first run, creating the run if needed.
            if (selection instanceof ContentWrapper) {
                final ParagraphShape art2 = ((ContentWrapper)selection).getSource();
                final TextPosition ensureRun = new TextBodyWriter((ShapeNode)art2.getNode()).ensureRun(true);
                ensureRun.insert(0, this.text);
                this.lockShape();
                final ShapeNode slidePart = this.getContext().getApp().createSlidePart();
                textSelectTool.getApp().getPartRegistry().register(slidePart);
                // The caret goes onto the last inserted character only for non-empty text, since
                // length - 1 would be -1.
                if (this.text.length() > 0) {
                    textSelectTool.setSelection((Wrapper)new NodeRange(ensureRun.positionAt(this.text.length() - 1)));
                }
            }
        }
        // Setting this after the first run switches later executes to redo behaviour.
        if (!this.executed) {
            this.executed = true;
        }
    }
    
    @Override
    public final void undo() {
        // Does nothing when no shape was resolved. The steps after super.undo need shape for the
        // context restore.
        if (this.shape != null) {
            super.undo();
            this.getContext().getApp().restoreContext(this.shape.getContext());
            final TextSelectTool textSelectTool = (TextSelectTool)this.getContext().getApp().getActiveHandler();
            // The point mode captured before the edit returns, so the caret reads as it did before
            // typing.
            textSelectTool.setPointMode(this.savedDirection);
            NodeRange selection = textSelectTool.getTextSelection();
            // If the active tool lost its selection, a copy of the command tool's selection is
            // applied to it.
            if (selection == null) {
                selection = ((TextSelectTool)this.getContext()).getTextSelection();
                if (selection != null) {
                    selection = new NodeRange(selection.getStart(), selection.getEnd());
                    textSelectTool.applySelection(selection);
                }
            }
            // The tool's context node is selected again only when a selection is available.
            if (selection != null) {
                this.getContext().getApp().getSelectionManager().select(textSelectTool.getContext());
            }
        }
    }
}

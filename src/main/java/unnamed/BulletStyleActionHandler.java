/*
 * Turns list-level and bullet-style actions into commands over a set of paragraphs. createAction
 * accepts only IncreaseListLevelAction instances and picks the command from the action's command
 * name. The two level names need a range selection. The two style names go through
 * buildBulletAction, which also copes with a tool that has no range. Either way, paragraphs are
 * gathered by walking next siblings from the start paragraph to the end one.
 */
package unnamed;

import java.util.ArrayList;

public final class BulletStyleActionHandler extends FinalizingActionHandler
{

    /**
     * @param action
     * @param handler
     * @param numbered
     * @return
     */
    private SlideCommand buildBulletAction(IncreaseListLevelAction action, CommandHandler handler, boolean numbered)
    {
        // Stays null unless the handler is a TextSelectTool, so other owners get no command.
        ChangeBulletCommand command = null;
        if (handler instanceof TextSelectTool)
        {
            TextSelectTool owner = (TextSelectTool) handler;
            // The context's document must be a ShapeNode; without a selection, the body walk
            // starts from it.
            ShapeNode collection = (ShapeNode) owner.getContext().getDocument();
            NodeRange selectable = owner.getTextSelection();
            ParagraphShape[] subject = null;

            // without a text selection, take the paragraphs from the first to the last walked node
            if (selectable == null)
            {
                // The loop steps forward until getNext returns null, which leaves requestable on
                // the last step, while start keeps the first step's node.
                WalkStep requestable = new BodyWalker(collection).start();
                Node start = requestable.getNode();
                while (requestable != null)
                {
                    WalkStep next = requestable.getNext();
                    if (next == null)
                        break;

                    requestable = next;
                }

                Node end = requestable.getNode();
                // Example: with the walk starting in P1 and ending in P3 of siblings P1, P2, P3,
                // the loop adds P1, then P2, then P3 on reaching the end, giving all three in
                // order.
                if (start != end)
                {
                    ArrayList<ParagraphShape> paragraphs = new ArrayList<ParagraphShape>();
                    ParagraphShape startLevel = ( ParagraphShape) start.getContent();
                    ParagraphShape endLevel = ( ParagraphShape) end.getContent();
                    // If the end paragraph is never reached as a next sibling, collection goes on
                    // to the last sibling.
                    while (startLevel != null)
                    {
                        paragraphs.add(startLevel);
                        startLevel = ( ParagraphShape) startLevel.getNextSibling();
                        if (startLevel == endLevel)
                        {
                            paragraphs.add(startLevel);
                            break;
                        }
                    }

                    subject = paragraphs.toArray(new ParagraphShape[0]);
                }
                else
                    subject = new ParagraphShape[]
                    { ( ParagraphShape) start.getContent() };
            }
            else
                subject = collectListItems(selectable, numbered);

            // The bullet type and style come straight from the action; numbered changes only how
            // the paragraphs are collected.
            command = new ChangeBulletCommand(owner, subject, action.getBulletType(), action.getBulletStyle());
        }

        return command;
    }

    /**
     * Collects the paragraphs touched by the range selection; when numbered, also the neighbouring
     * auto-numbered paragraphs on the first paragraph's level.
     * 
     * @param selectable
     * @return
     */
    private static ParagraphShape[] collectListItems(NodeRange selectable, boolean numbered)
    {
        ArrayList<ParagraphShape> paragraphs = new ArrayList<ParagraphShape>();
        NodePosition start = selectable.getStart();
        NodePosition end = selectable.getEnd();
        // The paragraphs that hold the two ends.
        Node startGroup = start.getNode().getAncestor(ElementType.A2006_P);
        Node endGroup = end.getNode().getAncestor(ElementType.A2006_P);
        ParagraphShape startLevel = ( ParagraphShape) startGroup.getContent();
        ParagraphShape endLevel = ( ParagraphShape) endGroup.getContent();

        // When both ends share one paragraph, it is added once; otherwise siblings from start to
        // end are added in order, as in buildBulletAction.
        if (startGroup != endGroup)
        {
            // retrieve all paragraphs touched by end-points
            ParagraphShape mark = startLevel;
            while (mark != null)
            {
                paragraphs.add(mark);
                mark = (ParagraphShape) mark.getNextSibling();
                if (mark == endLevel)
                {
                    paragraphs.add(mark);
                    break;
                }
            }
        }
        else
            paragraphs.add(startLevel);

        // Numbered lists widen the set with adjoining auto-numbered paragraphs on the start
        // paragraph's level; each scan stops at the first sibling with another level or bullet
        // type.
        if (numbered == true)
        {
            int level = startLevel.getProperties().getLevel();
            // Previous neighbours are appended nearest first, after the range, so the array is not
            // in document order.
            ParagraphShape mark = (ParagraphShape) startLevel.getPreviousSibling();
            while (mark != null && mark.getProperties().getLevel() == level && mark.getProperties().getBullet().getType() == BulletType.TextBulletType_buAutoNum)
            {
                paragraphs.add(mark);
                mark = (ParagraphShape) mark.getPreviousSibling();
            }

            // The forward scan starts right after the start paragraph, so it can reach paragraphs
            // the range already added.
            mark = (ParagraphShape) startLevel.getNextSibling();
            while (mark != null && mark.getProperties().getLevel() == level && mark.getProperties().getBullet().getType() == BulletType.TextBulletType_buAutoNum)
            {
                paragraphs.add(mark);
                mark = (ParagraphShape) mark.getNextSibling();
            }
        }

        return paragraphs.toArray(new ParagraphShape[0]);
    }

    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        SlideCommand command = null;
        // Exact class match: subclasses of IncreaseListLevelAction, like any other action, give
        // null.
        if (action.getClass().equals(IncreaseListLevelAction.class) == true)
        {
            IncreaseListLevelAction command2 = (IncreaseListLevelAction) action;

            if ("increase list level".equals(action.getCommandName()) == true)
            {
                CommandHandler owner = getManager().getOwner();
                if (owner instanceof TextSelectTool)
                {
                    TextSelectTool context = (TextSelectTool) owner;
                    NodeRange selectable = context.getTextSelection();
                    // With the box selected as a whole there is no range to take the paragraphs
                    // from, so no command is made.
                    if (selectable != null)
                        command = new DecreaseIndentCommand(context, collectListItems(selectable, false));
                }
            }
            else if ("decrease list level".equals(action.getCommandName()) == true)
            {
                // Works like the branch above but builds an IncreaseIndentCommand over the same
                // paragraphs, and needs a range selection too.
                CommandHandler owner = getManager().getOwner();
                if (owner instanceof TextSelectTool)
                {
                    TextSelectTool context = (TextSelectTool) owner;
                    NodeRange selectable = context.getTextSelection();
                    if (selectable != null)
                        command = new IncreaseIndentCommand(context, collectListItems(selectable, false));
                }
            }
            else if ("choose bullet styles".equals(action.getCommandName()) == true)
                command = buildBulletAction(command2, getManager().getOwner(), false);
            else if ("choose number styles".equals(action.getCommandName()) == true)
                command = buildBulletAction(command2, getManager().getOwner(), true);
            else
                command = super.createAction(action);
        }

        // Unknown command names fall to the inherited ActionHandler.createAction, which returns
        // null.
        return command;
    }

}

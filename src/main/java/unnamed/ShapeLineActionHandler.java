/*
 * Builds a SlideElementEdit from any SlideElementEditAction, subclasses included, passing its
 * first value and its value with the registry owner.
 */
package unnamed;

public final class ShapeLineActionHandler extends ShapeActionHandler
{

    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        SlideElementEdit command = null;
        if (action instanceof SlideElementEditAction)
        {
            SlideElementEditAction input = (SlideElementEditAction) action;
            if (input != null)
                command = new SlideElementEdit(getManager().getOwner(), input.getFirst(), input.getValue());
        }

        return command;
    }
}

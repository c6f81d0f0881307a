/*
 * Builds a SlideMove from any SlideMoveAction, subclasses included, passing the action's index and
 * value with the registry owner.
 */
package unnamed;

public final class ShapeEffectActionHandler extends ShapeActionHandler
{
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        SlideMove command = null;
        if (action instanceof SlideMoveAction)
        {
            SlideMoveAction input = (SlideMoveAction) action;
            if (input != null)
                command = new SlideMove(getManager().getOwner(), input.getIndex(), input.getValue());
        }

        return command;
    }

}

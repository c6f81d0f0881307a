/*
 * Builds a SlideDuplication from any SlideDuplicateAction, subclasses included; only the action's
 * first value is passed, with the registry owner.
 */
package unnamed;

public final class ShapeTextActionHandler extends ShapeActionHandler
{
    /**
     * @param action
     * @return
     */
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        SlideDuplication command = null;
        if (action instanceof SlideDuplicateAction)
        {
            SlideDuplicateAction input = (SlideDuplicateAction) action;
            if (input != null)
                command = new SlideDuplication(getManager().getOwner(), input.getFirst());
        }

        return command;
    }
}

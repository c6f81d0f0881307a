/*
 * Builds a ChangeSlideLayout from any SlideLayoutAction, subclasses included, passing its three
 * values in order along with the registry owner.
 */
package unnamed;

public final class ShapeFillActionHandler extends ShapeActionHandler
{
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        ChangeSlideLayout command = null;
        if (action instanceof SlideLayoutAction)
        {
            SlideLayoutAction input = (SlideLayoutAction) action;
            if (input != null)
                command = new ChangeSlideLayout(getManager().getOwner(), input.getFirst(), input.getSecond(), input.getThird());
        }

        return command;
    }
}

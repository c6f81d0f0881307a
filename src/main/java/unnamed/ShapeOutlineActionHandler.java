/*
 * Accepts any action that is an IntTriple and hands its three values, in order, to the
 * SlideInsertion with the registry owner.
 */
package unnamed;

/**
 * Creates a SlideInsertion.
 */
public final class ShapeOutlineActionHandler extends ShapeActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		SlideInsertion command = null;
		if (action instanceof IntTriple)
		{
			IntTriple input = (IntTriple) action;
			if (input != null)
				command = new SlideInsertion(getManager().getOwner(), input.getFirst(), input.getSecond(), input.getThird());
		}
		return command;
	}
}

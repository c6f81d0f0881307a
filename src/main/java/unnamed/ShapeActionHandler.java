/*
 * Returns null for every action; the subclasses override createAction.
 */
package unnamed;

public class ShapeActionHandler extends ActionHandler
{
  @Override
	public SlideCommand createAction(ListLevelAction action)
	{
		return null;
	}
}

/*
 * Overrides createAction only to return null for every action.
 */
package unnamed;

public class BaseActionHandler extends ActionHandler
{
    /**
     * @param action
     * @return
     */
    @Override
    public SlideCommand createAction(ListLevelAction action)
    {
        return null;
    }
}

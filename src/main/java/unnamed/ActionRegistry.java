package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Holds one handler per handler class.
 */
public final class ActionRegistry
{
    /**
     * Keyed by exact runtime class, so registering another instance of the same class replaces the
     * earlier one.
     */
    protected HashMap<Class<?>, ActionHandler> handlers = new HashMap<Class<?>, ActionHandler>();
    private CommandHandler owner;

    /**
     * @param owner
     */
    public ActionRegistry(CommandHandler owner)
    {
        this.owner = owner;
    }

    /**
     * @return the owner
     */
    public final CommandHandler getOwner()
    {
        return owner;
    }

    /**
     * @param handler
     */
    public final void register(ActionHandler handler)
    {
        handlers.put(handler.getClass(), handler);
        // Back reference that lets handlers reach the owner through getManager().getOwner().
        handler.setManager(this);
    }

    /**
     * @param handlerClass
     * @return
     */
    public final ActionHandler getHandler(Class<?> handlerClass)
    {
        // Null when no handler of exactly that class was registered.
        return handlers.get(handlerClass);
    }

    /**
     * Collects the commands that the active handlers create for the action.
     *
     * @param action
     * @return
     */
    public final ArrayList<SlideCommand> createActions(ListLevelAction action)
    {
        ArrayList<SlideCommand> actions = new ArrayList<SlideCommand>();
        Collection<ActionHandler> contexts = handlers.values();
        // HashMap order, so the commands do not follow registration order.
        for (ActionHandler context : contexts)
        {
            // Just build command given active state is true
            if (context.isActive() == true)
            {
                SlideCommand item = context.createAction(action);
                // Handlers that return null add nothing. The list is empty when no active handler
                // responds.
                if (item != null)
                    actions.add(item);
            }
        }

        return actions;
    }
}

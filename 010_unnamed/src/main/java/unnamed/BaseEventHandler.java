package unnamed;

public abstract class BaseEventHandler
implements EventBus2.EventListener
{
/**
 * Subscribes on construction, so creating an instance is enough to receive events. eventType() is
 * called before the subclass's own fields are set.
 */
public BaseEventHandler()
{
EventBus2.getInstance().register(eventType(), this);
}
public abstract EventBus2.EventType eventType();
}

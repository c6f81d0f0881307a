/*
 * Base for bus listeners that register themselves under eventType() when constructed.
 */
package unnamed;

public abstract class BaseEventHandler
implements SpreadsheetEventBus.EventListener
{
public BaseEventHandler()
{
// eventType() is called here, before subclass fields are initialised, so implementations must not
// read them.
SpreadsheetEventBus.getInstance().register(eventType(), this);
}
public abstract SpreadsheetEventBus.EventType eventType();
}

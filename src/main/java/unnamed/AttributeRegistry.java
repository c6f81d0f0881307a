package unnamed;

/**
 * Keeps what the handlers of one shared play session look up: the session, the event dispatcher
 * and this device's name and id.
 */
public interface AttributeRegistry {

	ShareplayContext getSessionHandler();

	EventDispatcher getEventDispatcher();

	String getDeviceName();

	String getDeviceId();
}

/*
 * Keeps shared connection state in one map keyed by integer constants, so each typed setter and
 * getter pair meets at the same key. Setting a key again replaces its earlier value, and the add
 * overloads pick a setter by argument type.
 */
package unnamed;

import java.util.HashMap;

/**
 * Values are stored under fixed keys: 272 session, 273 event dispatcher, 274 stream, 275 device
 * name, 276 device id, 277 session id, 278 share type.
 */
public final class MessageRouter implements AttributeRegistry {

    /**
     * Every key is written only by the typed setters below, so each getter's cast matches what was
     * stored.
     */
    private HashMap<Object, Object> handlers = new HashMap<>();

    private void put(Object key, Object value) {
        handlers.put(key, value);
    }

    /**
     * Returns null for a missing key.
     */
    private Object get(Object key, Object defaultValue) {
        Object value;

        if ((value = handlers.get(key)) == null) {
            value = null;
        }

        return value;
    }

    public void setEventDispatcher(EventDispatcher value) {
        put(273, value);
    }

    public void setSessionHandler(ShareplayContext value) {
        put(272, value);
    }

    public void setStreamHandler(SppStream value) {
        put(274, value);
    }

    public ShareplayContext getSessionHandler() {
        // Null until setSessionHandler or add has stored a context.
        return (ShareplayContext) get(272, null);
    }

    public EventDispatcher getEventDispatcher() {
        return (EventDispatcher) get(273, null);
    }

    public String getDeviceName() {
        return (String) get(275, null);
    }

    public String getDeviceId() {
        return (String) get(276, null);
    }

    public void setDeviceName(String value) {
        put(275, value);
    }

    public void setDeviceId(String value) {
        put(276, value);
    }

    /**
     * Same as setSessionHandler; overload resolution picks by the static argument type.
     */
    public void add(ShareplayContext value) {
        setSessionHandler(value);
    }

    public void add(EventDispatcher value) {
        setEventDispatcher(value);
    }

    public void add(SppStream value) {
        setStreamHandler(value);
    }

    /**
     * Stored under its own key, separate from the session context at 272.
     */
    public void setSessionId(String value) {
        put(277, value);
    }

    public String getSessionId() {
        return (String) get(277, null);
    }

    public void setShareType(String value) {
        put(278, value);
    }
}

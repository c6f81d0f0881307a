package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The services that an editor offers the rest of the process while it is open, one per class: a
 * later registration of the same class replaces the earlier one.
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private ServiceRegistry() {
    }

    public static synchronized void register(Object service) {
        services.put(service.getClass(), service);
    }

    public static synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}

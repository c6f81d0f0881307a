package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The writer's message board: a sink registers for the message ids it takes, and a message goes
 * to the sinks registered for its id, the latest first, until one takes it. A sink registered
 * with an owner (the writer, a dialog) takes only the messages sent to that owner; one registered
 * without takes the messages sent to no owner in particular, and those an owner's sinks leave.
 */
public final class CommandDispatcher {
    /** Sinks by owner (null for none), then by message id. */
    private static final Map<Object, Map<Integer, List<CommandSink>>> sinks = new HashMap<>();

    private CommandDispatcher() {
    }

    public static void register(int[] ids, CommandSink sink) {
        for (int id : ids) {
            register(null, id, sink);
        }
    }

    public static void unregister(int[] ids, CommandSink sink) {
        for (int id : ids) {
            unregister(null, id, sink);
        }
    }

    public static synchronized void register(Object owner, int id, CommandSink sink) {
        Map<Integer, List<CommandSink>> byId = sinks.get(owner);
        if (byId == null) {
            byId = new HashMap<>();
            sinks.put(owner, byId);
        }
        List<CommandSink> list = byId.get(id);
        if (list == null) {
            list = new ArrayList<>();
            byId.put(id, list);
        }
        if (!list.contains(sink)) {
            list.add(sink);
        }
    }

    public static synchronized void unregister(Object owner, int id, CommandSink sink) {
        Map<Integer, List<CommandSink>> byId = sinks.get(owner);
        if (byId == null) {
            return;
        }
        List<CommandSink> list = byId.get(id);
        if (list != null) {
            list.remove(sink);
            if (list.isEmpty()) {
                byId.remove(id);
            }
        }
        if (byId.isEmpty()) {
            sinks.remove(owner);
        }
    }

    /** Answers whether a sink registered without an owner took the message. */
    public static boolean dispatch(int id, Object arg, Object[] args) {
        return send(null, id, arg, args);
    }

    /** Sends to the owner's sinks first, then to the sinks registered without an owner. */
    public static boolean dispatch(Object owner, int id, Object arg, Object[] args) {
        return owner != null && send(owner, id, arg, args) || send(null, id, arg, args);
    }

    /**
     * The sinks are copied first, so a sink may unregister itself while it takes the message.
     */
    private static boolean send(Object owner, int id, Object arg, Object[] args) {
        List<CommandSink> targets;
        synchronized (CommandDispatcher.class) {
            Map<Integer, List<CommandSink>> byId = sinks.get(owner);
            List<CommandSink> list = byId == null ? null : byId.get(id);
            if (list == null) {
                return false;
            }
            targets = new ArrayList<>(list);
        }
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i).handleCommand(id, arg, args)) {
                return true;
            }
        }
        return false;
    }
}

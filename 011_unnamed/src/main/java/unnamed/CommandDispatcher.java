package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The writer's message board: a sink registers for the message ids it takes, and a message goes
 * to the sinks registered for its id, the latest first, until one takes it.
 */
public final class CommandDispatcher {
    private static final Map<Integer, List<CommandSink>> sinks = new HashMap<>();

    private CommandDispatcher() {
    }

    public static synchronized void register(int[] ids, CommandSink sink) {
        for (int id : ids) {
            List<CommandSink> list = sinks.get(id);
            if (list == null) {
                list = new ArrayList<>();
                sinks.put(id, list);
            }
            if (!list.contains(sink)) {
                list.add(sink);
            }
        }
    }

    public static synchronized void unregister(int[] ids, CommandSink sink) {
        for (int id : ids) {
            List<CommandSink> list = sinks.get(id);
            if (list != null) {
                list.remove(sink);
                if (list.isEmpty()) {
                    sinks.remove(id);
                }
            }
        }
    }

    /**
     * Answers whether a sink took the message. The sinks are copied first, so a sink may
     * unregister itself while it takes the message.
     */
    public static boolean dispatch(int id, Object arg, Object[] args) {
        List<CommandSink> targets;
        synchronized (CommandDispatcher.class) {
            List<CommandSink> list = sinks.get(id);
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

package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor's commands by id (the id of the item that runs them, or a number of its own). Each
 * id has a factory; get, getCommand and findCommand share one command per id, made on first use,
 * while create makes a new one.
 */
public final class CommandRegistry {

	public interface Factory {
		Command create();
	}

	private static final Map<Integer, Factory> factories = new HashMap<>();
	private static final Map<Integer, Command> commands = new HashMap<>();

	private CommandRegistry() {
	}

	public static synchronized void register(int id, Factory factory) {
		factories.put(id, factory);
		commands.remove(id);
	}

	/** The shared command of id, or null when no command is registered for it. */
	public static synchronized Command getCommand(int id) {
		Command command = commands.get(id);
		if (command == null) {
			command = create(id);
			if (command != null) {
				commands.put(id, command);
			}
		}
		return command;
	}

	public static Command get(int id) {
		return getCommand(id);
	}

	public static Command findCommand(int id) {
		return getCommand(id);
	}

	public static synchronized Command create(int id) {
		final Factory factory = factories.get(id);
		return factory == null ? null : factory.create();
	}
}

package unnamed;

/**
 * Takes the writer's numbered messages: an id, an argument, and an array that the taker may fill
 * with its answer. It answers true when it took the message. The writer's panels name the same
 * call dispatch and handleMessage; both come here.
 */
public interface CommandSink {
    /** A sink that takes no message of its own keeps this and answers false. */
    default boolean handleCommand(int id, Object arg, Object[] args) {
        return false;
    }

    default boolean dispatch(int id, Object arg, Object[] args) {
        return handleCommand(id, arg, args);
    }

    default boolean handleMessage(int id, Object arg, Object[] args) {
        return handleCommand(id, arg, args);
    }
}

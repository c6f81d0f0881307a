package unnamed;

/**
 * One node of the chart handler tree. The reader of a chart stream calls start with each message
 * and its attributes, asks child for the handler of a nested element (null skips the element and
 * what it holds) and calls end when the element closes.
 */
public interface Handler {
    void start(int msg, Attribute param);

    void end(int type);

    Handler child(int childType);
}

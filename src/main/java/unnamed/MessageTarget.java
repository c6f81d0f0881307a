package unnamed;

/** Takes the messages that a chart message handler passes on, with their attributes. */
public interface MessageTarget {
    void onMessage(int msg, Attribute param);
}

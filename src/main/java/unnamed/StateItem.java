package unnamed;

/**
 * One entry of the writer's state table: a value that panels and commands read and set.
 */
public class StateItem {
    public Object state;

    public StateItem(Object state) {
        this.state = state;
    }
}

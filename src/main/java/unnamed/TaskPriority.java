/*
 * NORMAL is the default; NORMAL tasks pause between stages while high-priority work runs.
 */
package unnamed;

public enum TaskPriority {
    HIGH, NORMAL;
}

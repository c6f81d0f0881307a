/*
 * Callback for reporting progress messages and a single failure message.
 */
package unnamed;

public interface StatusCallback {
    void report(String... messages);

    void fail(String message);
}

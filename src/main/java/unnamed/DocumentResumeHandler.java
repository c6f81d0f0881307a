/*
 * Contract with a single onResume callback, implemented by the resume handlers and returned by the
 * factory.
 */
package unnamed;

public interface DocumentResumeHandler {
    void onResume();
}

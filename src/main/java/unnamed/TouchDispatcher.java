/*
 * Lets TouchInterceptors be added to and removed from event dispatch.
 */
package unnamed;

public interface TouchDispatcher {
    void addInterceptor(TouchInterceptor interceptor);

    void removeInterceptor(TouchInterceptor interceptor);
}

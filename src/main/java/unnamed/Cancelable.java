/*
 * Contract for aborting an in-flight request, implemented by ApacheHttpStack.AbortHandle.
 */
package unnamed;

/**
 * request能够被抛弃
 */
public interface Cancelable {
	void abort();
}

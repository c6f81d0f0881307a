/*
 * Access modes for a ResourceLock; a new lock starts in READ.
 */
package unnamed;

public enum LockMode {
	READ, WRITE;
}

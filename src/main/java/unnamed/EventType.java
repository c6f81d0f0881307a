/*
 * Kinds of view event; UNKNOW is the type every ViewEvent starts with.
 */
package unnamed;

public enum EventType {
	ENTER,
	FOCUS,
	QUIT,
	UNKNOW
}

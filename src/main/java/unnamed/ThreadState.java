/*
 * States of an animation slot or controller; effects send STOP to their listeners when they
 * finish.
 */
package unnamed;

public enum ThreadState {
	WAIT,
	RUNING,
	SUSPEND,
	STOP
}

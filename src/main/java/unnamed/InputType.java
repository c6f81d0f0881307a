/*
 * Tags an input device or event as keyboard or pointer.
 */
package unnamed;

public enum InputType {
	KEYBOARD,
	POINTER
}

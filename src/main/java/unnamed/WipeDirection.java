package unnamed;

/**
 * The edge a wipe or push transition starts from: left, up, right or down.
 */
public enum WipeDirection {
	L,
	U,
	R,
	D
}

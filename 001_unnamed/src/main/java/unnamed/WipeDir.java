package unnamed;

/**
 * The edge a wipe transition starts from: left, up, right or down.
 */
public enum WipeDir {
	L,
	U,
	R,
	D
}

package unnamed;

/**
 * Whether a zoom transition zooms in or out.
 */
public enum ZoomDirection {
	IN,
	OUT
}

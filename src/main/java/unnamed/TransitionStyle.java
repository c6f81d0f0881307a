package unnamed;

/**
 * The slide transitions whose code {@link EnumConverter#transitionStyleCode} gives.
 */
public enum TransitionStyle {
	NONE,
	WINDOWBLINDS,
	STEREOSCOPIC,
	APPEAR,
	RANDOM
}

package unnamed;

/**
 * What a {@link ViewMode} is for: editing the slides, reading them, or playing them.
 */
public enum ModeCategory {
	EDIT,
	READ,
	PLAY
}

package unnamed;

/**
 * Play states: PLAYING while a slide transition runs its frames (any other state skips them),
 * PLAY for a view mode that shows the slide show.
 */
public enum PlayState {
	PLAYING,
	PLAY
}

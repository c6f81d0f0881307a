package unnamed;

/**
 * The modes the presentation is viewed in: editing or reading it, and the ways of playing it,
 * alone or shared with other devices.
 */
public enum ViewMode {
	EDIT,
	READONLY,
	MULTIPAGE_READ,
	PLAY,
	AUTOPLAY,
	LASERPEN,
	SHAREDPLAY_CLIENT,
	SHAREDPLAY_SERVICE,
	WEIBO;

	public ModeCategory getCategory() {
		switch (this) {
		case EDIT:
			return ModeCategory.EDIT;
		case READONLY:
		case MULTIPAGE_READ:
		case WEIBO:
			return ModeCategory.READ;
		default:
			return ModeCategory.PLAY;
		}
	}

	/** Whether the play is shared with other devices, as their master or as a client. */
	public boolean isSharing() {
		return this == SHAREDPLAY_CLIENT || this == SHAREDPLAY_SERVICE;
	}
}

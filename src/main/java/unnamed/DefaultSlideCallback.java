package unnamed;

/**
 * defines a minimum implementation of the {@link CommandObserverHub.CommandCallback} interface.
 */
public class DefaultSlideCallback extends CommandHandlerBase implements
		CommandObserverHub.CommandCallback {

	/**
	 * Every hook is empty, so a subclass overrides only the events it needs and the rest are
	 * ignored.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onRedo(boolean isMatched, SlideCommand cmd) {
	}

	@Override
	public void onUndo(boolean isMatched, SlideCommand cmd) {
	}

	@Override
	public void onStop() {
	}
}

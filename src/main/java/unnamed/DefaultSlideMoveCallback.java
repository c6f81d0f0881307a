package unnamed;

/**
 * Implements the four CommandCallback hooks with empty bodies, so subclasses override only the
 * ones they react to.
 */
public class DefaultSlideMoveCallback extends CommandHandlerBase implements
		CommandObserverHub.CommandCallback {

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

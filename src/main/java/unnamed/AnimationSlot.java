package unnamed;

/**
 * One animation of a slide's timeline: the node it animates, its first frame and its length in
 * frames. Its state follows the frame the timeline has reached: WAIT before the first frame,
 * RUNING while its frames play, STOP after the last.
 */
public final class AnimationSlot {
	private final int id;
	private final int startFrame;
	private final int frameCount;
	private ThreadState state = ThreadState.WAIT;

	public AnimationSlot(int id, int startFrame, int frameCount) {
		this.id = id;
		this.startFrame = startFrame;
		this.frameCount = frameCount;
	}

	/** The id of the node the animation applies to. */
	public final int getId() {
		return id;
	}

	public final ThreadState getState() {
		return state;
	}

	final void update(int frame) {
		if (frame < startFrame) {
			state = ThreadState.WAIT;
		} else if (frame < startFrame + frameCount) {
			state = ThreadState.RUNING;
		} else {
			state = ThreadState.STOP;
		}
	}
}

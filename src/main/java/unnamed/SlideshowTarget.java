package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The animation timeline of a slide that a TimingThread drives: its slots in play order, the time
 * reached and its state. Time moves in milliseconds, 40 to a frame, and each slot's state follows
 * the frame reached. The state is STOP once every slot has played.
 */
public final class SlideshowTarget {
	private static final int FRAME_MILLIS = 40;
	private final List<AnimationSlot> slots;
	private ThreadState state = ThreadState.WAIT;
	private int elapsed = 0;
	/** Clock time of the first tick, 0 before it. */
	private long startTime = 0;

	public SlideshowTarget(List<AnimationSlot> slots) {
		this.slots = new ArrayList<AnimationSlot>(slots);
	}

	public final boolean isAnimatable() {
		return !slots.isEmpty();
	}

	/** The slot at index, or null past the last. */
	public final AnimationSlot getSlot(int index) {
		return index >= 0 && index < slots.size() ? slots.get(index) : null;
	}

	/** Whole frames that the timeline lags behind the clock since its first tick. */
	public final int getPendingSteps() {
		if (startTime == 0) {
			return 0;
		}
		return (int) Math.max(0, (System.currentTimeMillis() - startTime - elapsed) / FRAME_MILLIS);
	}

	public final ThreadState getState() {
		return state;
	}

	public final void setState(ThreadState value) {
		state = value;
	}

	/** One tick of the timing thread; a suspended or stopped timeline stays where it is. */
	public final void advance(int millis) {
		if (state != ThreadState.SUSPEND) {
			advanceBy(millis);
		}
	}

	/** Moves the timeline on by millis at once, updating every slot. */
	public final void advanceBy(int millis) {
		if (state == ThreadState.STOP) {
			return;
		}
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		elapsed += millis;
		final int frame = elapsed / FRAME_MILLIS;
		boolean done = true;
		for (AnimationSlot slot : slots) {
			slot.update(frame);
			done &= slot.getState() == ThreadState.STOP;
		}
		state = done ? ThreadState.STOP : ThreadState.RUNING;
	}

	/** Back to the start, every slot waiting. */
	public final void restore() {
		elapsed = 0;
		startTime = 0;
		state = ThreadState.WAIT;
		for (AnimationSlot slot : slots) {
			slot.update(-1);
		}
	}
}

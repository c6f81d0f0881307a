/*
 * Base for per-frame effects. Its fields hold the timing that each subclass's apply reads and
 * updates: the duration in frames, the start frame, a computed end frame and a frame offset. The
 * listener exposes computeEndFrame to whoever holds it.
 */
package unnamed;

public abstract class AnimationEffect {
	protected int effectId;
	protected EffectListener callback;
	protected int duration = 25;
	protected int endFrame = 0;
	protected int frameOffset = 0;
	protected boolean reverse = false;
	/**
	 * -1 means not started; the apply methods set it to the first frame they receive.
	 */
	protected int startFrame = -1;
	protected int repeatCount = 0;
	private EffectListener listener = new EffectListener() {
		@Override
		public final int getEndFrame() {
			return computeEndFrame();
		}
		@Override
		public final void onStateChanged(ThreadState state) {}
	};
	
	public final int getEffectId() {
		return effectId;
	}
	public final EffectListener getListener() {
		return listener;
	}
	
	/**
	 * Example: startFrame 10 and duration 25 give endFrame 34. Before start it stores
	 * Integer.MIN_VALUE, which makes the apply methods jump to the last frame.
	 */
	public final int computeEndFrame() {
		if (startFrame == -1) {
			endFrame = Integer.MIN_VALUE;
		}
		else {
			endFrame = duration+startFrame-1;
		}
		return endFrame;
	}
	public abstract void apply(int frame, AnimatedNode node);
	
	public final void setReverse(boolean value) {
		reverse = value;
		
	}
	public final void setEffectId(int value) {
		effectId = value;
	}
	/**
	 * Example: endFrame 34 and offset 10 give frameOffset 24, so relative frames start 24 frames
	 * in.
	 */
	public final void updateFrameOffset(int offset) {
		frameOffset = endFrame-offset;
	}
	public final void setDuration(int value) {
		duration = value;
	}
}

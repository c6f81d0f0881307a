/*
 * Interpolates width and height from the start size to the end size over duration frames, using
 * the shared start and offset timing. Each step writes the new size and shifts left and top by
 * half the change. The effect stops and removes itself after duration.
 */
package unnamed;

/**
 * Scales a node's bounds around their center.
 */
public final class ScaleEffect extends AnimationEffect {
	private int startHeight;
	private int endWidth;
	private int endHeight;
	private int startWidth;
	
	public ScaleEffect(EffectListener listener) {
		callback = listener;
	}
	
	@Override
	public final void apply(int frame, AnimatedNode node) {
		if (-1 == startFrame) {
			startFrame = frame;
		}
		int _frame = frame-startFrame+frameOffset;
		if (endFrame > 0 && frameOffset == 0) {
			updateFrameOffset(frame);
			_frame = frame-startFrame+frameOffset;
	    }
	    else if (endFrame == Integer.MIN_VALUE) {
	    	_frame = duration-1;
	    	endFrame = duration+startFrame;
	    }
	    float newWidth = 0;
	    float newHeight = 0;
		if (_frame <= duration) {
			// Reverse divides by duration-1, so the end size is reached one frame early; at _frame
			// equal to duration the size snaps back to the start size.
			if (reverse) {
				float d = _frame*1.0f/(duration-1);
		        newWidth = _frame < duration ? startWidth+(endWidth-startWidth)*d : startWidth;
		        newHeight = _frame < duration ? startHeight+(endHeight-startHeight)*d : startHeight;
			}
			else {
				// Example: start 100x50, end 200x50, duration 25 and _frame 5 give d 0.2 and a
				// width of 120.
				float d = _frame*1.0f/duration;
				newWidth = startWidth+(endWidth-startWidth)*d;
		        newHeight = startHeight+(endHeight-startHeight)*d;			
			}
	        FloatRect rect = node.getTransform();
	        // Example: left 10 and width 100 scaled to 120 give left 0, so the center stays at 60.
	        float newLeft = rect.getLeft()-(newWidth-rect.getWidth())/2;
	        float newTop = rect.getTop()-(newHeight-rect.getHeight())/2;
	        node.getTransform().set(newLeft, newTop, newWidth, newHeight);
		}
		if (_frame > duration) {
			callback.onStateChanged(ThreadState.STOP);
			AnimationManager.removeEffect(this);
		}
	}

	public final void setStartSize(int width, int height) {
		startWidth = width;
		startHeight = height;
	}
	public final void setEndSize(int width, int height) {
		endWidth = width;
		endHeight = height;
	}
}

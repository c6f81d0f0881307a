/*
 * Animates the node's elapsed value linearly over duration frames. It starts from the value the
 * node held at the first application and moves by alphaDelta, or by alphaTo minus alphaFrom when
 * alphaDelta is Integer.MIN_VALUE. The effect stops and removes itself once the relative frame
 * passes duration.
 */
package unnamed;

public final class FadeEffect extends AnimationEffect {
	private int alphaDelta = 0;
	private int alphaFrom = 0;
	private int alphaTo = 0;
	/**
	 * Sentinel meaning the start value has not been captured; it is taken once from the node on
	 * the first interpolating apply.
	 */
	private float startValue = -2147483648f;

	public FadeEffect(EffectListener listener) {
		callback = listener;
	}
	@Override
	public final void apply(int frame, AnimatedNode node) {
		if (-1 == startFrame) {
			startFrame = frame;
		}
		int _frame = frame-startFrame+frameOffset;
		// Example: startFrame 10, duration 25 and endFrame 34 from computeEndFrame give
		// frameOffset 24 on the first call, so _frame is 24. The effect then ends two calls later.
		if (endFrame > 0 && frameOffset == 0) {
			updateFrameOffset(frame);
			_frame = frame-startFrame+frameOffset;
	  }
	  else if (endFrame == Integer.MIN_VALUE) {
	  	_frame = duration-1;
	  	endFrame = duration+startFrame;
	  }  
	  if (_frame <= duration) {
	  	float result = 0;
	  	startValue = startValue == -2147483648f ? node.getElapsed() : startValue;
		  if (reverse) {
		  	// Dividing by duration-1 reaches the full change at _frame duration-1; at _frame equal
		  	// to duration the value snaps back to the start value.
		  	double d = _frame*1.0/(duration-1);		    
		      result = alphaDelta != Integer.MIN_VALUE ? 
		    		(float)(_frame < duration ? startValue+d*alphaDelta : startValue) : 
		    		(float)(_frame < duration ? startValue+d*(alphaTo-alphaFrom) : startValue);
		  	}
		  	else {
		  	// Example: start 0, alphaDelta 100, duration 25 and _frame 5 give d 0.2 and result 20.
		  	double d = _frame*1.0/duration;
		  	result = alphaDelta != Integer.MIN_VALUE ? 
		    		(float)(startValue+d*alphaDelta) : 
		    		(float)(startValue+d*(alphaTo-alphaFrom));
		  }
		  node.setElapsed((int) result);
	  }
	  // Stops on the first frame past duration, one call after the final value is written.
	  if (_frame > duration) {
	  	callback.onStateChanged(ThreadState.STOP);
	  	AnimationManager.removeEffect(this);
	  }
	}
	
	public final void setAlphaDelta(int value) {
		alphaDelta = value;
		
	}
	public final void setAlphaFrom(int value) {
		alphaFrom = value;
	}
	public final void setAlphaTo(int value) {
		alphaTo = value;
	}
}

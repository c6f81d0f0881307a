/*
 * On each apply within duration, sets the node visible or hidden from the stored string, using the
 * same start and offset timing as the other effects. A string with neither ending stops the effect
 * at once, and the effect always stops after duration. With a null string it waits out the
 * duration without touching the node.
 */
package unnamed;

/**
 * Shows or hides a node depending on whether the visibility value ends
 * with "visible" or "hidden".
 */
public final class VisibilityEffect extends AnimationEffect {
	private String visibility = null;
	
	public VisibilityEffect(EffectListener listener) {
		callback = listener;

	}
	
	@Override
	public final void apply(int frame, AnimatedNode node) {
		if (-1 == startFrame) {
			startFrame = frame; 
		}
		// Same start and offset handling as the other effects, so a computed endFrame makes the
		// effect jump ahead.
		int _frame = frame-startFrame+frameOffset;
		if (endFrame > 0 && frameOffset == 0) {
			updateFrameOffset(frame);
			_frame = frame-startFrame+frameOffset;
		}
		else if (endFrame == Integer.MIN_VALUE) {
			_frame = duration-1;
			endFrame = duration+startFrame;
		}
	  if (_frame <= duration && 
	  		visibility != null) {
	  	// The suffix check is case-sensitive and tests "hidden" first.
	  	if (visibility.endsWith("hidden")) {
	  		node.setVisible(false);
	  	}
	  	else if (visibility.endsWith("visible")) {
	  		node.setVisible(true);
	  	}
	  	else {
				callback.onStateChanged(ThreadState.STOP);
				AnimationManager.removeEffect(this); 
	  	}
	  }
	  // The effect can stop here even after the node was already set on this frame.
	  if (_frame > duration) {
	  	callback.onStateChanged(ThreadState.STOP); 
	  	AnimationManager.removeEffect(this);
	  }
	}
	
	public final void setVisibility(String value) {
		visibility = value;
	}
}

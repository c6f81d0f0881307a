/*
 * Animates one coordinate of a node's transform through keyframes, pairing values with times.
 * interpolate turns a relative frame into a value by piecewise-linear integer steps. apply uses
 * the same start and offset timing as the other effects. It writes X or Y directly, and writes W
 * or H while keeping the center fixed. The effect stops and removes itself when the frame passes
 * duration, when there are no times, or for any other property.
 */
package unnamed;

import java.util.List;

public final class KeyframeEffect extends AnimationEffect {
	private AnimatedProperty property = AnimatedProperty.UNKNOWN;
	private List<Integer> values;
	private List<Integer> times;
	
	public KeyframeEffect(List<Integer> v, List<Integer> t, EffectListener l) {
		values = v;
		times = t;
		callback = l;
	}
	
	/**
	 * Frame 0 gives the first value and frame equal to duration gives the value at the last time
	 * index. Other frames search the keyframe spans; a frame in no span falls back to the first
	 * value. The local startFrame and endFrame hide the inherited fields.
	 */
	private int interpolate(int frame) {
		int startVal, endVal;
		int startFrame, endFrame;
		int timesLen;
		int couple;
		int result;
		
		timesLen = times.size();
		if (frame == 0) {
			result = values.get(0).intValue();
		}
		else if (duration == frame) {
			result = values.get(timesLen - 1).intValue();
		}
		else {
			// Example: duration 25, times [0, 50000, 100000] and values [0, 100, 200] give
			// 100000/25 = 4000 per frame and spans [0,12) and [12,25). Frame 6 then gives 0 +
			// 6*(100/12) = 6*8 = 48.
			for (int i=1; i<timesLen; ++i) {
				// keyframe times are fractions of the duration scaled by 100000
				startFrame = (int) (times.get(i - 1).intValue() / (100000.0 / duration));
				endFrame = (int) (times.get(i).intValue() / (100000.0 / duration));
				// Two times that map to the same frame form an empty span that never matches, so
				// the slope below is never divided by zero.
				if (frame >= startFrame && frame < endFrame) {
					startVal = values.get(i - 1).intValue();
					endVal = values.get(i).intValue();
					// Integer division truncates the slope: 0 to 100 over 12 frames steps 8 per
					// frame and reaches only 88 at frame 11.
					couple = (endVal - startVal) / (endFrame - startFrame);
					result = values.get(i - 1).intValue() + (frame - startFrame) * couple;
					return result;
				}
			}
			result = values.get(0).intValue();
		}
		return result;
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
	    double d;
		if (times.size() > 0 && _frame <= duration) {
			switch (property) {
			case PPT_X: 
				d = interpolate(_frame);
				node.getTransform().setLeftValue((float) d);
				break;
			case PPT_Y: 
				d = interpolate(_frame);
				node.getTransform().setTopValue((float) d);
				break;
			case PPT_W:
				d = interpolate(_frame);
				// Moves left by half the width change to keep the center fixed. Example: left 10,
				// width 20 and new width 40 give left 0.
				d = node.getTransform().getLeft() - (d-node.getTransform().getWidth())/2;
				node.getTransform().setLeftValue((float) d);
				node.getTransform().setWidth((float) interpolate(_frame));
				break;
			case PPT_H:
				d = interpolate(_frame);
				d = node.getTransform().getTop() - (d-node.getTransform().getHeight())/2;
				node.getTransform().setTopValue((float) d);
				node.getTransform().setHeight((float) interpolate(_frame));
				break;
			// Any property other than X, Y, W or H ends the effect without touching the node.
			default:
				callback.onStateChanged(ThreadState.STOP);
				AnimationManager.removeEffect(this);
			}
		}
		// An empty times list ends the effect on its first apply.
		if (_frame > duration || times.size()==0) {
			callback.onStateChanged(ThreadState.STOP);
			AnimationManager.removeEffect(this);
		}
	}
	
	public final void setProperty(AnimatedProperty value) {
		property = value;
	}
}

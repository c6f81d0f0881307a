/*
 * Moves a node by giving each path segment a share of the duration in frames. setPathSpec divides
 * the duration among segments by weight, so the duration must be set before calling it. apply adds
 * up those shares to find the segment that holds the relative frame. It computes a point by
 * segment kind and centers the node's transform on it. The effect finishes after duration frames.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Moves a node along a path made of points, quadratic and cubic segments.
 */
public final class MotionPathEffect extends AnimationEffect {
	private PathSpec pathSpec;
	/**
	 * Frame count per segment, parallel to the path's segment array.
	 */
	private int[] segmentLengths;
	/**
	 * A segment whose weight rounded down to zero frames, kept with its unrounded frame count for
	 * ranking.
	 */
	final class WeightedSegment {
		public double weight = 0;	
		public int index = Integer.MIN_VALUE;
		
		public WeightedSegment(int i, double w) {
			index = i;
			weight = w;
		}
	}
	/**
	 * Orders by weight, heaviest first; Collections.sort is stable, so equal weights keep their
	 * index order.
	 */
	final class WeightComparator implements Comparator {
		@Override
		public final int compare(Object o1, Object o2) {
			WeightedSegment a1 = (WeightedSegment) o1;
			WeightedSegment a2 = (WeightedSegment) o2;
			if (a1.weight < a2.weight)
				return 1;
			else if (a1.weight > a2.weight)
				return -1;
			else
				return 0;
		}
	}
	
	public MotionPathEffect(EffectListener listener) {
		callback = listener;
	}
	
	@Override
	public final void apply(int frame, AnimatedNode node) {
		if (-1 == startFrame) {
			startFrame = frame;
		} 
		// Same timing scheme as the other effects: a positive endFrame with no offset jumps ahead,
		// and an uncomputed endFrame jumps to the last frame.
		int _frame = frame-startFrame+frameOffset;
		if (endFrame > 0 && frameOffset == 0) {
			updateFrameOffset(frame);
			_frame = frame-startFrame+frameOffset;
		}
		else if (endFrame == Integer.MIN_VALUE) {
			_frame = duration-1;
			endFrame = duration+startFrame;
		}	
		FloatPoint p = null;
		if (_frame <= duration) {
			int frameCount = 0;
			// Segment i covers relative frames above frameCount up to frameCount plus its length.
			// At most one segment matches, and frame 0 matches none. Example: lengths [1,10,14]
			// put frame 1 in segment 0 and frame 5 in segment 1 at t = (5-1)/10 = 0.4.
			for (int i=0; i<segmentLengths.length; ++i) {
				if (frameCount < _frame && 
					frameCount+segmentLengths[i] >= _frame) {
					// n indexes the flat points array, with x at n and y at n+1.
					int n = pathSpec.getSegments()[i].getPointIndex();
					switch (pathSpec.getSegments()[i].getKind()) {
					// Kind 0 places the node at the stored point with no interpolation.
					case 0:
						p = new FloatPoint();
						p.setX(pathSpec.getPoints()[n].floatValue());
						p.setY(pathSpec.getPoints()[n + 1].floatValue());
						break;
					// Kind 2 is cubic: it starts from the previous pair at n-2 and n-1 and takes
					// three pairs from n onward, with t in (0, 1].
					case 2:
						float dt = (_frame-frameCount)*1.0f/segmentLengths[i];
						p = new FloatPoint();
						double x = BezierMath.cubicCoordinate(
								dt,
								pathSpec.getPoints()[(n-2)].doubleValue(),
								pathSpec.getPoints()[n].doubleValue(), 
								pathSpec.getPoints()[(n+2)].doubleValue(), 
								pathSpec.getPoints()[(n+4)].doubleValue());
						double y = BezierMath.cubicCoordinate(
								dt, 
								pathSpec.getPoints()[(n-1)].doubleValue(),
								pathSpec.getPoints()[(n+1)].doubleValue(),
								pathSpec.getPoints()[(n+3)].doubleValue(), 
								pathSpec.getPoints()[(n+5)].doubleValue());
						p.setX((float) x);
						p.setY((float) y);
						break;
					// Kind 1 passes the previous pair and the pair at n to quadraticPoint.
					case 1:
						p = BezierMath.quadraticPoint(
								(_frame-frameCount)*1.0f/segmentLengths[i],
								pathSpec.getPoints()[(n-2)], 
								pathSpec.getPoints()[(n-1)], 
								pathSpec.getPoints()[n], 
								pathSpec.getPoints()[(n+1)]);
						break;
					// Kind 3 is like kind 1 but uses the first pair of the points array in place
					// of the pair at n.
					case 3:
						p = BezierMath.quadraticPoint(
								(_frame-frameCount)*1.0f/segmentLengths[i],
								pathSpec.getPoints()[(n-2)], 
								pathSpec.getPoints()[(n-1)], 
								pathSpec.getPoints()[0], 
								pathSpec.getPoints()[1]);
						break;
					default:
						break;
					}
				}
				frameCount += segmentLengths[i];
			}
			// No matching segment, as at frame 0, leaves the node unchanged and skips the stop
			// check.
			if (p == null) {
				return;
			}
			// Centers the node's bounds on the computed point.
			node.getTransform().setLeftValue(p.getX()-node.getTransform().getWidth()/2);
			node.getTransform().setTopValue(p.getY()-node.getTransform().getHeight()/2);
		}
		if (_frame > duration) {
			callback.onStateChanged(ThreadState.STOP);
			AnimationManager.removeEffect(this);
		}
	}
	
	public final void setPathSpec(PathSpec pathSpec) {
		this.pathSpec = pathSpec;
		// Path length per frame; a zero duration here divides by zero.
		double stepSize = this.pathSpec.getLength()/duration;
		segmentLengths = new int[this.pathSpec.getSegments().length];
		int sum = 0;
		List<WeightedSegment> weighted = new ArrayList<WeightedSegment>();
		// Kind-0 segments always take 1 frame; the others round weight/stepSize to the nearest
		// integer. Example: length 100 and duration 25 give stepSize 4; weight 30 gives 7.5 and so
		// 8 frames, and weight 1 gives 0.25 and so 0 frames.
		for (int i=0; i<this.pathSpec.getSegments().length; ++i) {
			double d;
			if (this.pathSpec.getSegments()[i].getKind() == 0) {
				segmentLengths[i] = 1;
				++sum;
			}
			else
			{
				d = this.pathSpec.getWeights()[i]/stepSize;
				segmentLengths[i] = (int) (0.5+d);
				sum += segmentLengths[i];
				if (segmentLengths[i] == 0) {
					// A zero-length final segment is given 1 frame so the path still reaches its
					// end.
					if (this.pathSpec.getSegments().length == i+1) {
						segmentLengths[i] = 1;
						++sum;
					}
					else {
						weighted.add(
								new WeightedSegment(i, d));
					}
				}
			}
		}
		// give the missing frames to the heaviest segments that were rounded down to zero
		if (sum < duration && weighted.size() > 0) {
			Collections.sort(weighted, new WeightComparator());
			// Example: sum 23 and duration 25 with zero-rounded weights 0.4, 0.3 and 0.1 give 1
			// frame each to the first two.
			for (int i=0; i<duration-sum && i<weighted.size(); ++i) {
				segmentLengths[weighted.get(i).index] = 1;
			}
		}
	}
}

/*
 * State shared by animated nodes: a bounds rectangle that effects edit in place, an integer
 * elapsed value, and a three-state visibility. Subclasses supply drawing and release.
 */
package unnamed;

public abstract class AnimatedNode {
	protected FloatRect transform = null;
	/**
	 * Integer.MIN_VALUE marks an elapsed value that has not been set.
	 */
	protected int elapsed = Integer.MIN_VALUE;
	protected Fill attachment = null;
	/**
	 * Null means no visibility has been set; AnimatedBitmapNode draws in that case.
	 */
	protected Boolean visible = null;
	
	public Shape getTarget() {
		return null;
	}
	public abstract void release();
	
	public final FloatRect getTransform() {
		return transform;
	}
	
	public final int getElapsed() {
		return elapsed;
	}
	public abstract void draw(DrawingSurface canvas);
	
	public final void setVisible(Boolean value) {
		visible = value;
	}
	public final void setElapsed(int value) {
		elapsed = value;
	}
}

package unnamed;

/**
 * The shape attribute that an animation effect changes: the position (ppt_x, ppt_y) or the size
 * (ppt_w, ppt_h) of the shape. UNKNOWN for an attribute that the player does not animate.
 */
public enum AnimatedProperty {
	UNKNOWN,
	PPT_X,
	PPT_Y,
	PPT_W,
	PPT_H
}

package unnamed;

/**
 * A container of the drawing data: a drawing (0xF002), a group of shapes (0xF003), a shape
 * (0xF004) and the like.
 */
public class GraphicFrameRecord extends GraphicRecord {
}

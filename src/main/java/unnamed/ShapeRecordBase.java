package unnamed;

/**
 * The child anchor (0xF00F) of a shape inside a group: its rectangle in the group's coordinate
 * space, as left, top, right and bottom ints in the body.
 */
public final class ShapeRecordBase extends GraphicRecord {
}

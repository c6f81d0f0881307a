package unnamed;

/**
 * One side of a border read as a whole (width, style, color, space, shadow, frame); the page
 * border views for the top and bottom sides build on it.
 */
public abstract class ListBase extends BorderProperties {
}

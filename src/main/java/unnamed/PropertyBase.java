package unnamed;

/**
 * A marked range or object as the writer visits it: the number that identifies it (null when
 * it has none) and two flags that tell its kind apart.
 */
public abstract class PropertyBase {

  public abstract Long getExtentHeight();

  public abstract boolean isHorizontalFlip();

  public abstract boolean isVerticalFlip();
}

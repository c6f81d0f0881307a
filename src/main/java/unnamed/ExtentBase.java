package unnamed;

/**
 * A bookmark start: its name, its first and last table column (start and end), its id (time base)
 * and whether it is hidden or locked. The Long getters return null when the element leaves the
 * value out.
 */
public abstract class ExtentBase {
	public abstract Long getStartTime();
	public abstract Long getEndTime();
	public abstract Long getTimeBase();
	public abstract boolean isHidden();
	public abstract boolean isLocked();
	public abstract String getName();
}

package unnamed;

/**
 * What a {@link SizeAnimation} resizes.
 */
public interface SizeTarget {

	int getWidth();

	int getHeight();

	/** The smallest width the target may shrink to. */
	int getOffsetLimit();

	void setSize(int width, int height);

	/** Lays the target out again, moved by dx and dy. */
	void update(int dx, int dy);
}

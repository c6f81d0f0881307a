package unnamed;

/**
 * A laid-out box as an edit marks it for drawing again: changed, to be redrawn, and shown.
 */
public interface AnimatedValue {
	void setDirty(boolean dirty);

	void setModified(boolean modified);

	void setVisible(boolean visible);
}

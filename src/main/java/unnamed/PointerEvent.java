/*
 * Carries a pointer position and input type; these start at zero and null until set, and the type
 * has no getter.
 */
package unnamed;

public final class PointerEvent {

	private int pointX;
	private int pointY;
	private InputType inputType;

	public final int getPointY() {
		return pointY;
	}

	public final int getPointX() {
		return pointX;
	}

	public final void setInputType(InputType inputType) {
		this.inputType = inputType;
	}

	public final void setPointX(int pos) {
		pointX = pos;
	}

	public final void setPointY(int pos) {
		pointY = pos;
	}
}

package unnamed;

/** The box of a picture (p:pic): ImageRenderer draws its picture, cropped. */
public final class PictureBox extends ShapeBox {
	public PictureBox(final Node shape) {
		super(shape);
	}
}

package unnamed;

/**
 * What the shape factory draws for: the canvas the boxes are laid out on and drawn to, and the
 * master and layout boxes a slide is drawn over.
 */
public interface RenderHost {
	DrawingSurface getCanvas();

	MasterPart findMaster(String path);

	LayoutPart findLayout(String path);
}

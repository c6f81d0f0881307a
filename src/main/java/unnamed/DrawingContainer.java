/*
 * Abstract drawing node exposing its content as a SectionBase, built from table properties handed
 * to DrawingBase.
 */
package unnamed;

public abstract class DrawingContainer extends DrawingBase {
	public abstract SectionBase getDrawingContent();
	
	public DrawingContainer(TablePropertiesWithChange properties) {
		super(properties);
	}
}

package unnamed;

/**
 * The revision session ids of a run. Each getter returns null when the run lacks that id.
 */
public abstract class DrawingProperties {
	public abstract Integer getRsidR();
	public abstract Integer getRsidDel();
	public abstract Integer getRsidRPr();
}

/*
 * Wraps a tblCellMar node and returns its top, left, bottom and right children as TableWidth
 * wrappers, or null for any absent side. Unlike the borders wrapper, this class registers no child
 * classes and has no start or end getters.
 */
package unnamed;

public final class TableCellMargins extends XmlElement {
	public final static String[] supportedNames = new String[] {"tblCellMar"};
	public final static Class<?> elementClass = TableCellMargins.class;

	public TableCellMargins(XmlNode node) {
		context=null;
		this.node=node;
	}
	
	public final TableWidth getTop(){
		return this.childByName("top")!=null?new TableWidth(this.childByName("top")):null;
	}
	public final TableWidth getLeft(){
		return this.childByName("left")!=null?new TableWidth(this.childByName("left")):null;
	}
	public final TableWidth getBottom(){
		return this.childByName("bottom")!=null?new TableWidth(this.childByName("bottom")):null;
	}
	public final TableWidth getRight(){
		return this.childByName("right")!=null?new TableWidth(this.childByName("right")):null;
	}
}

/*
 * Wraps a tblGrid node. The static block registers GridColumnElement for tblGrid-gridCol, and
 * getGridCols wraps each gridCol child in the returned order, giving an empty array when there are
 * none.
 */
package unnamed;

public class TableGridBase extends XmlElement {
	private final static String[] supportedNames = new String[] {"tblGrid"};
	public final static Class<?> elementClass = TableGridBase.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblGrid-gridCol", GridColumnElement.elementClass);
	}
	
	public TableGridBase(XmlNode node) {
		context = null;
		this.node = node;
	}
	public final GridColumnElement[] getGridCols(){
		XmlNode[] columnNodes = this.childrenByName("gridCol");
		GridColumnElement[] columns=new GridColumnElement[columnNodes.length];
		for(int i=0;i<columns.length;i++)
			columns[i]=new GridColumnElement(columnNodes[i]);
		return columns;
	}
}

/*
 * Wraps a tblLook node whose six attributes are read as OnOffValue flags. Each getter returns a
 * new wrapper, or null when its attribute is absent.
 */
package unnamed;

public final class TableLook extends XmlElement {
	public final static Class<?> elementClass = TableLook.class;

	private final static String[] supportedNames = new String[] {"tblLook"};

	public TableLook(XmlNode node) {
		// The explicit call runs XmlElement's no-argument constructor before context and node are
		// set here. The other constructors in this package that assign node directly do the same
		// implicitly.
		super();
		context=(null);
		this.node=node;
	}
	
	public final OnOffValue getFirstRow(){
		return this.node.getAttribute("firstRow")!=null? new OnOffValue(this.node.getAttribute("firstRow")):null;
	}
	
	public final OnOffValue getLastRow(){
		return this.node.getAttribute("lastRow")!=null? new OnOffValue(this.node.getAttribute("lastRow")):null;
	}
	
	public final OnOffValue getFirstColumn(){
		return this.node.getAttribute("firstColumn")!=null? new OnOffValue(this.node.getAttribute("firstColumn")):null;
	}
	
	public final OnOffValue getLastColumn(){
		return this.node.getAttribute("lastColumn")!=null? new OnOffValue(this.node.getAttribute("lastColumn")):null;
	}
	public final OnOffValue getNoHBand(){
		return this.node.getAttribute("noHBand")!=null? new OnOffValue(this.node.getAttribute("noHBand")):null;
	}
	public final OnOffValue getNoVBand(){
		return this.node.getAttribute("noVBand")!=null? new OnOffValue(this.node.getAttribute("noVBand")):null;
	}
}

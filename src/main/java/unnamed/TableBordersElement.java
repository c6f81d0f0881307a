/*
 * Wraps a tblBorders node and returns each side or inside-line child as a BorderElement. The
 * static block registers that wrapper for every child key in the WordprocessingML namespace. Each
 * getter asks childByName for the matching child, returning null when it is missing and a new
 * wrapper otherwise.
 */
package unnamed;

public class TableBordersElement extends XmlElement {
	public final static Class<?> elementClass = TableBordersElement.class;
	private final static String[] supportedNames = new String[] {"tblBorders"};
	
	static {
		// All eight sides, including start and end alongside left and right, map to
		// BorderElement.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-top", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-left", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-bottom", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-right", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-insideH", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-insideV", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-start", BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-end", BorderElement.elementClass);
	}

	public TableBordersElement(XmlNode node){
		context=null;
		this.node=node;
	}
	
	/**
	 * Each getter calls childByName twice, once to test and once to wrap. The name string must
	 * equal the registered key suffix after tblBorders-, so renaming a side means changing both
	 * places.
	 */
	public final BorderElement getTop(){
		return this.childByName("top")!=null?new BorderElement(this.childByName("top")):null;
	}
	public final BorderElement getLeft(){
		return this.childByName("left")!=null?new BorderElement(this.childByName("left")):null;
	}
	public final BorderElement getBottom(){
		return this.childByName("bottom")!=null?new BorderElement(this.childByName("bottom")):null;
	}
	public final BorderElement getRight(){
		return this.childByName("right")!=null?new BorderElement(this.childByName("right")):null;
	}
	/**
	 * start and end are read independently of left and right. No getter here falls back from one
	 * pair to the other when a side is missing.
	 */
	public final BorderElement getStart(){
		return this.childByName("start")!=null?new BorderElement(this.childByName("start")):null;
	}
	public final BorderElement getEnd(){
		return this.childByName("end")!=null?new BorderElement(this.childByName("end")):null;
	}
	public final BorderElement getInsideH(){
		return this.childByName("insideH")!=null?new BorderElement(this.childByName("insideH")):null;
	}
	public final BorderElement getInsideV(){
		return this.childByName("insideV")!=null?new BorderElement(this.childByName("insideV")):null;
	}
}

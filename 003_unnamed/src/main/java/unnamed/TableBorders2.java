package unnamed;

public class TableBorders2 extends XmlElement {
	public final static Class<?> elementClass = TableBorders2.class;
	private final static String[] supportedNames = new String[] {"tblBorders"};
	
	static {
		// All eight sides, including start and end alongside left and right, map to
		// BorderProperties2.
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-top", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-left", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-bottom", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-right", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-insideH", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-insideV", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-start", BorderProperties2.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders-end", BorderProperties2.elementClass);
	}

	/**
	 * Assigns the node directly and leaves context null, without passing through a base
	 * constructor that takes the node.
	 */
	public TableBorders2(XmlNode node){
		context=null;
		this.node=node;
	}
	
	/**
	 * Each side returns null when that border child is missing, and the caller decides what an
	 * absent side means. left/right and start/end are read independently, with no fallback from
	 * one to the other.
	 */
	public final BorderProperties2 getTop(){
		return this.childByName("top")!=null?new BorderProperties2(this.childByName("top")):null;
	}
	public final BorderProperties2 getLeft(){
		return this.childByName("left")!=null?new BorderProperties2(this.childByName("left")):null;
	}
	public final BorderProperties2 getBottom(){
		return this.childByName("bottom")!=null?new BorderProperties2(this.childByName("bottom")):null;
	}
	public final BorderProperties2 getRight(){
		return this.childByName("right")!=null?new BorderProperties2(this.childByName("right")):null;
	}
	public final BorderProperties2 getStart(){
		return this.childByName("start")!=null?new BorderProperties2(this.childByName("start")):null;
	}
	public final BorderProperties2 getEnd(){
		return this.childByName("end")!=null?new BorderProperties2(this.childByName("end")):null;
	}
	public final BorderProperties2 getInsideH(){
		return this.childByName("insideH")!=null?new BorderProperties2(this.childByName("insideH")):null;
	}
	public final BorderProperties2 getInsideV(){
		return this.childByName("insideV")!=null?new BorderProperties2(this.childByName("insideV")):null;
	}
}

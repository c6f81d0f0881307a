/*
 * Wraps a tab node. The val and leader attributes are mapped through their enum wrappers, pos is
 * read as a MarginLength, and each getter returns null when its attribute is absent.
 */
package unnamed;

public class TabElement extends XmlElement {
	private final static String[] supportedNames = new String[] {"tab"};
	public final static Class<?> elementClass = TabElement.class;

	public TabElement(XmlNode node) {
		context=null;
		this.node=node;
	}
	public final TabJustification.Value getVal(){
		return this.node.getAttribute("val") == null ? null : (TabJustification.Value)
				new TabJustification(this.node.getAttribute("val")).getEnum();
	}
	public final TabLeader.Value getLeader(){
		return this.node.getAttribute("leader") == null ? null : (TabLeader.Value) 
				new TabLeader(node.getAttribute("leader")).getEnum();
	}
	public final MarginLength getPos(){
		return this.node.getAttribute("pos") == null? null : new MarginLength(this.node.getAttribute("pos"));
	}
}

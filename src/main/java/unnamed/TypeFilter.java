/*
 * Node test that accepts a node exactly when its element type equals the one given at
 * construction.
 */
package unnamed;

public final class TypeFilter extends NodeTest {
	
    private ElementType	type;
    
	public TypeFilter(ElementType type) {
		this.type = type;
	}
	
	@Override
	public final boolean matches(Node node) {
		return node.getElementType() == type;
	}
}

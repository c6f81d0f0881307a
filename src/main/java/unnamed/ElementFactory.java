/*
 * Lazily creates one shared ElementFactory on first getInstance call, builds a Node2 bound to a
 * given ShapeContainer, and createPath returns null.
 */
package unnamed;

public class ElementFactory {
    
    protected static ElementFactory instance = null;
    
    public static ElementFactory getInstance(){
        if(instance == null) {
            instance = new ElementFactory();
        }
        return instance;
    }
    
    public static Node2 create(ShapeContainer instance) {
        return new Node2(instance);
    }
    
    public ViewStyleAccessor createPath(Node2 path) {
        return null;
    }
}

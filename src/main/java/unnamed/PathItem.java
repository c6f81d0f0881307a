/*
 * Plain record of a path entry: display name, path and id, all public and possibly null. toString
 * prints all three fields in brackets.
 */
package unnamed;

public final class PathItem {
	
    public String displayName;
    public String path;
    public String id;
    
    public PathItem() {}
    
    @Override
    public String toString() {
        return (new StringBuilder("PathItem [")).append("displayName=").append(displayName).append(", path=").append(path).append(", id=").append(id).append("]").toString();
    }
    
}

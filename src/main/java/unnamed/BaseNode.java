/*
 * Abstract tree node that adds a public sibling link to another BaseNode.
 */
package unnamed;

public abstract class BaseNode extends TreeNode {
    public BaseNode sibling;
}

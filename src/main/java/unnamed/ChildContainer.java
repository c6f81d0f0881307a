/*
 * Declares a contract for reporting a child count and selecting a child by index.
 */
package unnamed;

public interface ChildContainer {
    int getChildCount();

    void setChildIndex(int i);
}

/*
 * Groups child Node2 shapes in a SortedElementList and keeps the group's own shape bounds in its
 * property set. addChild attaches and parents a child, then inserts it in sorted position. hitTest
 * maps a point into the group's local frame and asks each child in turn. copy deep-copies the
 * children. count adds the group itself to the counts of its whole subtree.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GroupShape extends Node2 {
    @Tracked
    public SortedElementList children = new SortedElementList();
    /**
     * A new group always starts with kind 0.
     */
    public GroupShape(ShapeContainer shapeContainer) {
        super(shapeContainer);
        setKind(0);
    }

    /**
     * Builds a new group that carries this group's level, kind, order, enabled flag, properties
     * and shape cache, with each child copied recursively; a checked clone failure during the
     * copying is rethrown unchecked.
     */
    private GroupShape copyGroup() {
        GroupShape shape = this;
        PropList propList = null;
        // When the property set is pooled, no copy is made and this same instance is returned.
        if (!PropertyHelper.isPooled(this.properties)) {
            try {
                shape = new GroupShape(null);
                // The copy is built with no container, so it is pointed at the page this group
                // belongs to.
                shape.owner2 = findPage();
                shape.level = this.level;
                shape.kind = this.kind;
                shape.order = this.order;
                shape.enabled = this.enabled;
                shape.properties = this.properties != null ? PropertyHelper.copyOf(this.properties) : null;
                if (this.shapeCache != null) {
                    propList = this.shapeCache.copyProps();
                }
                shape.shapeCache = propList;
                // The geometry reference is not carried over to the copy.
                shape.geometryRef = null;
                List<Node2> newChildren = new ArrayList();
                for (Node2 child : this.children) {
                    newChildren.add(child.copy());
                }
                SortedElementList oldChildren = new SortedElementList();
                // Re-adding the copied children through addAll gives the copy its own sorted list,
                // independent of the original's.
                oldChildren.addAll(newChildren);
                shape.children = oldChildren;
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
        return shape;
    }

    @Override
    public final boolean hitTest(Geometry2 target, Point3 location) {
        if (target == null) {
            target = getTransform().getBounds();
        }
        Point3 p = new Point3(location.x, location.y);
        // Mirrors the point across the target centre; with centre x 50, a point at x 30 becomes
        // 70.
        if (isFlippedX()) {
            p.x = (target.centerX() * 2.0f) - p.x;
        }
        if (isFlippedY()) {
            p.y = (target.centerY() * 2.0f) - p.y;
        }
        // The angle is truncated to whole degrees (30.7 becomes 30), and the point is turned by
        // the negative angle to undo the group's rotation.
        int rotation = (int) getTransform().getRotationAngle().floatValue();
        if (rotation != 0) {
            p = Geometry.rotatePointAround(p, new Point3(target.centerX(), target.centerY()), -rotation);
        }
        // From here on, the point is relative to the target's top-left corner.
        p.x -= target.left;
        p.y -= target.top;
        Geometry2 bounds = getShapeBounds();
        // scaleX is the ratio of stored shape bounds to on-screen target; with bounds 200 wide and
        // target 100 wide it is 2.
        float scaleX = bounds.width() / target.width();
        float scaleY = bounds.height() / target.height();
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            Node2 child = getChild(i);
            Geometry2 childBounds = child.getTransform().getBounds();
            // Each child box is moved into target space: with scale 2, a child whose left edge is
            // 40 to the right of bounds.left gets left 20.
            if (child.hitTest(new Geometry2((childBounds.left - bounds.left) / scaleX, (childBounds.top - bounds.top) / scaleY, (childBounds.right - bounds.left) / scaleX, (childBounds.bottom - bounds.top) / scaleY), p)) {
                // The first hit ends the search, so children earlier in the list are tested first.
                return true;
            }
        }
        return false;
    }

    public final Geometry2 getShapeBounds() {
        return (Geometry2) this.properties.getObject(564);
    }

    @Override
    public final Node2 copy() {
        return copyGroup();
    }

    /**
     * attachToOwner runs before the child is changed; insertSorted places the child by the list's
     * ordering rather than at the end.
     */
    public final void addChild(Node2 element) {
        element.attachToOwner();
        element.parent = this;
        this.children.insertSorted(element);
    }

    public final void setShapeBounds(Geometry2 bounds) {
        this.properties.put(564, bounds);
    }

    @Override
    public final int count() {
        // Starts at 1 for the group itself; a group with two children whose count() is 1 each
        // returns 3.
        int count = 1;
        for (Node2 child : this.children) {
            count += child.count();
        }
        return count;
    }

    public final int getChildCount() {
        return this.children.size();
    }

    /**
     * An out-of-range index yields null instead of an exception.
     */
    public final Node2 getChild(int index) {
        if (index < 0 || index >= this.children.size()) {
            return null;
        }
        return this.children.elementAt(index);
    }
}

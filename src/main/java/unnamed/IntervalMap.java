/*
 * Maps ranges of one offset space onto another, as pairs of intervals held in two trees. Each
 * LengthInterval in startTree is linked through sibling to a MirrorInterval in endTree, and the
 * mirror reads its length from that partner, so both halves of a pair span the same length.
 * insertRange adds or grows a pair. removeRange cuts a source range out and can report the removed
 * pieces as Segments. updateRange shifts source intervals from an offset onward, and mapOffset
 * translates a source offset to the other side. Lookups and edits are done through NodeTree
 * methods, and insertRange, removeRange and splitInterval edit both trees in step so partners stay
 * linked.
 */
package unnamed;

import java.util.ArrayList;

public class IntervalMap {
    /**
     * Owns the length of a pair. insertRange's fast path reads and grows mLength directly.
     */
    public static class LengthInterval extends BaseNode {
        public int mLength;
        @Override
        public final int getLength() {
            return this.mLength;
        }
        @Override
        public final void setLength(int length) {
            this.mLength = length;
        }
    }
    /**
     * sibling must be set before getLength or setLength is called. Setting a mirror's length
     * changes its partner's length.
     */
    public static class MirrorInterval extends BaseNode {
        // the length is stored on the paired interval
        @Override
        public final int getLength() {
            return this.sibling.getLength();
        }
        @Override
        public final void setLength(int length) {
            this.sibling.setLength(length);
        }
    }

    public static final class IntervalTree extends NodeTree {
        /**
         * Points at the other tree and is set both ways in the IntervalMap constructor. mapOffset
         * and splitInterval reach the paired tree through it.
         */
        public IntervalTree mirror;
        public IntervalTree(BaseNode header) {
            super(header);
        }
    }

    /**
     * One removed piece: its offset in the start tree, the offset of the matching piece in the end
     * tree, and its length. toString prints, for example, "Segment: [12 <=> 42, 3]".
     */
    public static final class Segment {
        public int sourceOffset;
        public int targetOffset;
        public int length;
        public Segment(int sourceOffset, int targetOffset, int length) {
            this.sourceOffset = sourceOffset;
            this.targetOffset = targetOffset;
            this.length = length;
        }
        public final String toString() {
            return "Segment: [" + this.sourceOffset + " <=> " + this.targetOffset + ", " + this.length + "]";
        }
    }

    public IntervalTree startTree;
    public IntervalTree endTree;

    public IntervalMap() {
        // Header nodes come from the same factory methods as intervals, so a subclass that
        // overrides them also supplies the headers.
        this.startTree = new IntervalTree(createLengthInterval());
        this.endTree = new IntervalTree(createMirrorInterval());
        this.startTree.mirror = this.endTree;
        this.endTree.mirror = this.startTree;
    }

    /**
     * Maps sourceOffset into the paired tree, and returns mappedPosition when no interval covers
     * it. With a single interval (size 1) only the one at header.parent is checked. Example: an interval at 10
     * with length 5 and its sibling at 40 maps 12 to 42. Offset 15 lies outside and returns
     * mappedPosition.
     */
    public static int mapOffset(IntervalTree tree, int sourceOffset, int mappedPosition) {
        if (tree.size == 1) {
            BaseNode interval = (BaseNode) tree.header.parent;
            int length = interval.getLength();
            int intervalStart = interval.offset;
            int mappedPosition2 = interval.sibling.offset;
            if (sourceOffset >= intervalStart && sourceOffset < length + intervalStart) {
                return (sourceOffset - intervalStart) + mappedPosition2;
            }
        } else {
            // One-element array that findNode fills in, used as the distance added to the
            // sibling's start.
            int[] offset = new int[]{0};
            BaseNode interval = (BaseNode) tree.findNode(sourceOffset, offset);
            if (interval != null) {
                // The result is the sibling's start in the mirror tree plus offset[0].
                return tree.mirror.offsetOf(interval.sibling) + offset[0];
            }
        }
        return mappedPosition;
    }

    /**
     * Cuts interval at position: the old node keeps the first position units, and a new pair takes
     * the rest. Example: an interval at 10 with length 8 and mirror at 40, split at 3, keeps
     * length 3; a new interval of length 5 goes in at 13 and its mirror at 43. Only the
     * LengthInterval lengths are set, because mirrors follow their partners. Returns the new tail
     * interval.
     */
    private BaseNode splitInterval(IntervalTree tree, BaseNode interval, int position) {
        BaseNode mirror = interval.sibling;
        int newLength = interval.getLength() - position;
        BaseNode leftInterval = createLengthInterval();
        BaseNode rightMirror = createMirrorInterval();
        leftInterval.sibling = rightMirror;
        rightMirror.sibling = leftInterval;
        leftInterval.setLength(newLength);
        interval.setLength(position);
        tree.insertAt(interval, leftInterval, tree.offsetOf(interval) + position);
        tree.mirror.insertAt(mirror, rightMirror, tree.mirror.offsetOf(mirror) + position);
        return leftInterval;
    }

    /**
     * Removes the start-tree range [start, start+length) and, when segments is non-null, appends
     * each removed piece in source order. Whole intervals inside the range are dropped from both
     * trees. Intervals cut at either end are shortened in place.
     */
    public final void removeRange(int start, int length, ArrayList<Segment> segments) {
        BaseNode rightInterval;
        int end = start + length;
        NodeTree.Location startLocation = startTree.locate(start);
        Segment segment = null;
        // When locate lands on the header, nothing is removed and segments is left untouched.
        if (startLocation.node == this.startTree.header) return;
        // start lies on an interval boundary, so removal begins with that whole node.
        if (startLocation.atEdge) {
            rightInterval = (BaseNode) startLocation.node;
        } else if (startLocation.pos + length < startLocation.node.getLength()) {
            // the removed range lies inside a single interval
            if (segments != null) {
                // Example: an interval [10,20) paired with [40,50), with start 12 and length 3,
                // gives pos 2; since 2+3 < 10, Segment(12, 42, 3) is recorded.
                segments.add(new Segment(start, this.endTree.offsetOf(((BaseNode) startLocation.node).sibling) + startLocation.pos, length));
            }
            // Splitting at pos+length makes the last 5 units their own pair, then shrinking to pos
            // keeps 2, which drops the middle 3. No loop is needed, so the method returns.
            splitInterval(this.startTree, (BaseNode) startLocation.node, startLocation.pos + length);
            startLocation.node.setLength(startLocation.pos);
            return;
        } else {
            if (segments != null) {
                // The range reaches or passes this interval's end, so its tail from pos is
                // recorded and cut, and removal continues with the next interval.
                segments.add(new Segment(start, this.endTree.offsetOf(((BaseNode) startLocation.node).sibling) + startLocation.pos, startLocation.node.getLength() - startLocation.pos));
            }
            startLocation.node.setLength(startLocation.pos);
            rightInterval = (BaseNode) startLocation.node.nextNode();
        }
        BaseNode node = rightInterval;
        // A second lookup finds the interval that holds the end of the range.
        NodeTree.Location startLocation2 = this.startTree.locate(end);
        BaseNode rightInterval2 = (BaseNode) startLocation2.node;
        if (rightInterval2 != this.startTree.header && !startLocation2.atEdge) {
            // cut the head off the interval that holds the end of the range
            if (segments != null) {
                // This head piece is kept aside and appended after the loop, so segments stay in
                // source order.
                segment = new Segment(end - startLocation2.pos, this.endTree.offsetOf(((BaseNode) startLocation2.node).sibling), startLocation2.pos);
            }
            // Moving the start forward by pos on both the interval and its sibling, while
            // shrinking the shared length, keeps the pair aligned.
            rightInterval2.addOffset(startLocation2.pos);
            rightInterval2.setLength(rightInterval2.getLength() - startLocation2.pos);
            rightInterval2.sibling.addOffset(startLocation2.pos);
        }
        BaseNode nextNode = null;
        // Deletes each interval between the first one and rightInterval2 from both trees,
        // recording each. rightInterval2 survives, either trimmed or starting exactly at end. If
        // end is past the last interval, it is the header and the loop runs to the last interval.
        while (node != rightInterval2) {
            if (segments != null) {
                segments.add(new Segment(this.startTree.offsetOf(node), this.endTree.offsetOf(node.sibling), node.getLength()));
            }
            // The next node is read before remove, so stepping forward does not go through a
            // removed node.
            nextNode = (BaseNode) node.nextNode();
            this.startTree.remove(node);
            this.endTree.remove(node.sibling);
            node = nextNode;
        }
        if (!(segments == null || segment == null)) {
            segments.add(segment);
        }
    }

    /**
     * Adds a mapping of length units from offsetA in the start tree to offsetB in the end tree. It
     * grows an adjoining pair when both sides touch, and otherwise makes a new pair. Returns the
     * interval that now covers the range.
     */
    public final BaseNode insertRange(int offsetA, int offsetB, int length) {
        BaseNode node;
        if (!this.startTree.isEmpty()) {
            if (this.endTree.isEmpty()) {
                // A non-empty start tree with an empty end tree means some interval has no
                // partner, so the method fails at once.
                throw new RuntimeException("The IntervalMap is in an insane state!");
            }
            // fast path: extend the last interval when appending right behind it
            LengthInterval firstLeft = (LengthInterval) this.startTree.header.left;
            node = firstLeft;
            MirrorInterval firstLeftMirror = (MirrorInterval) this.endTree.header.left;
            // The fast path applies only when the header.left nodes of the two trees are partners.
            if (firstLeft.sibling == firstLeftMirror) {
                int start = firstLeft.position();
                int startMirror = firstLeftMirror.position();
                int currentLength = firstLeft.mLength;
                // Example: an interval at 10 with length 5, mirrored at 40, followed by
                // insertRange(15, 45, 3), grows to length 8. The mirror follows its partner.
                if (start + currentLength == offsetA && startMirror + currentLength == offsetB) {
                    firstLeft.mLength += length;
                    return node;
                }
            }
        }
        node = (BaseNode) this.startTree.findNodeAt(offsetA);
        BaseNode mirrorNode = (BaseNode) this.endTree.findNodeAt(offsetB);
        // Example: an interval at 20 paired with one at 50, followed by insertRange(15, 45, 5):
        // the new range ends where both start, so both move back 5 and the pair gains 5 units.
        if (node != this.startTree.header && mirrorNode != this.endTree.header && node.sibling == mirrorNode && offsetA + length == this.startTree.offsetOf(node) && offsetB + length == this.endTree.offsetOf(mirrorNode)) {
            // the new range ends where the following interval starts
            node.subtractOffset(length);
            node.setLength(node.getLength() + length);
            mirrorNode.subtractOffset(length);
        } else {
            // Otherwise the previous pair is tried; if it ends exactly at offsetA and offsetB, it
            // is grown forward.
            node = (BaseNode) node.previousNode();
            BaseNode previousMirror = (BaseNode) mirrorNode.previousNode();
            int previousStart = this.startTree.offsetOf(node);
            int previousMirrorStart = this.endTree.offsetOf(previousMirror);
            if (node != this.startTree.header && previousMirror != this.endTree.header && node.sibling == previousMirror && node.getLength() + previousStart == offsetA && previousMirror.getLength() + previousMirrorStart == offsetB) {
                node.setLength(node.getLength() + length);
            } else {
                BaseNode newInterval = createLengthInterval();
                BaseNode newMirror = createMirrorInterval();
                newInterval.sibling = newMirror;
                newMirror.sibling = newInterval;
                newInterval.setLength(length);
                // Each offset is set as the distance from the preceding interval's start, not as
                // the absolute offset.
                newInterval.offset = offsetA - previousStart;
                newMirror.offset = offsetB - previousMirrorStart;
                this.startTree.insertAfter(node, newInterval);
                this.endTree.insertAfter(previousMirror, newMirror);
                node = newInterval;
            }
        }
        return node;
    }

    /**
     * Every interval, including headers and split pieces, is created through these two methods, so
     * a subclass can supply its own node types.
     */
    protected LengthInterval createLengthInterval() {
        return new LengthInterval();
    }

    protected MirrorInterval createMirrorInterval() {
        return new MirrorInterval();
    }

    /**
     * Splits the interval holding offsetA when offsetA is inside it, then calls shiftNode with
     * length on the start tree only, from that node. Example: for [10,20), updateRange(15, 4)
     * splits at 5 and shifts the [15,20) part. Nothing happens when offsetA is at or past the end
     * of the header.left interval.
     */
    public final void updateRange(int offsetA, int length) {
        IntervalTree tree = this.startTree;
        if (!startTree.isEmpty()) {
            if (!startTree.isEmpty()) {
                LengthInterval node = (LengthInterval) tree.header.left;
                if (offsetA < node.getLength() + node.position()) {
                    BaseNode rightInterval;
                    NodeTree.Location startLocation = tree.locate(offsetA);
                    if (startLocation.atEdge) {
                        rightInterval = (BaseNode) startLocation.node;
                    } else {
                        // The split also inserts a mirror piece into the end tree, but only the
                        // start tree is shifted.
                        rightInterval = splitInterval(this.startTree, (BaseNode) startLocation.node, startLocation.pos);
                    }
                    tree.shiftNode(rightInterval, length);
                    return;
                }
                return;
            }
            throw new RuntimeException("No interval in the tree");
        }
    }

    @Override
    public String toString() {
        BaseNode interval = (BaseNode) this.startTree.header.right;

        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append("\ncontent = {\n");
        while (!interval.isHeader()) {
            int left = interval.position();
            int right = interval.sibling.position();
            int length = interval.getLength();
            sb.append(String.format("[%d, %d)\t<=>\t[%d, %d),\n", left, left + length, right, right + length));
            interval = (BaseNode) interval.nextNode();
        }
        sb.append("}\n");
        return sb.toString();
    }
}

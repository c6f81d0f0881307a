/*
 * Specializes an IntervalMap so its factory methods build Node2 length intervals and NodeBuilder
 * mirror intervals. Node2 exposes each interval as a TextCursor: its start is its own position and
 * its end is its sibling's position. It counts as collapsed when it is a header.
 */
package unnamed;

final class PieceTree extends IntervalMap {
    @Override
    protected final LengthInterval createLengthInterval() {
        return new Node2();
    }
    @Override
    protected final MirrorInterval createMirrorInterval() {
        return new NodeBuilder();
    }

    static final class NodeBuilder extends MirrorInterval {}

    static final class Node2 extends LengthInterval implements TextCursor {
        @Override
        public final boolean isCollapsed() {
            return isHeader();
        }
        @Override
        public final int getStart() {
            return position();
        }
        @Override
        public final int getEnd() {
            return sibling.position();
        }
        @Override
        public final TextCursor getNext() {
            // Casts the neighbouring node to Node2, which throws ClassCastException if it is
            // another LengthInterval type.
            return (Node2) super.nextNode();
        }
        @Override
        public final TextCursor getPrevious() {
            return (Node2) super.previousNode();
        }
        /**
         * Debug text with the head and root markers; header nodes omit the positions and the
         * length.
         */
        @Override
        public final String toString() {
            StringBuilder toString = new StringBuilder();
            toString.append(getClass().getSimpleName());
            if(isHeader()) {
                toString.append("(head)");
            }
            if(hasHeaderParent()) {
                toString.append("(root)");
            }
            if(!isHeader()) {
                toString.append("\ncp = " + getStart());
                toString.append("\nfc = " + getEnd());
                toString.append("\nlength = " + mLength);
            }
            return toString.append("\n").toString();
        }
    }
}

/*
 * Stores axis-aligned Rect2 shapes by integer id in an in-memory R-tree whose Node2 nodes sit in
 * an IntObjectMap keyed by node id, and answers point-containment and directional nearest-shape
 * queries. init must run before insert or any query, because it fixes node capacity, allocates the
 * split scratch arrays and creates the root leaf. insert descends by closest center, adds to a
 * leaf, splits full nodes with splitNode, then walks back up with nodeStack and indexStack to fix
 * parent bounds and place new siblings, adding a level when the root splits. Each findNearest
 * method runs a recursive private search from the root that gathers item ids into the shared
 * results set, visits them, then resets it, so one search must finish before another starts.
 */
package unnamed;

public final class RTree {
    public static String TAG = "RTree";
    public static boolean dis = false;
    /**
     * Capacity of every node, set to 10 by init; also the length of the assigned and allOnes
     * scratch arrays used by splitNode.
     */
    int maxEntries;
    /**
     * Smallest number of entries splitNode lets either half of a split end with; set to 5 by init.
     */
    int minEntries;
    /**
     * Largest item id passed to insert so far, raised at the end of insert.
     */
    private int maxId = 0;

    /**
     * map of node IDs to in-memory nodes
     */
    private IntObjectMap nodes;

    /**
     * map of item IDs to items
     */
    private IntObjectMap items;

    /**
     * reusable array
     */
    private byte[] assigned = null;


    /**
     * reusable array
     */
    private byte[] allOnes = null;
    /**
     * Path of node ids: insert pushes each internal node it descends through so bounds can be
     * fixed bottom-up, and queryPoint uses it as its explicit depth-first stack.
     */
    private IntStack nodeStack;
    /**
     * Runs parallel to nodeStack: for insert, the entry index followed in that node; for
     * queryPoint, the last child index tried there, with -1 meaning none yet.
     */
    private IntStack indexStack;
    /**
     * Level of the root node; leaves are level 1, and insert increments this when the root splits.
     */
    private int rootLevel;
    /**
     * Starts at 0 and moves to a freshly allocated id whenever the root splits.
     */
    private int rootId;
    /**
     * Incremented once per insert call.
     */
    private int size;
    /**
     * allocateNodeId returns this value plus one and then increments it, so with the root at 0 the
     * first new node gets id 1, the next id 2, and so on.
     */
    private int nextNodeId;
    /**
     * Ids that allocateNodeId hands out again before taking a fresh one.
     */
    private IntStack freeIds;
    /**
     * Item ids collected by the nearest searches; cleared whenever a strictly closer candidate
     * appears and after each public search visits it.
     */
    private ResultSet results;
    private ResultSet spareResults;
    private float spareValue;
    private Settings2 settings;

    /**
     * Builds empty containers only; no node exists in nodes until init puts the root leaf there,
     * so getNode(rootId) has nothing to return before init.
     */
    public RTree() {
        maxId = 0;
        nodes = new IntObjectMap();
        items = new IntObjectMap();
        assigned = null;
        allOnes = null;
        nodeStack = new IntStack();
        indexStack = new IntStack();
        rootLevel = 1;
        rootId = 0;
        size = 0;
        nextNodeId = rootId;
        freeIds = new IntStack();
        results = new ResultSet();
        spareResults = new ResultSet();
        spareValue = 0;
        settings = new Settings2(true);
    }

    /**
     * Searches entries whose y range contains the point's y and measures the x gap to them, 0 when
     * the point's x lies inside. Matching leaf shapes that are strictly closer replace results and
     * tighten the bound, and equal ones are appended. Internal entries are entered only when their
     * gap is within the current bound, and the tightened bound is returned so later siblings are
     * pruned by it. Example: point (5,3), entry x 8..10, y 0..6 gives gap 3; with bound 10 results
     * is reset and the bound becomes 3.
     */
    private float nearestHorizontal(final Point2 p,
                                    final Node2 n, final int type,
                                    float furthestDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float nymin = n.yMins[i];
            final float nxmax = n.xMaxs[i];
            final float nymax = n.yMaxs[i];
            final float px = p.getX();
            final float py = p.getY();
            // -1 marks an entry outside the point's horizontal band
            float dist = 0;
            if (py >= nymin && py <= nymax) {
                if (nxmin > px) {
                    dist = nxmin - px;
                } else if (px > nxmax) {
                    dist = px - nxmax;
                }
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        // After the reset the bound equals dist, so the following test always
                        // passes and the new nearest id is added; a later entry at the same
                        // distance is only appended.
                        if (dist < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if (dist <= furthestDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    // A child box's gap is never more than any shape inside it, so a child farther
                    // than the bound holds nothing that could qualify.
                    if (dist <= furthestDistance) {
                        furthestDistance = nearestHorizontal(p,
                                getNode(n.refs[i]), type,
                                furthestDistance);
                    }
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Takes the x distance from Rect2.distanceAlongX for every entry, with no y-band filter, and
     * keeps all matching leaf shapes within maxPlanarDistance of the current best. A shape must
     * beat the bound by more than maxPlanarDistance to clear results and become the new bound.
     * Example: bound 10, tolerance 2: dist 7 gives 9 < 10, so results is cleared, the bound
     * becomes 7 and it is added; dist 8.5 then gives 1.5 <= 2 and is added; dist 9.5 gives 2.5 and
     * is skipped.
     */
    private float nearestHorizontalBounded(final Point2 p,
                                           final Node2 n, final int type,
                                           float furthestDistance, final float maxPlanarDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float nxmax = n.xMaxs[i];
            final float dist = Rect2.distanceAlongX(nxmin, nxmax, p.getX());
            if (n.isLeaf()) {
                if (((Rect2) items.get(n.refs[i])).type == type) {
                    // within required planar distance
                    if ((dist + maxPlanarDistance) < furthestDistance) {
                        results.reset();
                        furthestDistance = dist;
                    }
                    if ((dist - furthestDistance) <= maxPlanarDistance) {
                        results.add(n.refs[i]);
                    }
                }

            } else {
                // Internal entries are compared with the bound alone, without adding the
                // tolerance.
                if (dist <= furthestDistance) {
                    furthestDistance = nearestHorizontalBounded(p,
                            getNode(n.refs[i]), type,
                            furthestDistance, maxPlanarDistance);
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Measures each entry's distance with Rect2.distanceAlongY and keeps only leaf shapes of the
     * given type that pass Rect2.contains, called with the filter's bounds first and the entry's
     * second. Subtrees are entered only when their box passes Rect2.intersects with the filter and
     * their distance is within the bound. Ties are collected the same way as in nearestHorizontal,
     * and the tightened bound is returned to the caller for pruning.
     */
    private float nearestHorizontalRect(final Point2 p,
                                        final Node2 n, final int type,
                                        float furthestDistance, final Rect2 rectFilter) {
        for (int i = 0; i < n.count; i++) {
            final float nymin = n.yMins[i];
            final float nymax = n.yMaxs[i];
            final float dist = Rect2.distanceAlongY(nymin, nymax, p.getY());
            if (n.isLeaf()) {
                if ((((Rect2) items.get(n.refs[i])).type == type) &&
                        (Rect2.contains(rectFilter.minX,
                                rectFilter.minY, rectFilter.maxX,
                                rectFilter.maxY,
                                n.xMins[i], n.yMins[i],
                                n.xMaxs[i], n.yMaxs[i]))) {
                    if (dist < furthestDistance) {
                        results.reset();
                        furthestDistance = dist;
                    }
                    if (dist <= furthestDistance) {
                        results.add(n.refs[i]);
                    }
                }
            } else {
                if (Rect2.intersects(rectFilter.minX, rectFilter.minY,
                        rectFilter.maxX, rectFilter.maxY,
                        n.xMins[i], n.yMins[i], n.xMaxs[i],
                        n.yMaxs[i])) {
                    if (dist <= furthestDistance) {
                        furthestDistance = nearestHorizontalRect(p,
                                getNode(n.refs[i]), type,
                                furthestDistance,
                                rectFilter);
                    }
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Splits full node n, whose maxEntries entries plus the new entry (bounds and ref nodeId) make
     * maxEntries+1 to share between n and a new sibling at the same level. It picks two seeds,
     * then hands out the rest one by one, keeping at least minEntries on each side. The sibling is
     * registered in nodes here but is returned for the caller to attach to the parent, and n's
     * entry in its parent is not updated here.
     */
    private Node2 splitNode(Node2 n, final float nxmin, final float nymin,
                            float nxmax, final float nymax, final int nodeId) {

        // Marks every slot of n as unassigned (1); slots get 0 once they are placed on one side.
        System.arraycopy(allOnes, 0, assigned, 0, maxEntries);
        Node2 newNode = new Node2(allocateNodeId(), n.level, maxEntries);
        nodes.put(newNode.id, newNode);

        // update actual node
        if (nxmin < n.minX) {
            n.minX = nxmin;
        }
        if (nymin < n.minY) {
            n.minY = nymin;
        }
        if (nxmax > n.maxX) {
            n.maxX = nxmax;
        }
        if (nymax > n.maxY) {
            n.maxY = nymax;
        }

        float large = n.maxX - n.minX;
        float height = n.maxY - n.minY;

        // pick the two seed entries with the biggest normalized separation
        int bimi = -1;
        int bimti = -1;
        float bimta = -1;
        float bim;

        float tinyl = nxmin;
        float tinyr = nxmax;
        int highLowIndex = -1;
        int lowHighIndex = -1;

        int j;
        // Tracks the entry with the highest minX and, among entries failing that test, the one
        // with the lowest maxX, both starting from the new entry's bounds. Their gap divided by
        // the total width is the separation; a zero width counts as 1. Example: width 20, highest
        // minX 15, lowest maxX 5 gives (15-5)/20 = 0.5.
        for (j = 0; j < n.count; j++) {
            float nnxmin = n.xMins[j];
            if (nnxmin >= tinyl) {
                tinyl = nnxmin;
                highLowIndex = j;
            } else {
                float nnxmax = n.xMaxs[j];
                if (nnxmax <= tinyr) {
                    tinyr = nnxmax;
                    lowHighIndex = j;
                }
            }
            if (large == 0) {
                bim = 1;
            } else {
                bim = (tinyl - tinyr) / large;
            }
            if (bim >= bimta) {
                bimta = bim;
                bimi = highLowIndex;
                bimti = lowHighIndex;
            }
        }

        tinyl = nymin;
        tinyr = nymax;
        highLowIndex = -1;
        lowHighIndex = -1;

        // Same search along y against the same bimta, so the axis with the larger normalized
        // separation supplies the seeds, with later ties winning.
        for (j = 0; j < n.count; j++) {
            float nnymin = n.yMins[j];
            if (nnymin >= tinyl) {
                tinyl = nnymin;
                highLowIndex = j;
            } else {
                float nnymax = n.yMaxs[j];
                if (nnymax <= tinyr) {
                    tinyr = nnymax;
                    lowHighIndex = j;
                }
            }
            if (height == 0) {
                bim = 1;
            } else {
                bim = (tinyl - tinyr) / height;
            }
            if (bim >= bimta) {
                bimta = bim;
                bimi = highLowIndex;
                bimti = lowHighIndex;
            }
        }
        float deltax, deltay;

        // Both picks landed on the same slot (or both on the new entry), so fallback seeds are
        // taken instead: bimi becomes the entry with the lowest minY below the new entry's, or -1,
        // and bimti the entry with the largest maxX, starting from slot 0. The two always differ
        // afterwards.
        if (bimi == bimti) {
            deltax = n.xMaxs[0];
            bimti = 0;
            deltay = nymin;
            bimi = -1;
            for (j = 1; j < n.count; j++) {
                if (n.yMins[j] < deltay) {
                    deltay = n.yMins[j];
                    bimi = j;
                } else if (n.xMaxs[j] > deltax) {
                    deltax = n.xMaxs[j];
                    bimti = j;
                }
            }
        }

        // A -1 seed means the new entry seeds the sibling directly; otherwise the seed slot's
        // entry moves to the sibling and the new entry takes over that slot, so all pending
        // entries now live in n's slots.
        if (bimi == -1) {
            newNode.addEntry(nxmin, nymin,
                    nxmax, nymax, nodeId);
        } else {
            newNode.addEntry(n.xMins[bimi], n.yMins[bimi],
                    n.xMaxs[bimi], n.yMaxs[bimi], n.refs[bimi]);
            n.refs[bimi] = -1;
            n.xMins[bimi] = nxmin;
            n.yMins[bimi] = nymin;
            n.xMaxs[bimi] = nxmax;
            n.yMaxs[bimi] = nymax;
            n.refs[bimi] = nodeId;
        }

        // When bimti is -1 the new entry is n's seed, and it now sits in slot bimi; either way
        // bimi ends as a valid slot index.
        if (bimti != -1) {
            // seed this node with the other pick
            bimi = bimti;
        }

        assigned[bimi] = 0;

        // From here n.count counts only the entries kept in n, which stay in their slots; entries
        // handed to the sibling get ref -1 in n.
        n.count = 1;

        n.minX = n.xMins[bimi];
        n.minY = n.yMins[bimi];
        n.maxX = n.xMaxs[bimi];
        n.maxY = n.yMaxs[bimi];

        while ((n.count + newNode.count) < (maxEntries + 1)) {
            // If the entries not yet in the sibling equal minEntries, all of them must stay in n.
            // With 10 and 5, this happens once the sibling holds 6, leaving n exactly 5.
            if ((maxEntries + 1 - newNode.count) == minEntries) {
                for (int i = 0; i < maxEntries; i++) {
                    if (assigned[i] == 1) {
                        assigned[i] = 0;
                        if (n.xMins[i] < n.minX) {
                            n.minX = n.xMins[i];
                        }
                        if (n.yMins[i] < n.minY) {
                            n.minY = n.yMins[i];
                        }
                        if (n.xMaxs[i] > n.maxX) {
                            n.maxX = n.xMaxs[i];
                        }
                        if (n.yMaxs[i] > n.maxY) {
                            n.maxY = n.yMaxs[i];
                        }
                        n.count++;
                    }
                }
                break;
            }

            // Mirror case: once n holds 6 of the 11, every unassigned entry goes to the sibling so
            // it also ends with at least 5.
            if ((maxEntries + 1 - n.count) == minEntries) {
                for (int i = 0; i < maxEntries; i++) {
                    if (assigned[i] == 1) {
                        assigned[i] = 0;
                        newNode.addEntry(n.xMins[i], n.yMins[i],
                                n.xMaxs[i], n.yMaxs[i],
                                n.refs[i]);
                        n.refs[i] = -1;
                    }
                }
                break;
            }

            // Greedy step: among unassigned slots, take the one whose center distances to the two
            // groups differ most and give it to the closer group; on equal distances the group
            // with the smaller area wins.
            float preference = Float.NEGATIVE_INFINITY;

            int s = 0;
            int b = 0;
            for (int i = 0; i < maxEntries; i++) {
                // for each remaining item, calculate the cost
                // of adding it to each of the two nodes
                // return the item with the biggest difference
                // between these two

                if (assigned[i] == 1) {
                    float thisGrowth = Rect2.centerDistance(n.minX,
                            n.minY, n.maxX, n.maxY, n.xMins[i], n.yMins[i],
                            n.xMaxs[i], n.yMaxs[i]);
                    float newNodeGrowth = Rect2.centerDistance(
                            newNode.minX, newNode.minY, newNode.maxX,
                            newNode.maxY, n.xMins[i], n.yMins[i],
                            n.xMaxs[i], n.yMaxs[i]);
                    float diff = (Math.abs(thisGrowth - newNodeGrowth));
                    if (diff > preference) {
                        preference = diff;

                        if (thisGrowth < newNodeGrowth) {
                            s = 0;
                        } else if (newNodeGrowth < thisGrowth) {
                            s = 1;
                        } else if (((n.maxX - n.minX) * (n.maxY
                                - n.minY)) < ((newNode.maxX - newNode.minX)
                                * (newNode.maxY - newNode.minY))) {
                            s = 0;
                        } else {
                            s = 1;
                        }
                        b = i;
                    }
                }
            }
            assigned[b] = 0;
            if (s == 0) {
                if (n.xMins[b] < n.minX) {
                    n.minX = n.xMins[b];
                }
                if (n.yMins[b] < n.minY) {
                    n.minY = n.yMins[b];
                }
                if (n.xMaxs[b] > n.maxX) {
                    n.maxX = n.xMaxs[b];
                }
                if (n.yMaxs[b] > n.maxY) {
                    n.maxY = n.yMaxs[b];
                }
                n.count++;
            } else {
                newNode.addEntry(n.xMins[b], n.yMins[b],
                        n.xMaxs[b], n.yMaxs[b], n.refs[b]);
                n.refs[b] = -1;
            }

        }
        // Called after the distribution finishes, with n's count and bounds reflecting only what
        // it kept.
        n.save(this);
        return newNode;
    }

    /**
     * Reuses a popped free id when one exists; otherwise returns nextNodeId+1 and advances it,
     * e.g. 0 gives id 1 and leaves nextNodeId at 1.
     */
    private int allocateNodeId() {
        return freeIds.size() > 0 ? freeIds.pop() : nextNodeId++ + 1;
    }

    /**
     * Considers entries whose y range contains the point's y and whose minX lies left of it,
     * measuring distance from the point's x to that left edge. Example: point x 10, entry minX 4
     * gives 6. Internal entries in the band are always entered, with no bound test, while leaf
     * ties are collected as in nearestHorizontal.
     */
    private float nearestLeft(final Point2 p,
                              final Node2 n, final int type, float furthestDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float nymin = n.yMins[i];
            final float nymax = n.yMaxs[i];
            final float px = p.getX();
            final float py = p.getY();
            final float dist;
            if (py >= nymin && py <= nymax && nxmin < px) {
                dist = px - nxmin;
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        if (dist < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if (dist <= furthestDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    furthestDistance = nearestLeft(p,
                            getNode(n.refs[i]), type,
                            furthestDistance);
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Like nearestLeft but with no y-band filter, using the same tolerance rule as
     * nearestHorizontalBounded; every internal entry whose minX is left of the point is entered.
     */
    private float nearestLeftBounded(final Point2 p,
                                     final Node2 n, final int type,
                                     float furthestDistance, final float maxPlanarDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float px = p.getX();
            final float dist;
            if (nxmin < px) {
                dist = px - nxmin;
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        // within required planar distance
                        if ((dist + maxPlanarDistance) < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if ((dist - furthestDistance) <= maxPlanarDistance) {
                            results.add(n.refs[i]);
                        }
                    }

                } else {
                    furthestDistance = nearestLeftBounded(p,
                            getNode(n.refs[i]), type,
                            furthestDistance, maxPlanarDistance);
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Uses the x distance from Rect2.distanceAlongX with the same filter and pruning rules as
     * nearestHorizontalRect: leaves must pass Rect2.contains, and subtrees must intersect the
     * filter and be within the bound.
     */
    private float nearestLeftRect(final Point2 p,
                                  final Node2 n, final int type,
                                  float furthestDistance, final Rect2 rectFilter) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float nxmax = n.xMaxs[i];
            final float dist = Rect2.distanceAlongX(nxmin, nxmax, p.getX());
            if (n.isLeaf()) {
                if ((((Rect2) items.get(n.refs[i])).type == type) &&
                        (Rect2.contains(rectFilter.minX,
                                rectFilter.minY, rectFilter.maxX,
                                rectFilter.maxY,
                                n.xMins[i], n.yMins[i],
                                n.xMaxs[i], n.yMaxs[i]))) {
                    if (dist < furthestDistance) {
                        results.reset();
                        furthestDistance = dist;
                    }
                    if (dist <= furthestDistance) {
                        results.add(n.refs[i]);
                    }
                }
            } else {
                if (Rect2.intersects(rectFilter.minX, rectFilter.minY,
                        rectFilter.maxX, rectFilter.maxY,
                        n.xMins[i], n.yMins[i], n.xMaxs[i],
                        n.yMaxs[i])) {
                    if (dist <= furthestDistance) {
                        furthestDistance = nearestLeftRect(p,
                                getNode(n.refs[i]), type,
                                furthestDistance,
                                rectFilter);
                    }
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Considers entries in the point's y band whose maxX lies right of the point's x, measuring
     * maxX minus x. Example: point x 3, maxX 9 gives 6. Internal entries are entered without a
     * bound test.
     */
    private float nearestRight(final Point2 p,
                               final Node2 n, final int type, float furthestDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nymin = n.yMins[i];
            final float nxmax = n.xMaxs[i];
            final float nymax = n.yMaxs[i];
            final float px = p.getX();
            final float py = p.getY();
            final float dist;
            if (py >= nymin && py <= nymax && nxmax > px) {
                dist = nxmax - px;
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        if (dist < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if (dist <= furthestDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    furthestDistance = nearestRight(p,
                            getNode(n.refs[i]), type,
                            furthestDistance);
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Only leaves are measured, as minX minus the point's x for shapes starting right of it; every
     * internal entry is entered regardless of position.
     */
    private float nearestRightBounded(final Point2 p,
                                      final Node2 n, final int type,
                                      float furthestDistance, final float maxPlanarDistance) {
        for (int i = 0; i < n.count; i++) {

            if (n.isLeaf()) {
                final float nxmin = n.xMins[i];
                final float px = p.getX();
                final float dist;
                if (nxmin > px) {
                    dist = nxmin - px;
                } else {
                    dist = -1;
                }
                if (dist != -1) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        // within required planar distance
                        if ((dist + maxPlanarDistance) < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if ((dist - furthestDistance) <= maxPlanarDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                }
            } else {
                furthestDistance = nearestRightBounded(p,
                        getNode(n.refs[i]), type,
                        furthestDistance, maxPlanarDistance);
            }
        }
        return furthestDistance;
    }

    /**
     * Mirror of nearestHorizontal along y: entries whose x range contains the point's x get the y
     * gap to the point (0 inside), and subtrees are entered only within the current bound.
     */
    private float nearestVertical(final Point2 p,
                                  final Node2 n, final int type, float furthestDistance) {
        for (int i = 0; i < n.count; i++) {

            final float nxmin = n.xMins[i];
            final float nymin = n.yMins[i];
            final float nxmax = n.xMaxs[i];
            final float nymax = n.yMaxs[i];
            final float px = p.getX();
            final float py = p.getY();
            // -1 marks an entry outside the point's vertical band
            float dist = 0;
            if (px >= nxmin && px <= nxmax) {
                if (nymin > py) {
                    dist = nymin - py;
                } else if (py > nymax) {
                    dist = py - nymax;
                }
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        if (dist < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if (dist <= furthestDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    if (dist <= furthestDistance) {
                        furthestDistance = nearestVertical(p,
                                getNode(n.refs[i]), type,
                                furthestDistance);
                    }
                }
            }

        }
        return furthestDistance;
    }

    /**
     * Uses Rect2.distanceAlongY for every entry with no x-band filter; leaves follow the tolerance
     * rule of nearestHorizontalBounded, and subtrees are entered when within the bound.
     */
    private float nearestVerticalBounded(final Point2 p,
                                         final Node2 n, final int type,
                                         float furthestDistance, final float maxPlanarDistance) {
        for (int i = 0; i < n.count; i++) {

            final float nymin = n.yMins[i];
            final float nymax = n.yMaxs[i];
            final float dist = Rect2.distanceAlongY(nymin, nymax, p.getY());
            if (n.isLeaf()) {
                if (((Rect2) items.get(n.refs[i])).type == type) {
                    // within required planar distance
                    if ((dist + maxPlanarDistance) < furthestDistance) {
                        results.reset();
                        furthestDistance = dist;
                    }
                    if ((dist - furthestDistance) <= maxPlanarDistance) {
                        results.add(n.refs[i]);
                    }
                }

            } else {
                if (dist <= furthestDistance) {
                    furthestDistance = nearestVerticalBounded(p,
                            getNode(n.refs[i]), type,
                            furthestDistance, maxPlanarDistance);
                }
            }

        }
        return furthestDistance;
    }

    /**
     * Entries in the point's x band whose minY is below the point's y count, measured as y minus
     * minY. Example: y 12, minY 5 gives 7. Internal entries in the band are entered without a
     * bound test.
     */
    private float nearestAbove(final Point2 p,
                               final Node2 n, final int type, float furthestDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float nymin = n.yMins[i];
            final float nxmax = n.xMaxs[i];
            final float px = p.getX();
            final float py = p.getY();
            final float dist;
            if (px >= nxmin && px <= nxmax && nymin < py) {
                dist = py - nymin;
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        if (dist < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if (dist <= furthestDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    furthestDistance = nearestAbove(p,
                            getNode(n.refs[i]), type,
                            furthestDistance);
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Only leaves are measured, as the point's y minus maxY for shapes lying wholly below it;
     * every internal entry is entered.
     */
    private float nearestAboveBounded(final Point2 p,
                                      final Node2 n, final int type,
                                      float furthestDistance, final float maxPlanarDistance) {
        for (int i = 0; i < n.count; i++) {

            if (n.isLeaf()) {
                final float nymax = n.yMaxs[i];
                final float py = p.getY();
                final float dist;
                if (nymax < py) {
                    dist = py - nymax;
                } else {
                    dist = -1;
                }
                if (dist != -1 && ((Rect2) items.get(n.refs[i])).type == type) {
                    // within required planar distance
                    if ((dist + maxPlanarDistance) < furthestDistance) {
                        results.reset();
                        furthestDistance = dist;
                    }
                    if ((dist - furthestDistance) <= maxPlanarDistance) {
                        results.add(n.refs[i]);
                    }
                }
            } else {
                furthestDistance = nearestAboveBounded(p,
                        getNode(n.refs[i]), type,
                        furthestDistance, maxPlanarDistance);
            }

        }
        return furthestDistance;
    }

    /**
     * Entries in the point's x band whose maxY is above the point's y count, measured as maxY
     * minus y. Internal entries are entered without a bound test.
     */
    private float nearestBelow(final Point2 p,
                               final Node2 n, final int type, float furthestDistance) {
        for (int i = 0; i < n.count; i++) {
            final float nxmin = n.xMins[i];
            final float nxmax = n.xMaxs[i];
            final float nymax = n.yMaxs[i];
            final float px = p.getX();
            final float py = p.getY();
            final float dist;
            if (px >= nxmin && px <= nxmax && nymax > py) {
                dist = nymax - py;
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        if (dist < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if (dist <= furthestDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    furthestDistance = nearestBelow(p,
                            getNode(n.refs[i]), type,
                            furthestDistance);
                }
            }
        }
        return furthestDistance;
    }

    /**
     * Applies the maxY-above test to internal and leaf entries alike with no x band, so a subtree
     * is skipped only when its maxY is not above the point; leaves use the tolerance rule.
     */
    private float nearestBelowBounded(final Point2 p,
                                      final Node2 n, final int type,
                                      float furthestDistance, final float maxPlanarDistance) {
        for (int i = 0; i < n.count; i++) {

            final float nymax = n.yMaxs[i];
            final float py = p.getY();
            final float dist;
            if (nymax > py) {
                dist = nymax - py;
            } else {
                dist = -1;
            }
            if (dist != -1) {
                if (n.isLeaf()) {
                    if (((Rect2) items.get(n.refs[i])).type == type) {
                        // within required planar distance
                        if ((dist + maxPlanarDistance) < furthestDistance) {
                            results.reset();
                            furthestDistance = dist;
                        }
                        if ((dist - furthestDistance) <= maxPlanarDistance) {
                            results.add(n.refs[i]);
                        }
                    }
                } else {
                    furthestDistance = nearestBelowBounded(p,
                            getNode(n.refs[i]), type,
                            furthestDistance, maxPlanarDistance);
                }
            }

        }
        return furthestDistance;
    }

    /**
     * Public entry for nearestHorizontal: furthestDistance is the starting bound, so nothing
     * farther is reported. Matching ids are visited, then results is cleared for the next search;
     * the other findNearest methods follow the same three steps.
     */
    public final void findNearestHorizontal(final Point2 p, final int type,
                                            ItemVisitor v, final float furthestDistance) {
        nearestHorizontal(p, this.getNode(rootId), type, furthestDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestHorizontalBounded(final Point2 p, final int type,
                                                   ItemVisitor v, final float furthestDistance, final float maxPlanarDistance) {
        nearestHorizontalBounded(p, this.getNode(rootId), type, furthestDistance, maxPlanarDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestHorizontalRect(final Point2 p, final int type,
                                                ItemVisitor v, final float furthestDistance, final Rect2 rectFilter) {
        nearestHorizontalRect(p, this.getNode(rootId), type,
                furthestDistance, rectFilter);
        results.visitAll(v);
        this.results.reset();
    }

    /**
     * Visits every item whose leaf entry contains the point, walking depth-first with nodeStack
     * and indexStack instead of recursion.
     */
    public final void queryPoint(final Point2 p, ItemVisitor v) {

        int foundIndex, startIndex, nodeIndex;

        nodeStack.reset();
        nodeStack.push(rootId);
        indexStack.reset();
        indexStack.push(-1);
        while (nodeStack.size() > 0) {
            Node2 n = getNode(nodeStack.peek());
            // Resumes the scan just after the child last entered from this node, or at 0 on a
            // first visit.
            startIndex = indexStack.peek() + 1;

            if (!n.isLeaf()) {
                boolean contains = false;
                for (nodeIndex = startIndex; nodeIndex < n.count; nodeIndex++) {
                    if (Rect2.containsPoint(p.getX(), p.getY(), n.xMins[nodeIndex],
                            n.yMins[nodeIndex], n.xMaxs[nodeIndex], n.yMaxs[nodeIndex])) {
                        nodeStack.push(n.refs[nodeIndex]);
                        // Replaces this node's index with the chosen child so scanning resumes
                        // after it, then pushes -1 as the child's own starting index.
                        indexStack.pop();
                        indexStack.push(nodeIndex);
                        indexStack.push(-1);

                        contains = true;
                        break; // descend into this child first
                    }
                }

                // Skips the pops below so the parent stays on the stack and is rescanned after the
                // child finishes.
                if (contains) {
                    continue;
                }
            } else {
                for (foundIndex = 0; foundIndex < n.count; foundIndex++) {
                    if (Rect2.containsPoint(p.getX(), p.getY(), n.xMins[foundIndex],
                            n.yMins[foundIndex], n.xMaxs[foundIndex], n.yMaxs[foundIndex])) {
                        v.visit(n.refs[foundIndex]);
                    }
                }
            }

            // No remaining child of this node holds the point, or it was a leaf, so it leaves both
            // stacks together.
            nodeStack.pop();
            indexStack.pop();
        }
    }

    /**
     * Registers the shape under id, adds it to the leaf chosen by center distance, then rebuilds
     * bounds and absorbs splits on the way back to the root.
     */
    public final void insert(Rect2 in, final int id) {
        items.put(id, in);

        final float nxmin = in.minX;
        final float nymin = in.minY;
        final float nxmax = in.maxX;
        final float nymax = in.maxY;

        int i;
        float tempCenter, rectCenter;
        int entryIndex;
        int rectIndex = 0;


        // Clearing the stacks matters because the climb below pops exactly the entries pushed
        // during this descent.
        Node2 n = this.getNode(this.rootId);
        nodeStack.reset();
        indexStack.reset();
        /*
         * Descend to the leaf level, always following the entry whose
         * center is closest to the new shape (smallest area on ties).
         */
        while (n.level != 1) {
            // Example: entries whose centers are 4 and 2 away from the shape pick the second; at 2
            // and 2, the one with smaller area wins.
            tempCenter = Rect2.centerDistance(n.xMins[0], n.yMins[0], n.xMaxs[0],
                    n.yMaxs[0], nxmin,
                    nymin, nxmax, nymax);
            rectIndex = 0;
            for (i = 1; i < n.count; i++) {
                float nnxmin = n.xMins[i];
                float nnymin = n.yMins[i];
                float nnxmax = n.xMaxs[i];
                float nnymax = n.yMaxs[i];
                rectCenter = Rect2.centerDistance(nnxmin, nnymin, nnxmax, nnymax,
                        nxmin, nymin, nxmax,
                        nymax);
                if (rectCenter < tempCenter) {
                    tempCenter = rectCenter;
                    rectIndex = i;
                } else if (rectCenter == tempCenter) {
                    float dleft = n.xMins[rectIndex];
                    float dbottom = n.yMins[rectIndex];
                    if ((nnxmax - nnxmin) * (nnymax - nnymin)
                            < (n.xMaxs[rectIndex] - dleft) * (n.yMaxs[rectIndex] - dbottom)) {
                        rectIndex = i;
                    }
                }
            }
            // Records the parent and the entry followed so the climb below can rewrite that
            // entry's bounds.
            nodeStack.push(n.id);
            indexStack.push(rectIndex);
            n = this.getNode(n.refs[rectIndex]);
        }

        Node2 nn = null;

        // now pick the node which this shape will go into
        // and determine if it needs splitting
        if (n.count < maxEntries) {
            // if the count is less than the max,
            // add to this node
            n.addEntry(nxmin, nymin, nxmax, nymax, id);

        } else {
            // ok we need to split
            nn = splitNode(n, nxmin, nymin, nxmax, nymax, id);

        }

        // Each pass overwrites the parent entry with the child's exact bounds rather than only
        // growing it, which also covers a child that shrank when split.
        while (n.level != rootLevel) {

            Node2 parent = this.getNode(nodeStack.pop());
            entryIndex = indexStack.pop();

            // propagate the child's new bounds to its entry in the parent
            if (parent.xMins[entryIndex] != n.minX
                    || parent.yMins[entryIndex] != n.minY
                    || parent.xMaxs[entryIndex] != n.maxX
                    || parent.yMaxs[entryIndex] != n.maxY) {
                parent.xMins[entryIndex] = n.minX;
                parent.yMins[entryIndex] = n.minY;
                parent.xMaxs[entryIndex] = n.maxX;
                parent.yMaxs[entryIndex] = n.maxY;
                parent.markDirty();
            }

            // A sibling from the level below is added to the parent if there is room; otherwise
            // the parent splits and its own sibling carries on upward.
            if (nn != null) {
                if (parent.count < maxEntries) {
                    // if enough ROOM
                    parent.addEntry(nn.minX, nn.minY, nn.maxX,
                            nn.maxY, nn.id);
                    nn = null;
                } else {
                    Node2 np = splitNode(parent, nn.minX, nn.minY, nn.maxX, nn.maxY, nn.id);
                    nn = np;
                }

            } else {
                nn = null;
            }
            n = parent;
        }
        // the root was split: grow the tree by one level
        if (nn != null) {
            Node2 newRoot = this.getNode(rootId);
            rootId = allocateNodeId();
            rootLevel++;
            Node2 r = new Node2(this.rootId, this.rootLevel, maxEntries);
            r.addEntry(nn.minX, nn.minY, nn.maxX, nn.maxY, nn.id);
            r.addEntry(newRoot.minX, newRoot.minY, newRoot.maxX,
                    newRoot.maxY, newRoot.id);
            nodes.put(rootId, r);
        }
        this.size++;
        if (id > maxId) {
            this.maxId = id;
        }
    }


    /**
     * Fixes capacity at 10 entries with at least 5 per split half, fills allOnes with 1 for
     * splitNode's resets, and creates the empty root leaf at level 1 under rootId.
     */
    public final void init(final int minChildren, final int maxChildren) {
        this.maxEntries = 10;
        this.minEntries = 5;
        this.assigned = new byte[maxEntries];
        this.allOnes = new byte[maxEntries];
        for (int i = 0; i < maxEntries; i++) {
            allOnes[i] = 1;
        }
        Node2 root = new Node2(rootId, 1, maxEntries);
        nodes.put(rootId, root);
    }


    public final int getRootId() {
        return this.rootId;
    }

    /**
     * Returns the map itself, keyed by item id.
     */
    public final IntObjectMap getItems() {
        return this.items;
    }

    /**
     * Same wrapper pattern as findNearestHorizontal, using the left-edge search.
     */
    public final void findNearestLeft(final Point2 p, final int type,
                                      ItemVisitor v, final float furthestDistance) {
        this.nearestLeft(p, this.getNode(rootId), type, furthestDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestLeftBounded(final Point2 p, final int type,
                                             ItemVisitor v, final float furthestDistance, final float maxPlanarDistance) {
        this.nearestLeftBounded(p, this.getNode(rootId), type, furthestDistance, maxPlanarDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestLeftRect(final Point2 p, final int type,
                                          ItemVisitor v, final float furthestDistance, final Rect2 rectFilter) {
        this.nearestLeftRect(p, this.getNode(rootId), type,
                furthestDistance, rectFilter);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestRight(final Point2 p, final int type,
                                       ItemVisitor v, final float furthestDistance) {
        this.nearestRight(p, this.getNode(rootId), type, furthestDistance);
        results.visitAll(v);
        this.results.reset();
    }

    /**
     * The bounded and rect variants differ only in passing the tolerance or filter to their
     * recursive search.
     */
    public final void findNearestRightBounded(final Point2 p, final int type,
                                              ItemVisitor v, final float furthestDistance, final float maxPlanarDistance) {
        this.nearestRightBounded(p, this.getNode(rootId), type, furthestDistance, maxPlanarDistance);
        results.visitAll(v);
        results.reset();
    }

    public final void findNearestVertical(final Point2 p, final int type,
                                          ItemVisitor v, final float furthestDistance) {
        this.nearestVertical(p, this.getNode(rootId), type, furthestDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestVerticalBounded(final Point2 p, final int type,
                                                 ItemVisitor v, final float furthestDistance, final float maxPlanarDistance) {
        this.nearestVerticalBounded(p, this.getNode(rootId),
                type, furthestDistance, maxPlanarDistance);
        results.visitAll(v);
        results.reset();
    }

    public final void findNearestAbove(final Point2 p, final int type,
                                       ItemVisitor v, final float furthestDistance) {
        this.nearestAbove(p, this.getNode(rootId), type, furthestDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestAboveBounded(final Point2 p, final int type,
                                              ItemVisitor v, final float furthestDistance, final float maxPlanarDistance) {
        this.nearestAboveBounded(p, this.getNode(rootId), type,
                furthestDistance, maxPlanarDistance);
        results.visitAll(v);
        results.reset();
    }

    public final void findNearestBelow(final Point2 p, final int type,
                                       ItemVisitor v, final float furthestDistance) {
        this.nearestBelow(p, this.getNode(rootId), type, furthestDistance);
        results.visitAll(v);
        this.results.reset();
    }

    public final void findNearestBelowBounded(final Point2 p, final int type,
                                              ItemVisitor v, final float furthestDistance, final float maxPlanarDistance) {
        this.nearestBelowBounded(p, this.getNode(rootId), type,
                furthestDistance, maxPlanarDistance);
        results.visitAll(v);
        results.reset();
    }

    /**
     * Looks up a node by id and casts it to Node2.
     */
    public final Node2 getNode(final int id) {
        return (Node2) nodes.get(id);
    }

    /**
     * Counts calls to insert since construction.
     */
    public final int size() {
        return this.size;
    }

}

/*
 * Keeps a balanced tree red-black by recolouring nodes and calling the tree's rotations.
 * applyToShape runs after an insert and walks up from the new node, fixing red-red pairs;
 * applyToShapeRange runs after a removal and pushes an extra black up the tree. The root is held
 * in the header sentinel's parent field, and a null child counts as black. applyToRange marks one
 * node red, and applyToRanges swaps the colours of two nodes.
 */
package unnamed;

// Red-black tree colouring helper: bit 0 of a node's flags marks it red.
public final class RedBlackFixer implements SpanEditor
{
  /**
   * BLACK and RED are only codes passed between colorOf and setColor; they are never stored in
   * flags.
   */
  private static final int BLACK = 1;
  private static final int RED = 2;

  static final boolean isRed(BalancedTreeNode node)
  {
    return (node.flags & 0x1) != 0;
  }

  private static void setRed(BalancedTreeNode node)
  {
    // Only bit 0 is touched, so any other flag bits are kept.
    node.flags |= 1;
  }

  private static void setBlack(BalancedTreeNode node)
  {
    node.flags &= ~1;
  }

  private static boolean isBlack(BalancedTreeNode node)
  {
    return (node.flags & 0x1) == 0;
  }

  private static int colorOf(BalancedTreeNode node)
  {
    return isRed(node) ? RED : BLACK;
  }

  private static void setColor(BalancedTreeNode node, int color)
  {
    if (color == RED){
        node.flags |= 1;
            }
    else{
        node.flags &= ~1;
    }
  }

  @Override
  public void applyToRange(BalancedTreeNode node)
  {
    setRed(node);
  }

  @Override
  public void applyToRanges(BalancedTreeNode first, BalancedTreeNode second)
  {
    // Swaps colours: with first red and second black, i holds RED, first becomes BLACK and second
    // becomes RED.
    int i = colorOf(first);
    setColor(first, colorOf(second));
    setColor(second, i);
  }

  // Restores the tree balance after inserting the given node.
  @Override
  public void applyToShape(BalancedTree tree, BalancedTreeNode node)
  {
    BalancedTreeNode sentinel = tree.header;
    // The new node starts red, so black heights are unchanged and only a red parent needs fixing.
    setRed(node);
    // Relies on the root being black: a red parent is then never the root, so node.parent.parent
    // is non-null.
    while (node != sentinel.parent && isRed(node.parent))
    {
      if (node.parent == node.parent.parent.left)
      {
        BalancedTreeNode uncle = node.parent.parent.right;
        // Red uncle: parent and uncle turn black, the grandparent turns red, and the check repeats
        // two levels up.
        if (uncle != null && isRed(uncle))
        {
          setBlack(node.parent);
          setBlack(uncle);
          setRed(node.parent.parent);
          node = node.parent.parent;
          continue;
        }
        // An inner child is rotated to the outside first, so the final rotation only ever handles
        // one shape.
        if (node == node.parent.right)
        {
          node = node.parent;
          tree.rotateLeft(node, sentinel);
        }
        setBlack(node.parent);
        setRed(node.parent.parent);
        // The parent becomes the subtree top and is black, with the old grandparent red beneath
        // it, so the loop ends on its next check.
        tree.rotateRight(node.parent.parent, sentinel);
        continue;
      }
      // Mirror of the branch above, for a parent that is a right child.
      BalancedTreeNode uncle = node.parent.parent.left;
      if (uncle != null && isRed(uncle))
      {
        setBlack(node.parent);
        setBlack(uncle);
        setRed(node.parent.parent);
        node = node.parent.parent;
        continue;
      }
      if (node == node.parent.left)
      {
        node = node.parent;
        tree.rotateRight(node, sentinel);
      }
      setBlack(node.parent);
      setRed(node.parent.parent);
      tree.rotateLeft(node.parent.parent, sentinel);
    }

    // The root is forced black, which also covers a grandparent that was turned red and became the
    // root.
    setBlack(sentinel.parent);
  }

  // Restores the tree balance after removing a node; node may be null, parent is its parent.
  @Override
  public void applyToShapeRange(BalancedTree tree, BalancedTreeNode removed, BalancedTreeNode node, BalancedTreeNode parent)
  {
    BalancedTreeNode sentinel = tree.header;
    // Removing a red node changes no black height, so nothing needs fixing.
    if (isRed(removed))
      return;
    // node carries an extra black; the loop stops at the root or on a red node, which absorbs it
    // at the end.
    while (node != sentinel.parent && (node == null || isBlack(node)))
    {
      // node may be null, so its side is found by comparing it with parent.left rather than
      // through node.parent.
      if (node == parent.left)
      {
        BalancedTreeNode sibling = parent.right;
        // Red sibling: recolour and rotate so the new sibling is black, without changing black
        // heights.
        if (isRed(sibling))
        {
          setBlack(sibling);
          setRed(parent);
          tree.rotateLeft(parent, sentinel);
          sibling = parent.right;
        }
        // Both nephews black: the sibling turns red, removing one black from that side, and the
        // extra black moves up to the parent.
        if ((sibling.left == null || isBlack(sibling.left)) && (sibling.right == null || isBlack(sibling.right)))
        {
          setRed(sibling);
          BalancedTreeNode grandParent = parent.parent;
          node = parent;
          parent = grandParent;
          continue;
        }
        // Far nephew black and near nephew red: a rotation at the sibling moves the red nephew to
        // the far side.
        if (sibling.right == null || isBlack(sibling.right))
        {
          if (sibling.left != null)
            setBlack(sibling.left);
          setRed(sibling);
          tree.rotateRight(sibling, sentinel);
          sibling = parent.right;
        }
        // The sibling takes the parent's colour, the parent and the far nephew turn black, and the
        // rotation at the parent adds the missing black on node's side.
        setColor(sibling, colorOf(parent));
        setBlack(parent);
        if (sibling.right != null)
          setBlack(sibling.right);
        tree.rotateLeft(parent, sentinel);
      }
      else
      {
        BalancedTreeNode sibling = parent.left;
        if (isRed(sibling))
        {
          setBlack(sibling);
          setRed(parent);
          tree.rotateRight(parent, sentinel);
          sibling = parent.left;
        }
        if ((sibling.right == null || isBlack(sibling.right)) && (sibling.left == null || isBlack(sibling.left)))
        {
          setRed(sibling);
          BalancedTreeNode grandParent = parent.parent;
          node = parent;
          parent = grandParent;
          continue;
        }
        if (sibling.left == null || isBlack(sibling.left))
        {
          if (sibling.right != null)
            setBlack(sibling.right);
          setRed(sibling);
          tree.rotateLeft(sibling, sentinel);
          sibling = parent.left;
        }
        setColor(sibling, colorOf(parent));
        setBlack(parent);
        if (sibling.left != null)
          setBlack(sibling.left);
        tree.rotateRight(parent, sentinel);
      }
      // Reached only after a final rotation case, which ends the fix; the other cases continue the
      // loop.
      break;
    }
    // Painting node black absorbs the extra black when the loop stopped on a red node; a null node
    // has nothing to paint.
    if (node != null)
      setBlack(node);
  }
}

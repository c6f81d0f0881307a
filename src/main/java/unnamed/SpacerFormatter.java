/*
 * Keeps an EndShape spacer at the end of a line and sizes it from its neighbour. createFrame
 * reuses the node's spacer unless the shape three levels above it is dirty; in that case the old
 * spacer is removed and a new one inserted. format then copies the previous sibling's cross
 * extent.
 */
package unnamed;

public final class SpacerFormatter extends PortionFormatter
{
	@Override
	public final Shape createEndNode()
	{
		return new EndShape();
	}

	@Override
	public final Frame createFrame(FormatContext context, Node node)
	{
		boolean createNew = false;
		Shape spacerShape = node.getShape();
		if (spacerShape != null)
		{
			Shape parent = spacerShape.getParent().getParent().getParent();
			if (parent.isDirty())
			{
				spacerShape.getParent().getChildren().remove(spacerShape);
				node.setShape(null);
				createNew = true;
			}
		}
		else
		{
			createNew = true;
		}
		if (createNew)
		{
			spacerShape = new EndShape();
			node.setShape(spacerShape);

			spacerShape.bind(node);
			Context rootNode = node.getRoot();
			Shape textLine = rootNode != null ? rootNode.getShape() : null;
			if (textLine != null)
			{
				// Descend through the last children until a word is reached.
				Shape prevWord = textLine;
				while (prevWord != null)
				{
					prevWord = prevWord.getChildren().getLast();
					if (prevWord instanceof WordShape)
					{
						break;
					}
				}
				// Without a word on the line, the spacer is placed in the line itself.
				if (prevWord == null)
				{
					prevWord = textLine;
				}
				// The spacer goes before a trailing TextBody of that shape, otherwise at its end.
				Shape prevTextBody = prevWord.getChildren().getLast();

				if (TextBody.class.isInstance(prevTextBody))
				{
					prevWord.getChildren().addBefore(prevTextBody, spacerShape);
				}
				else
				{
					prevWord.getChildren().add(spacerShape);
				}
			}
		}
		return Frame.create(context, node.getShape(), null);
	}

	@Override
	public final void format(Frame frame)
	{
		Shape spacer = frame.shape;
		spacer.adoptLayout(frame.reference);
		Direction dir = spacer.getParent().getDirection();
		// Horizontal spacers copy the previous sibling's height and vertical ones its width. With
		// no previous sibling the extent is 0, and other directions keep the adopted layout.
		if (dir == Direction.HORZ_LTR)
		{
			if (spacer.getPreviousSibling() != null)
			{
				spacer.setHeight(spacer.getPreviousSibling().getHeight());
			}
			else
			{
				spacer.setHeight(0F);
			}
		}
		else if (dir == Direction.VERT_UTD)
		{
			if (spacer.getPreviousSibling() != null)
			{
				spacer.setWidth(spacer.getPreviousSibling().getWidth());
			}
			else
			{
				spacer.setWidth(0F);
			}
		}
	}
}

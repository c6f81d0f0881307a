package unnamed;

public final class TextHitTester {
	public TextHitTester(final EditorView host) {
		this.host = host;
	}

	// Descends into the first child whose bounds contain the point until no child does.
	private Shape findDeepestHit(final Shape ctx, final FloatPoint pxHit) {
		Shape curr = ctx;

		while (true) {
			FloatRect bounds = new FloatRect();

			boolean foundChild = false;

			for (Shape ptr = curr.getContainer().getFirstChild(); ptr != null; ptr = ptr
					.getNextSibling()) {
				// Exact class check: only ShapeBox itself uses its stored bounds; subclasses go
				// through fillBounds.
				if (ptr.getClass() == ShapeBox.class) {
					final ShapeBox group = (ShapeBox) ptr;
					group.getBounds().copyTo(bounds);
				} else {
					ptr.fillBounds(bounds);
				}

				if (bounds.contains(pxHit.getX(), pxHit.getY())) {
					// Restart one level down at the first containing child; later overlapping
					// siblings are never tested.
					curr = ptr;
					foundChild = true;
					break;
				}
			}

			// No child contains the point, so curr is the deepest hit, or ctx itself when nothing
			// matched.
			if (!foundChild) {
				break;
			}
		}

		return curr;
	}

	private static NodePosition positionAt(final TextBlock block,
			final int offset) {
		// The offset at the block's end (a tap past a line's end) stays in the block's run, after
		// its last character: counted in the text box, it is the next run's start. Negative
		// offsets clamp to 0.
		if (offset > 0 && offset == block.getStartOffset() + block.getLength() && block instanceof RunTextBlock && ((RunTextBlock) block).hasPosition())
			return new NodePosition(RunTextBlock.findTextNode(block.getNode()), ((RunTextBlock) block).getRunOffset() + block.getLength());
		return new TextPosition(
				(ShapeNode) block.getTextRoot()).atOffset(offset < 0 ? 0
				: offset);
	}

	public static FloatPoint copyPoint(final FloatPoint pt) {
		return (new FloatPoint(pt));
	}

	public static TextBlock findBlockAt(final NodePosition idx) {
		TextBlock block = null;

		if (idx != null) {

			// Starts from the shape two node levels above the position.
			block = (TextBlock) idx.getNode().getParentNode().getParentNode().getShape();

			// Advance while the offset, into the run's text, is at or past the block end; start 0,
			// length 5 moves on at offset 5. The last block is kept even when the offset lies beyond
			// all text.
			while ((block != null) && (idx.getOffset() >= (((RunTextBlock) block).getRunOffset() + block.getLength()))) {
				if (block.getNextText() != null) {
					block = block.getNextText();
				} else {
					break;
				}
			}

		} else {
			block = null;
		}

		return block;
	}

	private FloatPoint pointOf(final float x, final float y) {
		FloatPoint rv = new FloatPoint();
		rv.set(x, y);
		return rv;
	}

	private FloatPoint toScreenPoint(final float x, final float y) {
		FloatPoint rv = new FloatPoint();
		final Pen pen = this.host.getCanvas().getPen();
		// Origin is added in pixels before conversion and scaling; adding 0.5 then casting rounds
		// half up for non-negative values, e.g. 12.5 gives 13.
		final float x2 = (int) (UnitConverter.pixelXToEmu(pen.getOrigin().getX() + x) * pen.getScaleX() + 0.5);
		final float y2 = UnitConverter.pixelYToEmu(pen.getOrigin().getY() + y);
		rv.set(x2, (int) (pen.getScaleY() * y2 + 0.5));
		return rv;
	}

	private FloatPoint toScreenSize(final float x, final float y) {
		float x2 = x;
		float y2 = y;
		y2 = UnitConverter.pixelYToEmu(y2);
		y2 *= this.host.getCanvas().getPen().getScaleY();
		// Width goes through toScreenX; no origin shift, since this is a size.
		return new FloatPoint(toScreenX(x2), (int) (y2 + 0.5));
	}

	public static FloatPoint sizeOf(final float x, final float y) {
		return (new FloatPoint(x, y));
	}

	public final Shape hitTest(final FloatPoint pt) {
		final Shape ctx = this.host.getActiveTool().getContext();
		System.out.println(ctx.getClass().getSimpleName());
		final FloatRect bounds = new FloatRect();
		ctx.fillBounds(bounds);
		// Points outside the active context's bounds give null without descending.
		if (bounds.containsPoint(pt)) {
			return findDeepestHit(ctx, pt);
		} else {
			return null;
		}
	}

	public final FloatRect boundsOf(final NodePosition index, final int len) {
		final FloatRect bounds = new FloatRect();
		final FloatRect shpBnds = new FloatRect();
		RunTextBlock run = null;
		TextBlock block = findBlockAt(index);
		if (block != null) {
			if (block instanceof RunTextBlock) {
				run = (RunTextBlock) block;
				run.fillBounds(shpBnds);
				// A negative length leaves bounds empty; the measured range is run-relative, then
				// shifted by the run's top-left.
				if (len >= 0) {
					run.measureRange(this.host.getCanvas(), (index.getOffset() - run.getRunOffset()),
							len).copyTo(bounds);
					bounds.offset(shpBnds.getLeft(), shpBnds.getTop());
				}
			}
		} else if (index != null) {
			final CommandHandler tool = this.host.getActiveTool();
			if (tool instanceof TextSelectTool) {
				final TextSelectTool act = (TextSelectTool) tool;
				Shape shp = index.getNode().getParentNode().getParentNode().getShape();
				// A run added to an empty paragraph (an empty title's caret) is not laid out yet: the
				// caret takes the paragraph's line, as high as the text typed there.
				if (shp == null && index.getNode().getParentNode().getParentNode().getParentNode() != null)
					shp = index.getNode().getParentNode().getParentNode().getParentNode().getShape();
				if (shp != null) {
					shp.fillBounds(bounds);

					if (act.isVertical()) {
						final float sz = shp.getHeight();

						// Vertical caret: a box as wide as the shape's height, shifted left of its
						// left edge by half that plus 1; height 20 at left 100 gives left 89,
						// width 20.
						bounds.setLeftValue(bounds.getLeft() - (sz / 2.0F) - 1.0F);
						bounds.setWidth(sz);

						if (act.isPointMode()) {
							// Point mode also lifts the top by the full height.
							bounds.setTopValue(bounds.getTop() - sz);
						}
					}
				}
			}

		}
		return (bounds);
	}

	public final float toScreenX(final float x) {
		float rv = x;
		rv = UnitConverter.pixelXToEmu(rv);
		rv *= this.host.getCanvas().getPen().getScaleX();
		// The cast truncates toward zero, so negatives round up: -2.7 gives -2.
		return (int) (rv + 0.5);
	}

	public final float toModelX(final float x) {
		float rv = x;
		rv = UnitConverter.emuToPixelX(rv);
		rv /= this.host.getCanvas().getPen().getScaleX();
		return rv;
	}

	public final float toModelY(final float y) {
		float rv = y;
		rv = UnitConverter.emuToPixelY(rv);
		rv /= this.host.getCanvas().getPen().getScaleY();
		return rv;
	}

	public final NodePosition offsetAt(final FloatPoint pt) {
		NodePosition rv = null;

		Shape shp = hitTest(pt);

		int idx = -1;

		Shape where = null;

		if (shp instanceof TextBody) {

			where = shp.getNextSibling();

			// With no following sibling, fall back to the first child of the owner's next
			// sibling's container, kept only if it is a run.
			if (where == null) {
				where = shp.getOwner().getNextSibling().getContainer()
						.getFirstChild();
				if (!(where instanceof RunTextBlock)) {
					where = null;
				}
			}

			if ((where != null) && (where instanceof RunTextBlock)) {
				final TextBlock block = (TextBlock) where;

				// The offset after the block's last character: start 10, length 5 gives 15.
				idx = block.getLength() + block.getStartOffset();

				return positionAt(block, idx);

			}
		}

		if (shp instanceof ParagraphShape) {

			final Shape[] result = new Shape[1];
			Shape s = shp;

			// Skip blank paragraphs following a blank one.
			if (NodeUtils.isBlank((ParagraphShape) s, false)) {
				do {
					if (s == null) {
						break;
					}
					s = s.getNextSibling();

				} while (NodeUtils.isBlank((ParagraphShape) s));

			}

			// findMatching stores the first match in result[0], which stays null when nothing
			// matches.
			final Filter filter = new Filter(pt);
			NodeUtils.findMatching(s, filter, result);
			if (result[0] != null) {
				final TextBlock block = (TextBlock) result[0];

				idx = block.getLength() + block.getStartOffset();

				rv = positionAt(block, idx);
			}
			return rv;
		}

		if (shp instanceof LineShape) {
			// a tap on the line beside its runs' boxes (above a run set smaller than the line): the
			// run whose span holds the tap, at the character nearest it; left of the line's text the
			// first run, right of it the last, after its last character
			TextBlock block = null;
			final FloatRect bounds = new FloatRect();
			for (where = shp.getContainer().getFirstChild(); where != null; where = where.getNextSibling()) {
				if (where instanceof RunTextBlock) {
					block = (RunTextBlock) where;
					block.fillBounds(bounds);
					if (pt.getX() < bounds.getRight())
						break;
				}
			}

			if (shp.getContainer().getFirstChild() == null) {
				// An empty line (a new slide's empty title) has no run: the box's own branch below puts the caret in it.
				shp = NodeUtils.findAncestor(shp, ShapeBox.class);
			}

			if (block != null) {
				idx = block.hitOffset(this.host.getCanvas(), pt.getX() - bounds.getLeft()) + block.getStartOffset();
				return positionAt(block, idx);
			}
		}

		if (shp instanceof BreakShape) {

			where = shp.getNextSibling();

			if (where == null) {
				where = shp.getOwner().getNextSibling().getContainer()
						.getFirstChild();
				if (!(where instanceof RunTextBlock)) {
					where = null;
				}
			}

			if ((where != null) && (where instanceof RunTextBlock)) {

				RunTextBlock block = (RunTextBlock) where;

				// An empty run followed by a RunTextBlock sibling jumps to the end of that sibling's
				// text chain; without one the caret stays in the empty run.
				while (block.getText().length() == 0) {
					where = block.getNextSibling();
					if (!(where instanceof RunTextBlock)) {
						break;
					}

					block = (RunTextBlock) where;

					while (block.getNextText() != null) {
						block = (RunTextBlock) block.getNextText();
					}
				}

				idx = block.getLength() + block.getStartOffset();

				return positionAt(block, idx);

			}
		}

		if ((shp instanceof ShapeBox) || (shp instanceof TextFrameShape)) {
			RunTextBlock block = (RunTextBlock) NodeUtils.findTopOfClass(shp,
					RunTextBlock.class);
			// A box with no run yet (an empty title): the caret goes into an empty run of its first paragraph.
			if (block == null) {
				final TextBodyWriter paragraph = new ShapeEditor((ShapeNode) NodeUtils.findAncestor(shp, ShapeBox.class).getNode()).getFirstParagraph();
				return paragraph == null ? null : new NodePosition(paragraph.ensureRun(true).getElement(), 0);
			}
			// Stop at the first non-empty run, or when no RunTextBlock sibling follows.
			while (true) {
				where = block.getNextSibling();
				if ((block.getText().length() == 0) && (where != null)
						&& (where instanceof RunTextBlock)) {
					block = (RunTextBlock) block.getNextSibling();
					while (block.getNextText() != null) {
						block = (RunTextBlock) block.getNextText();
					}
				} else {
					break;
				}
			}

			idx = block.getLength() + block.getStartOffset();

			return positionAt(block, idx);
		}

		if (shp instanceof WrapperShape) {
			where = shp.getContainer().getLastChild();
			where = where.getContainer().getLastChild();
			// A sub-shape resolves to its preceding text run; anything other than a text run ends
			// the lookup with null.
			if (where instanceof TextSubShape) {
				where = where.getPreviousTextRun();
			} else if (!(where instanceof RunTextBlock)) {
				return null;
			}
			// Continue the lookup with the shape found inside the wrapper.
			shp = where;
		}

		if (shp instanceof TextSubShape) {
			RunTextBlock run = null;
			Shape tr = shp;
			tr = tr.getPreviousTextRun();
			// Exact class match: subclasses of RunTextBlock are not accepted here.
			if (tr != null && tr.getClass() == RunTextBlock.class) {
				run = (RunTextBlock) tr;
				return positionAt(run, 0);
			}
		}

		if (shp instanceof TextBlock) {
			TextBlock block = (TextBlock) shp;

			final FloatRect bounds = new FloatRect();
			final ShapeNode shpNode = (ShapeNode) block.getTextRoot();
			block.fillBounds(bounds);
			// Requires the active tool to be a TextSelectTool; any other tool throws
			// ClassCastException.
			final TextSelectTool act = (TextSelectTool) this.host
					.getActiveTool();
			float sz = 0;
			// Distance is measured along the text direction: Y for vertical text, X otherwise.
			if (act.isVertical()) {
				sz = pt.getY() - bounds.getTop();
			} else {
				sz = pt.getX() - bounds.getLeft();
			}
			idx = block.hitOffset(this.host.getCanvas(), sz);
			// hitOffset is block-relative; adding the start gives a root-level offset.
			idx += block.getStartOffset();

			final TextPosition sel = new TextPosition(shpNode);
			rv = sel.atOffset(idx);
		}

		return rv;
	}

	public final FloatPoint toPoint(final FloatPoint pt) {
		return (pointOf(pt.getX(), pt.getY()));
	}

	public final FloatPoint toRawPoint(final FloatPoint pt) {
		return (rawPoint(pt.getX(), pt.getY()));
	}

	public final FloatPoint toModelPoint(final FloatPoint pt) {
		return (modelPoint(pt.getX(), pt.getY()));
	}

	public final FloatPoint toScreenPointOf(final FloatPoint pt) {
		return (toScreenPoint(pt.getX(), pt.getY()));
	}

	public final FloatPoint toSizePoint(final FloatPoint pt) {
		return (toScreenSize(pt.getX(), pt.getY()));
	}

	public final FloatRect caretBounds(final NodePosition pos) {
		return (boundsOf(pos, 1));
	}

	public final FloatRect toScreenRect(final FloatRect bounds) {
		final float x = bounds.getLeft();
		final float y = bounds.getTop();
		final float cx = bounds.getWidth();
		final float cy = bounds.getHeight();
		final FloatPoint p1 = pointOf(x, y);
		final FloatPoint p2 = sizeOf(cx, cy);
		return (new FloatRect(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
	}

	public final FloatRect toRawRect(final FloatRect bounds) {
		final FloatRect rc = new FloatRect();
		final FloatPoint p1 = rawPoint(bounds.getLeft(), bounds.getTop());
		final FloatPoint p2 = new FloatPoint(bounds.getWidth(),
				bounds.getHeight());
		rc.set(p1.getX(), p1.getY(), p2.getX(), p2.getY());
		return (rc);
	}

	public final FloatRect toModelRect(final FloatRect bounds) {
		final FloatPoint pt = modelPoint(bounds.getLeft(), bounds.getTop());
		final float cx = toModelX(bounds.getWidth());
		final float cy = toModelY(bounds.getHeight());

		return (new FloatRect(pt.getX(), pt.getY(), cx, cy));
	}

	public final FloatRect toModelBounds(final FloatRect bounds) {
		final FloatRect rc = new FloatRect();
		final FloatPoint p1 = modelPoint(bounds.getLeft(), bounds.getTop());
		final FloatPoint p2 = modelSize(bounds.getWidth(), bounds.getHeight());
		rc.set(p1.getX(), p1.getY(), p2.getX(), p2.getY());
		return (rc);
	}

	public final FloatRect toScreenBounds(final FloatRect bounds) {
		final FloatPoint p1 = toScreenPoint(bounds.getLeft(), bounds.getTop());
		final FloatPoint p2 = toScreenSize(bounds.getWidth(), bounds.getHeight());
		return (new FloatRect(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
	}

	// Three spaces: layout (the model's units), device (the pixels of the canvas, through its
	// pen's origin and scale) and view (the view's pixels, which the canvas fills one to one). So
	// layout and device differ by the pen, and device and view coincide.

	/** Layout-space bounds in device pixels, as toScreenBounds gives them. */
	public final FloatRect toDeviceRect(final FloatRect bounds) {
		return (toScreenBounds(bounds));
	}

	/** Device-space bounds in view pixels: a copy, since the two coincide. */
	public final FloatRect toViewRect(final FloatRect bounds) {
		return (new FloatRect(bounds));
	}

	/** View-space bounds back in layout space. */
	public final FloatRect fromViewRect(final FloatRect bounds) {
		return (toModelBounds(bounds));
	}

	/** Device-space bounds, such as the caret's, in layout space. */
	public final FloatRect toLayoutRect(final FloatRect bounds) {
		return (toModelBounds(bounds));
	}

	/** Layout-space bounds in view pixels, through the device: what the overlays draw. */
	public final FloatRect map(final FloatRect bounds) {
		return (toViewRect(toDeviceRect(bounds)));
	}

	public final FloatPoint toDevicePoint(final FloatPoint pt) {
		return (toScreenPoint(pt.getX(), pt.getY()));
	}

	public final FloatPoint toViewPoint(final FloatPoint pt) {
		return (new FloatPoint(pt));
	}

	public final FloatPoint fromViewPoint(final FloatPoint pt) {
		return (new FloatPoint(pt));
	}

	public final FloatPoint fromDevicePoint(final FloatPoint pt) {
		return (modelPoint(pt.getX(), pt.getY()));
	}

	public final FloatPoint rawPoint(final float x, final float y) {
		FloatPoint rv = new FloatPoint();
		rv.set(x, y);
		return rv;
	}

	public final FloatPoint modelPoint(final float x, final float y) {
		FloatPoint rv = new FloatPoint();
		float x2 = x;
		float y2 = y;
		final Pen pen = this.host.getCanvas().getPen();
		// Inverse of toScreenPoint: unscale first, then subtract the origin, which was added
		// before scaling.
		x2 = UnitConverter.emuToPixelX(x2) / pen.getScaleX();
		x2 -= pen.getOrigin().getX();
		y2 = UnitConverter.emuToPixelY(y2) / pen.getScaleY();
		y2 -= pen.getOrigin().getY();
		rv.set(x2, y2);
		return rv;
	}

	public final FloatPoint modelSize(final float x, final float y) {
		return (new FloatPoint(toModelX(x), toModelY(y)));
	}

	private EditorView host;
}

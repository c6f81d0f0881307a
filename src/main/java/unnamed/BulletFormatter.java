/*
 * Sizes the marker shape that holds a paragraph's bullet or auto-number in front of its first
 * text. createFrame makes a fresh TextSubShape each time. format expects that marker three parent
 * levels below a ParagraphShape and branches on the marker parent's direction: the VERT_UTD branch
 * puts the padded measured span into the height and the text height into the width, and the
 * HORZ_LTR branch sets the width from span and indent and the height from a text-width measure.
 * applyBulletFont has to run before any measuring, because it sets the font and size the
 * DrawingSurface measures with. Auto-numbering reads and updates counters shared through the
 * enclosing TextFrameShape.
 */
package unnamed;

public final class BulletFormatter extends PortionFormatter
{
	@Override
	public final Frame createFrame(FormatContext context, Node node)
	{
		// A new marker is built on every call; nothing is taken from the node.
		TextSubShape marker = new TextSubShape();
		return Frame.create(context, marker, null);
	}

	@Override
	public final void mergeFormatState(Frame frame)
	{
	}

	private DrawingSurface applyBulletFont(Frame frame, Shape parent)
	{
		// The size starts at 1800, and the marker's next sibling may replace it. Every path sets
		// the font name and a size on the surface's TextStyle, then returns that same surface for
		// measuring.
		int bulletSize = 1800;
		TextSubShape marker = (TextSubShape) frame.shape;
		DrawingSurface surface = frame.drawContext.getSurface();
		TextStyle style = surface.getTextStyle();
		style.setFontName("Arial");
		if (marker.getNextSibling() instanceof TextRunShape)
		{
			TextRunShape sibling = (TextRunShape) marker.getNextSibling();
			// A following text run supplies its own font size, but only when
			// TextRunShape.findProperties finds properties for its descriptor; otherwise 1800
			// stays.
			if (TextRunShape.findProperties(sibling.getDescriptor()) != null)
			{
				bulletSize = sibling.getFontSize();
			}
			// Walk up to the nearest P2006_SP element.
			Shape leadSibling = parent;
			while (leadSibling != null)
			{
				if (leadSibling.getDescriptor() != null
						&& leadSibling.getDescriptor().getElementType() == ElementType.P2006_SP)
				{
					break;
				}
				leadSibling = leadSibling.getParent();
			}
			// A nonzero level on that ancestor lowers the size by 200: a 2400 run gives 2200, and
			// a run without properties gives 1600. With no such ancestor the size is used
			// unchanged.
			boolean padded = leadSibling != null && leadSibling.getLevel() != 0;
			if (padded)
			{
				bulletSize -= 200;
				style.setSize(bulletSize);
			}
			else
			{
				style.setSize(bulletSize);
			}
		}
		else if (marker.getNextSibling() instanceof TextBody)
		{
			// When a TextBody follows the marker directly, the size comes from the text run just
			// before the last item of the previous paragraph's last line. If any link in that
			// chain is missing or is not a run, 1800 remains.
			bulletSize = 1800;
			ParagraphShape paragraph = (ParagraphShape) ((TextSubShape) frame.shape).getParent().getParent().getParent();
			if (paragraph.getPreviousSibling() != null)
			{
				Shape prevParagraph = paragraph.getPreviousSibling();
				Shape prevLine = prevParagraph.getChildren().getLast();
				if (prevLine != null && prevLine.getChildren().getLast() != null)
				{
					Shape textSub = prevLine.getChildren().getLast().getChildren().getLast();
					if (textSub != null)
					{
						Shape textRun = textSub.getPreviousSibling();
						if (textRun != null && textRun instanceof TextRunShape)
						{
							bulletSize = ((TextRunShape) textRun).getFontSize();
						}
					}
				}
			}
			else
			{
				// A paragraph with no predecessor uses its properties' default style size instead.
				TextPropertiesBundle bundle = paragraph.getProperties();
				bulletSize = bundle.getDefaultStyle().getSize();
			}
			style.setSize(bulletSize);
		}
		else
		{
			// Any other next sibling, including none, gets the fixed size 1800.
			style.setSize(1800F);
		}
		return surface;
	}

	@Override
	public final void format(Frame frame)
	{
		float bulletWidth;
		float bulletHeight;
		// Directions other than VERT_UTD and HORZ_LTR leave the marker's size untouched.
		Direction dir = ((TextSubShape) frame.shape).getParent().getDirection();
		if (dir == Direction.VERT_UTD)
		{
			TextSubShape marker = (TextSubShape) frame.shape;
			ParagraphShape paragraph = (ParagraphShape) marker.getParent().getParent().getParent();
			BulletType type = paragraph.getProperties().getBullet().getType();
			StringBuffer numbers = null;
			// buNone skips font setup and measuring and leaves both extents at zero, but the
			// indent below still sets the marker's height.
			if (type != BulletType.TextBulletType_buNone)
			{
				DrawingSurface surface = applyBulletFont(frame, paragraph);
				boolean direct = false;
				// When the paragraph's fill flag or mode calls for it, the solid colour of the run
				// after the marker becomes the paragraph's fill colour. A non-solid fill or a
				// non-run sibling changes nothing.
				if ((paragraph.getProperties().getFillFlag().booleanValue()
							&& paragraph.getProperties().getFillFlag() != FillMode.DEFAULT_ON)
						|| paragraph.getProperties().getFillMode() == FillMode.FORCED_ON)
				{
					direct = true;
				}
				if (direct)
				{
					Shape textRun = marker.getNextSibling();
					if (textRun instanceof TextRunShape)
					{
						Fill textSubFill = ((TextRunShape) textRun).getFillHolder().getFill();
						if (textSubFill instanceof SolidFill)
						{
							SolidFill fillootColor = (SolidFill) textSubFill;
							paragraph.getProperties().setFillColor(fillootColor.getColor());
						}
					}
				}
				switch (type)
				{
					case TextBulletType_buChar:
						String bullet = paragraph.getProperties().getBullet().getChar();
						// The extents come from a fixed glyph, not from the configured bullet
						// character.
						bulletHeight = surface.measureTextHeight("\u25A0");
						bulletWidth = surface.measureSpanAlt("\u25A0", 0, 1, 0F);
						break;
					case TextBulletType_buAutoNum:
						NumberingScheme scheme = paragraph.getProperties().getBullet().getScheme();
						numbers = new StringBuffer();
						// The measured text is what NumberingFormatter appends for the value 3 in
						// this scheme, not the paragraph's own number, so every paragraph of one
						// scheme gets the same extents.
						NumberingFormatter.appendNumber(3, scheme, numbers);
						int startAt = paragraph.getProperties().getStartAt();
						// Integer.MAX_VALUE marks an unset start and is read as 0. The start value
						// then indexes the frame's counter array, so it has to fall inside that
						// array.
						if (startAt == Integer.MAX_VALUE)
						{
							startAt = 0;
						}
						int[] counters = ((TextFrameShape) paragraph.getParent()).getNumberCounters();
						if (paragraph.getPreviousSibling() != null)
						{
							ParagraphShape prevParagraph = (ParagraphShape) paragraph.getPreviousSibling();
							int prevStartAt = prevParagraph.getProperties().getStartAt();
							if (prevStartAt == Integer.MAX_VALUE)
							{
								prevStartAt = 0;
							}
							NumberingScheme prevScheme = prevParagraph.getProperties().getBullet().getScheme();
							// Counting restarts when this start value is above the previous
							// paragraph's or the scheme differs. For example, a previous start of
							// 0 and this start of 2 zero counters[2], and the increment below
							// numbers this paragraph 1. With the same start and scheme, the shared
							// counter keeps rising.
							if (startAt > prevStartAt || scheme != prevScheme)
							{
								counters[startAt] = 0;
							}
						}
						// The counter advances only when a propertied text run follows the marker.
						if (marker.getNextSibling() instanceof TextRunShape)
						{
							TextRunShape sibling = (TextRunShape) marker.getNextSibling();
							if (TextRunShape.findProperties(sibling.getDescriptor()) != null)
							{
								paragraph.setNumber(++counters[startAt]);
							}
						}
						bulletHeight = surface.measureTextHeight(numbers.toString());
						bulletWidth = surface.measureSpanAlt(numbers.toString(), 0, numbers.length(), 0F);
						break;
					case TextBulletType_buBlip:
						String pic = "#";
						bulletHeight = surface.measureTextHeight(pic.toString());
						bulletWidth = surface.measureSpanAlt(pic.toString(), 0, pic.length(), 0F);
						break;
					default:
						bulletWidth = 0F;
						bulletHeight = 0F;
						break;
				}
				if (bulletWidth > 0F)
				{
					// A constant 80000 is added to any nonzero span.
					bulletWidth += 80000F;
				}
			}
			else
			{
				bulletHeight = (bulletWidth = 0F);
			}
			float indent = paragraph.getProperties().getIndent();
			float marginLeft = paragraph.getProperties().getMarginLeft();
			// -342900 is read as no indent. A negative indent that reaches past the left margin
			// becomes its overhang: indent -500 with margin 200 gives 300. A negative indent
			// inside the margin is kept as it is.
			if (indent == -342900F)
			{
				indent = 0F;
			}
			else if (indent < 0)
			{
				if (indent + marginLeft < 0)
				{
					indent = indent * -1 - marginLeft;
				}
			}
			marker.setHeight(indent < bulletWidth ? bulletWidth : indent);
			// When the marker precedes a TextBody or measured no span, the font is applied again
			// and only the text height is remeasured. For buNone, numbers stays null, but the
			// default case never reads it.
			if (marker.getNextSibling() instanceof TextBody || bulletWidth == 0)
			{
				DrawingSurface surface = applyBulletFont(frame, paragraph);
				switch (type)
				{
					case TextBulletType_buChar:
						bulletHeight = surface.measureTextHeight("\u25A0");
						break;
					case TextBulletType_buAutoNum:
						bulletHeight = surface.measureTextHeight(numbers.toString());
						break;
					case TextBulletType_buBlip:
						bulletHeight = surface.measureTextHeight("#");
						break;
					default:
						break;
				}
			}
			marker.setWidth(bulletHeight);
		}
		else if (dir == Direction.HORZ_LTR)
		{
			TextSubShape marker = (TextSubShape) frame.shape;
			ParagraphShape paragraph = (ParagraphShape) marker.getParent().getParent().getParent();
			BulletType type = paragraph.getProperties().getBullet().getType();
			// Unlike the vertical branch, the font is applied and the fill colour copied even for
			// buNone.
			DrawingSurface surface = applyBulletFont(frame, paragraph);
			int indent = paragraph.getProperties().getIndent();
			int leftMargin = paragraph.getProperties().getMarginLeft();
			boolean direct = false;
			if ((paragraph.getProperties().getFillFlag().booleanValue()
						&& paragraph.getProperties().getFillFlag() != FillMode.DEFAULT_ON)
					|| paragraph.getProperties().getFillMode() == FillMode.FORCED_ON)
			{
				direct = true;
			}
			if (direct)
			{
				Shape textRun = marker.getNextSibling();
				if (textRun instanceof TextRunShape)
				{
					Fill textSubFill = ((TextRunShape) textRun).getFillHolder().getFill();
					if (textSubFill instanceof SolidFill)
					{
						SolidFill fillootColor = (SolidFill) textSubFill;
						paragraph.getProperties().setFillColor(fillootColor.getColor());
					}
				}
			}
			switch (type)
			{
				case TextBulletType_buChar:
					paragraph.getProperties().getBullet().getChar();
					bulletWidth = surface.measureSpan("\u25A0", 0, 1, 0F);
					bulletHeight = surface.measureTextWidth("\u25A0");
					break;
				case TextBulletType_buAutoNum:
					NumberingScheme scheme = paragraph.getProperties().getBullet().getScheme();
					StringBuffer numbers = new StringBuffer();
					NumberingFormatter.appendNumber(3, scheme, numbers);
					int startAt = paragraph.getProperties().getStartAt();
					if (startAt == Integer.MAX_VALUE)
					{
						startAt = 0;
					}
					int[] counters = ((TextFrameShape) paragraph.getParent()).getNumberCounters();
					if (paragraph.getPreviousSibling() != null)
					{
						ParagraphShape prevParagraph = (ParagraphShape) paragraph.getPreviousSibling();
						int prevStartAt = prevParagraph.getProperties().getStartAt();
						if (prevStartAt == Integer.MAX_VALUE)
						{
							prevStartAt = 0;
						}
						NumberingScheme prevScheme = prevParagraph.getProperties().getBullet().getScheme();
						if (startAt > prevStartAt || scheme != prevScheme)
						{
							counters[startAt] = 0;
						}
					}
					if (marker.getNextSibling() instanceof TextRunShape)
					{
						TextRunShape sibling = (TextRunShape) marker.getNextSibling();
						// Here a number is also taken only when the following run has text, so an
						// empty run leaves the counter alone.
						if (TextRunShape.findProperties(sibling.getDescriptor()) != null && sibling.getText().length() > 0)
						{
							paragraph.setNumber(++counters[startAt]);
						}
					}
					bulletWidth = surface.measureSpan(numbers.toString(), 0, numbers.length(), 0F);
					bulletHeight = surface.measureTextWidth(numbers.toString());
					break;
				case TextBulletType_buBlip:
					String pic = "#";
					bulletWidth = surface.measureSpan(pic, 0, pic.length(), 0F);
					bulletHeight = surface.measureTextWidth(pic);
					break;
				default:
					bulletWidth = 0F;
					bulletHeight = 0F;
					break;
			}
			// Take indent -300 with margin 500: the sum is positive, so the width is 300 whatever
			// the glyph measured. With margin 100 the sum is negative, and the wider of glyph and
			// 300 wins. A nonnegative indent gives the wider of glyph and indent.
			if (type == BulletType.TextBulletType_buNone)
			{
				bulletWidth = 0F;
			}
			else if (indent + leftMargin < 0)
			{
				bulletWidth = bulletWidth > Math.abs(indent) ? bulletWidth : Math.abs(indent);
			}
			else if (indent < 0)
			{
				bulletWidth = Math.abs(indent);
			}
			else
			{
				bulletWidth = bulletWidth > indent ? bulletWidth : indent;
			}
			marker.setWidth(bulletWidth);
			// A TextBody after the marker, or a zero height, falls back to the fixed glyph's
			// measured text width.
			if (marker.getNextSibling() instanceof TextBody || bulletHeight == 0)
			{
				bulletHeight = surface.measureTextWidth("\u25A0");
			}
			marker.setHeight(bulletHeight);
		}
	}
}

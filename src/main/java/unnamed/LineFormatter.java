/*
 * Builds and positions a paragraph's LineShape and the word shapes inside it. createFrame appends
 * a new LineShape to the node's shape, and prepareLineFormat switches lines under a HORZ_RTL
 * parent to VERT_UTD. mergeFormatState turns the previous child frame's state into this line's
 * state. format first re-packs runs of break-point words on lines whose own direction is not
 * HORZ_RTL, VERT_UTD or VERT_DTU. It then works by paragraph direction: HORZ_RTL paragraphs are
 * right-anchored and shifted along y, and VERT_UTD paragraphs get equal word heights, an x shift
 * for alignment and even spreading for DIST. Words of right-to-left paragraphs are finally laid
 * out again in reverse order.
 */
package unnamed;

public final class LineFormatter extends FrameFormatter
{
	// Spreads the line's free width evenly between its characters.
	private static void justifyLine(Frame frame)
	{
		// The first pass counts characters and sums the widths of all text runs in every word. It
		// keeps the width of the last TextSubShape seen as the bullet width.
		Shape wd = frame.shape.getChildren().getFirst();
		float bullet = 0;
		int size = 0;
		float lineSpaceWidth = 0F;
		while (wd != null)
		{
			for (Shape portion = wd.getChildren().getFirst(); portion != null; portion = portion.getNextSibling())
			{
				if (portion instanceof TextRunShape)
				{
					TextRunShape portionFmt = (TextRunShape) portion;
					String temp = portionFmt.getText();
					size += temp.length();
					lineSpaceWidth += portion.getWidth();
				}
				else if (portion instanceof TextSubShape)
				{
					bullet = portion.getWidth();
				}
			}
			wd = wd.getNextSibling();
		}
		float clearance = 0F;
		// The free width is shared among the gaps between characters: available 1000, bullet 100,
		// runs 700 and 11 characters give 20 per gap. With no characters the gap stays 0.
		if (size > 1)
		{
			clearance = ((float) frame.shape.getAvailableWidth() - bullet - lineSpaceWidth)
					/ (float) (size - 1);
		}
		else if (size == 1)
		{
			// A single character is centred instead. Half the free width becomes the target x of
			// the first non-marker item of the first word, and no other shape is touched.
			clearance = ((float) frame.shape.getAvailableWidth() - bullet - lineSpaceWidth) / (float) 2;
			Shape focus = frame.shape.getChildren().getFirst().getChildren().getFirst();
			if (focus instanceof TextSubShape) focus = focus.getNextSibling();
			float dX = clearance - focus.getX();
			focus.shiftX(dX);
			return;
		}
		wd = frame.shape.getChildren().getFirst();
		float startX = 0F;
		float left = 0F;
		boolean firstWord = true;
		while (wd != null)
		{
			if (firstWord)
			{
				firstWord = false;
			}
			else
			{
				// Each word after the first starts one gap after the previous word's right edge.
				wd.shiftX(left + clearance - wd.getX());
			}

			float wordWidth = 0F;
			boolean firstItem = true;
			for (Shape item = wd.getChildren().getFirst(); item != null; item = item.getNextSibling())
			{
				if (item instanceof TextRunShape)
				{
					float textWd = item.getWidth();
					String text = ((TextRunShape) item).getText();
					int letterCount = text.length();
					if (firstItem)
					{
						firstItem = false;
					}
					else
						item.shiftX(startX + clearance - item.getX());
					// Runs after a word's first run follow the previous run's right edge plus a
					// gap, and startX carries over between words. Each run widens by one gap per
					// inner letter: width 50 with 3 letters and a gap of 20 becomes 90.
					float jumpX = textWd + clearance * (letterCount - 1);
					item.setWidth(jumpX);
					wordWidth += item.getWidth();
					startX = item.getRight();
				}
				else if (item instanceof TextBody)
				{
					// A TextBody is pinned to the word's right edge with zero width, so it adds no
					// space.
					item.shiftX(wd.getRight() - item.getX());
					item.setWidth(0);
				}
			}
			// The word's width becomes the sum of its stretched runs, and its right edge anchors
			// the next word.
			wd.setWidth(wordWidth);
			left = wd.getRight();
			wd = wd.getNextSibling();
		}
	}

	private static void shiftChildren(Shape line, float left)
	{
		// Each child's width is saved and restored around shiftX, so every child keeps its width
		// after the call.
		for (Shape temp1 = line.getChildren().getFirst(); temp1 != null; temp1 = temp1.getNextSibling())
		{
			float save = temp1.getWidth();
			temp1.shiftX(left);
			temp1.setWidth(save);
		}
	}

	@Override
	public final Frame createFrame(FormatContext context, Node node)
	{
		LineShape newShape = new LineShape();
		// The new line is added as the last child of the node's shape before the frame is built.
		node.getShape().getChildren().add(newShape);
		return Frame.create(context, newShape, null);
	}

	@Override
	public final void prepareLineFormat(Frame frame)
	{
		super.prepareLineFormat(frame);
		LineShape shape = (LineShape) frame.shape;
		// The base preparation runs before the direction switch.
		if (shape.getParent().getDirection() == Direction.HORZ_RTL)
		{
			shape.setDirection(Direction.VERT_UTD);
		}
	}

	@Override
	public final void mergeFormatState(Frame frame)
	{
		Shape lastItem;
		Shape composed2;
		FormatState apertions;
		composed2 = frame.shape;
		lastItem = frame.previous.shape;
		apertions = frame.previous.state;
		// On NotFit, a previous shape that has an earlier sibling is attached to this line, and
		// the line reports Splitted; a shape with no earlier sibling passes NotFit on. Splitted
		// becomes OK, NeedPutOutside attaches the shape and reports OK, and any other state gives
		// OK.
		if (FormatState.FormatStateType_NotFit == apertions)
		{
			if (lastItem.getPreviousSibling() != null)
			{
				composed2.attach(lastItem, true);
				frame.state = FormatState.FormatStateType_Splitted;
			}
			else
			{
				frame.state = FormatState.FormatStateType_NotFit;
			}
		}
		else if (FormatState.FormatStateType_Splitted == apertions)
		{
			frame.state = FormatState.FormatStateType_OK;
		}
		else if (FormatState.FormatStateType_NeedPutOutside == apertions)
		{
			composed2.attach(frame.previous.shape, true);
			frame.state = FormatState.FormatStateType_OK;
		}
		else
		{
			frame.state = FormatState.FormatStateType_OK;
		}
	}

	@Override
	public final void format(Frame frame)
	{
		Direction direction;
		// The casts assume a LineShape under a ParagraphShape whose children are all WordShapes.
		ParagraphShape paragraph = (ParagraphShape) frame.shape.getParent();
		LineShape wd;
		wd = (LineShape) frame.shape;
		direction = wd.getDirection();
		switch (direction)
		{
		case HORZ_RTL:
		case VERT_UTD:
		case VERT_DTU:
			break;
		default:
			// Re-packs each run of consecutive break-point words leftwards from the run's right edge.
			if (!((ParagraphShape) wd.getParent()).isRightToLeft())
			{
				Shape prevW = null;
				WordShape nextW = null;
				for (Shape composed2 = wd.getChildren().getFirst(); composed2 != null; composed2 = composed2.getNextSibling())
				{
					WordShape currW = (WordShape) composed2;
					// prevW marks the first break-point word of a consecutive run. nextW is set to
					// the run's last word only once a second break point is seen, so a single
					// break-point word is never moved.
					if (currW.isBreakPoint())
					{
						if (prevW == null)
						{
							prevW = currW;
						}
						else
						{
							WordShape following = (WordShape) currW.getNextSibling();
							if (following == null || !following.isBreakPoint())
							{
								nextW = currW;
							}
						}
					}
					else
					{
						if (prevW != null)
						{
							prevW = null;
						}
						if (nextW != null)
						{
							nextW = null;
						}
					}
					if (prevW != null && nextW != null)
					{
						// Words prevW through nextW are laid end to end leftwards from nextW's
						// right edge, which closes the gaps between them: A at 0 with width 10 and
						// B at 12 with width 10 end with B at 12 and A at 2. The loop leaves prevW
						// on the word after the run, which is not a break point, so both markers
						// reset on the next step.
						Shape composed4 = nextW.getNextSibling();
						float composed5 = nextW.getRight();
						for (; prevW != composed4; prevW = prevW.getNextSibling())
						{
							composed5 -= prevW.getWidth();
							prevW.setX(composed5);
						}
					}
				}
			}
			else
			{
				Shape prevW = null;
				WordShape nextW = null;
				// The same grouping and packing run while walking from the last word to the first.
				for (Shape composed2 = wd.getChildren().getLast(); composed2 != null; composed2 = composed2.getPreviousSibling())
				{
					WordShape currW = (WordShape) composed2;
					if (currW.isBreakPoint())
					{
						if (prevW == null)
						{
							prevW = currW;
						}
						else
						{
							WordShape following = (WordShape) currW.getNextSibling();
							if (following == null || !following.isBreakPoint())
							{
								nextW = currW;
							}
						}
					}
					else
					{
						if (prevW != null)
						{
							prevW = null;
						}
						if (nextW != null)
						{
							nextW = null;
						}
					}
					if (prevW != null && nextW != null)
					{
						Shape composed4 = nextW.getNextSibling();
						float composed5 = nextW.getRight();
						for (; prevW != composed4; prevW = prevW.getNextSibling())
						{
							composed5 -= prevW.getWidth();
							prevW.setX(composed5);
						}
					}
				}
			}
			break;
		}
		direction = paragraph.getDirection();
		switch (direction)
		{
		case HORZ_RTL:
		{
			super.format(frame);
			float textWidth = frame.shape.getWidth();
			float displaySize = frame.reference.getWidth();
			// The base format runs first, then the line is anchored so its far edge meets the
			// reference width: a reference of 500 and a line of 300 put it at x 200.
			frame.shape.setX(displaySize - textWidth);

			Alignment alignment = paragraph.getProperties().getAlignment();
			if (!frame.shape.isPlaceholder())
			{
				if (Alignment.R == alignment || Alignment.CTR == alignment)
				{
					Shape lineShape = frame.shape;
					Shape wordShape = lineShape.getChildren().getLast();
					Shape portionShape = wordShape.getChildren().getLast();
					// For R and CTR, the clearance comes from the last portion. A trailing
					// TextBody or EndShape gives its height, and a trailing run gives the
					// paragraph height minus the last word's baseline. CTR uses half of it.
					float clearance;
					if (portionShape instanceof TextBody || portionShape instanceof EndShape)
					{
						clearance = portionShape.getHeight();
					}
					else if (portionShape instanceof TextRunShape)
					{
						clearance = lineShape.getParent().getHeight() - wordShape.getBaseline();
					}
					else
					{
						clearance = 0;
					}
					if (clearance > 0)
					{
						if (alignment == Alignment.CTR)
						{
							clearance = clearance / 2;
						}
						// Each child moves along y by the clearance, and its height is restored
						// afterwards.
						for (Shape temp1 = lineShape.getChildren().getFirst(); temp1 != null; temp1 = temp1.getNextSibling())
						{
							textWidth = temp1.getHeight();
							temp1.shiftY(clearance);
							temp1.setHeight(textWidth);
						}
					}
				}
			}
			break;
		}
		case VERT_UTD:
		{
			// minWidth ends as the largest word height. It becomes the line's content height, and
			// every word of a different height is adjusted to it.
			float minWidth = 0F;
			Shape lineShape = frame.shape;
			Shape wordShape = frame.shape.getChildren().getFirst();
			while (wordShape != null)
			{
				float textWidth = wordShape.getHeight();
				if (textWidth > minWidth)
				{
					minWidth = textWidth;
				}
				wordShape = wordShape.getNextSibling();
			}
			lineShape.setContentHeight(minWidth);
			for (Shape temp1 = lineShape.getChildren().getFirst(); temp1 != null; temp1 = temp1.getNextSibling())
			{
				float tempWidth = temp1.getHeight();
				if (tempWidth != minWidth)
				{
					temp1.adjustHeight(minWidth - tempWidth);
				}
			}
			Alignment alignment = paragraph.getProperties().getAlignment();

			if (debugEnabled)
			{
				DebugLog.debug("Formatter", "LineFrame levelAlign: %s " + alignment.toString());
			}

			// Shifting applies only to non-placeholder lines aligned R or CTR when left-to-right,
			// or L or CTR when right-to-left.
			boolean alignCTR = false;
			if (!lineShape.isPlaceholder())
			{
				ParagraphShape paragraphShape = (ParagraphShape) lineShape.getParent();
				boolean isRight = paragraphShape.isRightToLeft();
				Alignment lineAlignment = paragraphShape.getProperties().getAlignment();
				if (!isRight)
				{
					if (Alignment.R == lineAlignment || Alignment.CTR == lineAlignment)
					{
						alignCTR = true;
					}
				}
				if (isRight)
				{
					if (Alignment.L == lineAlignment || Alignment.CTR == lineAlignment)
					{
						alignCTR = true;
					}
				}
			}

			if (alignCTR)
			{
				Shape lastWord = lineShape.getChildren().getLast();
				Shape portionShape = lastWord.getChildren().getLast();
				if (portionShape != null)
				{
					// endX is the last word's right edge less prevWidth. For a trailing TextBody
					// or EndShape, prevWidth is its width plus the preceding run's width without
					// trailing space (or a preceding EndShape's width). For a trailing run, it is
					// that run's width less its trailing space.
					float endX = lastWord.getRight();
					float prevWidth = 0F;
					if (portionShape instanceof TextBody || portionShape instanceof EndShape)
					{
						prevWidth = portionShape.getWidth();
						prevWidth += 0;
						if (portionShape.getPreviousSibling() != null)
						{
							if (portionShape.getPreviousSibling() instanceof TextRunShape)
							{
								TextRunShape textRun = (TextRunShape) portionShape.getPreviousSibling();
								prevWidth = prevWidth
										+ (textRun.getWidth() - textRun.getTrailingSpace());
							}
							else
							{
								if (portionShape.getPreviousSibling() instanceof EndShape)
								{
									prevWidth = prevWidth + portionShape.getPreviousSibling().getWidth();
								}
							}
						}
						endX = endX - prevWidth;
					}
					else if (portionShape instanceof TextRunShape)
					{
						TextRunShape textRun = (TextRunShape) portionShape;
						prevWidth = textRun.getWidth() - textRun.getTrailingSpace();
						endX = endX - prevWidth;
					}

					TextFrameShape outerShape = (TextFrameShape) lineShape.getParent().getParent();
					float extraWidth = 0F;
					// Non-wrapping frames that are stretched or shrunk measure free space against
					// the frame width divided by 1.3; all others use the line's available width.
					if (outerShape != null && outerShape.getWrapType() == WrapType.NONE)
					{
						if (outerShape.isStretched() || outerShape.isShrunk())
						{
							extraWidth = lineShape.getParent().getParent().getWidth() / (float) 1.3
									- endX;
						}
						else
						{
							extraWidth = lineShape.getAvailableWidth() - endX;
						}
					}
					else
					{
						extraWidth = lineShape.getAvailableWidth() - endX;
					}
					// Positive free space is used whole for R, halved for CTR and negated for
					// right-to-left. Available 1000 and endX 700 shift a left-to-right centred
					// line by 150 and a right-to-left one by -150.
					if (extraWidth > 0)
					{
						boolean isRight = ((ParagraphShape) lineShape.getParent()).isRightToLeft();
						if (!isRight)
						{
							if (Alignment.R == alignment || Alignment.CTR == alignment)
							{
								if (Alignment.CTR == alignment)
								{
									extraWidth = extraWidth / 2;
								}
							}
						}
						if (isRight)
						{
							if (Alignment.L == alignment || Alignment.CTR == alignment)
							{
								if (Alignment.CTR == alignment)
								{
									extraWidth = (extraWidth * (-1)) / 2;
								}
								else
								{
									extraWidth = extraWidth * (-1);
								}
							}
						}
						shiftChildren(lineShape, extraWidth);
						// Once the line has moved, a trailing TextBody or EndShape is collapsed to
						// zero width.
						if (prevWidth != 0)
						{
							if (portionShape instanceof TextBody || portionShape instanceof EndShape)
							{
								portionShape.setWidth(0);
							}
						}
					}
				}
			}
			// DIST spreading runs after the alignment shift and before the base format.
			if (Alignment.DIST == alignment)
				justifyLine(frame);
			super.format(frame);
		}
		break;
		default:
			break;
		}

		// Words are laid out again from last to first, starting at the first word's x: with the
		// first word at 10, A 30 wide and B 20 wide, B goes to 10 and A to 40.
		if (paragraph.isRightToLeft())
		{
			Shape wordShape = wd.getChildren().getLast();
			float sourceY = wd.getChildren().getFirst().getX();
			while (wordShape != null)
			{
				wordShape.setX(sourceY);
				sourceY += wordShape.getWidth();
				wordShape = wordShape.getPreviousSibling();
			}
		}
	}
}

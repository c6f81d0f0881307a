package unnamed;

import java.text.Bidi;

public class TextPortionFormatter extends PortionFormatter{


	/**
	 * 检测item的宽度是否正好等于可用宽度加上各层边距
	 */
	private final boolean checkLineFit(FormatContext formatContext){
		
		//声明变量
		float width = 0.0f;//有bounds的item的宽度
		float lineWidth = 0.0f;//LineFrame中第一个子shape的宽度
		int cx = 0;//各层边距的累计
		
		//准备计算item的宽度
		Shape item = formatContext.current;
		while(null != item)
		{
			if(item.hasBounds())// 有一次计算的机会
			{
				FloatRect rect = new FloatRect();
				item.getBounds(rect);
				width = rect.getWidth();
				break;
			}				
			else
			{
				// Only an exact LineFrame counts; its first child's first child supplies the line
				// width when it is a TextSubShape, otherwise the width is 0.
				if (item.getClass().equals(LineFrame.class))
				{
					if(null != item.getContainer().getFirst())
					{
						Shape shape = item.getContainer().getFirst().getContainer().getFirst();
						if(null != shape && shape.getClass().equals(TextSubShape.class))
							lineWidth = (shape).getWidth();
						else
							lineWidth = 0.0f;
					}	
					else
						lineWidth = 0.0f;
				}					
			}
			item = item.getParent();
			if(null != item){
				cx += item.getMarginLeft() + item.getMarginRight() + item.getMarginTop() + item.getMarginBottom();
			}
		}

		if (width == lineWidth + (cx + formatContext.bounds.getWidth()))
			return true;
		
		return false;
	}
	
	
	/**
	 * TextPortion在startFormat阶段的工作:
	 * 1. 创建一个TextRun
	 * 2. 创建一个formatContext返回给上级
	 */
	@Override
	public final FormatContext startPortion(FormatParams param, Node pTextPortion){
		boolean treeNeedsChanging = true;
		Shape shape = pTextPortion.getShape();
		// An existing run is kept unless the shape three levels up is dirty; then it is detached
		// and rebuilt.
		if (shape!= null){
			if(shape.getParent().getParent().getParent().isDirty()){
				shape.getParent().getContainer().remove(shape);
				pTextPortion.setShape(null);
			} else {
				treeNeedsChanging = false;
			}
		}
		
		if (treeNeedsChanging){
			// create the new TextRun
			RunTextBlock pTextRun = new RunTextBlock();
			pTextPortion.setShape(pTextRun);
			pTextRun.bind(pTextPortion);
			
			// now the TextRun gets placed in the container: climb back to the
			// first node with a shape, then go down the last items until a
			// LineLayout is reached
			shape = null;
			Node pLocalNode = pTextPortion;
			// Walks back through the previous nodes to the nearest one that already owns a shape.
			while(shape == null){
				pLocalNode = pLocalNode.getPrevious();
				shape = pLocalNode.getShape();// LineFrame
			}
			// Descends through the last item at each level until a LineLayout is reached; the run
			// is placed in its container.
			while(shape != null){
				int pos = shape.getContainer().getItemCount() - 1;
				if(pos < 0)
				{
					if(debugEnabled)
					{
						PlatformLog.debug("Formatter", "TextPortionFormatter: make TextPortion,but no find LineFrame/LineLayout!");
					}
					assert false: "string is error!";
				}
				shape = shape.getContainer().getItem(pos);
				if(shape instanceof LineLayout)// where to stop
					break;
			}
			TextNode2 textNode = RunTextBlock.findTextNode(pTextPortion);
			pTextRun.setLength(textNode==null?0:textNode.getText().length());
			Class<TextBody> clazz = TextBody.class;
			Shape lastItem = shape.getContainer().getLastItem();
			// A trailing TextBody is replaced by the run so it does not stay next to it.
			if (clazz.isInstance(lastItem)){
				// if the last item is a TextBody, make sure we replace it:
				shape.getContainer().replace(lastItem, pTextRun);
			} else {
				shape.getContainer().add(pTextRun);
			}			
		}
		// the TextRun is in place, create a formatting context and return it:
		return FormatContext.create(param, pTextPortion.getShape(), null);
	}
	
	/**
	 * TextPortion在beginFormat阶段的工作：比较单纯，只设置run的属性就可以了。
	 */
	@Override
	public final void beginFormat(FormatContext pContext) {
		RunTextBlock pTextRun = (RunTextBlock)pContext.current;
		
		// skip the first element
		pContext.reader.moveNext();
		RunProperties pTextRunProperties = FormatHelper.getRunProperties(pContext);
		if (pTextRunProperties == null){
			pTextRunProperties = new RunProperties();
		}
		ParagraphShape pParagraphShape = (ParagraphShape)pTextRun.getParent().getParent().getParent();
		// 保证属性都是父亲的
		pTextRunProperties.setProperties(pParagraphShape.getTextProperties());
		pTextRun.setRunProperties(pTextRunProperties);
		
		// The next element should be an A2006_T, which we skip
		assert pContext.reader.getNode().getType() == ElementType.A2006_T;
		pContext.reader.moveNext();
		
		// the next node is a piece - try getting the info and pass it on:
		if (pContext.reader.getNode().getType() == ElementType.P2006_PIECE){
			TextNode2 pTextNode = (TextNode2)pContext.reader.getNode();
			RunTextBlock pGlued = (RunTextBlock)pContext.current;
			if (pGlued.needsText()){
				pGlued.setText(pTextNode.getText());
				pGlued.setLength(pTextNode.getText().length());
			}
			pContext.reader.moveNext();
		}
		
		pContext.reader.moveNext(); // P2006_PIECEEND,or end A:T
		pContext.reader.moveNext();
	}
	
	
	/**
	 * Nothing to do at the end of formatting.
	 */
	@Override
	public final void endFormat(FormatContext pContext) {
	}
	
	/**
	 * 测量TextRun的文本，设置其大小并给出格式状态。
	 */
	@Override
	public final void formatPortion(FormatContext pContext) {
		RunTextBlock pTextRun = (RunTextBlock)pContext.current;
		StringBuffer pText = pTextRun.getTextBuffer();
		if(debugEnabled)
		{
			PlatformLog.debug("Formatter", "TextPortionFormatter: "+pText+"!!!");
		}
		// get the drawing surface in the surface source and prepare fonts etc.
		DrawingSurface pDrawingSurface = pContext.surfaceSource.getDrawingSurface();
		// Each return below is preceded by saveState, which pairs with this push.
		pDrawingSurface.push();
		TextStyle pTextStyle = pDrawingSurface.getTextStyle();
		pTextStyle.setFontName("Arial");
		// Set the property hyperlink - support hyperlinks
		if(pTextRun.getParent().getParent().getParent().getParent().getParent() instanceof TextField)
		{
			TextField pTextField = (TextField)pTextRun.getParent().getParent().getParent().getParent().getParent();
			if (pTextField.getHyperlink() != null)
			{
				// An existing run hyperlink is kept; the field's link only fills an empty one.
				if (pTextRun.getStyle().getHyperlink() ==null)
					pTextRun.getStyle().setHyperlink( pTextField.getHyperlink());
				else
					pTextRun.getStyle().setHyperlink( pTextRun.getStyle().getHyperlink());
			}
		}

		// no text node for this run
		if (RunTextBlock.findTextNode(pTextRun.getNode()) == null){
			// the size follows from the font measure or the last shape
			TextDirection textDirection = pTextRun.getParent().getDirection();
			
			// Runs without a text node get only the size across the line: the width when vertical,
			// the height otherwise. A previous shape's value is reused before any measuring.
			switch(textDirection){
				case VERT_UTD:
					if (pTextRun.getLastShape() == null){
						// Get height of font or calculated value
						pTextStyle.setSize(((ParagraphShape)pTextRun.getParent().getParent().getParent()).getTextProperties().getDefaultStyle().getFontSize());
						pTextRun.setSize(pDrawingSurface.measureTextHeight(pText.toString()), 0);
					} else {
						// reuse the width of the last area
						pTextRun.setSize(pTextRun.getLastShape().getWidth(),
								0);
					}
					break;
				default:
					if (pTextRun.getLastShape() == null){
						// Get height of font or calculated value
						pTextStyle.setSize(((ParagraphShape)pTextRun.getParent().getParent().getParent()).getTextProperties().getDefaultStyle().getFontSize());
						pTextRun.setSize(0 ,pDrawingSurface.measureTextWidth(" "));
					} else {
						// reuse the height of the last area
						pTextRun.setSize(0, pTextRun.getLastShape().getHeight());
					}
					break;
			}
			pDrawingSurface.saveState();
			return;
		}

		// The wider of the indented right edge and the max width sets the style size, e.g. edge
		// 500 minus indent 40 gives 460, which beats a max of 400. When the max is kept, the shape
		// four levels up is marked fitted.
		int rightEdge = pTextRun.getRightEdge() - pTextRun.getIndent();
		int max_x = pTextRun.getMaxWidth();
		
		pTextRun.clear();
		if(rightEdge > max_x)
		{
			pTextStyle.setSize(rightEdge);
			pTextRun.setMaxWidth(rightEdge);
		}
		else
		{
			pTextStyle.setSize(max_x);
			pTextRun.setMaxWidth(max_x); // restore the original limit size
			((Shape2)pTextRun.getParent().getParent().getParent().getParent()).setFitted(true);
		}
		pTextStyle.setUnderline(pTextRun.getStyle().getUnderline());
		pTextStyle.setSlant(pTextRun.getSlant());
		pTextStyle.setWeight(pTextRun.getWeight());
		
		if (pText.length() == 0){
			// this section only handles actual text, not special TextRun objects 
			pTextRun.setSize(0, pDrawingSurface.measureTextWidth(" "));
			// An empty run at the end of a line stays; any other empty run is pushed outside.
			if (!pTextRun.isEndOfLine()){
				pContext.state = FormatState.FormatStateType_NeedPutOutside;
			}
			
			pDrawingSurface.saveState();
			return;
		}
		
		// The actual text holding TextRuns start here
		LineMeasure pCommit = new LineMeasure();
		LineMeasure pRestore = new LineMeasure();
		boolean bUnderline = true;
		
		// check if the text is a bidi run and if so, split off the first run
		Bidi bidiRuns = null;
		boolean bVertical = false;
		TextDirection textDirection = pTextRun.getParent().getDirection();
		if (textDirection == TextDirection.VERT_UTD){
			bVertical = true;
		} else if (textDirection == TextDirection.HORZ_LTR){
			bVertical = false;
		}
		if (BidiUtils.requiresBidi(pText.toString())) {
		    bidiRuns = BidiUtils.createBidi(pText.toString());
		}

		StringBuffer pRunText;
		// With more than one direction run, the run is cut at the end of the first, so this pass
		// lays out text of a single direction.
		if (bidiRuns != null && bidiRuns.getRunCount() > 1){
			pTextRun.splitAt(bidiRuns.getRunLimit(0), true);
			pRunText = pTextRun.getTextBuffer();
		} else {
			pRunText = pText;
		}

		// right-to-left text is laid out with the run's prefix and suffix around it
		int prefixLength = 0;
		String strText = pRunText.toString();
		// Right-to-left text is laid out with its prefix and suffix; prefixLength tells layoutText
		// where the run text starts.
		if (BidiUtils.isRightToLeftText(strText)){
			StringBuffer pPrefix = pTextRun.getPrefix();
			prefixLength = pPrefix.length();

			pText = pPrefix.append(pRunText);
			pText.append(pTextRun.getSuffix());
		}

		
		// we go into a loop here, because the ruler might not be wide enough
		// and will return a string offset
		boolean bNFConvertOK = true;
		while(true){
			float fMaxWidth;
			// Vertical text runs along the bounds' height.
			if(bVertical){
				fMaxWidth = pContext.bounds.getHeight();
			} else {
				fMaxWidth = pContext.bounds.getWidth();
			}
			
			Size pSize = new Size();
			int NFConvert = 0;
			// Layout the actual text
			float Size = 0;
			try {
				// EMU to hundredths of a point: 12700 EMU per point, so 25400 gives 200. On
				// failure the size stays 0.
				Size = MapUnitConverter.convert(MapUnit.MAP_EMU, MapUnit.MAP_100TH_POINT, pTextRun.getSize());
			} catch (ImageException e) {
				e.printStackTrace();
			}
			
			// The result is 0 when the text fits, a positive split offset, or -1 when it does not
			// fit; any other value ends the loop.
			NFConvert = pDrawingSurface.layoutText(pText.toString(), prefixLength, pRunText.length(), fMaxWidth, 
					bNFConvertOK, bUnderline, Size, pCommit, pRestore, bVertical);
			if (bVertical){
				pSize.setHeight(pCommit.getAmount());
				pSize.setWidth(pDrawingSurface.measureTextHeight(pRunText.toString()));
			} else {
				pSize.setHeight(pDrawingSurface.measureTextWidth(pRunText.toString()));
				pSize.setWidth(pCommit.getAmount());
			}
			
			Shape pCurrentShape = null;
			if (pTextRun.getLastShape() instanceof Shape){
				pCurrentShape = pTextRun.getLastShape();
			}
			
			FloatRect rect = new FloatRect();
			if(null != pCurrentShape)
				pCurrentShape.getBounds(rect);
			// When an earlier shape exists, the run goes outside if its height differs or the run
			// does not end the line.
			if(NFConvert == 0 && pCurrentShape != null && (rect.getHeight() != pSize.getHeight() || pTextRun.isEndOfLine() != true) )
			{
				pTextRun.setSize(pSize.getWidth(), pSize.getHeight());
				pTextRun.setLineOffset(pRestore.getAmount());
				pContext.state = FormatState.FormatStateType_NeedPutOutside;
				break;
			}
			
			// get the result of line conversion
			if (NFConvert == 0){
				// check if we can put the line into the rect, too:
				boolean bFits = (pContext.bounds.getHeight() >= pSize.getHeight());
				if (bFits){
					pTextRun.setSize(pSize.getWidth(), pSize.getHeight());
					pTextRun.setLineOffset(pRestore.getAmount());
					if(pSize.getWidth() > pContext.bounds.getWidth())
						pTextRun.setWidth(pContext.bounds.getWidth());
					pContext.state = FormatState.FormatStateType_OK;
				} else {
					pContext.state = FormatState.FormatStateType_NotFit;
				}

				// done
				break;
			} else if (NFConvert > 0){ // a positive number is the offset to split the run at
				pTextRun.splitAt(NFConvert, true);
				pRunText = pTextRun.getTextBuffer();
				continue;
			} else if (NFConvert == -1){
				pContext.state = FormatState.FormatStateType_NotFit;
				// text didn't fit. This is not retried for vertical text.
				if (checkLineFit(pContext) && bVertical == false){
					if (bNFConvertOK){
						// retry once with the flag cleared
						bNFConvertOK = false;
						continue;
					}
					FloatRect rc = pContext.bounds;
					// use the bounds width as the size of the run
					pTextRun.setSize(rc.getWidth(), pSize.getHeight());
					pTextRun.setLineOffset(rc.getWidth());
					pContext.state = FormatState.FormatStateType_OK;
					if(debugEnabled)
					{
						PlatformLog.debug("Formatter", "TextPortionFormatter:IsNFconvertOK is true");
					}
				}
				break;
			} else {
				break;
			}
		}
		
		pDrawingSurface.saveState();
		return;
	}
	
}

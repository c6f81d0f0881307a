package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Lays out the paragraphs of a writer document's body as lines, either on pages of the first
 * section's size (layout mode 0) or in one column as wide as the view (layout mode 1), keeps the
 * selection, and maps between document positions and view points. Character positions in the
 * document and in the laid-out text are the same: marks that are not shown are drawn as zero-width
 * spaces. A table row is a paragraph whose cells end with a cell mark (7): the marks between its
 * cells are shown as tabs, to columns of equal width across the text, where the borders of a
 * bordered row's cells are drawn. Each page shows the first section's header and footer for it.
 */
public final class TextLayout implements ReadingPositionStore.Source, PreviewService {

	/** The section around a position: where it starts in the body. */
	public static final class Section {
		private final int index;

		Section(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	private static final class Paragraph {
		final int start;
		final int end;
		final boolean pageBreakBefore;
		StaticLayout layout;
		int top;
		int page;
		/** The cells of a table row drawn with their borders; 0 for a paragraph without. */
		int borderedCells;

		Paragraph(int start, int end, boolean pageBreakBefore) {
			this.start = start;
			this.end = end;
			this.pageBreakBefore = pageBreakBefore;
		}
	}

	/** Indents a paragraph of the numbered list and draws its number before its first line. */
	private static final class NumberSpan extends LeadingMarginSpan.Standard {
		private final String number;

		NumberSpan(String number, int indent) {
			super(indent);
			this.number = number;
		}

		@Override
		public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
				CharSequence text, int start, int end, boolean first, Layout layout) {
			// Not by first: the layout takes a line as a paragraph's first only after a line feed.
			if (start == ((Spanned) text).getSpanStart(this)) {
				c.drawText(number, x, baseline, p);
			}
		}
	}

	/** The stop of a table row's column: a cell mark's tab goes to the next column. */
	private final class CellStopSpan implements TabStopSpan {
		private final int column;
		private final int columns;

		CellStopSpan(int column, int columns) {
			this.column = column;
			this.columns = columns;
		}

		@Override
		public int getTabStop() {
			return textWidth * column / columns;
		}
	}

	/**
	 * The shown text up to a paragraph's end, for the paragraph's layout: the layout justifies each
	 * line but the text's last, and the paragraph's last line stays as it is, where taps find it.
	 */
	private static final class ParagraphText implements Spanned {
		private final Spanned text;
		private final int end;

		ParagraphText(Spanned text, int end) {
			this.text = text;
			this.end = end;
		}

		public int length() { return end; }
		public char charAt(int index) { return text.charAt(index); }
		public CharSequence subSequence(int start, int end) { return text.subSequence(start, end); }
		@Override public String toString() { return text.subSequence(0, end).toString(); }
		public <T> T[] getSpans(int start, int end, Class<T> type) { return text.getSpans(start, end, type); }
		public int getSpanStart(Object span) { return text.getSpanStart(span); }
		public int getSpanEnd(Object span) { return Math.min(end, text.getSpanEnd(span)); }
		public int getSpanFlags(Object span) { return text.getSpanFlags(span); }
		public int nextSpanTransition(int start, int limit, Class type) { return text.nextSpanTransition(start, Math.min(limit, end), type); }
	}

	/** A4 in points, with one-inch margins, for a document whose first section gives no page. */
	/** A picture of the body, standing on the line's baseline at its size in points at the present zoom. */
	private final class PictureSpan extends android.text.style.ReplacementSpan {
		private final TextDocument.Picture picture;

		PictureSpan(TextDocument.Picture picture) {
			this.picture = picture;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
			if (metrics != null) {
				metrics.ascent = metrics.top = -ptToPx(picture.height);
				metrics.descent = metrics.bottom = 0;
			}
			return ptToPx(picture.width);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
				Paint paint) {
			android.graphics.Bitmap bitmap = picture.getBitmap();
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, new android.graphics.RectF(x, y - ptToPx(picture.height), x + ptToPx(picture.width), y), null);
			}
		}
	}

	private static final PageMargins DEFAULT_PAGE = new PageMargins(595f, 842f, 72f, 72f);
	private static final float FONT_SIZE_PT = 10.5f;
	private static final char CELL_MARK = 7;

	private final DisplayMetrics metrics;
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pagePaint = new Paint();
	private final Paint selectionPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>();
	private TextDocument document;
	private String text = "";
	/** The shown text with the body's character formats as spans. */
	private CharSequence styledText = "";
	private boolean pageMode = true;
	private float zoom = 1f;
	private float lineSpacingMultiplier = 1f;
	private int pageWidth, pageHeight, marginLeft, marginTop, marginBottom, gap;
	private int pageCount = 1;
	/** The width of the text's column, which a table's columns share. */
	private int textWidth = 1;
	/** The view width of the last layout; 0 before the first. */
	private int viewWidth;
	private int contentWidth, contentHeight;
	private int selectionStart, selectionEnd;
	private int visibleTop;
	private Runnable changeListener;
	/** Fields show their codes instead of their results. */
	private boolean fieldCodesShown;
	/**
	 * The first section's headers, then its footers, each in HeaderFooterKind's order (even pages,
	 * the other pages, the first page), with their fields.
	 */
	private final String[] headerTexts = new String[6];
	private boolean titlePage, evenAndOddHeaders;
	/** A field that has a result: its code, its result. */
	private static final java.util.regex.Pattern FIELD = java.util.regex.Pattern.compile("\\u0013([^\\u0013\\u0014\\u0015]*)\\u0014([^\\u0013\\u0015]*)\\u0015");

	public TextLayout(DisplayMetrics metrics) {
		this.metrics = metrics;
		selectionPaint.setColor(0x663399ff);
		borderPaint.setStyle(Paint.Style.STROKE);
		setColorMode(ColorMode.DEFAULT);
		reload();
	}

	public void setDocument(TextDocument document) {
		this.document = document;
		reload();
	}

	public TextDocument getDocument() {
		return document;
	}

	/** Reads the body text again; call after the document changed. */
	public void reload() {
		String body = document == null || document.getBody() == null ? "" : document.getBody().getText();
		StringBuilder shown = new StringBuilder(body.length());
		paragraphs.clear();
		int start = 0;
		boolean pageBreak = false;
		// The open fields, innermost last: 'c' while in a field's code, 'r' in its result.
		StringBuilder fields = new StringBuilder();
		int inCode = 0;
		int inResult = 0;
		for (int i = 0; i < body.length(); i++) {
			char c = body.charAt(i);
			boolean paragraphEnd = c == '\r' || c == '\n' || c == '\f';
			if (c == StoryPart.FIELD_BEGIN) {
				fields.append('c');
				inCode++;
			} else if (c == StoryPart.FIELD_SEPARATOR && fields.length() > 0 && fields.charAt(fields.length() - 1) == 'c') {
				fields.setCharAt(fields.length() - 1, 'r');
				inCode--;
				inResult++;
			} else if (c == StoryPart.FIELD_END && fields.length() > 0) {
				if (fields.charAt(fields.length() - 1) == 'c') {
					inCode--;
				} else {
					inResult--;
				}
				fields.setLength(fields.length() - 1);
			}
			if (!paragraphEnd && (fieldCodesShown ? inResult > 0 : inCode > 0)) {
				// The hidden part of a field keeps its place, with no width.
				shown.append('\u200b');
			} else if (c == CELL_MARK && i + 1 < body.length() && body.charAt(i + 1) != '\r') {
				shown.append('\t');
			} else if (c == '\u000b') {
				shown.append('\n');
			} else if (c == '\t' || c >= ' ') {
				shown.append(c);
			} else {
				shown.append('\u200b');
			}
			if (paragraphEnd) {
				paragraphs.add(new Paragraph(start, i, pageBreak));
				pageBreak = c == '\f';
				start = i + 1;
			}
		}
		if (start < body.length() || paragraphs.isEmpty()) {
			paragraphs.add(new Paragraph(start, body.length(), pageBreak));
		}
		text = shown.toString();
		styledText = style(text);
		readHeaders();
		selectionStart = Math.min(selectionStart, text.length());
		selectionEnd = Math.min(selectionEnd, text.length());
		// The new paragraphs are laid out as the last ones were, so that they draw and take taps.
		if (viewWidth > 0) {
			layout(viewWidth, zoom, pageMode);
		}
	}

	/** The first section's headers and footers, and which pages it gives which. */
	private void readHeaders() {
		boolean any = document != null && document.getSection(2) != null;
		for (HeaderFooterKind kind : HeaderFooterKind.values()) {
			HeaderFooterHelper helper = any ? document.getHeaderFooterHelper() : null;
			headerTexts[kind.ordinal()] = any ? helper.getHeaderText(0, kind) : "";
			headerTexts[3 + kind.ordinal()] = any ? helper.getFooterText(0, kind) : "";
		}
		SectionTable.SectionEntry section = any && document.getBody().getSectionTable() != null
				? document.getBody().getSectionTable().find(0) : null;
		titlePage = section != null && section.properties.getBoolean(639, false);
		evenAndOddHeaders = any && document.getDocumentSettings().isEvenAndOddHeaders();
	}

	public boolean isFieldCodesShown() {
		return fieldCodesShown;
	}

	/** Shows the fields' codes, or their results; the text is read and laid out again. */
	public void setFieldCodesShown(boolean shown) {
		fieldCodesShown = shown;
		notifyDataSetChanged();
	}

	/** Each run of characters that shares a format value gets the span that shows it. */
	private CharSequence style(String shown) {
		if (document == null || document.getBody() == null) {
			return shown;
		}
		StoryFormats formats = document.getBody().getFormats();
		SpannableStringBuilder styled = new SpannableStringBuilder(shown);
		int[] attributes = { StoryFormats.FONT_NAME, StoryFormats.FONT_SIZE, StoryFormats.BOLD, StoryFormats.ITALIC,
				StoryFormats.UNDERLINE, StoryFormats.TEXT_COLOR, StoryFormats.HIGHLIGHT };
		for (int attribute : attributes) {
			int runStart = 0;
			for (int i = 1; i <= shown.length(); i++) {
				Object value = formats.get(runStart, runStart + 1, attribute);
				if (i < shown.length() && java.util.Objects.equals(value, formats.get(i, i + 1, attribute))) {
					continue;
				}
				Object span = null;
				if (attribute == StoryFormats.FONT_NAME) {
					span = value == null ? null : new TypefaceSpan((String) value);
				} else if (attribute == StoryFormats.FONT_SIZE) {
					span = new RelativeSizeSpan((Float) value / FONT_SIZE_PT);
				} else if (attribute == StoryFormats.TEXT_COLOR || attribute == StoryFormats.HIGHLIGHT) {
					span = value == null ? null : attribute == StoryFormats.TEXT_COLOR ? new ForegroundColorSpan((Integer) value)
							: new BackgroundColorSpan((Integer) value);
				} else if (Boolean.TRUE.equals(value)) {
					span = attribute == StoryFormats.BOLD ? new StyleSpan(Typeface.BOLD)
							: attribute == StoryFormats.ITALIC ? new StyleSpan(Typeface.ITALIC) : new UnderlineSpan();
				}
				if (span != null) {
					styled.setSpan(span, runStart, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				runStart = i;
			}
		}
		// The paragraphs of the numbered list count on through the document, as one list in the file;
		// a bulleted paragraph shows its bullet.
		int number = 0;
		for (Paragraph p : paragraphs) {
			Object list = p.end > p.start ? formats.get(p.start, p.start + 1, StoryFormats.LIST) : null;
			if (list != null) {
				styled.setSpan(new NumberSpan(list instanceof String ? (String) list : ++number + ".", ptToPx(FONT_SIZE_PT * 2)),
						p.start, p.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		String body = document.getBody().getText();
		for (Paragraph p : paragraphs) {
			if (p.end > p.start && p.end < body.length() && body.charAt(p.end) == '\r' && body.charAt(p.end - 1) == CELL_MARK) {
				int columns = 0;
				for (int i = p.start; i < p.end; i++) {
					columns += body.charAt(i) == CELL_MARK ? 1 : 0;
				}
				for (int column = 1; column < columns; column++) {
					styled.setSpan(new CellStopSpan(column, columns), p.start, p.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				p.borderedCells = Boolean.TRUE.equals(formats.get(p.start, p.start + 1, StoryFormats.TABLE_BORDERS)) ? columns : 0;
			}
		}
		for (int i = 0; i < shown.length(); i++) {
			TextDocument.Picture picture = document.getPicture(shown.charAt(i));
			if (picture != null) {
				styled.setSpan(new PictureSpan(picture), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return styled;
	}

	/** Told after notifyDataSetChanged read the body again, to lay it out anew. */
	public void setChangeListener(Runnable listener) {
		changeListener = listener;
	}

	public float getLineSpacingMultiplier() {
		return lineSpacingMultiplier;
	}

	/** Line heights as a multiple of the font's, from the next layout on. */
	public void setLineSpacingMultiplier(float multiplier) {
		lineSpacingMultiplier = multiplier;
	}

	/** Has the view holding the layout lay it out and draw it again. */
	public void invalidate() {
		if (changeListener != null) {
			changeListener.run();
		}
	}

	/** The body was changed from outside the layout: reads it again. */
	public void notifyDataSetChanged() {
		reload();
		if (changeListener != null) {
			changeListener.run();
		}
	}

	/** Pages are only shown in layout mode 0; a body with page or section breaks needs them. */
	public boolean needsPageLayout() {
		return document != null && document.getBody() != null && document.getBody().getText().indexOf('\f') >= 0;
	}

	private int ptToPx(float pt) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt * zoom, metrics);
	}

	/** Lays the paragraphs out again for a view of viewWidth pixels. */
	public void layout(int viewWidth, float zoom, boolean pageMode) {
		this.viewWidth = viewWidth;
		this.zoom = zoom;
		this.pageMode = pageMode;
		paint.setTextSize(ptToPx(FONT_SIZE_PT));
		gap = (int) (12 * metrics.density);
		PageMargins page = DEFAULT_PAGE;
		if (pageMode && document != null) {
			try {
				page = document.getSectionPageSetup(0);
			} catch (RuntimeException e) {
				page = DEFAULT_PAGE;
			}
		}
		int columnWidth;
		if (pageMode) {
			pageWidth = ptToPx(page.getWidth());
			pageHeight = ptToPx(page.getHeight());
			marginLeft = ptToPx(page.getMarginLeft());
			marginTop = ptToPx(page.getMarginTop());
			marginBottom = ptToPx(page.getMarginBottom());
			columnWidth = pageWidth - marginLeft - ptToPx(page.getMarginRight());
			contentWidth = pageWidth + 2 * gap;
		} else {
			marginLeft = gap;
			marginTop = gap;
			columnWidth = viewWidth - 2 * gap;
			contentWidth = viewWidth;
		}
		columnWidth = Math.max(columnWidth, 1);
		textWidth = columnWidth;
		int page0 = 0;
		int y = pageMode ? gap + marginTop : gap;
		for (Paragraph p : paragraphs) {
			p.layout = paragraphLayout(p, columnWidth);
			int height = p.layout.getHeight();
			if (pageMode) {
				int pageBottom = pageTop(page0) + pageHeight - marginBottom;
				if (p.pageBreakBefore || (y + height > pageBottom && y > pageTop(page0) + marginTop)) {
					page0++;
					y = pageTop(page0) + marginTop;
				}
			}
			p.top = y;
			p.page = page0;
			y += height;
		}
		pageCount = page0 + 1;
		contentHeight = pageMode ? pageTop(pageCount) : y + gap;
	}

	/**
	 * A paragraph in its alignment (0 left, 1 centred, 2 right, 3 justified, 4 distributed) and
	 * reading order, read at its first character.
	 */
	private StaticLayout paragraphLayout(Paragraph p, int columnWidth) {
		CharSequence upToEnd = styledText instanceof Spanned ? new ParagraphText((Spanned) styledText, p.end) : styledText;
		StaticLayout.Builder builder = StaticLayout.Builder.obtain(upToEnd, p.start, p.end, paint, columnWidth);
		builder.setLineSpacing(0f, lineSpacingMultiplier);
		if (document != null && document.getBody() != null) {
			StoryFormats formats = document.getBody().getFormats();
			boolean rightToLeft = formats.get(p.start, p.start + 1, StoryFormats.READING_ORDER) == ReadingOrder.wtReadingOrderRtl;
			int alignment = (Integer) formats.get(p.start, p.start + 1, StoryFormats.ALIGNMENT);
			builder.setTextDirection(rightToLeft ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
			// Normal and opposite follow the reading order: a right-to-left paragraph starts on the right.
			builder.setAlignment(alignment == 1 ? Layout.Alignment.ALIGN_CENTER
					: alignment == (rightToLeft ? 0 : 2) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL);
			if (alignment >= 3 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				builder.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
			}
		}
		return builder.build();
	}

	private int pageTop(int page) {
		return gap + page * (pageHeight + gap);
	}

	public int getContentWidth() {
		return contentWidth;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setColorMode(ColorMode mode) {
		int[] backgrounds = { Color.WHITE, 0xff1e1e1e, 0xfff4f4f4, 0xffd8e8f4, 0xfff6efd2 };
		pagePaint.setColor(backgrounds[mode.ordinal()]);
		paint.setColor(mode == ColorMode.NIGHT ? 0xffb0b0b0 : Color.BLACK);
		borderPaint.setColor(paint.getColor());
	}

	/** Draws the pages, the selection, the lines and table borders between top and bottom, in content pixels. */
	public void draw(Canvas canvas, int top, int bottom) {
		visibleTop = top;
		if (pageMode) {
			for (int i = 0; i < pageCount; i++) {
				int pageY = pageTop(i);
				if (pageY < bottom && pageY + pageHeight > top) {
					canvas.drawRect(gap, pageY, gap + pageWidth, pageY + pageHeight, pagePaint);
					// The page's header stands half an inch from its top, its footer as far from its bottom,
					// nearer in a narrower margin.
					int kind = i == 0 && titlePage ? 2 : evenAndOddHeaders && i % 2 == 1 ? 0 : 1;
					StaticLayout header = storyLayout(headerTexts[kind], i);
					StaticLayout footer = storyLayout(headerTexts[3 + kind], i);
					if (header != null) {
						drawStory(canvas, header, pageY + Math.min(ptToPx(36), marginTop / 2));
					}
					if (footer != null) {
						drawStory(canvas, footer, pageY + pageHeight - Math.min(ptToPx(36), marginBottom / 2) - footer.getHeight());
					}
				}
			}
		} else {
			canvas.drawRect(0, top, contentWidth, bottom, pagePaint);
		}
		int left = pageMode ? gap + marginLeft : marginLeft;
		for (Paragraph p : paragraphs) {
			if (p.layout == null || p.top > bottom || p.top + p.layout.getHeight() < top) {
				continue;
			}
			canvas.save();
			canvas.translate(left, p.top);
			// A paragraph's layout counts offsets in the whole text, as its lines do.
			int from = Math.max(getSelectionStart(), p.start);
			int to = Math.min(getSelectionEnd(), p.end);
			if (from < to) {
				android.graphics.Path path = new android.graphics.Path();
				p.layout.getSelectionPath(from, to, path);
				canvas.drawPath(path, selectionPaint);
			}
			p.layout.draw(canvas);
			// A bordered row's cells: a box from each column stop to the next, a little before the cell's text.
			int pad = ptToPx(2);
			for (int column = 0; column < p.borderedCells; column++) {
				canvas.drawRect(textWidth * column / p.borderedCells - pad, 0, textWidth * (column + 1) / p.borderedCells - pad,
						p.layout.getHeight(), borderPaint);
			}
			canvas.restore();
		}
	}

	/**
	 * A header's or footer's lines on a page, with its pictures, its field codes left out: a PAGE
	 * field shows the page's number, a NUMPAGES field the page count, another field its result; null for none.
	 */
	private StaticLayout storyLayout(String story, int page) {
		if (story.isEmpty()) {
			return null;
		}
		java.util.regex.Matcher field = FIELD.matcher(story);
		StringBuffer shown = new StringBuffer();
		while (field.find()) {
			String code = field.group(1).trim();
			String result = code.matches("PAGE\\b.*") ? String.valueOf(page + 1)
					: code.matches("NUMPAGES\\b.*") ? String.valueOf(pageCount) : field.group(2);
			field.appendReplacement(shown, java.util.regex.Matcher.quoteReplacement(result));
		}
		field.appendTail(shown);
		SpannableStringBuilder lines = new SpannableStringBuilder(WriterFileSaver.plainText(shown.toString()).replace("\r\n", "\n"));
		for (int i = 0; i < lines.length(); i++) {
			TextDocument.Picture picture = document.getPicture(lines.charAt(i));
			if (picture != null) {
				lines.setSpan(new PictureSpan(picture), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return StaticLayout.Builder.obtain(lines, 0, lines.length(), paint, textWidth).build();
	}

	private void drawStory(Canvas canvas, StaticLayout story, int y) {
		canvas.save();
		canvas.translate(gap + marginLeft, y);
		story.draw(canvas);
		canvas.restore();
	}

	/** Draws one page scaled to width x height, for the print preview. */
	@Override
	public void drawPage(Canvas canvas, int pageIndex, int width, int height) {
		int top = getPageTop(pageIndex);
		int pageWide = pageMode ? pageWidth : contentWidth;
		int pageHigh = pageMode ? pageHeight : contentHeight;
		canvas.save();
		canvas.scale(width / (float) Math.max(1, pageWide), height / (float) Math.max(1, pageHigh));
		canvas.translate(pageMode ? -gap : 0, -top);
		int shownTop = visibleTop;
		draw(canvas, top, top + pageHigh);
		visibleTop = shownTop;
		canvas.restore();
	}

	/** A picture of the content from left, top to right, bottom, in content pixels. */
	public android.graphics.Bitmap renderToBitmap(int left, int top, int right, int bottom) {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, right - left),
				Math.max(1, bottom - top), android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.translate(-left, -top);
		int shownTop = visibleTop;
		draw(canvas, top, bottom);
		visibleTop = shownTop;
		return bitmap;
	}

	private Paragraph paragraphAt(int position) {
		for (Paragraph p : paragraphs) {
			if (position <= p.end) {
				return p;
			}
		}
		return paragraphs.get(paragraphs.size() - 1);
	}

	/** The view point of the top of the line holding position, or null before the first layout. */
	public PagePoint getPointAt(Story body, int position) {
		Paragraph p = paragraphAt(position);
		if (p.layout == null) {
			return null;
		}
		int offset = Math.max(p.start, Math.min(position, p.end));
		int line = p.layout.getLineForOffset(offset);
		float x = (pageMode ? gap + marginLeft : marginLeft) + p.layout.getPrimaryHorizontal(offset);
		return new PagePoint(x, p.top + p.layout.getLineTop(line));
	}

	/** The height of the line holding position. */
	public int getLineHeightAt(int position) {
		Paragraph p = paragraphAt(position);
		int line = p.layout == null ? 0 : p.layout.getLineForOffset(Math.max(p.start, Math.min(position, p.end)));
		return p.layout == null ? 0 : p.layout.getLineBottom(line) - p.layout.getLineTop(line);
	}

	/** The document position nearest to a point in content pixels. */
	public int getPositionAt(float x, float y) {
		Paragraph found = paragraphs.get(0);
		for (Paragraph p : paragraphs) {
			if (p.layout != null && p.top <= y) {
				found = p;
			}
		}
		if (found.layout == null) {
			return found.start;
		}
		int line = found.layout.getLineForVertical((int) (y - found.top));
		float left = pageMode ? gap + marginLeft : marginLeft;
		int position = found.layout.getOffsetForHorizontal(line, x - left);
		// The caret never stands between a row's last cell mark and its row mark: there it is at the
		// end of that cell's text, so typing goes in the cell.
		String body = position == found.end && position > found.start ? document.getBody().getText() : "";
		return position < body.length() && body.charAt(position) == '\r' && body.charAt(position - 1) == CELL_MARK
				? position - 1 : position;
	}

	public void select(Story body, int start, int end) {
		selectionStart = Math.max(0, Math.min(start, text.length()));
		selectionEnd = Math.max(0, Math.min(end, text.length()));
	}

	public int getSelectionStart() {
		return Math.min(selectionStart, selectionEnd);
	}

	public int getSelectionEnd() {
		return Math.max(selectionStart, selectionEnd);
	}

	/** The caret: the moving end of the selection. */
	public int getCursorPosition() {
		return selectionEnd;
	}

	public String getText(int start, int end) {
		return text.substring(Math.max(0, start), Math.min(end, text.length()));
	}

	public int getTextLength() {
		return text.length();
	}

	/** The page that holds the caret. */
	public int getCurrentPage() {
		return paragraphAt(selectionEnd).page;
	}

	/** The section that holds the caret starts after the last page or section break before it. */
	public Section getCurrentSection() {
		String body = document == null || document.getBody() == null ? "" : document.getBody().getText();
		int caret = Math.min(selectionEnd, body.length());
		return new Section(body.lastIndexOf('\f', caret - 1) + 1);
	}

	/** A page's size in pixels, and the content x of its left edge, in page mode. */
	public int getPageWidth() {
		return pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public int getPageLeft() {
		return gap;
	}

	/** The content y of the top of page. */
	public int getPageTop(int page) {
		return pageMode ? pageTop(page) : 0;
	}

	public TextLayout getReadingPosition() {
		return this;
	}

	/** The number, from 1, of the page at the top of the last drawn view; 0 outside page mode. */
	@Override
	public int getPageIndex() {
		if (!pageMode || pageHeight + gap <= 0) {
			return 0;
		}
		return 1 + Math.min(pageCount - 1, Math.max(0, visibleTop - gap) / (pageHeight + gap));
	}

	/** The text of the first paragraph shown, up to 100 characters. */
	@Override
	public String getSummary() {
		for (Paragraph p : paragraphs) {
			if (p.layout != null && p.top + p.layout.getHeight() >= visibleTop && p.end > p.start) {
				return text.substring(p.start, Math.min(p.end, p.start + 100)).replace('\u200b', ' ').trim();
			}
		}
		return "";
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the node trees of slides, layouts and masters into the boxes that are drawn and hit: a
 * ShapeBox per shape (a group's boxes inside its own), and for a shape with text a text frame of
 * paragraph, line and text boxes. A placeholder that gives no position takes its layout's
 * placeholder's, and that one its master's. Positions and sizes are the file's (EMU), relative to
 * the parent box.
 */
public final class PptContext implements RenderHost {
	private static final float DEFAULT_INSET_X = 91440;

	private static final float DEFAULT_INSET_Y = 45720;

	/** A point in EMU. */
	private static final float POINT = 12700;

	private final PresentationDocument document;

	private DrawingSurface canvas;

	private ShapeNode node;

	private final Map<String, MasterPart> masters = new HashMap<String, MasterPart>();

	private final Map<String, LayoutPart> layouts = new HashMap<String, LayoutPart>();

	/** The master of the part being laid out, whose text styles (p:txStyles) give text its default size. */
	private MasterPart master;

	public PptContext(final PresentationDocument document, final DrawingSurface canvas) {
		this.document = document;
		this.canvas = canvas;
	}

	public final PresentationDocument getDocument() {
		return document;
	}

	@Override
	public final DrawingSurface getCanvas() {
		return canvas;
	}

	public final void setCanvas(final DrawingSurface canvas) {
		this.canvas = canvas;
	}

	public final ShapeNode getNode() {
		return node;
	}

	/** Makes the slide the current one, laying it out when it has no boxes yet. */
	public final void setNode(final ShapeNode node) {
		this.node = node;
		if (node == null || node instanceof SlideNode)
			document.setCurrentSlide((SlideNode) node);
		if (node != null && node.getShape() == null)
			loadSlide(node);
	}

	/** The box of the master at path, laid out on first use; null when the part can't be had. */
	@Override
	public final MasterPart findMaster(final String path) {
		MasterPart master = masters.get(path);
		if (master == null && path != null && path.length() > 0) {
			final SlidePartHolder part = document.getMasterPart(path);
			if (part == null || part.getRootNode() == null)
				return null;
			master = new MasterPart(part.getRootNode(), path);
			fitSlide(master);
			layoutPart(master, null);
			showAlways(master);
			masters.put(path, master);
		}
		return master;
	}

	/** The box of the layout at path with its master, laid out on first use. */
	@Override
	public final LayoutPart findLayout(final String path) {
		LayoutPart layout = layouts.get(path);
		if (layout == null && path != null && path.length() > 0) {
			final SlidePartHolder part = document.getLayoutPart(path);
			if (part == null || part.getRootNode() == null)
				return null;
			final SlideDeck deck = document.getPresentation();
			final MasterPart master = deck == null ? null : findMaster(deck.getMasterPath(path));
			layout = new LayoutPart(part.getRootNode(), path, master);
			fitSlide(layout);
			layoutPart(layout, master);
			showAlways(layout);
			layouts.put(path, layout);
		}
		return layout;
	}

	/** Lays the slide out anew: a box the size of the slide holding the boxes of its shapes. */
	public final void loadSlide(final ShapeNode slide) {
		if (slide == null)
			return;
		LayoutPart layout = null;
		if (slide instanceof SlideNode && document.getPresentation() != null) {
			String layoutPath = ((SlideNode) slide).getLayoutPath();
			if (layoutPath.length() == 0 && slide.getRunList() != null && slide.getRunList().getHolder() != null)
				layoutPath = document.getPresentation().resolveTarget(slide.getRunList().getHolder().getPartName());
			layout = findLayout(layoutPath);
		}
		final SlideBox box = slide.getShape() instanceof SlideBox ? (SlideBox) slide.getShape() : new SlideBox(slide);
		box.getChildren().clear();
		fitSlide(box);
		box.setAlwaysVisible(true);
		layoutPart(box, layout);
	}

	/**
	 * Masters and layouts are drawn under a slide with only the boxes that are always visible
	 * shown (see ShapeFactory.drawShapeWithOptions), so all of theirs are; their placeholders stay
	 * hidden by their reference.
	 */
	private static void showAlways(final Shape box) {
		box.setAlwaysVisible(true);
		for (Shape child = box.getFirstChild(); child != null; child = child.getNext())
			showAlways(child);
	}

	/** Gives the box of a slide, layout or master the deck's page size. */
	private void fitSlide(final Shape box) {
		final SlideDeck deck = document.getPresentation();
		if (deck != null)
			box.setSize(deck.getSlideWidth(), deck.getSlideHeight());
	}

	/** Lays out again the boxes of a shape (or of the whole slide, for a slide node). */
	public final void refresh(final ShapeNode shape) {
		if (shape == null)
			return;
		if (shape.getType() == ElementType.P2006_SLD) {
			loadSlide(shape);
			return;
		}
		final Shape box = shape.getShape();
		final Shape parent = box == null ? null : box.getParent();
		if (parent == null || parent.getParent() != null) {
			// A shape never laid out (a new one), or one in a group, comes in with its whole slide.
			final Node slide = shape.getAncestor(ElementType.P2006_SLD);
			if (slide instanceof ShapeNode)
				loadSlide((ShapeNode) slide);
			return;
		}
		final Shape template = templateOf(parent);
		master = parent instanceof MasterPart ? (MasterPart) parent : template instanceof LayoutPart ? ((LayoutPart) template).getMaster()
				: template instanceof MasterPart ? (MasterPart) template : null;
		layoutShape(parent, shape, template, 1, 1, 0, 0);
	}

	/** Lays the shape out again after its properties changed. */
	public final void update(final ShapeNode shape) {
		refresh(shape);
	}

	/** Marks the part that holds the node changed, so it is written, and lays the node out again. */
	public final void register(final ShapeNode node) {
		if (node == null)
			return;
		if (node.getFirst() != null)
			node.getFirst().setModified(true);
		update(node);
	}

	/** Lays the whole slide out again. */
	public final void updateSlide(final ShapeNode slide) {
		loadSlide(slide);
	}

	/**
	 * Drops the boxes laid out for the node, whose shape has moved or whose text is gone, and lays
	 * it out again from what its nodes now hold.
	 */
	public final void remove(final ShapeNode shape) {
		if (shape != null && shape.getShape() != null)
			shape.getShape().getChildren().clear();
		refresh(shape);
	}

	/** The layout a box of a slide takes its placeholders from: the one its top box was laid out with. */
	private Shape templateOf(Shape box) {
		while (box.getParent() != null)
			box = box.getParent();
		if (box instanceof LayoutPart)
			return ((LayoutPart) box).getMaster();
		if (box instanceof MasterPart)
			return null;
		final Node root = box.getNode();
		if (root instanceof SlideNode && document.getPresentation() != null) {
			String layoutPath = ((SlideNode) root).getLayoutPath();
			if (layoutPath.length() == 0 && root instanceof ShapeNode && ((ShapeNode) root).getRunList() != null
					&& ((ShapeNode) root).getRunList().getHolder() != null)
				layoutPath = document.getPresentation().resolveTarget(((ShapeNode) root).getRunList().getHolder().getPartName());
			return findLayout(layoutPath);
		}
		return null;
	}

	/** Lays out the shapes of the part's shape tree (p:cSld/p:spTree) into its box. */
	private void layoutPart(final ShapeBox box, final Shape template) {
		master = box instanceof MasterPart ? (MasterPart) box : template instanceof LayoutPart ? ((LayoutPart) template).getMaster()
				: template instanceof MasterPart ? (MasterPart) template : null;
		final Node common = box.getNode().getChild(ElementType.P2006_CSLD, 0);
		final Node tree = common == null ? null : common.getChild(ElementType.P2006_SPTREE, 0);
		if (tree != null)
			layoutChildren(box, tree, template, 1, 1, 0, 0);
		box.setDirty(false);
	}

	private void layoutChildren(final Shape parent, final Node tree, final Shape template, final float scaleX,
			final float scaleY, final float originX, final float originY) {
		for (final Node child : Node.childrenOf(tree)) {
			final ShapeBox box = layoutShape(parent, child, template, scaleX, scaleY, originX, originY);
			if (box != null)
				parent.getChildren().add(box);
		}
	}

	/**
	 * The box of one shape, or null for a node that is no shape. A box the shape already has is
	 * laid out again, keeping its state (locks, visibility). In a group, positions are in the
	 * group's child space: origin and scale carry them into the group's box.
	 */
	private ShapeBox layoutShape(final Shape parent, final Node shape, final Shape template, final float scaleX,
			final float scaleY, final float originX, final float originY) {
		final ElementType type = shape.getType();
		if (type != ElementType.P2006_SP && type != ElementType.P2006_PIC && type != ElementType.P2006_GRPSP
				&& type != ElementType.P2006_CXNSP && type != ElementType.P2006_GRAPHICFRAME)
			return null;
		final ShapeBox box = shape.getShape() != null && shape.getShape().getClass() == ShapeBox.kindOf(type) ? (ShapeBox) shape.getShape() : ShapeBox.create(shape);
		box.getChildren().clear();
		box.getTextFrame().setContent(null);
		box.setReference(null);
		box.setX(0);
		box.setY(0);
		box.setSize(0, 0);
		box.readProperties();
		final Node placeholder = placeholderOf(shape);
		final Node transform = transformOf(shape);
		final Node offset = transform == null ? null : transform.getChild(ElementType.A2006_OFF, 0);
		final Node extent = transform == null ? null : transform.getChild(ElementType.A2006_EXT, 0);
		if (placeholder != null) {
			final ShapeBox reference = findPlaceholder(template, placeholder);
			// A placeholder of a master, or of a layout whose master has none like it, stands for
			// itself: it is not drawn as part of its master or layout.
			box.setReference(reference == null ? shape : reference.getNode());
			if (reference != null && (offset == null || extent == null)) {
				box.setX(reference.getX());
				box.setY(reference.getY());
				box.setSize(reference.getWidth(), reference.getHeight());
			}
		}
		if (offset != null) {
			box.setX((number(offset, PropertyKey.PR_A2006_OFF_X) - originX) * scaleX);
			box.setY((number(offset, PropertyKey.PR_A2006_OFF_Y) - originY) * scaleY);
		}
		if (extent != null)
			box.setSize(number(extent, PropertyKey.PR_A2006_EXT_CX) * scaleX, number(extent, PropertyKey.PR_A2006_EXT_CY) * scaleY);
		if (type == ElementType.P2006_GRPSP) {
			final Node childOffset = transform == null ? null : transform.getChild(ElementType.A2006_CHOFF, 0);
			final Node childExtent = transform == null ? null : transform.getChild(ElementType.A2006_CHEXT, 0);
			float innerX = scaleX, innerY = scaleY;
			if (extent != null && childExtent != null) {
				final float width = number(childExtent, PropertyKey.PR_A2006_CHEXT_CX);
				final float height = number(childExtent, PropertyKey.PR_A2006_CHEXT_CY);
				if (width != 0)
					innerX = scaleX * number(extent, PropertyKey.PR_A2006_EXT_CX) / width;
				if (height != 0)
					innerY = scaleY * number(extent, PropertyKey.PR_A2006_EXT_CY) / height;
			}
			layoutChildren(box, shape, template, innerX, innerY,
					childOffset == null ? 0 : number(childOffset, PropertyKey.PR_A2006_CHOFF_X),
					childOffset == null ? 0 : number(childOffset, PropertyKey.PR_A2006_CHOFF_Y));
		}
		layoutText(box, shape, placeholder);
		box.setDirty(false);
		return box;
	}

	/** The layout's (else the master's) placeholder a placeholder takes its place from: same index, else same kind. */
	private ShapeBox findPlaceholder(final Shape template, final Node placeholder) {
		if (template == null)
			return null;
		final Property index = placeholder.getProperty(PropertyKey.PR_P2006_PH_IDX);
		final boolean master = template instanceof MasterPart;
		final PlaceholderKind kind = generalKind(kindOf(placeholder), master);
		ShapeBox byKind = null;
		for (Shape child = template.getFirstChild(); child != null; child = child.getNext()) {
			final Node other = child instanceof ShapeBox ? placeholderOf(child.getNode()) : null;
			if (other == null)
				continue;
			final Property otherIndex = other.getProperty(PropertyKey.PR_P2006_PH_IDX);
			if (!master && !index.empty() && !otherIndex.empty() && index.getValue().toString().equals(otherIndex.getValue().toString()))
				return (ShapeBox) child;
			if (byKind == null && generalKind(kindOf(other), master) == kind)
				byKind = (ShapeBox) child;
		}
		// A placeholder its layout doesn't have is looked for in the master.
		if (byKind == null && template instanceof LayoutPart)
			return findPlaceholder(((LayoutPart) template).getMaster(), placeholder);
		return byKind;
	}

	/** A master holds one title and one body placeholder for every kind of title and body. */
	private static PlaceholderKind generalKind(final PlaceholderKind kind, final boolean master) {
		if (!master)
			return kind;
		switch (kind) {
		case ctrTitle:
			return PlaceholderKind.title;
		case subTitle: case obj: case chart: case tbl: case clipArt: case dgm: case media: case pic:
			return PlaceholderKind.body;
		default:
			return kind;
		}
	}

	private static PlaceholderKind kindOf(final Node placeholder) {
		final Property type = placeholder.getProperty(PropertyKey.PR_P2006_PH_TYPE);
		final Object value = type.empty() ? null : type.getValue();
		return value instanceof PlaceholderKind ? (PlaceholderKind) value : PlaceholderKind.body;
	}

	/** The shape's p:ph, looked for in whichever non-visual properties the shape kind has. */
	private static Node placeholderOf(final Node shape) {
		if (shape == null)
			return null;
		for (final Node child : Node.childrenOf(shape)) {
			final Node properties = child.getChild(ElementType.P2006_NVPR, 0);
			if (properties != null)
				return properties.getChild(ElementType.P2006_PH, 0);
		}
		return null;
	}

	private static Node transformOf(final Node shape) {
		if (shape.getType() == ElementType.P2006_GRAPHICFRAME)
			return shape.getChild(ElementType.P2006_XFRM, 0);
		final Node properties = shape.getChild(shape.getType() == ElementType.P2006_GRPSP ? ElementType.P2006_GRPSPPR : ElementType.P2006_SPPR, 0);
		return properties == null ? null : properties.getChild(ElementType.A2006_XFRM, 0);
	}

	/**
	 * Lays the shape's text body out in a text frame inside the box, its insets as the body gives
	 * them, paragraph under paragraph, the lines of each filled word by word up to the frame's
	 * width (unless the body doesn't wrap) and aligned as the paragraph gives, then anchored at
	 * the top, middle or bottom.
	 */
	private void layoutText(final ShapeBox box, final Node shape, final Node placeholder) {
		final Node body = shape.getChild(ElementType.P2006_TXBODY, 0);
		if (body == null)
			return;
		final TextFrameShape frame = new TextFrameShape(body);
		box.getChildren().add(frame);
		box.getTextFrame().setContent(frame);
		frame.setSize(box.getWidth(), box.getHeight());
		final Node properties = body.getChild(ElementType.A2006_BODYPR, 0);
		frame.setMargins(inset(properties, PropertyKey.PR_A2006_BODYPR_LINS, DEFAULT_INSET_X),
				inset(properties, PropertyKey.PR_A2006_BODYPR_TINS, DEFAULT_INSET_Y),
				inset(properties, PropertyKey.PR_A2006_BODYPR_RINS, DEFAULT_INSET_X),
				inset(properties, PropertyKey.PR_A2006_BODYPR_BINS, DEFAULT_INSET_Y));
		final Property wrap = properties == null ? Property.EMPTY : properties.getProperty(PropertyKey.PR_A2006_BODYPR_WRAP);
		final boolean wraps = wrap.empty() || !"none".equals(wrap.getValue().toString());
		final float width = frame.getAvailableWidth();
		final int[] offset = { 0 };
		float y = frame.getMarginTop();
		for (final Node paragraph : body.findChildren(ElementType.A2006_P)) {
			final ParagraphShape box2 = new ParagraphShape(paragraph);
			frame.getChildren().add(box2);
			box2.setX(frame.getMarginLeft());
			box2.setY(y);
			box2.setWidth(width);
			final List<Node> levels = styleLevels(box, placeholder, new SlideParagraphProperties(paragraph).getLevel());
			box2.setStyleLevels(levels);
			box2.setHeight(layoutParagraph(box2, paragraph, body, width, defaultSize(levels, placeholder), defaultAlignment(levels), wraps, offset));
			y += box2.getHeight();
		}
		final float free = frame.getHeight() - frame.getMarginBottom() - y;
		final AnchorType anchor = frame.getAlignmentType();
		if (free > 0 && (anchor == AnchorType.CTR || anchor == AnchorType.B))
			for (Shape paragraph = frame.getFirstChild(); paragraph != null; paragraph = paragraph.getNext())
				paragraph.shiftY(anchor == AnchorType.CTR ? free / 2 : free);
		box.setPlaceholder(placeholder != null && offset[0] == 0);
		frame.setDirty(false);
	}

	/** Lays the runs of the paragraph into lines; gives the paragraph's height. */
	private float layoutParagraph(final ParagraphShape paragraph, final Node node, final Node body, final float width,
			final float defaultSize, final Alignment defaultAlignment, final boolean wraps, final int[] offset) {
		// A line is as tall as the paragraph's largest text; each run's baseline sits at its foot.
		float size = Node.childrenOf(node).isEmpty() ? defaultSize : 0;
		boolean hasText = false;
		for (final Node run : Node.childrenOf(node))
			if (run.getType() == ElementType.A2006_R || run.getType() == ElementType.A2006_FLD || run.getType() == ElementType.A2006_ENDPARARPR) {
				size = Math.max(size, sizeOf(run, defaultSize));
				hasText |= textOf(run).length() > 0;
			}
		if (size == 0)
			size = defaultSize;
		final float lineHeight = size * 1.2f;
		LineShape line = newLine(paragraph, 0, lineHeight);
		float x = 0;
		// A paragraph with text and a bullet or number is laid out from its left margin (marL). Its
		// marker stands at the indent from there, in a word box of no size (BulletRenderer finds the
		// paragraph three boxes up), so that a tap on it lands on the line, at the text's start; the
		// text starts after the marker.
		final SlideParagraphProperties format = paragraph.getProperties();
		final BulletProperties bullet = format.getBullet();
		final boolean bulleted = hasText && bullet.getType() != BulletType.TextBulletType_buNone;
		final float left = bulleted ? format.getMarginLeft() : 0;
		if (bullet.getType() == BulletType.TextBulletType_buAutoNum) {
			// numbers count on from a paragraph before numbered in the same scheme; an empty one shows no number and passes the count on
			final ParagraphShape previous = (ParagraphShape) paragraph.getPrevious();
			paragraph.setNumber((previous != null && previous.getProperties().getBullet().getNumberingScheme() == bullet.getNumberingScheme()
					? previous.getStartNumber() + 1 : format.getStartAt()) - (hasText ? 0 : 1));
		}
		if (bulleted) {
			final StringBuffer mark = new StringBuffer(bullet.getType() == BulletType.TextBulletType_buChar ? bullet.getBulletChar() : "#");
			if (bullet.getType() == BulletType.TextBulletType_buAutoNum) {
				NumberingFormatter.appendNumber(paragraph.getStartNumber(), bullet.getNumberingScheme(), mark);
			}
			final Shape word = new Shape();
			final TextSubShape marker = new TextSubShape();
			line.getChildren().add(word);
			word.getChildren().add(marker);
			word.setX(format.getIndent());
			marker.setBaseline(size);
			// as wide as the hanging indent, or as its mark and a quarter em when that is wider
			final float markSize = format.getRunProperties().getFontSize() * POINT / 100;
			marker.setSize(Math.max(textWidth(mark.toString(), 0, mark.length(), markSize) + markSize / 4, -word.getX()), lineHeight);
			x = word.getX() + marker.getWidth();
		}
		for (final Node run : Node.childrenOf(node)) {
			if (run.getType() == ElementType.A2006_BR) {
				line = newLine(paragraph, line.getBottom(), lineHeight);
				x = 0;
				continue;
			}
			if (run.getType() != ElementType.A2006_R && run.getType() != ElementType.A2006_FLD)
				continue;
			final String text = textOf(run);
			final float runSize = sizeOf(run, defaultSize);
			TextBlock first = null, previous = null;
			int start = 0;
			while (start < text.length()) {
				int end = start;
				float used = 0;
				while (end < text.length()) {
					final float next = charWidth(text.charAt(end), runSize);
					if (wraps && x + used + next > width - left && (end > start || x > 0))
						break;
					used += next;
					end++;
				}
				if (end < text.length()) {
					// Break after the last space that fits; a word that doesn't fit at all goes on
					// the next line, unless it alone is wider than the line.
					final int space = text.lastIndexOf(' ', end - 1);
					if (space >= start)
						end = space + 1;
					else if (x > 0)
						end = start;
				}
				if (end > start) {
					final RunTextBlock block = new RunTextBlock(run);
					block.setRunOffset(start);
					block.setText(text.substring(start, end));
					block.setStartOffset(offset[0] + start);
					block.setTextRoot(body);
					block.setX(x);
					block.setY(size - runSize);
					block.setBaseline(runSize);
					// as wide as its text is drawn, so that the next run starts where it ends
					block.setSize(canvas == null ? textWidth(text, start, end, runSize) : block.measureRange(canvas, 0, end - start).getWidth(), runSize * 1.2f);
					line.getChildren().add(block);
					if (previous != null)
						previous.setNextText(block);
					else
						first = block;
					previous = block;
					x += block.getWidth();
					start = end;
				}
				if (start < text.length()) {
					line = newLine(paragraph, line.getBottom(), lineHeight);
					x = 0;
				}
			}
			// The run's node finds the first of its blocks.
			if (first != null)
				run.setShape(first);
			offset[0] += text.length();
		}
		// the lines move over by the left margin, and a centred or right-aligned paragraph's by the room left at their ends
		final Node properties = node.getChild(ElementType.A2006_PPR, 0);
		final Alignment alignment = properties == null || properties.getProperty(PropertyKey.PR_A2006_TXPPR_ALGN).empty() ? defaultAlignment
				: new SlideParagraphProperties(node).getAlignment();
		for (Shape each = paragraph.getChildren().getFirst(); each != null; each = each.getNext()) {
			final float room = each.getChildren().getLast() == null ? 0 : width - left - each.getChildren().getLast().getRight();
			final float shift = left + (room <= 0 ? 0 : alignment == Alignment.CTR ? room / 2 : alignment == Alignment.R ? room : 0);
			for (Shape block = each.getChildren().getFirst(); block != null; block = block.getNext())
				block.shiftX(shift);
		}
		return line.getBottom();
	}

	private static LineShape newLine(final ParagraphShape paragraph, final float top, final float height) {
		final LineShape line = new LineShape();
		paragraph.getChildren().add(line);
		line.setY(top);
		line.setSize(paragraph.getWidth(), height);
		return line;
	}

	/**
	 * The list style levels (lvlNpPr) that give the paragraphs of the box at the list level their
	 * defaults, nearest first: the shape's own list style's, its layout's and master's
	 * placeholder's, then the master's title, body or other text style's.
	 */
	private List<Node> styleLevels(final ShapeBox box, final Node placeholder, final int level) {
		final ElementType levelType = ElementType.valueOf("A2006_LVL" + (Math.max(0, Math.min(8, level)) + 1) + "PPR");
		final List<Node> levels = new ArrayList<Node>();
		Node shape = box.getNode();
		for (int depth = 0; shape != null && depth < 3; depth++) {
			final Node body = shape.getChild(ElementType.P2006_TXBODY, 0);
			final Node style = body == null ? null : body.getChild(ElementType.A2006_LSTSTYLE, 0);
			if (style != null && style.getChild(levelType, 0) != null)
				levels.add(style.getChild(levelType, 0));
			final Node next = shape.getShape() instanceof ShapeBox ? ((ShapeBox) shape.getShape()).getReference() : null;
			shape = next == shape ? null : next;
		}
		final PlaceholderKind kind = placeholder == null ? null : kindOf(placeholder);
		final boolean title = kind == PlaceholderKind.title || kind == PlaceholderKind.ctrTitle;
		final Node styles = master == null ? null : master.getNode().getChild(ElementType.P2006_TXSTYLES, 0);
		final Node style = styles == null ? null : styles.getChild(title ? ElementType.P2006_TITLESTYLE
				: placeholder != null ? ElementType.P2006_BODYSTYLE : ElementType.P2006_OTHERSTYLE, 0);
		if (style != null && style.getChild(levelType, 0) != null)
			levels.add(style.getChild(levelType, 0));
		return levels;
	}

	/** The size of text that a run doesn't size itself, in EMU: as the nearest style level gives it; 44 pt for a title and 18 pt for other text when none does. */
	private static float defaultSize(final List<Node> levels, final Node placeholder) {
		for (final Node level : levels) {
			final float size = styleSize(level);
			if (size > 0)
				return size;
		}
		final PlaceholderKind kind = placeholder == null ? null : kindOf(placeholder);
		return (kind == PlaceholderKind.title || kind == PlaceholderKind.ctrTitle ? 44 : 18) * POINT;
	}

	/** The alignment of a paragraph that gives none itself: as the nearest style level gives it, else left. */
	private static Alignment defaultAlignment(final List<Node> levels) {
		for (final Node level : levels)
			if (!level.getProperty(PropertyKey.PR_A2006_TXPPR_ALGN).empty())
				return SlideParagraphProperties.ofLevel(level).getAlignment();
		return Alignment.L;
	}

	/** The size a list style's level gives its text (lvlNpPr/defRPr sz), in EMU; 0 when it gives none. */
	private static float styleSize(final Node level) {
		final Node defaults = level.getChild(ElementType.A2006_DEFRPR, 0);
		final Property size = defaults == null ? Property.EMPTY : defaults.getProperty(PropertyKey.PR_A2006_TXCPR_SZ);
		return size.empty() || !(size.getValue() instanceof Number) ? 0 : ((Number) size.getValue()).floatValue() * POINT / 100;
	}

	/** The size of a run's text (a:rPr sz, or an a:endParaRPr's own), else the default, in EMU. */
	private static float sizeOf(final Node run, final float fallback) {
		final Node properties = run.getType() == ElementType.A2006_ENDPARARPR ? run : run.getChild(ElementType.A2006_RPR, 0);
		final Property size = properties == null ? Property.EMPTY : properties.getProperty(PropertyKey.PR_A2006_TXCPR_SZ);
		return size.empty() || !(size.getValue() instanceof Number) ? fallback : ((Number) size.getValue()).floatValue() * POINT / 100;
	}

	/** The text of a run or field: its a:t's text pieces. */
	private static String textOf(final Node run) {
		final Node text = run.getChild(ElementType.A2006_T, 0);
		final StringBuilder value = new StringBuilder();
		if (text != null)
			for (final Node piece : Node.childrenOf(text))
				if (piece instanceof TextNode2)
					value.append(((TextNode2) piece).getText());
		return value.toString();
	}

	/** Wide (East Asian) characters take a full em, others half of one. */
	private static float charWidth(final char c, final float size) {
		return c >= '\u2e80' ? size : size / 2;
	}

	private static float textWidth(final String text, final int start, final int end, final float size) {
		float width = 0;
		for (int i = start; i < end; i++)
			width += charWidth(text.charAt(i), size);
		return width;
	}

	private static float inset(final Node properties, final PropertyKey key, final float value) {
		return properties == null || properties.getProperty(key).empty() ? value : number(properties, key);
	}

	private static float number(final Node node, final PropertyKey key) {
		final Property property = node.getProperty(key);
		if (property.empty())
			return 0;
		final Object value = property.getValue();
		try {
			return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

}

package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The box of one shape of a slide (p:sp, p:pic, p:graphicFrame, or a group p:grpSp whose children
 * are the boxes of its shapes). A shape with text holds the box of its text frame.
 */
public class ShapeBox extends Shape {
	/** The text frame slot of a shape: the box of its text body, or null while it has none. */
	public static final class TextFrame {
		private Shape content;

		public final Shape getContent() {
			return content;
		}

		public final void setContent(final Shape content) {
			this.content = content;
		}

		/** The box of the text body, whose text blocks hold the shape's text. */
		public final Shape getTextBody() {
			return content;
		}
	}

	private final TextFrame textFrame = new TextFrame();

	private Node reference;

	private int elapsed;

	private Outline lineStyle = new Outline(ArgbColor.empty(), 0);

	private Fill fillStyle = Fill.EMPTY_FILL;

	public ShapeBox() {
	}

	public ShapeBox(final Node shape) {
		super(shape);
	}

	public final TextFrame getTextFrame() {
		return textFrame;
	}

	/** The boxes inside this one: a group's shapes, or a shape's text frame. */
	public final ShapeList getShapeChildren() {
		return getChildren();
	}

	/** The shape's bounds on the slide. */
	public final FloatRect getBounds() {
		return fillBounds(new FloatRect());
	}

	/** The shape id (p:cNvPr id), or -1 when the node gives none. */
	public final int getId() {
		final Node node = getNode();
		if (node == null)
			return -1;
		Node properties = null;
		for (final ElementType type : new ElementType[] { ElementType.P2006_NVSPPR, ElementType.P2006_NVPICPR,
				ElementType.P2006_NVGRPSPPR, ElementType.P2006_NVCXNSPPR }) {
			final Node group = node.getChild(type, 0);
			if (group != null && (properties = group.getChild(ElementType.P2006_CNVPR, 0)) != null)
				break;
		}
		if (properties == null)
			return -1;
		final Property id = properties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
		if (id.empty())
			return -1;
		final Object value = id.getValue();
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	/** The placeholder this shape fills, or null when it is no placeholder. */
	public final ShapeRef getShapeRef() {
		return ShapeRef.of(getNode());
	}

	/** The layout or master shape this one takes its place and look from, or null. */
	public final Node getReference() {
		return reference;
	}

	public final void setReference(final Node reference) {
		this.reference = reference;
	}

	/** True for a shape inside a group. */
	public final boolean isGrouped() {
		final Node parent = getParent() == null ? null : getParent().getNode();
		return parent != null && parent.getType() == ElementType.P2006_GRPSP;
	}

	/** The shape's line (a:ln); an empty line when it has none. */
	public final Outline getLineStyle() {
		return lineStyle;
	}

	/** The line under the name the format listeners read it by. */
	public final Outline getShapeProps() {
		return lineStyle;
	}

	public final void setLineStyle(final Outline lineStyle) {
		this.lineStyle = lineStyle != null ? lineStyle : new Outline(ArgbColor.empty(), 0);
	}

	/** The shape's fill; an empty fill when it has none. */
	public final Fill getFillStyle() {
		return fillStyle;
	}

	public final void setFillStyle(final Fill fillStyle) {
		this.fillStyle = fillStyle != null ? fillStyle : Fill.EMPTY_FILL;
	}

	/** The time, in milliseconds, the shape's animation has run. */
	public final int getElapsed() {
		return elapsed;
	}

	public final void setElapsed(final int elapsed) {
		this.elapsed = elapsed;
	}

	// The look of the shape as its node gives it (spPr, p:style, blipFill), read by readProperties.

	private ShapeBase geometry;

	private int flipH;

	private int flipV;

	private int rotation;

	private ImageFill pictureFill;

	private FloatRect crop;

	/** The class of box a shape of the type gets: a connector, picture, graphic frame or group has its own. */
	public static Class<? extends ShapeBox> kindOf(final ElementType type) {
		return type == ElementType.P2006_CXNSP ? ConnectorBox.class : type == ElementType.P2006_PIC ? PictureBox.class
				: type == ElementType.P2006_GRAPHICFRAME ? OffsetValue.class : type == ElementType.P2006_GRPSP ? SimpleValue.class : ShapeBox.class;
	}

	public static ShapeBox create(final Node shape) {
		final Class<? extends ShapeBox> kind = kindOf(shape.getType());
		return kind == ConnectorBox.class ? new ConnectorBox(shape) : kind == PictureBox.class ? new PictureBox(shape)
				: kind == OffsetValue.class ? new OffsetValue(shape) : kind == SimpleValue.class ? new SimpleValue(shape) : new ShapeBox(shape);
	}

	/** The shape's geometry: a LINE or RECT ShapeGeometry, a GeoShape, or UNKNOW when it has none. */
	public final ShapeBase getGeometry() {
		if (geometry == null)
			geometry = new ShapeGeometry();
		return geometry;
	}

	/** 1 when the shape is flipped left to right, else 0. */
	public final int getFlipH() {
		return flipH;
	}

	public final int getFlipV() {
		return flipV;
	}

	/** The rotation in whole degrees, clockwise. */
	public final int getRotation() {
		return rotation;
	}

	/** The picture a:blipFill holds, or null. */
	public final Fill getPictureFill() {
		return pictureFill;
	}

	public final Fill getImageFill() {
		return pictureFill;
	}

	/** The picture's crop (a:srcRect), each side a fraction of the picture; null when uncropped. */
	public final FloatRect getCrop() {
		return crop;
	}

	/** Reads the shape's geometry, fill, line, flips, rotation and picture from its node. */
	final void readProperties() {
		final Node node = getNode();
		Node properties = node.getChild(ElementType.P2006_SPPR, 0);
		if (properties == null)
			properties = node.getChild(ElementType.P2006_GRPSPPR, 0);
		Node transform = properties == null ? null : properties.getChild(ElementType.A2006_XFRM, 0);
		if (transform == null)
			transform = node.getChild(ElementType.P2006_XFRM, 0);
		flipH = transform != null && isTrue(transform.getAttribute("flipH")) ? 1 : 0;
		flipV = transform != null && isTrue(transform.getAttribute("flipV")) ? 1 : 0;
		rotation = transform == null || transform.getAttribute("rot") == null ? 0 : (int) (number(transform.getAttribute("rot")) / 60000);
		final Node preset = properties == null ? null : properties.getChild(ElementType.A2006_PRSTGEOM, 0);
		final Node custom = properties == null ? null : properties.getChild(ElementType.A2006_CUSTGEOM, 0);
		final String name = preset == null ? null : GeoShape.presetName(preset);
		if ("line".equals(name) || "straightConnector1".equals(name))
			geometry = new ShapeGeometry(ShapeKind.LINE);
		else if ("rect".equals(name))
			geometry = new ShapeGeometry(ShapeKind.RECT);
		else if (preset != null || custom != null)
			geometry = new GeoShape(preset != null ? preset : custom);
		else
			geometry = new ShapeGeometry();
		final Node style = node.findChild("style");
		Fill fill = properties == null ? null : fillOf(properties);
		if (fill == null && style != null)
			fill = styleColor(style.findChild("fillRef"));
		setFillStyle(fill);
		final Node line = properties == null ? null : properties.findChild("ln");
		Fill lineFill = line == null ? null : fillOf(line);
		if (lineFill == null && style != null)
			lineFill = styleColor(style.findChild("lnRef"));
		final Outline outline = new Outline(ArgbColor.empty(), line == null || line.getAttribute("w") == null ? 9525 : number(line.getAttribute("w")));
		if (lineFill instanceof SolidFill)
			outline.setFill(lineFill);
		final Node dash = line == null ? null : line.findChild("prstDash");
		if (dash != null && LineDashStyle.fromTag(dash.getAttribute("val")) != null)
			outline.setDashStyle(LineDashStyle.fromTag(dash.getAttribute("val")));
		setLineStyle(outline);
		final Node blipFill = node.getChild(ElementType.P2006_BLIPFILL, 0);
		pictureFill = blipFill == null ? null : pictureOf(blipFill);
		final Node source = blipFill == null ? null : blipFill.findChild("srcRect");
		crop = source == null ? null : new FloatRect(number(source.getAttribute("l")) / 100000, number(source.getAttribute("t")) / 100000,
				number(source.getAttribute("r")) / 100000, number(source.getAttribute("b")) / 100000);
	}

	private static boolean isTrue(final String value) {
		return "1".equals(value) || "true".equals(value);
	}

	private static float number(final String value) {
		try {
			return value == null ? 0 : Float.parseFloat(value);
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	/** The fill an element (spPr, ln) gives: solid, the first colour of a gradient, a picture or none; null when it gives none. */
	private Fill fillOf(final Node element) {
		for (final Node child : Node.childrenOf(element)) {
			final String name = child.getLocalName();
			if ("noFill".equals(name))
				return Fill.EMPTY_FILL;
			if ("solidFill".equals(name))
				return new SolidFill(colorOf(child));
			if ("gradFill".equals(name)) {
				final Node stops = child.findChild("gsLst");
				final List<Node> first = stops == null ? new ArrayList<Node>() : Node.childrenOf(stops);
				return first.isEmpty() ? null : new SolidFill(colorOf(first.get(0)));
			}
			if ("blipFill".equals(name))
				return pictureOf(child);
		}
		return null;
	}

	/** The colour the page's own background gives (p:bg: its bgPr's fill, or its bgRef's colour); null when it names none or a picture. */
	final SolidFill backgroundFill() {
		final Node common = getNode().findChild("cSld");
		final Node background = common == null ? null : common.findChild("bg");
		final Node properties = background == null ? null : background.findChild("bgPr");
		final Node reference = background == null ? null : background.findChild("bgRef");
		final Fill fill = properties != null ? fillOf(properties) : reference != null ? new SolidFill(colorOf(reference)) : null;
		return fill instanceof SolidFill ? (SolidFill) fill : null;
	}

	/** The colour of a p:style reference (fillRef, lnRef); null for none or for index 0. */
	private static Fill styleColor(final Node reference) {
		if (reference == null || "0".equals(reference.getAttribute("idx")))
			return null;
		return new SolidFill(colorOf(reference));
	}

	/** The colour an element holds (srgbClr, schemeClr, sysClr, prstClr) with its alpha, lumMod and lumOff. */
	static ArgbColor colorOf(final Node element) {
		for (final Node color : Node.childrenOf(element)) {
			final String name = color.getLocalName();
			String hex = null;
			// an RGB colour as it stands now: the editor sets its value's property, as reading a file does
			if ("srgbClr".equals(name)) {
				final Object value = color.getProperty(PropertyKey.PR_A2006_SRGBCLR_VAL).getValue();
				hex = value != null ? value.toString() : color.getAttribute("val");
			}
			else if ("sysClr".equals(name))
				hex = color.getAttribute("lastClr");
			else if ("schemeClr".equals(name)) {
				final String scheme = color.getAttribute("val");
				final String themed = themeOf(element).get(THEME_NAMES.containsKey(scheme) ? THEME_NAMES.get(scheme) : scheme);
				hex = themed != null ? themed : SCHEME.get(scheme);
			} else if ("prstClr".equals(name))
				hex = SCHEME.get(color.getAttribute("val"));
			else
				continue;
			int argb;
			try {
				argb = 0xff000000 | Integer.parseInt(hex, 16);
			} catch (final RuntimeException e) {
				argb = 0xff000000;
			}
			float alpha = 1, modulation = 1, offset = 0;
			for (final Node change : Node.childrenOf(color)) {
				final float value = number(change.getAttribute("val")) / 100000;
				if ("alpha".equals(change.getLocalName()))
					alpha = value;
				else if ("lumMod".equals(change.getLocalName()))
					modulation = value;
				else if ("lumOff".equals(change.getLocalName()))
					offset = value;
			}
			int result = Math.round(alpha * 255) << 24;
			for (int shift = 16; shift >= 0; shift -= 8) {
				final float channel = ((argb >> shift) & 0xff) / 255f * modulation + offset;
				result |= Math.round(Math.max(0, Math.min(1, channel)) * 255) << shift;
			}
			return new ArgbColor(result);
		}
		return ArgbColor.black();
	}

	/** The theme colour the usual colour map (p:clrMap) gives each text and background colour. */
	private static final Map<String, String> THEME_NAMES = new HashMap<String, String>();

	static {
		THEME_NAMES.put("tx1", "dk1");
		THEME_NAMES.put("bg1", "lt1");
		THEME_NAMES.put("tx2", "dk2");
		THEME_NAMES.put("bg2", "lt2");
	}

	private static final Map<SlideDeck, Map<String, String>> THEMES = new WeakHashMap<SlideDeck, Map<String, String>>();

	/** The colours of the deck's theme (the a:clrScheme of its first theme part), by name; empty without a deck. */
	private static Map<String, String> themeOf(final Node element) {
		final BaseDocument document = element.getDocument();
		final SlideDeck deck = document == null ? null : document.getPresentation();
		if (deck == null)
			return new HashMap<String, String>();
		synchronized (THEMES) {
			Map<String, String> colors = THEMES.get(deck);
			if (colors == null)
				THEMES.put(deck, colors = readTheme(deck));
			return colors;
		}
	}

	private static Map<String, String> readTheme(final SlideDeck deck) {
		final Map<String, String> colors = new HashMap<String, String>();
		for (final Relationship theme : deck.readRelationships(deck.getPresentationPath()).getByType(RelationshipType.THEME)) {
			final FieldValue part = deck.getPackage().get(FieldKeys.of(theme.getTarget()));
			if (part == null)
				continue;
			try {
				final InputStream in = part.getInputStream();
				try {
					final SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					factory.newSAXParser().parse(in, new DefaultHandler() {
						private boolean inScheme;

						private String slot;

						@Override
						public InputSource resolveEntity(final String publicId, final String systemId) {
							return new InputSource(new StringReader(""));
						}

						@Override
						public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
							if ("clrScheme".equals(localName))
								inScheme = true;
							else if (inScheme && slot == null)
								slot = localName;
							else if (inScheme && "srgbClr".equals(localName))
								colors.put(slot, attributes.getValue("val"));
							else if (inScheme && "sysClr".equals(localName))
								colors.put(slot, attributes.getValue("lastClr"));
						}

						@Override
						public void endElement(final String uri, final String localName, final String qName) {
							if ("clrScheme".equals(localName))
								inScheme = false;
							else if (localName.equals(slot))
								slot = null;
						}
					});
				} finally {
					in.close();
				}
			} catch (final Exception e) {
				PlatformLog.error("DOC", "unreadable theme " + theme.getTarget());
			}
			break;
		}
		return colors;
	}

	/**
	 * Scheme and preset colours as the default theme gives them, for a deck whose theme lacks one.
	 */
	private static final Map<String, String> SCHEME = new HashMap<String, String>();

	static {
		final String[] pairs = { "dk1", "000000", "tx1", "000000", "lt1", "FFFFFF", "bg1", "FFFFFF", "dk2", "1F497D", "tx2",
				"1F497D", "lt2", "EEECE1", "bg2", "EEECE1", "accent1", "4F81BD", "accent2", "C0504D", "accent3", "9BBB59",
				"accent4", "8064A2", "accent5", "4BACC6", "accent6", "F79646", "hlink", "0000FF", "folHlink", "800080",
				"phClr", "4F81BD", "black", "000000", "white", "FFFFFF", "red", "FF0000", "green", "008000", "blue", "0000FF",
				"yellow", "FFFF00", "gray", "808080" };
		for (int i = 0; i < pairs.length; i += 2)
			SCHEME.put(pairs[i], pairs[i + 1]);
	}

	/** The picture of a blipFill, copied out of the package into a file the image loader reads. */
	private ImageFill pictureOf(final Node blipFill) {
		final Node blip = blipFill.findChild("blip");
		final String id = blip == null ? null : blip.getAttribute("embed");
		final RelationshipSet relations = getNode().getRelationships();
		final Relationship relation = id == null || relations == null ? null : relations.getRelationship(id);
		final BaseDocument document = getNode().getDocument();
		if (relation == null || document == null || document.getPresentation() == null)
			return null;
		final String target = relation.getTarget();
		final File file = new File(System.getProperty("java.io.tmpdir"), "slide-media/" + Math.abs(document.hashCode()) + "/"
				+ target.replace('/', '_'));
		if (!file.exists()) {
			final FieldValue part = document.getPresentation().getPackage().get(FieldKeys.of(target));
			if (part == null)
				return null;
			final File partial = new File(file.getPath() + ".part");
			try {
				file.getParentFile().mkdirs();
				final InputStream in = part.getInputStream();
				try {
					final OutputStream out = new FileOutputStream(partial);
					try {
						final byte[] buffer = new byte[8192];
						for (int read; (read = in.read(buffer)) > 0;)
							out.write(buffer, 0, read);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				if (!partial.renameTo(file))
					throw new IOException("rename failed");
			} catch (final IOException e) {
				partial.delete();
				PlatformLog.error("DOC", "unreadable picture " + target);
				return null;
			}
		}
		return new ImageFill(0, new ImageSource(file.getPath()));
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A shape traced from DrawingML geometry (a:prstGeom or a:custGeom): its guides, adjust values
 * first and then the guide list, each a name and a formula, and its paths, which GeoPathBuilder
 * evaluates in the box the shape is drawn in. A preset takes its guides and paths from the table
 * below, written in the same formula language, with the adjust values of its avLst in place of
 * the defaults; a preset the table lacks is traced as a rectangle.
 */
public final class GeoShape extends ShapeBase
{
	/** One path of the geometry, in its own coordinate space (0 when it takes the box's). */
	public static final class GeoPath
	{
		float width;
		float height;
		boolean filled = true;
		boolean stroked = true;
		/** Each command: its letter (M, L, A, C, Q, Z), then its arguments, guide names or numbers. */
		final List<String[]> commands = new ArrayList<String[]>();
	}

	/** Per preset: adjust values, guides ("name formula"), and paths split by '|'. */
	private static final Map<String, String[]> PRESETS = new HashMap<String, String[]>();

	private static void preset(String name, String adjustValues, String guides, String paths)
	{
		PRESETS.put(name, new String[] { adjustValues, guides, paths });
	}

	static
	{
		final String arrowGuides = "a1 pin 0 adj1 100000, a2 pin 0 adj2 maxAdj2, ";
		preset("rect", "", "", "M l t L r t L r b L l b Z");
		preset("roundRect", "adj 16667", "a pin 0 adj 50000, dr */ ss a 100000, x2 +- r 0 dr, y2 +- b 0 dr",
				"M l dr A dr dr cd2 cd4 L x2 t A dr dr 3cd4 cd4 L r y2 A dr dr 0 cd4 L dr b A dr dr cd4 cd4 Z");
		preset("ellipse", "", "", "M l vc A wd2 hd2 cd2 cd4 A wd2 hd2 3cd4 cd4 A wd2 hd2 0 cd4 A wd2 hd2 cd4 cd4 Z");
		preset("triangle", "adj 50000", "x1 */ w adj 100000", "M l b L x1 t L r b Z");
		preset("rtTriangle", "", "", "M l b L l t L r b Z");
		preset("diamond", "", "", "M l vc L hc t L r vc L hc b Z");
		preset("parallelogram", "adj 25000", "maxAdj */ 100000 w ss, a pin 0 adj maxAdj, x2 */ ss a 100000, x5 +- r 0 x2",
				"M l b L x2 t L r t L x5 b Z");
		preset("trapezoid", "adj 25000", "maxAdj */ 50000 w ss, a pin 0 adj maxAdj, x2 */ ss a 100000, x3 +- r 0 x2",
				"M l b L x2 t L x3 t L r b Z");
		preset("pentagon", "", "x1 */ w 19098 100000, x2 */ w 80902 100000, y1 */ h 38197 100000",
				"M l y1 L hc t L r y1 L x2 b L x1 b Z");
		preset("hexagon", "adj 25000, vf 115470", "maxAdj */ 50000 w ss, a pin 0 adj maxAdj, x1 */ ss a 100000, x2 +- r 0 x1",
				"M l vc L x1 t L x2 t L r vc L x2 b L x1 b Z");
		preset("octagon", "adj 29289", "a pin 0 adj 50000, x1 */ ss a 100000, x2 +- r 0 x1, y2 +- b 0 x1",
				"M l x1 L x1 t L x2 t L r x1 L r y2 L x2 b L x1 b L l y2 Z");
		preset("plus", "adj 25000", "a pin 0 adj 50000, x1 */ ss a 100000, x2 +- r 0 x1, y2 +- b 0 x1",
				"M l x1 L x1 x1 L x1 t L x2 t L x2 x1 L r x1 L r y2 L x2 y2 L x2 b L x1 b L x1 y2 L l y2 Z");
		preset("homePlate", "adj 50000", "maxAdj */ 100000 w ss, a pin 0 adj maxAdj, dx1 */ ss a 100000, x1 +- r 0 dx1",
				"M l t L x1 t L r vc L x1 b L l b Z");
		preset("chevron", "adj 50000", "maxAdj */ 100000 w ss, a pin 0 adj maxAdj, x1 */ ss a 100000, x2 +- r 0 x1",
				"M l t L x2 t L r vc L x2 b L l b L x1 vc Z");
		preset("rightArrow", "adj1 50000, adj2 50000", "maxAdj2 */ 100000 w ss, " + arrowGuides
				+ "dx1 */ ss a2 100000, x1 +- r 0 dx1, dy1 */ h a1 200000, y1 +- vc 0 dy1, y2 +- vc dy1 0",
				"M l y1 L x1 y1 L x1 t L r vc L x1 b L x1 y2 L l y2 Z");
		preset("leftArrow", "adj1 50000, adj2 50000", "maxAdj2 */ 100000 w ss, " + arrowGuides
				+ "dx2 */ ss a2 100000, x2 +- l dx2 0, dy1 */ h a1 200000, y1 +- vc 0 dy1, y2 +- vc dy1 0",
				"M l vc L x2 t L x2 y1 L r y1 L r y2 L x2 y2 L x2 b Z");
		preset("upArrow", "adj1 50000, adj2 50000", "maxAdj2 */ 100000 h ss, " + arrowGuides
				+ "dy2 */ ss a2 100000, y2 +- t dy2 0, dx1 */ w a1 200000, x1 +- hc 0 dx1, x2 +- hc dx1 0",
				"M l y2 L hc t L r y2 L x2 y2 L x2 b L x1 b L x1 y2 Z");
		preset("downArrow", "adj1 50000, adj2 50000", "maxAdj2 */ 100000 h ss, " + arrowGuides
				+ "dy1 */ ss a2 100000, y1 +- b 0 dy1, dx1 */ w a1 200000, x1 +- hc 0 dx1, x2 +- hc dx1 0",
				"M l y1 L x1 y1 L x1 t L x2 t L x2 y1 L r y1 L hc b Z");
		preset("leftRightArrow", "adj1 50000, adj2 50000", "maxAdj2 */ 50000 w ss, " + arrowGuides
				+ "dx2 */ ss a2 100000, x2 +- l dx2 0, x3 +- r 0 dx2, dy */ h a1 200000, y1 +- vc 0 dy, y2 +- vc dy 0",
				"M l vc L x2 t L x2 y1 L x3 y1 L x3 t L r vc L x3 b L x3 y2 L x2 y2 L x2 b Z");
		preset("upDownArrow", "adj1 50000, adj2 50000", "maxAdj2 */ 50000 h ss, " + arrowGuides
				+ "dy2 */ ss a2 100000, y2 +- t dy2 0, y3 +- b 0 dy2, dx */ w a1 200000, x1 +- hc 0 dx, x2 +- hc dx 0",
				"M l y2 L hc t L r y2 L x2 y2 L x2 y3 L r y3 L hc b L l y3 L x1 y3 L x1 y2 Z");
		preset("star5", "", "x1 */ w 2447 100000, x2 */ w 20611 100000, x3 */ w 31836 100000, x4 */ w 38775 100000, "
				+ "x5 */ w 61225 100000, x6 */ w 68164 100000, x7 */ w 79389 100000, x8 */ w 97553 100000, "
				+ "y1 */ h 38197 100000, y2 */ h 61803 100000, y3 */ h 76396 100000",
				"M x1 y1 L x4 y1 L hc t L x5 y1 L x8 y1 L x6 y2 L x7 b L hc y3 L x2 b L x3 y2 Z");
		preset("can", "adj 25000", "maxAdj */ 50000 h ss, a pin 0 adj maxAdj, y1 */ ss a 200000, y3 +- b 0 y1",
				"M l y1 A wd2 y1 cd2 -10800000 L r y3 A wd2 y1 0 cd2 Z | nofill M r y1 A wd2 y1 0 cd2");
		preset("bentConnector2", "", "", "nofill M l t L r t L r b");
		preset("bentConnector3", "adj1 50000", "x1 */ w adj1 100000", "nofill M l t L x1 t L x1 b L r b");
	}

	private final Node geometry;

	private final List<String[]> guides = new ArrayList<String[]>();

	private final List<GeoPath> paths = new ArrayList<GeoPath>();

	/** The geometry element: a:prstGeom or a:custGeom. */
	public GeoShape(Node geometry)
	{
		super(ShapeKind.GEOTYPE);
		this.geometry = geometry;
		if ("custGeom".equals(geometry.getLocalName()))
		{
			readGuides(geometry.findChild("avLst"));
			readGuides(geometry.findChild("gdLst"));
			Node pathList = geometry.findChild("pathLst");
			if (pathList != null)
				for (Node path : Node.childrenOf(pathList))
					paths.add(readPath(path));
			return;
		}
		String[] preset = PRESETS.get(presetName(geometry));
		if (preset == null)
			preset = PRESETS.get("rect");
		for (String adjust : split(preset[0], ","))
		{
			String[] words = split(adjust, " ");
			guides.add(new String[] { words[0], "val " + words[1] });
		}
		// The shape's own adjust values take the place of the defaults of the same name.
		Node adjustList = geometry.findChild("avLst");
		if (adjustList != null)
			for (Node guide : Node.childrenOf(adjustList))
				for (int i = 0; i < guides.size(); i++)
					if (guides.get(i)[0].equals(guide.getAttribute("name")) && guide.getAttribute("fmla") != null)
						guides.set(i, new String[] { guides.get(i)[0], guide.getAttribute("fmla") });
		for (String guide : split(preset[1], ","))
		{
			int space = guide.indexOf(' ');
			guides.add(new String[] { guide.substring(0, space), guide.substring(space + 1) });
		}
		for (String text : split(preset[2], "\\|"))
		{
			GeoPath path = new GeoPath();
			String[] words = split(text, " ");
			for (int i = 0; i < words.length; i++)
			{
				if ("nofill".equals(words[i]))
				{
					path.filled = false;
					continue;
				}
				int count = argumentCount(words[i]);
				String[] command = new String[count + 1];
				System.arraycopy(words, i, command, 0, count + 1);
				path.commands.add(command);
				i += count;
			}
			paths.add(path);
		}
	}

	/** The preset's name (prst), as read or as set on a node made in the program. */
	static String presetName(Node geometry)
	{
		Property prst = geometry.getProperty(PropertyKey.PR_A2006_PRSTGEOM_PRST);
		Object value = prst.empty() ? null : prst.getValue();
		return value == null ? geometry.getAttribute("prst") : value.toString();
	}

	private static String[] split(String text, String separator)
	{
		text = text.trim();
		if (text.length() == 0)
			return new String[0];
		String[] parts = text.split("\\s*" + separator + "\\s*");
		return parts;
	}

	private static int argumentCount(String command)
	{
		switch (command.charAt(0))
		{
			case 'M':
			case 'L':
				return 2;
			case 'A':
			case 'Q':
				return 4;
			case 'C':
				return 6;
			default:
				return 0;
		}
	}

	private void readGuides(Node list)
	{
		if (list != null)
			for (Node guide : Node.childrenOf(list))
				if (guide.getAttribute("name") != null && guide.getAttribute("fmla") != null)
					guides.add(new String[] { guide.getAttribute("name"), guide.getAttribute("fmla") });
	}

	private static GeoPath readPath(Node element)
	{
		GeoPath path = new GeoPath();
		path.width = number(element.getAttribute("w"));
		path.height = number(element.getAttribute("h"));
		path.filled = !"none".equals(element.getAttribute("fill"));
		path.stroked = !"0".equals(element.getAttribute("stroke")) && !"false".equals(element.getAttribute("stroke"));
		for (Node step : Node.childrenOf(element))
		{
			String name = step.getLocalName();
			List<String> command = new ArrayList<String>();
			if ("moveTo".equals(name))
				command.add("M");
			else if ("lnTo".equals(name))
				command.add("L");
			else if ("cubicBezTo".equals(name))
				command.add("C");
			else if ("quadBezTo".equals(name))
				command.add("Q");
			else if ("close".equals(name))
				command.add("Z");
			else if ("arcTo".equals(name))
			{
				command.add("A");
				for (String attribute : new String[] { "wR", "hR", "stAng", "swAng" })
					command.add(step.getAttribute(attribute) == null ? "0" : step.getAttribute(attribute));
			}
			else
				continue;
			for (Node point : Node.childrenOf(step))
			{
				command.add(point.getAttribute("x") == null ? "0" : point.getAttribute("x"));
				command.add(point.getAttribute("y") == null ? "0" : point.getAttribute("y"));
			}
			path.commands.add(command.toArray(new String[command.size()]));
		}
		return path;
	}

	private static float number(String text)
	{
		try
		{
			return text == null ? 0 : Float.parseFloat(text);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public final Node getGeometry()
	{
		return geometry;
	}

	/** The guides in the order they are evaluated: each a name and a formula. */
	public final List<String[]> getGuides()
	{
		return guides;
	}

	public final List<GeoPath> getPathData()
	{
		return paths;
	}
}

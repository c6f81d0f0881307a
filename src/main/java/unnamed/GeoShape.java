/*
 * Turns DrawingML geometry into the guide list and path commands that GeoPathBuilder evaluates in
 * a box. A custom geometry copies its avLst and gdLst formulas and its pathLst steps as they are.
 * A preset is looked up by name in a static table of compact strings and parsed into the same
 * form, with any avLst value the node carries in place of the table's default. Guides must stay in
 * dependency order, since the builder evaluates them in list order and counts an unknown name as
 * 0. Paths in the table give no size, so the builder draws them in the box's own units.
 */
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
		/**
		 * Size of the path's coordinate space, from the w and h attributes. Preset paths leave it
		 * 0, so GeoPathBuilder scales by 1 and reads their coordinates as box units.
		 */
		float width;
		float height;
		/**
		 * Cleared by a preset's nofill word or by a custGeom path's fill="none"; stroked is
		 * cleared only by a custGeom stroke of "0" or "false".
		 */
		boolean filled = true;
		boolean stroked = true;
		/** Each command: its letter (M, L, A, C, Q, Z), then its arguments, guide names or numbers. */
		final List<String[]> commands = new ArrayList<String[]>();
	}

	/** Per preset: adjust values, guides ("name formula"), and paths split by '|'. */
	private static final Map<String, String[]> PRESETS = new HashMap<String, String[]>();

	/**
	 * Stores the three strings unparsed. The constructor splits adjusts and guides on commas,
	 * paths on '|', and words on spaces; adjusts are "name value" pairs and guides are "name
	 * operator args".
	 */
	private static void preset(String name, String adjustValues, String guides, String paths)
	{
		PRESETS.put(name, new String[] { adjustValues, guides, paths });
	}

	/**
	 * Filled once when the class loads and only read afterwards. Formulas use GeoPathBuilder's
	 * operators, with angles in 60000ths of a degree (cd4 is 5400000, a quarter turn). A guide may
	 * name an adjust or any guide defined before it in the same string.
	 */
	static
	{
		// Shared middle part for the single and double arrows. It ends in ", " so the rest of each
		// guide string follows on, and it reads maxAdj2, which each arrow defines just before it.
		final String arrowGuides = "a1 pin 0 adj1 100000, a2 pin 0 adj2 maxAdj2, ";
		preset("rect", "", "", "M l t L r t L r b L l b Z");
		// Worked case in a 100 by 50 box: a = pin 0 16667 50000 = 16667, dr = 50 × 16667 / 100000
		// ≈ 8.33, x2 ≈ 91.67 and y2 ≈ 41.67. Each corner is then a quarter arc of radius 8.33.
		preset("roundRect", "adj 16667", "a pin 0 adj 50000, dr */ ss a 100000, x2 +- r 0 dr, y2 +- b 0 dr",
				"M l dr A dr dr cd2 cd4 L x2 t A dr dr 3cd4 cd4 L r y2 A dr dr 0 cd4 L dr b A dr dr cd4 cd4 Z");
		preset("ellipse", "", "", "M l vc A wd2 hd2 cd2 cd4 A wd2 hd2 3cd4 cd4 A wd2 hd2 0 cd4 A wd2 hd2 cd4 cd4 Z");
		// x1 = w × 50000 / 100000, which puts the apex at the middle of the top edge by default.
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
		// Two paths. The body's top arc sweeps -10800000, half a turn backwards, and a second,
		// nofill path traces a half of the top ellipse as an outline only.
		preset("can", "adj 25000", "maxAdj */ 50000 h ss, a pin 0 adj maxAdj, y1 */ ss a 200000, y3 +- b 0 y1",
				"M l y1 A wd2 y1 cd2 -10800000 L r y3 A wd2 y1 0 cd2 Z | nofill M r y1 A wd2 y1 0 cd2");
		preset("bentConnector2", "", "", "nofill M l t L r t L r b");
		preset("bentConnector3", "adj1 50000", "x1 */ w adj1 100000", "nofill M l t L x1 t L x1 b L r b");
		// the picker's other shapes, as DrawingML defines them (shading paths drawn as part of the shape)
		preset("line", "", "", "M l t L r b");
		preset("straightConnector1", "", "", "nofill M l t L r b");
		preset("cube", "adj 25000",
				"a pin 0 adj 100000, y1 */ ss a 100000, y4 +- b 0 y1, y2 */ y4 1 2, y3 +/ y1 b 2, x4 +- r 0 y1, x2 */ x4 1 2, " +
				"x3 +/ y1 r 2",
				"M l y1 L x4 y1 L x4 b L l b Z | M x4 y1 L r t L r y4 L x4 b Z | M l y1 L y1 t L r t L x4 y1 Z | nofill M l y1 " +
				"L y1 t L r t L r y4 L x4 b L l b Z M l y1 L x4 y1 L r t M x4 y1 L x4 b");
		// Guide order matters here: maxAdj1 depends on a2 and maxAdj3 on a1. Each pinned adjust is
		// therefore computed before the limit that uses it.
		preset("quadArrow", "adj1 22500, adj2 22500, adj3 22500",
				"a2 pin 0 adj2 50000, maxAdj1 */ a2 2 1, a1 pin 0 adj1 maxAdj1, q1 +- 100000 0 maxAdj1, maxAdj3 */ q1 1 2, a3 " +
				"pin 0 adj3 maxAdj3, x1 */ ss a3 100000, dx2 */ ss a2 100000, x2 +- hc 0 dx2, x5 +- hc dx2 0, dx3 */ ss a1 " +
				"200000, x3 +- hc 0 dx3, x4 +- hc dx3 0, x6 +- r 0 x1, y2 +- vc 0 dx2, y5 +- vc dx2 0, y3 +- vc 0 dx3, y4 +- vc " +
				"dx3 0, y6 +- b 0 x1, il */ dx3 x1 dx2, ir +- r 0 il",
				"M l vc L x1 y2 L x1 y3 L x3 y3 L x3 x1 L x2 x1 L hc t L x5 x1 L x4 x1 L x4 y3 L x6 y3 L x6 y2 L r vc L x6 y5 L " +
				"x6 y4 L x4 y4 L x4 y6 L x5 y6 L hc b L x2 y6 L x3 y6 L x3 y4 L x1 y4 L x1 y5 Z");
		// ?: picks its second argument when the first is above 0, else its third. With the default
		// adj1 -20833 and w 120, dxPos ≈ -25, so xg1 = 2 and xg2 = 5. That gives x1 = 20 and x2 =
		// 50 for the base of the tail on the top edge.
		preset("wedgeRectCallout", "adj1 -20833, adj2 62500",
				"dxPos */ w adj1 100000, dyPos */ h adj2 100000, xPos +- hc dxPos 0, yPos +- vc dyPos 0, dx +- xPos 0 hc, dy +- " +
				"yPos 0 vc, dq */ dxPos h w, ady abs dyPos, adq abs dq, dz +- ady 0 adq, xg1 ?: dxPos 7 2, xg2 ?: dxPos 10 5, " +
				"x1 */ w xg1 12, x2 */ w xg2 12, yg1 ?: dyPos 7 2, yg2 ?: dyPos 10 5, y1 */ h yg1 12, y2 */ h yg2 12, t1 ?: " +
				"dxPos l xPos, xl ?: dz l t1, t2 ?: dyPos x1 xPos, xt ?: dz t2 x1, t3 ?: dxPos xPos r, xr ?: dz r t3, t4 ?: " +
				"dyPos xPos x1, xb ?: dz t4 x1, t5 ?: dxPos y1 yPos, yl ?: dz y1 t5, t6 ?: dyPos t yPos, yt ?: dz t6 t, t7 ?: " +
				"dxPos yPos y1, yr ?: dz y1 t7, t8 ?: dyPos yPos b, yb ?: dz t8 b",
				"M l t L x1 t L xt yt L x2 t L r t L r y1 L xr yr L r y2 L r b L x2 b L xb yb L x1 b L l b L l y2 L xl yl L l " +
				"y1 Z");
		preset("wedgeRoundRectCallout", "adj1 -20833, adj2 62500, adj3 16667",
				"dxPos */ w adj1 100000, dyPos */ h adj2 100000, xPos +- hc dxPos 0, yPos +- vc dyPos 0, dq */ dxPos h w, ady " +
				"abs dyPos, adq abs dq, dz +- ady 0 adq, xg1 ?: dxPos 7 2, xg2 ?: dxPos 10 5, x1 */ w xg1 12, x2 */ w xg2 12, " +
				"yg1 ?: dyPos 7 2, yg2 ?: dyPos 10 5, y1 */ h yg1 12, y2 */ h yg2 12, t1 ?: dxPos l xPos, xl ?: dz l t1, t2 ?: " +
				"dyPos x1 xPos, xt ?: dz t2 x1, t3 ?: dxPos xPos r, xr ?: dz r t3, t4 ?: dyPos xPos x1, xb ?: dz t4 x1, t5 ?: " +
				"dxPos y1 yPos, yl ?: dz y1 t5, t6 ?: dyPos t yPos, yt ?: dz t6 t, t7 ?: dxPos yPos y1, yr ?: dz y1 t7, t8 ?: " +
				"dyPos yPos b, yb ?: dz t8 b, u1 */ ss adj3 100000, u2 +- r 0 u1, v2 +- b 0 u1, il */ u1 29289 100000, ir +- r " +
				"0 il, ib +- b 0 il",
				"M l u1 A u1 u1 cd2 cd4 L x1 t L xt yt L x2 t L u2 t A u1 u1 3cd4 cd4 L r y1 L xr yr L r y2 L r v2 A u1 u1 0 " +
				"cd4 L x2 b L xb yb L x1 b L u1 b A u1 u1 cd4 cd4 L l y2 L xl yl L l y1 Z");
		// at2 already returns an angle in 60000ths. stAng and enAng therefore open the tail 660000
		// (11 degrees) either side of the tail point's direction, and the outline is a single arc
		// from x1 y1 round to the other side.
		preset("wedgeEllipseCallout", "adj1 -20833, adj2 62500",
				"dxPos */ w adj1 100000, dyPos */ h adj2 100000, xPos +- hc dxPos 0, yPos +- vc dyPos 0, sdx */ dxPos h 1, sdy " +
				"*/ dyPos w 1, pang at2 sdx sdy, stAng +- pang 660000 0, enAng +- pang 0 660000, dx1 cos wd2 stAng, dy1 sin hd2 " +
				"stAng, x1 +- hc dx1 0, y1 +- vc dy1 0, dx2 cos wd2 enAng, dy2 sin hd2 enAng, x2 +- hc dx2 0, y2 +- vc dy2 0, " +
				"stAng1 at2 dx1 dy1, enAng1 at2 dx2 dy2, swAng1 +- enAng1 0 stAng1, swAng2 +- swAng1 21600000 0, swAng ?: " +
				"swAng1 swAng1 swAng2, idx cos wd2 2700000, idy sin hd2 2700000, il +- hc 0 idx, ir +- hc idx 0, it +- vc 0 " +
				"idy, ib +- vc idy 0",
				"M xPos yPos L x1 y1 A wd2 hd2 stAng1 swAng Z");
		// The point coordinates are fixed fractions of the half-width and half-height. The adjust
		// a scales only the inner radii iwd2 and ihd2, to a / 50000 of the outer ones.
		preset("star32", "adj 37500",
				"a pin 0 adj 50000, dx1 */ wd2 98079 100000, dx2 */ wd2 92388 100000, dx3 */ wd2 83147 100000, dx4 cos wd2 " +
				"2700000, dx5 */ wd2 55557 100000, dx6 */ wd2 38268 100000, dx7 */ wd2 19509 100000, dy1 */ hd2 98079 100000, " +
				"dy2 */ hd2 92388 100000, dy3 */ hd2 83147 100000, dy4 sin hd2 2700000, dy5 */ hd2 55557 100000, dy6 */ hd2 " +
				"38268 100000, dy7 */ hd2 19509 100000, x1 +- hc 0 dx1, x2 +- hc 0 dx2, x3 +- hc 0 dx3, x4 +- hc 0 dx4, x5 +- " +
				"hc 0 dx5, x6 +- hc 0 dx6, x7 +- hc 0 dx7, x8 +- hc dx7 0, x9 +- hc dx6 0, x10 +- hc dx5 0, x11 +- hc dx4 0, " +
				"x12 +- hc dx3 0, x13 +- hc dx2 0, x14 +- hc dx1 0, y1 +- vc 0 dy1, y2 +- vc 0 dy2, y3 +- vc 0 dy3, y4 +- vc 0 " +
				"dy4, y5 +- vc 0 dy5, y6 +- vc 0 dy6, y7 +- vc 0 dy7, y8 +- vc dy7 0, y9 +- vc dy6 0, y10 +- vc dy5 0, y11 +- " +
				"vc dy4 0, y12 +- vc dy3 0, y13 +- vc dy2 0, y14 +- vc dy1 0, iwd2 */ wd2 a 50000, ihd2 */ hd2 a 50000, sdx1 */ " +
				"iwd2 99518 100000, sdx2 */ iwd2 95694 100000, sdx3 */ iwd2 88192 100000, sdx4 */ iwd2 77301 100000, sdx5 */ " +
				"iwd2 63439 100000, sdx6 */ iwd2 47140 100000, sdx7 */ iwd2 29028 100000, sdx8 */ iwd2 9802 100000, sdy1 */ " +
				"ihd2 99518 100000, sdy2 */ ihd2 95694 100000, sdy3 */ ihd2 88192 100000, sdy4 */ ihd2 77301 100000, sdy5 */ " +
				"ihd2 63439 100000, sdy6 */ ihd2 47140 100000, sdy7 */ ihd2 29028 100000, sdy8 */ ihd2 9802 100000, sx1 +- hc 0 " +
				"sdx1, sx2 +- hc 0 sdx2, sx3 +- hc 0 sdx3, sx4 +- hc 0 sdx4, sx5 +- hc 0 sdx5, sx6 +- hc 0 sdx6, sx7 +- hc 0 " +
				"sdx7, sx8 +- hc 0 sdx8, sx9 +- hc sdx8 0, sx10 +- hc sdx7 0, sx11 +- hc sdx6 0, sx12 +- hc sdx5 0, sx13 +- hc " +
				"sdx4 0, sx14 +- hc sdx3 0, sx15 +- hc sdx2 0, sx16 +- hc sdx1 0, sy1 +- vc 0 sdy1, sy2 +- vc 0 sdy2, sy3 +- vc " +
				"0 sdy3, sy4 +- vc 0 sdy4, sy5 +- vc 0 sdy5, sy6 +- vc 0 sdy6, sy7 +- vc 0 sdy7, sy8 +- vc 0 sdy8, sy9 +- vc " +
				"sdy8 0, sy10 +- vc sdy7 0, sy11 +- vc sdy6 0, sy12 +- vc sdy5 0, sy13 +- vc sdy4 0, sy14 +- vc sdy3 0, sy15 +- " +
				"vc sdy2 0, sy16 +- vc sdy1 0, idx cos iwd2 2700000, idy sin ihd2 2700000, il +- hc 0 idx, it +- vc 0 idy, ir " +
				"+- hc idx 0, ib +- vc idy 0, yAdj +- vc 0 ihd2",
				"M l vc L sx1 sy8 L x1 y7 L sx2 sy7 L x2 y6 L sx3 sy6 L x3 y5 L sx4 sy5 L x4 y4 L sx5 sy4 L x5 y3 L sx6 sy3 L " +
				"x6 y2 L sx7 sy2 L x7 y1 L sx8 sy1 L hc t L sx9 sy1 L x8 y1 L sx10 sy2 L x9 y2 L sx11 sy3 L x10 y3 L sx12 sy4 L " +
				"x11 y4 L sx13 sy5 L x12 y5 L sx14 sy6 L x13 y6 L sx15 sy7 L x14 y7 L sx16 sy8 L r vc L sx16 sy9 L x14 y8 L " +
				"sx15 sy10 L x13 y9 L sx14 sy11 L x12 y10 L sx13 sy12 L x11 y11 L sx12 sy13 L x10 y12 L sx11 sy14 L x9 y13 L " +
				"sx10 sy15 L x8 y14 L sx9 sy16 L hc b L sx8 sy16 L x7 y14 L sx7 sy15 L x6 y13 L sx6 sy14 L x5 y12 L sx5 sy13 L " +
				"x4 y11 L sx4 sy12 L x3 y10 L sx3 sy11 L x2 y9 L sx2 sy10 L x1 y8 L sx1 sy9 Z");
		// pin holds a2 between 25000 and 75000. The paths are the ribbon's outline, then its
		// folds, then a nofill path of the fold lines.
		preset("ribbon2", "adj1 16667, adj2 50000",
				"a1 pin 0 adj1 33333, a2 pin 25000 adj2 75000, x10 +- r 0 wd8, dx2 */ w a2 200000, x2 +- hc 0 dx2, x9 +- hc dx2 " +
				"0, x3 +- x2 wd32 0, x8 +- x9 0 wd32, x5 +- x2 wd8 0, x6 +- x9 0 wd8, x4 +- x5 0 wd32, x7 +- x6 wd32 0, dy1 */ " +
				"h a1 200000, y1 +- b 0 dy1, dy2 */ h a1 100000, y2 +- b 0 dy2, y4 +- t dy2 0, y3 +/ y4 b 2, hR */ h a1 400000, " +
				"y6 +- b 0 hR, y7 +- y1 0 hR",
				"M l b L x4 b A wd32 hR cd4 -10800000 L x3 y1 A wd32 hR cd4 cd2 L x8 y2 A wd32 hR 3cd4 cd2 L x7 y1 A wd32 hR " +
				"3cd4 -10800000 L r b L x10 y3 L r y4 L x9 y4 L x9 hR A wd32 hR 0 -5400000 L x3 t A wd32 hR 3cd4 -5400000 L x2 " +
				"y4 L l y4 L wd8 y3 Z | M x5 y6 A wd32 hR 0 -5400000 L x3 y1 A wd32 hR cd4 cd2 L x5 y2 Z M x6 y6 A wd32 hR cd2 " +
				"cd4 L x8 y1 A wd32 hR cd4 -10800000 L x6 y2 Z | nofill M x5 y2 L x5 y6 M x6 y6 L x6 y2 M x2 y7 L x2 y4 M x9 y4 " +
				"L x9 y7");
	}

	/**
	 * The node the shape was built from, handed back to callers through getGeometry.
	 */
	private final Node geometry;

	/**
	 * Name and formula pairs, adjusts first, in the order GeoPathBuilder evaluates them.
	 */
	private final List<String[]> guides = new ArrayList<String[]>();

	private final List<GeoPath> paths = new ArrayList<GeoPath>();

	/** The geometry element: a:prstGeom or a:custGeom. */
	public GeoShape(Node geometry)
	{
		super(ShapeKind.GEOTYPE);
		this.geometry = geometry;
		// A custom geometry skips the preset table and returns early. Its avLst is read before
		// gdLst so that the guides can use the adjusts.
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
		// A preset name the table lacks falls back to the rectangle, so the shape still draws.
		if (preset == null)
			preset = PRESETS.get("rect");
		for (String adjust : split(preset[0], ","))
		{
			String[] words = split(adjust, " ");
			// A default becomes the formula "val <number>". val is not one of GeoPathBuilder's
			// named operators, so evaluation falls through to returning the first argument, the
			// number itself.
			guides.add(new String[] { words[0], "val " + words[1] });
		}
		// The shape's own adjust values take the place of the defaults of the same name.
		Node adjustList = geometry.findChild("avLst");
		// A gd whose name matches no default is ignored, and a later gd with the same name
		// overwrites an earlier one.
		if (adjustList != null)
			for (Node guide : Node.childrenOf(adjustList))
				for (int i = 0; i < guides.size(); i++)
					if (guides.get(i)[0].equals(guide.getAttribute("name")) && guide.getAttribute("fmla") != null)
						guides.set(i, new String[] { guides.get(i)[0], guide.getAttribute("fmla") });
		for (String guide : split(preset[1], ","))
		{
			// Everything after the first space is the formula, so each table entry must contain a
			// space.
			int space = guide.indexOf(' ');
			guides.add(new String[] { guide.substring(0, space), guide.substring(space + 1) });
		}
		// The separator goes into a regular expression, so the bar is escaped.
		for (String text : split(preset[2], "\\|"))
		{
			GeoPath path = new GeoPath();
			String[] words = split(text, " ");
			for (int i = 0; i < words.length; i++)
			{
				// nofill only marks the path it starts and is not itself a command.
				if ("nofill".equals(words[i]))
				{
					path.filled = false;
					continue;
				}
				// The letter's argument count must match the indices GeoPathBuilder reads, and it
				// says how many following words belong to the command; i then skips past them. For
				// example, "A wd2 hd2 cd2 cd4" takes five words.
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
		// When the property is set it wins over the prst attribute.
		Object value = prst.empty() ? null : prst.getValue();
		return value == null ? geometry.getAttribute("prst") : value.toString();
	}

	private static String[] split(String text, String separator)
	{
		text = text.trim();
		// Without this check an empty string would split into one empty part, and the adjust
		// parsing would then fail on words[1].
		if (text.length() == 0)
			return new String[0];
		// Whitespace around each separator is swallowed, so "a, b" and "a ,b" give the same parts.
		String[] parts = text.split("\\s*" + separator + "\\s*");
		return parts;
	}

	private static int argumentCount(String command)
	{
		// Z, and any letter not listed, takes no arguments.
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
		// A gd lacking name or fmla is skipped.
		if (list != null)
			for (Node guide : Node.childrenOf(list))
				if (guide.getAttribute("name") != null && guide.getAttribute("fmla") != null)
					guides.add(new String[] { guide.getAttribute("name"), guide.getAttribute("fmla") });
	}

	private static GeoPath readPath(Node element)
	{
		GeoPath path = new GeoPath();
		// A missing or unparsable w or h gives 0, which GeoPathBuilder reads as box coordinates.
		path.width = number(element.getAttribute("w"));
		path.height = number(element.getAttribute("h"));
		path.filled = !"none".equals(element.getAttribute("fill"));
		path.stroked = !"0".equals(element.getAttribute("stroke")) && !"false".equals(element.getAttribute("stroke"));
		for (Node step : Node.childrenOf(element))
		{
			String name = step.getLocalName();
			List<String> command = new ArrayList<String>();
			// Step names map to the builder's letters; an unknown child is skipped by the continue
			// below.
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
				// arcTo's four attributes become its arguments in the order GeoPathBuilder reads
				// them, and a missing one becomes "0".
				for (String attribute : new String[] { "wR", "hR", "stAng", "swAng" })
					command.add(step.getAttribute(attribute) == null ? "0" : step.getAttribute(attribute));
			}
			else
				continue;
			// Each child point adds x then y, so a cubicBezTo with three points gives C and six
			// arguments.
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
		// Returns the list itself, so any change a caller makes is seen by later builds.
		return guides;
	}

	public final List<GeoPath> getPathData()
	{
		return paths;
	}
}

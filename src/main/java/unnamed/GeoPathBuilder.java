package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces a GeoShape in a box: evaluates its guides with the box's size (the DrawingML guide
 * formulas, angles in 60000ths of a degree) and follows its paths, each scaled from its own
 * coordinate space to the box.
 */
public final class GeoPathBuilder
{
	private static final double DEGREE = 60000.0;

	private final GeoShape shape;

	private final Map<String, Double> values = new HashMap<String, Double>();

	public GeoPathBuilder(GeoShape shape)
	{
		this.shape = shape;
	}

	/** The outline of every path of the shape in rect, in rect's coordinates. */
	public final Path build(RectF rect)
	{
		double w = rect.width();
		double h = rect.height();
		values.clear();
		double[] sizes = { w, h, 0, 0, w, h, w / 2, h / 2, Math.min(w, h), Math.max(w, h) };
		String[] names = { "w", "h", "l", "t", "r", "b", "hc", "vc", "ss", "ls" };
		for (int i = 0; i < names.length; i++)
			values.put(names[i], sizes[i]);
		for (int divisor : new int[] { 2, 3, 4, 5, 6, 8, 10, 12, 16, 32 })
		{
			values.put("wd" + divisor, w / divisor);
			values.put("hd" + divisor, h / divisor);
			values.put("ssd" + divisor, Math.min(w, h) / divisor);
		}
		values.put("cd2", 10800000.0);
		values.put("cd4", 5400000.0);
		values.put("cd8", 2700000.0);
		values.put("3cd4", 16200000.0);
		values.put("3cd8", 8100000.0);
		values.put("5cd8", 13500000.0);
		values.put("7cd8", 18900000.0);
		for (String[] guide : shape.getGuides())
			values.put(guide[0], evaluate(guide[1]));

		Path path = new Path();
		for (GeoShape.GeoPath geoPath : shape.getPathData())
		{
			double scaleX = geoPath.width > 0 ? w / geoPath.width : 1;
			double scaleY = geoPath.height > 0 ? h / geoPath.height : 1;
			float x = rect.left;
			float y = rect.top;
			for (String[] command : geoPath.commands)
			{
				switch (command[0].charAt(0))
				{
					case 'M':
						x = (float) (rect.left + value(command[1]) * scaleX);
						y = (float) (rect.top + value(command[2]) * scaleY);
						path.moveTo(x, y);
						break;
					case 'L':
						x = (float) (rect.left + value(command[1]) * scaleX);
						y = (float) (rect.top + value(command[2]) * scaleY);
						path.lineTo(x, y);
						break;
					case 'C':
						path.cubicTo((float) (rect.left + value(command[1]) * scaleX), (float) (rect.top + value(command[2]) * scaleY),
								(float) (rect.left + value(command[3]) * scaleX), (float) (rect.top + value(command[4]) * scaleY),
								x = (float) (rect.left + value(command[5]) * scaleX), y = (float) (rect.top + value(command[6]) * scaleY));
						break;
					case 'Q':
						path.quadTo((float) (rect.left + value(command[1]) * scaleX), (float) (rect.top + value(command[2]) * scaleY),
								x = (float) (rect.left + value(command[3]) * scaleX), y = (float) (rect.top + value(command[4]) * scaleY));
						break;
					case 'A':
						float[] end = arcTo(path, x, y, value(command[1]) * scaleX, value(command[2]) * scaleY,
								value(command[3]) / DEGREE, value(command[4]) / DEGREE);
						x = end[0];
						y = end[1];
						break;
					default:
						path.close();
				}
			}
		}
		return path;
	}

	/**
	 * An arc of the ellipse with radii wR and hR that passes through the current point at the
	 * start angle; angles are those seen from the ellipse's centre, in degrees, clockwise.
	 */
	private static float[] arcTo(Path path, float x, float y, double wR, double hR, double start, double sweep)
	{
		double startParameter = parameterOf(start, wR, hR);
		double endParameter = parameterOf(start + sweep, wR, hR);
		double parameterSweep = endParameter - startParameter;
		// The parameter sweep turns the way the given sweep does.
		if (Math.abs(sweep) >= 360)
			parameterSweep = sweep;
		else if (sweep > 0 && parameterSweep < 0)
			parameterSweep += 360;
		else if (sweep < 0 && parameterSweep > 0)
			parameterSweep -= 360;
		double centerX = x - wR * Math.cos(Math.toRadians(startParameter));
		double centerY = y - hR * Math.sin(Math.toRadians(startParameter));
		RectF oval = new RectF((float) (centerX - wR), (float) (centerY - hR), (float) (centerX + wR), (float) (centerY + hR));
		path.arcTo(oval, (float) startParameter, (float) parameterSweep, false);
		return new float[] { (float) (centerX + wR * Math.cos(Math.toRadians(startParameter + parameterSweep))),
				(float) (centerY + hR * Math.sin(Math.toRadians(startParameter + parameterSweep))) };
	}

	/** The ellipse parameter, in degrees, of the point seen at the angle from its centre. */
	private static double parameterOf(double angle, double wR, double hR)
	{
		double radians = Math.toRadians(angle);
		return Math.toDegrees(Math.atan2(wR * Math.sin(radians), hR * Math.cos(radians)));
	}

	private double value(String word)
	{
		Double known = values.get(word);
		if (known != null)
			return known;
		try
		{
			return Double.parseDouble(word);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** One guide formula: an operator and up to three arguments. */
	private double evaluate(String formula)
	{
		String[] words = formula.trim().split("\\s+");
		double x = words.length > 1 ? value(words[1]) : 0;
		double y = words.length > 2 ? value(words[2]) : 0;
		double z = words.length > 3 ? value(words[3]) : 0;
		String operator = words[0];
		if ("*/".equals(operator))
			return z == 0 ? 0 : x * y / z;
		if ("+-".equals(operator))
			return x + y - z;
		if ("+/".equals(operator))
			return z == 0 ? 0 : (x + y) / z;
		if ("?:".equals(operator))
			return x > 0 ? y : z;
		if ("abs".equals(operator))
			return Math.abs(x);
		if ("at2".equals(operator))
			return Math.toDegrees(Math.atan2(y, x)) * DEGREE;
		if ("cat2".equals(operator))
			return x * Math.cos(Math.atan2(z, y));
		if ("sat2".equals(operator))
			return x * Math.sin(Math.atan2(z, y));
		if ("cos".equals(operator))
			return x * Math.cos(Math.toRadians(y / DEGREE));
		if ("sin".equals(operator))
			return x * Math.sin(Math.toRadians(y / DEGREE));
		if ("tan".equals(operator))
			return x * Math.tan(Math.toRadians(y / DEGREE));
		if ("max".equals(operator))
			return Math.max(x, y);
		if ("min".equals(operator))
			return Math.min(x, y);
		if ("mod".equals(operator))
			return Math.sqrt(x * x + y * y + z * z);
		if ("pin".equals(operator))
			return y < x ? x : y > z ? z : y;
		if ("sqrt".equals(operator))
			return Math.sqrt(x);
		return x;
	}
}

/*
 * A growable list of gradient stops in insertion order; the vector is package-visible so callers
 * read its size directly.
 */
package unnamed;

import java.util.Vector;

public final class GradientStopList
{

	Vector<GradientStop> vector;

	public GradientStopList()
	{
		this.vector = new Vector<>();
	}

	public final void addStop(GradientStop gradientStop)
	{
		this.vector.add(gradientStop);
	}

	public final GradientStop getStop(int index)
	{
		// An index out of range returns null instead of throwing.
		return (index >= 0) && (index < this.vector.size()) ? this.vector.elementAt(index) : null;
	}
}

/*
 * Pairs a run with the paragraph wrapper that owns it; ImageDrawingInfo looks up pictures through
 * that owner's part.
 */
package unnamed;

public final class ResolvedPart {
	public ResolvedPart(Run text, BodyElementWrapper owner) {
		this.part = text;
		this.owner = owner;
	}
	
	BodyElementWrapper owner;
	
	private Run part;
	
	@Override
	public final String toString()
	{
		return null;
	}
}

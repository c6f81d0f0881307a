/*
 * Wraps a proofErr XML node; it only keeps the node and exposes no attributes.
 */
package unnamed;

public final class ProofErr extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "proofErr" };
	

	 public static final Class<?> ELEMENT_CLASS = ProofErr.class;
	
	public ProofErr(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
}

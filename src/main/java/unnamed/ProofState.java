/*
 * Wraps a proofState XML node and reads its spelling and grammar attributes. Both go through the
 * same SpellingGrammar conversion and cast getEnum() to the nested ProofStateValue, and each
 * returns null when its attribute is absent.
 */
package unnamed;

public class ProofState extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "proofState" };
	

	 public static final Class<?> ELEMENT_CLASS = ProofState.class;
	
	public ProofState(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
	

	/* spelling */
	public final SpellingGrammar.ProofStateValue getSpelling()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("spelling");
		// A new SpellingGrammar is built on every call; nothing is cached.
		return ( attr == null ) ? null : (SpellingGrammar.ProofStateValue) new SpellingGrammar( attr ).getEnum();
	}
	

	/* grammar */
	public final SpellingGrammar.ProofStateValue getGrammar()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("grammar");
		return ( attr == null ) ? null : (SpellingGrammar.ProofStateValue) new SpellingGrammar( attr ).getEnum();
	}
}

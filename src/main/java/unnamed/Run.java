/*
 * Wraps an r XML node, and its static block registers element classes for its children under keys
 * that join the parent name and the child name with a hyphen, such as r-t or r-rPr. Two helpers
 * built from the same node, textItems and runProps, look up child elements; getRPr asks runProps
 * for the rPr child and wraps it in RunProperties3. The rsid getters read attributes straight from
 * the node and return null when they are absent. accept passes each new node to both helpers so
 * that they stay in step with the element.
 */
package unnamed;

public final class Run extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "r" };
	
	 public static final Class<?> ELEMENT_CLASS = Run.class;
	
	static {
		// Reading PictObject.ELEMENT_CLASS further down is a static field access, so it also
		// initializes PictObject and runs that class's vml registrations.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-t",RunText.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-tab",RunSpecialChar.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-drawing",Drawing.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-lastRenderedPageBreak",RunSpecialChar.elementClass);

		/* properties */
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-rPr",RunProperties3.TYPE);

		/* objects */
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-pict",PictObject.ELEMENT_CLASS);

		/* tags */
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-br",LineBreak.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-object",EmbeddedObject.classRef);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-fldChar",FldChar.elementClass);
		// instrText and delText map to the same RunText class as r-t.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-instrText",RunText.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-delText",RunText.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-tab",RunSpecialChar.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","r-sym",SymbolElement.elementClass);
	}

	
	/**
	 * With a null node the rsid getters cannot be used until accept supplies a node; the helpers
	 * start out empty.
	 */
	public Run()
	{
		this.context = null;
		this.node = null;
		this.textItems = new OptionalElementC();
		this.runProps = new OptionalElementA();
	}
	
	public Run(XmlNode node)
	{
		this.context = null;
		this.node = node;
		this.textItems = new OptionalElementC(node);
		this.runProps = new OptionalElementA(node);
	}
	
	
	private OptionalElementC textItems;
	private OptionalElementA runProps;

	/* properties */
	public final RunProperties3 getRPr()
	{
		// The lookup goes through runProps rather than this.node, so it depends on that helper
		// holding the current node.
		XmlNode element = this.runProps.childByName("rPr");
		return ( element != null ) ? new RunProperties3( element ) : null;
	}
	

	/* rsidR */
	public final RsidValue getRsidR()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("rsidR");
		return ( attr != null ) ? new RsidValue( attr ) : null;
	}
	

	/* rsidDel */
	public final RsidValue getRsidDel()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("rsidDel");
		return ( attr != null ) ? new RsidValue( attr ) : null;
	}
	

	/* rsidRPr */
	public final RsidValue getRsidRPr()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("rsidRPr");
		return ( attr != null ) ? new RsidValue( attr ) : null;
	}
	

	/**
	 * Sets a new node and passes it on to the child helpers.
	 * @param node the node
	 */
	@Override
	public final void accept(XmlNode node)
	{
		super.accept(node);

		this.textItems.accept( node );
		this.runProps.accept( node );	

	}

}

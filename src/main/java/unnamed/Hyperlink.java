/*
 * Wraps a HyperlinkElement and turns it into a HYPERLINK field-code string, and also exposes its
 * child elements as wrappers. toFieldCode looks up the element's relationship id in the
 * DocumentContext's relationship table to get a target URI. It then adds optional switches for
 * anchor, target frame, tooltip, document location and history. getChildren builds its wrappers
 * once, passes the same context down to each of them, and caches the result.
 */
package unnamed;

/**
 * A field-code view of a HyperlinkElement. The relationship context must be non-null for toFieldCode.
 */
public final
class Hyperlink extends FieldBase
{
	public HyperlinkElement source;
	/**
	 * Stays null until the first getChildren call fills it.
	 */
	public Decorated[] children;
	@Deprecated
	public DocumentContext linkRelations;
	public
	Hyperlink(final HyperlinkElement theSource,final DocumentContext theRelationshipSheet){
		this.source=theSource;
		this.children=null;
		this.linkRelations=theRelationshipSheet;
	}
	/**
	 * Appends a switch and its quoted value only when the value is non-null; for example value
	 * "top" with "\\l" appends ` \l "top"`, while null appends nothing.
	 */
	private static void appendOption(final StringBuffer buff,final String value,final String optionString){
		if(value!=null){
			buff.append(" ");
			buff.append(optionString);
			buff.append(" \"");
			buff.append(value);
			buff.append("\"");
		}
	}
	@Override
	public final Decorated[] getChildren(){
		Decorated[] result;
		// Later calls return the cached array itself, not a copy.
		if(this.children!=null){
			result=this.children;
		}else{
			final DocumentContext relations=this.linkRelations;
			final HyperlinkElement link=this.source;
			final XmlElement[] elements=this.source.childElements();
			final int count=elements.length;
			final java.util.ArrayList<Decorated> value=new java.util.ArrayList<Decorated>(count);
			int index=0;
			while(index<count){
				{
					final XmlElement element=elements[index];
					// Only runs, nested hyperlinks and simple fields are kept; other element types
					// are dropped, so the result can be shorter than childElements.
					if(element instanceof Run){
						value.add(new ParagraphContents((Run)element,this.linkRelations));
					}else if(element instanceof HyperlinkElement){
						value.add(new Hyperlink((HyperlinkElement)element,this.linkRelations));
					}else if(element instanceof SimpleField){
						value.add(new GroupProperties((SimpleField)element,this.linkRelations));
					}
				}
				index++;
			}
			this.children=new Decorated[value.size()];
			value.toArray(this.children);
			result=this.children;
		}
		return result;
	}
	@Override
	public final String toFieldCode(){
		String target=null;
		final HyperlinkElement link=this.source;
		final DocumentContext relations=this.linkRelations;
		final StringBuffer sb=new StringBuffer(" HYPERLINK");
		final HyperlinkElement linkSource=this.source;
		final DocumentContext relationSheet=this.linkRelations;
		// The relationship table is fetched before the id is checked, so the context is
		// dereferenced even for links with no id.
		final FieldValue relationshipTable=this.linkRelations.getRelationships();
		final MathValue id=this.source.getId();
		// target stays null if the id is missing, the relationship is not found, or it has no URI;
		// in that case no quoted target is written.
		if(id!=null){
			final OpcRelationship relationship=relationshipTable.getRelationship(id.value());
			if(relationship!=null){
				final java.net.URI uri=relationship.getTargetUri();
				if(uri!=null){
					target=uri.toString();
				}
			}
		}
		if(target!=null){
			sb.append(" \"");
			sb.append(target);
			sb.append("\"");
		}
		final String anchor=this.source.getAnchor();
		Hyperlink.appendOption(sb,anchor,"\\l");
		final String targetFrame=this.source.getTargetFrame();
		Hyperlink.appendOption(sb,targetFrame,"\\t");
		final String tooltip=this.source.getTooltip();
		Hyperlink.appendOption(sb,tooltip,"\\o");
		final String docLocation=this.source.getDocLocation();
		Hyperlink.appendOption(sb,docLocation,"\\s");
		final OnOffValue history=this.source.getHistory();
		if(history!=null){
			final Boolean historyValue=history.getBooleanValue();
			// \h is emitted only when history is present and explicitly false; true or an unset
			// boolean adds nothing.
			if(historyValue!=null&&!historyValue.booleanValue()){
				sb.append(" ");
				sb.append("\\h");
			}
		}
		// With target T, anchor A and history false, the result is ` HYPERLINK "T" \l "A" \h `
		// including the leading and trailing spaces.
		sb.append(" ");
		return sb.toString();
	}
}

/*
 * Exposes a Languages element as document title metadata. The title comes from val, the subject
 * from eastAsia and the keywords from bidi. Each getter returns that attribute's text, or null
 * when the attribute is absent, and reads it on every call.
 */
package unnamed;

public final
class TitleInfo extends TitleInfoBase
{
	private Languages source=null;
	public
	TitleInfo(final Languages theSource){
		super();
		this.source=theSource;
	}
	@Override
	public final String getTitle(){
		String result;
		final Languages languages=this.source;
		final TextRunValue text=this.source.getVal();
		// An absent attribute gives null rather than an empty string.
		if(text==null){
			result=null;
		}else{
			result=text.value();
		}
		return result;
	}
	@Override
	public final String getSubject(){
		String result;
		final Languages languages=this.source;
		final TextRunValue text=this.source.getEastAsia();
		if(text==null){
			result=null;
		}else{
			result=text.value();
		}
		return result;
	}
	@Override
	public final String getKeywords(){
		String result;
		final Languages languages=this.source;
		final TextRunValue text=this.source.getBidi();
		if(text==null){
			result=null;
		}else{
			result=text.value();
		}
		return result;
	}
}

/*
 * Adapts an RFonts element to font-scheme getters. The constructor assigns fixed indexes to the
 * ScriptFontType and FontSlot constants so that fromIndex can resolve the index of a theme or hint
 * enum. The enum getters cache their first non-null result. When the source attribute is missing
 * they return null, and the next call reads the source again.
 */
package unnamed;

public final
class ThemeFontScheme extends FontSchemeBase
{
	private RFonts source;
	private String majorAsciiFaceName;
	private String majorHAnsiFaceName;
	private String minorEastAsiaFaceName;
	private String minorAsciiFaceName;
	private ScriptFontType scriptFontType;
	private FontSlot majorBidiFont;
	private FontSlot minorBidiFont;
	private FontSlot majorFontSlot;
	private FontSlot minorFontSlot;
	public
	ThemeFontScheme(final RFonts theSource){
		// Skipped once initialized, so these indexes apply only when this constructor does the
		// initialization; for example, a hint with index 2 then resolves to EASTASIA.
		if(!ScriptFontType.isInitialized()){
			ScriptFontType.initialize();
			ScriptFontType.DEAULT.setIndex(1);
			ScriptFontType.EASTASIA.setIndex(2);
			ScriptFontType.CS.setIndex(3);
		}
		if(!FontSlot.isInitialized()){
			// With these indexes, theme index 3 resolves to majorAscii and 8 resolves to
			// minorHAnsi.
			FontSlot.initialize();
			FontSlot.majorAscii.setIndex(3);
			FontSlot.majorBidi.setIndex(2);
			FontSlot.majorEastAsia.setIndex(1);
			FontSlot.majorHAnsi.setIndex(4);
			FontSlot.minorAscii.setIndex(7);
			FontSlot.minorBidi.setIndex(6);
			FontSlot.minorEastAsia.setIndex(5);
			FontSlot.minorHAnsi.setIndex(8);
		}
		this.source=theSource;
		// No method in this class assigns the face-name fields after this, so the face-name
		// getters always read the source.
		this.majorAsciiFaceName=null;
		this.majorHAnsiFaceName=null;
		this.minorEastAsiaFaceName=null;
		this.minorAsciiFaceName=null;
		this.scriptFontType=null;
		this.majorBidiFont=null;
		this.minorBidiFont=null;
		this.majorFontSlot=null;
		this.minorFontSlot=null;
	}
	@Override
	public final FontSlot getMajorFontSlot(){
		FontSlot slot;
		if(this.majorFontSlot!=null){
			slot=this.majorFontSlot;
		}else{
			final RFonts fonts=this.source;
			// The major slot is taken from the eastAsiaTheme attribute.
			final StringEnum theme=this.source.getEastAsiaTheme();
			if(theme==null){
				// A missing theme is not cached, so a later call reads the source again.
				slot=null;
			}else{
				this.majorFontSlot=FontSlot.fromIndex(theme.index);
				slot=this.majorFontSlot;
			}
		}
		return slot;
	}
	@Override
	public final FontSlot getMinorFontSlot(){
		FontSlot slot;
		if(this.minorFontSlot!=null){
			slot=this.minorFontSlot;
		}else{
			final RFonts fonts=this.source;
			// The minor slot is taken from the cstheme attribute.
			final StringEnum theme=this.source.getCstheme();
			if(theme==null){
				slot=null;
			}else{
				this.minorFontSlot=FontSlot.fromIndex(theme.index);
				slot=this.minorFontSlot;
			}
		}
		return slot;
	}
	@Override
	public final String getMajorAsciiFaceName(){
		String faceName;
		if(this.majorAsciiFaceName!=null){
			faceName=this.majorAsciiFaceName;
		}else{
			final RFonts fonts=this.source;
			faceName=this.source.getAscii();
		}
		return faceName;
	}
	@Override
	public final String getMajorHAnsiFaceName(){
		String faceName;
		if(this.majorHAnsiFaceName!=null){
			faceName=this.majorHAnsiFaceName;
		}else{
			final RFonts fonts=this.source;
			// The major HAnsi face name is read from the cs attribute.
			faceName=this.source.getCs();
		}
		return faceName;
	}
	@Override
	public final String getMinorEastAsiaFaceName(){
		String faceName;
		if(this.minorEastAsiaFaceName!=null){
			faceName=this.minorEastAsiaFaceName;
		}else{
			final RFonts fonts=this.source;
			faceName=this.source.getEastAsia();
		}
		return faceName;
	}
	@Override
	public final String getMinorAsciiFaceName(){
		String faceName;
		if(this.minorAsciiFaceName!=null){
			faceName=this.minorAsciiFaceName;
		}else{
			final RFonts fonts=this.source;
			// The minor ASCII face name is read from the hAnsi attribute.
			faceName=this.source.getHAnsi();
		}
		return faceName;
	}
	@Override
	public final ScriptFontType getScriptFontType(){
		ScriptFontType type;
		if(this.scriptFontType!=null){
			type=this.scriptFontType;
		}else{
			final RFonts fonts=this.source;
			final StringEnum hint=this.source.getHint();
			if(hint==null){
				type=null;
			}else{
				// Only a present hint is converted and cached; an absent one returns null and is
				// looked up again next time.
				this.scriptFontType=ScriptFontType.fromIndex(hint.index);
				type=this.scriptFontType;
			}
		}
		return type;
	}
	@Override
	public final FontSlot getMajorBidiFont(){
		FontSlot slot;
		if(this.majorBidiFont!=null){
			slot=this.majorBidiFont;
		}else{
			final RFonts fonts=this.source;
			// The major bidi slot is taken from asciiTheme and cached once it is resolved.
			final StringEnum theme=this.source.getAsciiTheme();
			if(theme==null){
				slot=null;
			}else{
				this.majorBidiFont=FontSlot.fromIndex(theme.index);
				slot=this.majorBidiFont;
			}
		}
		return slot;
	}
	@Override
	public final FontSlot getMinorBidiFont(){
		FontSlot slot;
		if(this.minorBidiFont!=null){
			slot=this.minorBidiFont;
		}else{
			final RFonts fonts=this.source;
			// The minor bidi slot is taken from hAnsiTheme and cached once it is resolved.
			final StringEnum theme=this.source.getHAnsiTheme();
			if(theme==null){
				slot=null;
			}else{
				this.minorBidiFont=FontSlot.fromIndex(theme.index);
				slot=this.minorBidiFont;
			}
		}
		return slot;
	}
}

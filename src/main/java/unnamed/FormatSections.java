/*
 * Splits a number format code into up to four sections separated by semicolons that fall outside
 * quotes, brackets and escapes, and picks the section to use for a given value. parse must run
 * before selectFormat and the getters. It fills four reusable Section objects, reads bracketed
 * conditions and locale tags, and then assigns positive, negative, zero and text roles according
 * to the section count. selectFormat tests those roles in order and returns a code string.
 * splitSections is a standalone splitter that writes into an array supplied by the caller.
 */
package unnamed;

public class FormatSections {
	
	/**
	 * The four Sections are reused by every parse. The role fields point either into this array or
	 * at the static default sections.
	 */
	private Section[] sections;		//主要分类依据数组

	private int sectionCount; 
	
	private Section positiveSection;			//正数格式段
	private Section negativeSection;			//负数格式段
	private Section zeroSection;					//零数格式段
	private Section textSection;					//文本格式段
	
	/**
	 * Static, so one instance is shared by every FormatSections object.
	 */
	private static final Section defaultTextSection = new Section("@");			//默认
	
	//"General"格式段
	private static final char[] GENERAL_CHARS = new char[] {
		'G', 'e', 'n', 'e', 'r', 'a', 'l'
	}; 
	/**
	 * Used as the zero and negative section when a single section carries a condition.
	 */
	private static final Section generalSection = new Section("General");

	public FormatSections() {
		sections = new Section[] {
			new Section(), new Section(), new Section(), new Section()
		};
		sectionCount = 0;
		positiveSection = null;
		negativeSection = null;
		zeroSection = null;
		textSection = null;
	}
	
	/**
	 * 	按照指定的三种限制将format分成多段格式
	 * @param formatString: 待分类格式字符串
	 * @param parts			: 获取分段格式字符串的存放容器
	 * @return 段数
	 */
	public static short splitSections(String formatString, String[] parts) {
		// Fast path: with neither an ASCII nor a full-width semicolon, the whole string is one
		// section. For example, "0.00" gives parts[0] = "0.00" and a return of 1. parts needs room
		// for four entries.
		if (formatString.indexOf(";") == -1 && formatString.indexOf("；") == -1) {
			parts[0] = formatString;
			return 1;
		}
		
		short sectionNum = 0;
		boolean quoted = false;
		boolean escaped = false;
		boolean inBracketFlag = false;
		int segStartPos = 0;
		int formatLength = formatString.length();
		
		int charPos = 0;
		boolean doNotAssign;		//尽量少获取、也少检查
		
		// Scanning stops once four sections are stored. For "a;b;c;d;e", parts becomes a, b, c and
		// d, the call returns 4, and "e" is dropped because the tail step also needs sectionNum <
		// 4.
		while (charPos < formatLength && sectionNum < 4) {
			char charAtPos = formatString.charAt(charPos);
			// A separator counts only when it is outside quotes, brackets and the character after
			// an escape.
			doNotAssign = !quoted && !escaped && !inBracketFlag;  //标识不是其他嵌套情形
			
			switch (charAtPos) {
			case '\\':
			case '!':
				break;
			case '"':
				if (!escaped) {
					quoted = !quoted;
				}
				break;
			case '_':
			case '*':
				break;
			case '[':
				// A '[' opens a bracket only when neither escaped nor quoted, and a second '['
				// inside a bracket keeps it open.
				inBracketFlag = !(escaped || quoted);		//同时为false才进入括号
				break;
			case ']':
				if (!escaped && !quoted) {
					inBracketFlag = false;
				}
				break;
			case '；':
			case ';':
				if (doNotAssign) {
					parts[sectionNum] = formatString.substring(segStartPos, charPos);
					segStartPos = charPos + 1;
					sectionNum++;
					break;
				}
				break;
			default:
				// Ordinary characters clear the flag so they can never start an escape.
				doNotAssign = false;
				break;
			}
			
			//an escape char outside quotes and brackets escapes the next char
			escaped = doNotAssign && (charAtPos == '\\' || charAtPos == '!' || charAtPos == '_' || charAtPos == '*');
			
			charPos++;
		}
		
		//depart
		if (segStartPos <= formatLength && sectionNum < 4) {
			// Text after the last separator becomes the final section. A trailing ';' adds an
			// empty one: "0;" gives "0" and "", and a count of 2.
			parts[sectionNum] = segStartPos < formatLength ? formatString.substring(segStartPos, formatLength) : "";
			sectionNum++;
		}
		
		return sectionNum;
	}
	
	/**
	 *  选取具体的格式段
	 *  <br>1.塞选规则之一>>>--正数是在 0 以上、负数是在 0 以下
	 *  <br>2.walk each section
	 */
	public final String selectFormat(double value) {
		// Relies on parse having set all four role fields.
		Section section ;
		boolean negativeFail = false;
		boolean zeroFail = false;
		boolean positiveFail = false;
		
		// Each test that settles the section breaks out of this labeled block. Only unsettled
		// cases reach the fallback at the end.
		far: {
			// A conditional section takes the value only if its condition holds. Otherwise it
			// records a failure and the value moves on to the next section, whatever its sign. An
			// unconditional positive section takes values above 0.
			if (positiveSection.hasCondition) {
				NumberCondition condition = NumberCondition.create(positiveSection.conditionOperator, positiveSection.conditionValue);
				if (condition.test(value)) {
					section = positiveSection;
					break far;
				}
				positiveFail = true;
			}else if (value > 0) {
				section = positiveSection;
				break far;
			}
			
			if (negativeSection.hasCondition) {
				NumberCondition condition = NumberCondition.create(negativeSection.conditionOperator, negativeSection.conditionValue);
				if (condition.test(value)) {
					section = negativeSection;
					break far;
				}
				negativeFail = true;
			}else if (value < 0) {
				section = negativeSection;
				break far;
			}
			
			if (zeroSection.hasCondition) {
				NumberCondition condition = NumberCondition.create(zeroSection.conditionOperator, zeroSection.conditionValue);
				if (condition.test(value)) {
					section = zeroSection;
					break far;
				}
				zeroFail = true;
			}else if (value == 0 && (!negativeFail || sectionCount > 2)) {
				section = zeroSection;
				break far;
			}

			// Fallback example 1: "[>100]0;[<-100]0;0" with value 50 fails both conditions, and
			// the zero section "0" is used because there are three sections. Fallback example 2:
			// "[>100]0;0.00" with value 5 fails the positive test, and the zero role, which is the
			// positive section here, also fails. The negative section "0.00" is then used.
			if (!zeroFail && sectionCount > 2) {
				section = zeroSection;
			}else if (positiveFail && !negativeFail) {
				section = negativeSection;
			}else {
				section = null;
			}
		}
		
		// No section gives FormatCodes.HASHES. A text section returns its own code. Sections
		// tagged F400 or F800 are replaced by system format 0 or 1.
		return section == null ? FormatCodes.HASHES : section.isTextSection ? section.code :
			section.isF400Locale ? LocaleManager.symbols.getSystemFormats()[0] :
				(section.isF800Locale ? LocaleManager.symbols.getSystemFormats()[1] : section.code);
	}

	/**
	 * 	依照宏观到细微的顺序，检查每段的扫描状态和限定条件
	 * @return FLAG 代表本次扫描是否成功
	 */
	public final boolean parse(String formatCode) {
		boolean escaped = false;
		boolean quoted = false;
		boolean bracketWalking = false;
		int formatLength = formatCode.length();
		int segStartPos = 0;		//起始位置在0
		int codeStartPos = 0;
		int sectionNum = 0;
		int charPos;
		boolean doNotAssign;
		
		// The sections are reused, so leftovers from the previous parse must be cleared first.
		int arrLength = sections.length;
		for (int i = 0; i < arrLength; i++) {
			sections[i].clear();
		}
		
		for (charPos = 0; charPos < formatLength && sectionNum  < 4; charPos++) {
			char charAtPos = formatCode.charAt(charPos);
			doNotAssign = !quoted && !escaped && !bracketWalking;
			
			switch (charAtPos) {
			case '\\':
			case '!':
				break;
			case '@':
				// This is assigned on each '@', so the last '@' in a section decides: an '@'
				// inside quotes sets the flag back to false.
				sections[sectionNum].isTextSection = doNotAssign;
				break;
			case '"':
				if (!escaped) {
					quoted = !quoted;
				}
				break;
			case '_':
			case '*':
				break;
			case '[':
				bracketWalking = !(escaped || quoted);
				// The '[' position is remembered so that ']' can pass the text between them to
				// parseBracket.
				codeStartPos = bracketWalking ? charPos : 0;
				break;
			case ']':
				if (!escaped && !quoted) {
					if (bracketWalking) {
						int endPos = charPos;
						if (codeStartPos < endPos) {
							sections[sectionNum].parseBracket(formatCode, codeStartPos+1, endPos);
						}
					}
					bracketWalking = false;
					codeStartPos = 0;
				}
				break;
			// Only the ASCII semicolon separates sections here, unlike splitSections, which also
			// accepts the full-width one.
			case ';':
				if(doNotAssign) {
					sections[sectionNum].code = formatCode.substring(segStartPos, charPos);
					segStartPos = charPos + 1;
					sectionNum++;
					break;
				}
				break;
			default:
				doNotAssign = false;
				break;
			}
			
			escaped = doNotAssign && (charAtPos == '\\' || charAtPos == '!' || charAtPos == '_' || charAtPos == '*');
		}
		
		//Locate the endpos
		if (segStartPos <= formatLength && sectionNum < 4) {
			sections[sectionNum].code = segStartPos < formatLength ? formatCode.substring(segStartPos, formatLength) : "";
			sectionNum++;
		}
		
		this.sectionCount = sectionNum;
		
		if (this.sectionCount <= 0) {
			return false;
		}else {
			switch (this.sectionCount) {
			case 1:
				// One section serves every sign. If it has a condition and is not General, zero
				// and negative fall back to "General". For example, "[>0]0" with -5 fails the
				// condition and is formatted by General.
				zeroSection = negativeSection = positiveSection = sections[0];
				if (positiveSection.hasCondition && !positiveSection.isGeneral()) {
					zeroSection = negativeSection = generalSection;
				}
				// The text role stays with this section only when it contains '@' or is General.
				// Otherwise the text role uses the default "@".
				textSection = positiveSection.isTextSection || positiveSection.isGeneral() ? positiveSection : defaultTextSection; 
				break;
			case 2:
				// The first section serves positive values and zero. If the second is a text
				// section, for example in "0;@", it becomes the text role and negatives reuse the
				// first section.
				positiveSection = zeroSection = sections[0];
				boolean flag = sections[1].isTextSection;
				negativeSection = flag ? positiveSection : sections[1];
				textSection = flag ? sections[1] : defaultTextSection;
				if (!flag && positiveSection.isGeneral()) {
					textSection = positiveSection;
				}
				break;
			case 3:
				positiveSection = sections[0];
				negativeSection = sections[1];
				boolean flag2 = sections[2].isTextSection;
				// The third section becomes the zero role unless it is a text section, in which
				// case zero reuses the positive section.
				zeroSection = flag2 ? positiveSection : sections[2];
				textSection = flag2 ? sections[2] : defaultTextSection;
				if (!flag2 && positiveSection.isGeneral()) {
					textSection = positiveSection;
				}
				break;
			case 4:
				positiveSection = sections[0];
				negativeSection = sections[1];
				zeroSection = sections[2];
				textSection = sections[3];
				break;
			}
			return true;
		}
	
	}
	
	/**
	 * Only the positive and negative roles are checked, not the zero role.
	 */
	public final boolean hasConditions() {
		return positiveSection.hasCondition || negativeSection.hasCondition;
	}
	
	/* getters */
	public final int getSectionCount() {
		return this.sectionCount;
	}
	
	public final String getPositiveCode() {
		assert positiveSection != null;
		return positiveSection.code;
	}
	
	public final String getNegativeCode() {
		assert negativeSection != null;
		return negativeSection.code;
	}
	
	public final String getZeroCode() {
		assert zeroSection != null;
		return zeroSection.code;
	}
	
	public final String getTextCode() {
		assert textSection != null;
		return textSection.code;
	}
	
	/**
	 * 	格式段的中间量
	 */
	public static final class Section{
		public String code;
		
		//条件筛选：比较符号、比较值
		public  boolean hasCondition;
		public  String conditionOperator;
		public  String conditionValue;
		
		//是否文本格式段
		public  boolean isTextSection;
		
		//[$-F400]、[$-F800] 系统格式标记
		private  static final char[] LOCALE_F400 = new char[] {'F', '4', '0', '0'};
		private  static final char[] LOCALE_F800 = new char[] {'F', '8', '0', '0'};
		
		private  boolean hasLocaleTag;
		public  boolean isF400Locale;
		public  boolean isF800Locale;
		
		public Section() {
			code = "";
		}
		
		public Section(String code) {
			this.code = code;
		}
		
		//只解析[content]内容
		public final void parseBracket(String formatCode, int start, int end) {
			// Dispatches on the first character inside the brackets. The operator runs up to the
			// last comparison character, found by scanning backwards. For example, ">=-100" stops
			// at '=', which gives the operator ">=" and the value "-100".
			switch (formatCode.charAt(start)) {
			case '<':
			case '=':
			case '>':
				int i;
				for (i=end-1; i>=start; i--) {
					char c = formatCode.charAt(i);
					if (c == '=' || c == '<' || c == '>') {
						break;
					}
				}
				
				assert i >= 0;
				hasCondition = true;
				//eg. "[>-100]"
				conditionOperator = formatCode.substring(start, i+1);
				conditionValue = formatCode.substring(i+1, end);
				break;
			// Needs more than five characters inside the brackets. The last four are matched from
			// the end against F400 or F800, and the second of those four, '4' or '8', decides
			// which. "$-F800" matches all four, so num drops to -1 and isF800Locale is set.
			case '$':
				hasLocaleTag = true;
				int num = LOCALE_F400.length - 1;
				if (end - start > 5) {
					boolean sub = false;
					for (int j=end-1; j>start+1 && num >= 0; j--, num--) {
						char c = formatCode.charAt(j);
						if  (c == LOCALE_F400[num] || c == LOCALE_F800[num]) {
							if (num == 1) {
								sub = c == LOCALE_F400[1];
							}
						}else {
							break;
						}
					}
					if (num < 0) {
						isF400Locale = sub;
						isF800Locale = !sub;
					}
				}
				break;
			default:
				break;
			}
		}
		
		//reset
		public final void clear() {
			// Resets every field that parse and selectFormat read.
			code = "";
			hasCondition = false;
			conditionOperator = null;
			conditionValue = null;
			isTextSection = false;
			isF400Locale = false;
			isF800Locale = false;
			hasLocaleTag = false;
		}
		
		//塞选"General"的段
		public final boolean isGeneral() {
			// True only with no locale tag, no '@', and exactly "General" (case-sensitive) after
			// the last ']'. "[Red]General" passes. Without any ']', lastIndexOf gives -1 and the
			// whole code is compared.
			boolean inMode = false;
			if (!hasLocaleTag && !isTextSection) {
				int pos = code.lastIndexOf(']');
				int length = code.length();
				
				if (length - (pos + 1) == GENERAL_CHARS.length) {
					pos++;
					int idx = 0;
					while (pos < length) {
						char c = code.charAt(pos);
						if (c == GENERAL_CHARS[idx++]) {
							pos++;
						}else {
							break;
						}
					}
					
					//all chars are matched
					inMode = pos == length;
				}
			}
			return inMode;
		}
	}
}

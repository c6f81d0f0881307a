/*
 * Writes a WordArt text body: a txBody whose bodyPr holds anchor, wrap, vertical text, a preset
 * text warp and its adjust guides, followed by paragraphs. extractText decodes two-byte characters
 * and records break points into a list and into the leadingBreak and trailingBreak fields.
 * writeTextBody then reads these to split the text into paragraph ranges. Those fields are
 * instance state overwritten by each extractText call, so extractText must run before the
 * paragraph loop.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class WordArtTextWriter extends ConverterBase{
	
	public WordArtTextWriter(ConverterContext context){
		super(context);
	}
	
	public WordArtTextWriter(ConverterContext context, StyleContext colorPalette ){
		super(context);
		this.colorPalette = colorPalette;
	}
	
	/**
	 * extractText sets these to 1 when a break pair ends at character 1 or at the last character.
	 * They are reset only when the text has an even byte count.
	 */
	private int leadingBreak = 0, trailingBreak = 0;

	/** The text warps of the WordArt shape types 136 to 175, in type order. */
	private static final String[] TEXT_WARPS = { "textPlain", "textStop", "textTriangle",
			"textTriangleInverted", "textChevron", "textChevronInverted", "textRingInside", "textRingOutside",
			"textArchUp", "textArchDown", "textCircle", "textButton", "textArchUpPour", "textArchDownPour",
			"textCirclePour", "textButtonPour", "textCurveUp", "textCurveDown", "textCascadeUp",
			"textCascadeDown", "textWave1", "textWave2", "textDoubleWave1", "textWave4", "textInflate",
			"textDeflate", "textInflateBottom", "textDeflateBottom", "textInflateTop", "textDeflateTop",
			"textDeflateInflate", "textDeflateInflateDeflate", "textFadeRight", "textFadeLeft", "textFadeUp",
			"textFadeDown", "textSlantUp", "textSlantDown", "textCanUp", "textCanDown" };

	/** The prstTxWarp name of a shape type; textNoShape for a type that is no WordArt. */
	private static String getPresetName(int shapeType) {
		// For example, type 144 gives index 8, which is textArchUp.
		int index = shapeType - 136;
		return index >= 0 && index < TEXT_WARPS.length ? TEXT_WARPS[index] : "textNoShape";
	}
	
	/**
	 * Returns null and adds nothing to breakPoints when t or its bytes are null or the byte count
	 * is odd. The final two bytes are never read, so length counts the characters before them.
	 */
	private String extractText( TextBytesRecord t, List<Integer> breakPoints ){
		String allText = null;
		StringBuffer buffer = null;
		int breaks = 0;
		byte[] bytes;
		if( t != null ){
			bytes = t.getBytes();
			if( bytes != null ){
				if( bytes.length % 2 != 1 ){
					buffer = new StringBuffer();
					leadingBreak = 0;
					trailingBreak = 0;
					
					char cha;
					int endOfLength = bytes.length - 2;
					final int length = (bytes.length - 2) / 2;
					
					for( int i=0; i < endOfLength; i += 2 ){
						cha = (char) ByteReader.readShort(bytes, i);
						buffer.append( cha );
						
						if( cha == '\r' ){
							++breaks;
						}
						else if( cha == '\n' ){
							++breaks;
						}
						
						// \r and \n are counted together, and the counter is not reset by other
						// characters. Each second break character records its char index. Example:
						// "ab\r\ncd" followed by two more bytes gives length 6 and records 3.
						if( breaks == 2 ){
							if( i / 2 == 1 ){
								leadingBreak = 1;
							}
							else if( i / 2 == length - 1 ){
								trailingBreak = 1;
							}
							breakPoints.add(i / 2);
							breaks = 0;
						}
					} // END FOR
					
					// Without a leading break, 0 is inserted first; without a trailing one, length
					// - 1 is appended. In the example above, the list becomes [0, 3, 5].
					if( leadingBreak == 0 ){
						breakPoints.add(0,0);
					}
					
					if( trailingBreak == 0 ){
						breakPoints.add(length - 1);
					}
					
					allText = buffer.toString();
				} // END CHECK BYTE LENGTH %2 != 1
			} // END CHECK bytes != null
		} // END CHECK TextBytesRecord != null
		return allText;
	}
	
	private void writeGuide( XmlCursor cursor, String guideName, String formula ){
		NodeCursor pars = new NodeCursor(cursor);
		ShapeNode elm = context.addElement(pars, ElementType.A2006_GD);
		elm.setProperty(PropertyKey.PR_A2006_GD_NAME, guideName);
		elm.setProperty(PropertyKey.PR_A2006_GD_FMLA, formula);
	}
	
	/**
	 * Paragraphs are written only when tb and property 0x00FF are both present; otherwise the body
	 * holds just bodyPr with anchor and wrap.
	 */
	public final void writeTextBody( TextBoxInfo tb, ShapeRecord csr, XmlCursor cursor, ShapeRecord styles ){
		PropertyValue flags = (PropertyValue) csr.getProperty( 0x00FF );
		TextBytesRecord textbytes = (TextBytesRecord) (Object) csr.getProperty( 0x00C0 );
		
		List<Integer> breakpoints = new ArrayList<>();
		String text = extractText( textbytes, breakpoints );
		final NodeCursor pars = new NodeCursor(cursor);
		final ShapeNode elm = context.addElement(pars, ElementType.P2006_TXBODY);
		pars.previous();
		final XmlCursor contextCursor = elm.getCursor();
		
		final ShapeNode bodypr = context.addElement(pars, ElementType.A2006_BODYPR);
		final PropertyValue anchor = (PropertyValue) csr.getProperty(135);
		int anchorValue = -1;
		if( anchor != null ){
			anchorValue = anchor.getValue();
			// Anchor values pair up as top (0/3), centre (1/4) and bottom (2/5). Values 3-5 also
			// set anchorCtr true, 0 and 2 set it false, and 1 leaves it unset.
			switch( anchorValue ){
				case 0x00: case 0x03: bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, AnchorType.T); break;
				case 0x01: case 0x04: bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, AnchorType.CTR); break;
				case 0x02: case 0x05: bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, AnchorType.B); break;
				default: break;
			} // END switch anchorValue
			switch( anchorValue ){
				case 0x00: case 0x02: bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHORCTR, Boolean.valueOf(false)); break;
				case 0x03: case 0x04: case 0x5: bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHORCTR, Boolean.valueOf(true)); break;
				default: break;
			}
		}
		
		bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_WRAP, TextWrapping.NONE);
		
		// This check comes after the wrap is set, so even an early return leaves bodyPr with
		// anchor and wrap.
		if( tb == null || flags == null )
			return;
		
		TextParagraphWriter writer = new TextParagraphWriter(context, colorPalette);
		
		if( TextParagraphWriter.isFlagSet(flags, 0x0D) ){
			bodypr.setProperty(PropertyKey.PR_A2006_BODYPR_VERT, Orientation.WORDATRVERT);
		}
		
		// The shape type sits above the low four bits of the options; types outside 136-175 give
		// textNoShape.
		int maskType = tb.getOptions() >> 4;
		String type = getPresetName(maskType);
		
		pars.previous();

		final ShapeNode prstTxWarp = context.addElement(pars, ElementType.A2006_PRSTTXWARP);
		prstTxWarp.setProperty(PropertyKey.PR_A2006_PRSTTXWARP_PRST, PresetTextWarp.fromTag(type));
		
		pars.previous();
		
		final ShapeNode avlst = context.addElement(pars, ElementType.A2006_AVLST);
		
		// ADJUST_VALUE
		PropertyValue pAdj, pAdj2;
		double adj = -1, adj2 = -1;
		pAdj = (PropertyValue) csr.getProperty(0x147);
		pAdj2 = (PropertyValue) csr.getProperty(328);
		
		// The adjust properties are scaled by fixed factors. For example, 10800 * 4.6296 =
		// 49999.68, which is rounded to 50000 when written.
		if( pAdj != null ){
			adj = pAdj.getValue() * 4.6296;
		}
		if( pAdj2 != null ){
			adj2 = pAdj2.getValue() * 5.1904;
			
			if( "textArchDown".equals(type) ){
				adj2 = 0;
			}
		}
		
		// END ADJUST_VALUE
		if( adj == -1 && adj2 == -1  ){
			// These defaults apply only when neither adjust property exists. maskType is compared
			// in hex, so 0x88 is 136, textPlain.
			switch( maskType ){
				// CONFIG 1
				case 0x88: adj = 50000; break;
				case 0x8A: adj = 50000; break;
				case 0x89: adj = 22222; break;

				case 0x8D: adj = 75000; break;
				case 0x8E: adj = 62500; break;
				
				// CONFIG 2
				case 0x90: adj = 10800000; break;
				case 0x93: adj = 10800000; break;
				case 0x99: adj = 43477; break;
				case 0x9A: adj = 44444; break;
				case 0x9B: adj = 44444; break;
				case 0xAD: adj = 44444; break;				
				
				case 0xAA: adj = 33333; break;
				case 0xAC: adj = 55556; break;
				case 0xAF: adj = 14287; break;
				
				// CONFIG 3
				case 0x9C: case 0x9F: adj = 13005; adj2 = 0; break;
				case 0x9E: adj = 6500; adj2 = 0;
			} // END CONFIG TESTS
		} // END ADJUST SETUP
		// With both values set, adj1 and adj2 are written only if both are non-negative. With one
		// set, a single adj guide is written from whichever is set.
		if( !(adj == -1 || adj2 == -1) ){
			if( adj > -1 && adj2 > -1 ){
				writeGuide( avlst.getCursor(), "adj1", "val " + Math.round(adj) );
				writeGuide( avlst.getCursor(), "adj2", "val " + Math.round(adj2) );
			}
		}
		else{
			writeGuide( avlst.getCursor(), "adj", "val " + ((adj2 == -1) ? Math.round( adj ) : Math.round( adj2 ) ) );	
		}
		
		boolean isR;
		int start, end, brLen = breakpoints.size();
		// Each adjacent pair of break points bounds one paragraph. With [0, 3, 5], the first pass
		// trims end to 1, giving 0..1, and the last raises start to 4, giving 4..5.
		for( int i=0; i < brLen - 1; ++i ){
			if( i == 0 ){
				start = 0;
			}
			else{
				start = breakpoints.get(i);
			}
			end = breakpoints.get(i+1);	
			// TRIM THE BREAK CHARACTERS AROUND THE SEGMENT
			isR = false;
			if( i == 0 ){
				if( leadingBreak == 1 ){
					// A leading break first writes a paragraph over 0..1 before the first segment.
					writer.writeParagraph(csr, contextCursor, text, 0, 1, styles );
					if( start + 2 == end ){
						start = end - 1;
					}
					else{
						isR = true;
					}
				}
				else if( brLen != 2 || trailingBreak != 0 ){
					end -= 2;
				}
			}
			
			else if( i > 0 && i < brLen - 2 ){
				// For a middle segment, a gap of exactly 2 narrows to start = end - 1. Otherwise
				// isR trims one character at the start and two at the end.
				if( start  + 2 == end ){
					start = end - 1;
				}
				else{
					isR = true;	
				}
			}
			
			// FINAL CASE
			else if( i == brLen - 2 ){
				if( trailingBreak == 1 ){
					if( start  + 2 == end ){
						start = end - 1;
					}
					else{
						isR = true;
					}
				}
				else{
					// Without a trailing break, the last segment only skips the break character at
					// start.
					++start;
				}
			}
			
			if( isR ){
				++start;
				end -= 2;
			}
			writer.writeParagraph(csr, contextCursor, text, start, end, styles);
		}
	}
}

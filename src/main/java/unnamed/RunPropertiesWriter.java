package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class RunPropertiesWriter extends ConverterBase {

	public RunPropertiesWriter(ConverterContext textRuns) {
		super(textRuns);
	}

	public RunPropertiesWriter(ConverterContext textRuns, StyleContext colorMgr) {
		super(textRuns);
		this.colorPalette = colorMgr;
	}

	/**
	 * faceType 0 writes a latin face and 1 an east-asian face; any other value writes nothing.
	 * Nothing is written without a palette, without a matching face, or when charset, typeface and
	 * pitch family are all unset. Pitch family is only checked, never written.
	 */
	private void writeFontFace(PropertyItem fontFaceIndex, XmlCursor runPropeties, int faceType) {
		FontFace fontFaceInfo = null;
		if (colorPalette != null) {
			fontFaceInfo = colorPalette.getFontFace(fontFaceIndex);
		}
		if (fontFaceInfo == null) {
			return;
		}

		int charSet = fontFaceInfo.getCharset();
		String face = fontFaceInfo.getTypeface();
		int pitchFamily = fontFaceInfo.getPitchFamily();

		if (charSet == -1 && face == null && pitchFamily == -1) {
			return;
		}

		PropertyKey faceKey = null;
		PropertyKey charsetKey = null;
		ElementType elemType = null;

		if (faceType == 0) {
			elemType = ElementType.A2006_LATIN;
			faceKey = PropertyKey.PR_A2006_LATIN_TYPEFACE;
			charsetKey = PropertyKey.PR_A2006_LATIN_CHARSET;
		} else if (faceType == 1) {
			elemType = ElementType.A2006_EA;
			faceKey = PropertyKey.PR_A2006_EA_TYPEFACE;
			charsetKey = PropertyKey.PR_A2006_EA_CHARSET;
		} else {
			return;
		}
		if (elemType != null) {
			NodeCursor faceCursor = new NodeCursor(runPropeties);
			ShapeNode faceNode = factory.createNode(faceCursor, elemType);
			if (face != null) {
				faceNode.setProperty(faceKey, face);
			}
			if (charSet != -1) {
				faceNode.setProperty(charsetKey, charSet);
			}
		}
	}

	/**
	 * Creates a node of the given type under the cursor and fills in language, dirty flag, fill,
	 * fonts, style, size and hyperlinks. colorPalette must be non-null, since the master-type
	 * check below uses it unconditionally.
	 */
	public final void writeRunProperties(RunProperties props, TextAttributes.Run defaultProps, XmlCursor runPropertiesCursor,
			ElementType type, ArrayList<HyperlinkBinding> hyperlinkBindings) {
		short textLanguage = -1;
		short miscLanguage = -1;

		// A value of -1 means unset, and the palette's default run properties fill it in.
		if (defaultProps != null) {
			DefaultRunProperties tcStyle = colorPalette.getDefaultRunProperties();
			textLanguage = defaultProps.getTextLanguage();
			if (textLanguage == -1) {
				textLanguage = tcStyle.getTextLanguage();
			}

			miscLanguage = defaultProps.getMiscLanguage();
			if (miscLanguage == -1) {
				miscLanguage = tcStyle.getMiscLanguage();
			}

			int langMappingId = defaultProps.getLangMappingId();
			if (langMappingId == -1) {
				langMappingId = tcStyle.getLangMappingId();
			}
		}

		NodeCursor cursor = new NodeCursor(runPropertiesCursor);
		ShapeNode node = factory.createNode(cursor, type);
		String ln = null;
		String altLn = null;
		// lang comes from the misc language and altLang from the text language. Codes that toTag
		// cannot map are left out.
		if (miscLanguage != -1) {
			ln = LanguageCodes.toTag(miscLanguage);
			if (ln != null) {
				node.setProperty(PropertyKey.PR_A2006_TXCPR_LANG, ln);
			}
		}

		if (textLanguage != -1) {
			altLn = LanguageCodes.toTag(textLanguage);
			if (altLn != null)
				node.setProperty(PropertyKey.PR_A2006_TXCPR_ALTLANG, altLn);
		}

		// For non-zero master types, the languages, including any nulls, are also stored on the
		// master style for this placeholder kind. That style is picked by the low 16 bits of the
		// placeholder ref.
		if (colorPalette.getMasterType() != 0) {
			PlaceholderKind pType = colorPalette.getPlaceholderKind();
			if (PlaceholderStyles.isStyled(pType)) {
				int role = colorPalette.getPlaceholderRef() & 0xFFFF;
				PlaceholderStyles.Style style = colorPalette.getMasterStyles(role).getStyle(pType);
				style.setLanguage(ln);
				style.setAltLanguage(altLn);
			}
		}

		node.setProperty(PropertyKey.PR_A2006_TXCPR_DIRTY, 0);
		XmlCursor runProps = node.getCursor();
		XmlCursor solidFillCursor;

		if (null != props) {

			PropertyItem prop = props.getProperty("font.color");
			if (prop != null) {
				cursor = new NodeCursor(runProps);
				ShapeNode fillNode = factory.createNode(cursor, ElementType.A2006_SOLIDFILL);
				int colorCode = prop.getValue();
				// The color code is resolved through the palette before conversion to hex. A null
				// hex leaves the solidFill node empty.
				colorCode = colorPalette.resolveColor(colorCode);
				String rgb = ColorFormat.toHex(colorCode);
				if (rgb != null) {
					solidFillCursor = fillNode.getCursor();
					cursor = new NodeCursor(solidFillCursor);
					ShapeNode srgbNode = factory.createNode(cursor, ElementType.A2006_SRGBCLR);
					srgbNode.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, rgb);
				}
			}

			PropertyItem fontFaceIndex = props.getProperty("font.index");
			if (fontFaceIndex != null) {
				this.writeFontFace(fontFaceIndex, runProps, 0);
			}

			PropertyItem eafontFaceIndex = props.getProperty("asian.font.index");
			if (eafontFaceIndex != null) {
				this.writeFontFace(eafontFaceIndex, runProps, 1);
			}

			FontStyleProperty stylePropItem = (FontStyleProperty) props.getProperty(FontStyleProperty.NAME);
			if (stylePropItem != null) {
				// Bits 0, 1 and 2 mean bold, italic and single underline. A cleared bit writes
				// nothing rather than 0.
				if (stylePropItem.isSet(0)) {
					node.setProperty(PropertyKey.PR_A2006_TXCPR_B, 1);
				}

				if (stylePropItem.isSet(1)) {
					node.setProperty(PropertyKey.PR_A2006_TXCPR_I, 1);
				}

				if (stylePropItem.isSet(2)) {
					node.setProperty(PropertyKey.PR_A2006_TXCPR_U, "sng");
				}
			}

			PropertyItem fontSizeProp = props.getProperty("font.size");
			if (fontSizeProp != null) {
				int fontSize = fontSizeProp.getValue();
				// A size of 0x63 is replaced with 12. sz is in hundredths of a point, so 12
				// becomes 1200.
				if (fontSize == 0x63) {
					fontSize = 12;
				}
				node.setProperty(PropertyKey.PR_A2006_TXCPR_SZ, fontSize * 100);
			}

		}

		if (null != hyperlinkBindings) {
			int count = hyperlinkBindings.size();

			for (int i = 0; i < count; i++) {
				HyperlinkBinding binding = hyperlinkBindings.get(i);
				HyperlinkRecord hlink = binding.getHyperlink();
				ActionUrlBuilder.ActionType itype = null;
				// Unknown action codes map to null, which still produces a link node. Only
				// no-action entries are skipped before any node is created.
				switch (hlink.getActionType()) {
				case 0:
					itype = ActionUrlBuilder.ActionType.II_NoAction;
					break;
				case 1:
					itype = ActionUrlBuilder.ActionType.II_MacroAction;
					break;
				case 2:
					itype = ActionUrlBuilder.ActionType.II_RunProgramAction;
					break;
				case 3:
					itype = ActionUrlBuilder.ActionType.II_JumpAction;
					break;
				case 4:
					itype = ActionUrlBuilder.ActionType.II_HyperlinkAction;
					break;
				case 5:
					itype = ActionUrlBuilder.ActionType.II_OLEAction;
					break;
				case 6:
					itype = ActionUrlBuilder.ActionType.II_MediaAction;
					break;
				case 7:
					itype = ActionUrlBuilder.ActionType.II_CustomShowAction;
					break;
				default:
					itype = null;
					break;
				}
				if (itype == ActionUrlBuilder.ActionType.II_NoAction) {
					continue;
				}
				String rid = "";
				String url = null;
				ActionUrlBuilder.LinkType ltype = null;
				ElementType type2;
				// Trigger 0 gives a click link; any other value gives a mouse-over link.
				if (binding.getTrigger() == 0) {
					type2 = ElementType.A2006_HLINKCLICK;
				} else {
					type2 = ElementType.A2006_HLINKMOUSEOVER;
				}

				cursor = new NodeCursor(runProps);
				ShapeNode linkNode = factory.createNode(cursor, type2);

				// Only the low byte counts. Codes 4, 5 and anything else unlisted map to null.
				switch (hlink.getLinkType() & 0xFF) {
				case 0:
					ltype = ActionUrlBuilder.LinkType.LT_NextSlide;
					break;
				case 1:
					ltype = ActionUrlBuilder.LinkType.LT_PreviousSlide;
					break;
				case 2:
					ltype = ActionUrlBuilder.LinkType.LT_FirstSlide;
					break;
				case 3:
					ltype = ActionUrlBuilder.LinkType.LT_LastSlide;
					break;
				case 6:
					ltype = ActionUrlBuilder.LinkType.LT_CustomShow;
					break;
				case 7:
					ltype = ActionUrlBuilder.LinkType.LT_SlideNumber;
					break;
				case 8:
					ltype = ActionUrlBuilder.LinkType.LT_Url;
					break;
				case 9:
					ltype = ActionUrlBuilder.LinkType.LT_OtherPresentation;
					break;
				case 10:
					ltype = ActionUrlBuilder.LinkType.LT_OtherFile;
					break;
				case 255:
					ltype = ActionUrlBuilder.LinkType.LT_Nil;
					break;
				default:
					ltype = null;
				}
				// The search looks for the entry whose target id matches. For a non-custom-show
				// link, the first match adds a relationship and ends the search.
				if (itype == ActionUrlBuilder.ActionType.II_HyperlinkAction
						|| itype == ActionUrlBuilder.ActionType.II_CustomShowAction) {
					int targetId = hlink.getTargetId();
					HyperlinkEntry[] items = colorPalette.getDocument().getHyperlinkList().getEntries();
					for (int index1 = 0; index1 < items.length; index1++) {
						HyperlinkTarget target = items[index1].getTarget();
						RelationshipType type3 = RelationshipType.RELATIONSHIPS_HYPERLINK;
						RelationshipScope targetMode = RelationshipScope.EXTERNAL;
						if (target.getId() == targetId) {
							if (ltype != ActionUrlBuilder.LinkType.LT_CustomShow) {
								url = ActionUrlBuilder.buildUrl(itype, null, ltype);
								String hlink_url = items[index1].getLocation();
								if (ltype == ActionUrlBuilder.LinkType.LT_Url) {
									hlink_url = items[index1].getUrl();
									if (hlink_url != null) {
										// escape '&' within the URL
										hlink_url = hlink_url.replaceAll("&", "&amp;");
									} else {
										hlink_url = "";
									}
								} else if (ltype == ActionUrlBuilder.LinkType.LT_SlideNumber) {
									String sname = items[index1].getSlideName();
									// A name made of the three-character prefix, a space and
									// digits becomes, for example, "slide12.xml" as an internal
									// slide relationship. substring(3) drops the prefix and trim
									// drops the space. Since [0-9]* allows no digits, a bare
									// prefix gives "slide.xml". Any other name gives no action URL
									// and an empty target.
									Pattern pattern = Pattern.compile("幻灯片 [0-9]*");
									if (pattern.matcher(sname).matches()) {
										hlink_url = "slide" + sname.substring(3).trim() + ".xml";
										type3 = RelationshipType.RELATIONSHIPS_SLIDE;
										targetMode = RelationshipScope.INTERNAL;
									} else {
										url = null;
										hlink_url = "";
									}
								}
								if (null != hlink_url && Pattern.compile("[a-zA-Z]:[\\\\].*").matcher(hlink_url).matches()) {
									hlink_url = "file:///" + hlink_url;
								}
								// The same target id always yields the same relationship id; for
								// example, 3 gives "ridHyperlink3".
								rid = "ridHyperlink" + targetId;
								Relationship ship = new Relationship(type3, hlink_url, rid, targetMode);
								factory.getCurrentPart().getRelationships().add(ship);
								break;
							} else {
								String customShowName = items[index1].getCustomShowName();
								PresentationRef pptDoc = colorPalette.getDocument();
								int showIndex = -1;
								if (null != customShowName) {
									CustomShowEntry[] shows = pptDoc.getCustomShowList().getShows();
									for (int index = 0; index < shows.length; index++) {
										if (customShowName.equals(shows[index].getName())) {
											showIndex = index;
											break;
										}
									}
								}
								if (showIndex != -1) {
									// The URL uses the zero-based index of the first show with
									// that name. No relationship is added, so rid stays empty.
									url = "ppaction://customshow?id=" + showIndex;
								}
							}
						}
					}

				}

				if (itype == ActionUrlBuilder.ActionType.II_JumpAction) {
					ActionUrlBuilder.JumpType jtype = null;
					switch (hlink.getJumpType()) {
					case 0:
						jtype = ActionUrlBuilder.JumpType.II_NoJump;
						break;
					case 1:
						jtype = ActionUrlBuilder.JumpType.II_NextSlide;
						break;
					case 2:
						jtype = ActionUrlBuilder.JumpType.II_PreviousSlide;
						break;
					case 3:
						jtype = ActionUrlBuilder.JumpType.II_FirstSlide;
						break;
					case 4:
						jtype = ActionUrlBuilder.JumpType.II_LastSlide;
						break;
					case 5:
						jtype = ActionUrlBuilder.JumpType.II_LastSlideViewed;
						break;
					case 6:
						jtype = ActionUrlBuilder.JumpType.II_EndShow;
						break;
					default:
						break;
					}
					// An unknown jump code passes a null jump type to buildUrl.
					url = ActionUrlBuilder.buildUrl(itype, jtype, null);
				}
				// rid is written even when it is empty. The action is written only when a URL was
				// built.
				linkNode.setProperty(PropertyKey.PR_A2006_HLINKCLICK_RID, rid);
				if (url != null) {
					linkNode.setProperty(PropertyKey.PR_A2006_HLINKCLICK_ACTION, url);
				}
			}
		}

	}

	/**
	 * The run properties of WordArt text beside those its paragraph writer sets: the font of the
	 * shape's text (its property 197, the face name in UTF-16), from the shape or else its style.
	 */
	public final void writeRunProperties(ShapeRecord shapeRecord, XmlCursor runProperties, ShapeRecord style) {
		PropertyItem font = shapeRecord.getProperty(197);
		if (!(font instanceof TextBytesRecord) && style != null) {
			font = style.getProperty(197);
		}
		if (!(font instanceof TextBytesRecord)) {
			return;
		}
		String face = new String(((TextBytesRecord) font).getBytes(), java.nio.charset.Charset.forName("UTF-16LE"));
		int end = face.indexOf('\u0000');
		face = end < 0 ? face : face.substring(0, end);
		if (face.length() > 0) {
			factory.createNode(new NodeCursor(runProperties), ElementType.A2006_LATIN).setProperty(PropertyKey.PR_A2006_LATIN_TYPEFACE, face);
		}
	}

}

/*
 * Writes one paragraph of a shape's text as a p node holding pPr and, unless the segment is just a
 * line break, one run with rPr and a t node holding the text. Paragraph-level properties
 * (alignment, size, spacing, style flags, bullet, shadow) are read from fixed property ids on the
 * shape record. Run-level formatting is written under rPr by RunPropertiesWriter and then
 * FillWriter, which share this writer's runList and colorPalette. An optional outer shadow
 * follows, only when no bullet code 1–5 is set.
 */
package unnamed;

public final class TextParagraphWriter extends ConverterBase
{
  public TextParagraphWriter(ConverterContext _runList)
  {
    super(_runList);
  }

  public TextParagraphWriter(ConverterContext _runList, StyleContext _colorPalette) {
    super(_runList);
    this.colorPalette = _colorPalette;
  }

  // A flag counts only when its companion bit, 16 places higher, is also set
  public static boolean isFlagSet(PropertyValue _itemValue, int _offset) {
    if (_itemValue == null) return false;
    int result = _itemValue.getValue() >> _offset & 0x1;
    result = (_itemValue.getValue() >> _offset + 16 & 0x1) == 1 ? result : 0;
    return result == 1;
  }

  public final void writeParagraph(ShapeRecord _shapeRecord, XmlCursor _cursor, String _text, int _segStartPos, int _segEndPos, ShapeRecord _style) {
    PropertyValue paraProps = (PropertyValue)_shapeRecord.getProperty(255);
    PropertyValue paraAlign = (PropertyValue)_shapeRecord.getProperty(194);
    PropertyValue paraSize = (PropertyValue)_shapeRecord.getProperty(195);
    PropertyValue paraSpacing = (PropertyValue)_shapeRecord.getProperty(196);
    PropertyValue paraBullet = (PropertyValue)_shapeRecord.getProperty(512);
    PropertyValue paraShadow = (PropertyValue)_shapeRecord.getProperty(575);

    // Centred unless property 194 holds a code from 0 to 5.
    Alignment paraAlignValue = Alignment.CTR;

    if (paraAlign != null) {
      switch (paraAlign.getValue()) {
      case 0:
        paraAlignValue = Alignment.DIST;
        break;
      case 1:
        paraAlignValue = Alignment.CTR;
        break;
      case 2:
        paraAlignValue = Alignment.L;
        break;
      case 3:
        paraAlignValue = Alignment.R;
        break;
      case 4:
        paraAlignValue = Alignment.THAIDIST;
        break;
      case 5:
        paraAlignValue = Alignment.JUST;
        break;
      default:
        paraAlignValue = Alignment.CTR;
      }
    }

    // Size scaled by 100, defaulting to 3600 when getScaled returns -1.
    int paraFontSize = getScaled(paraSize, 100);
    if (paraFontSize == -1) {
      paraFontSize = 3600;
    }

    int paraCharacterSpacing = getScaled(paraSpacing, 360);

    XmlCursor cTextBody = this.runList.addNode(new NodeCursor(_cursor), ElementType.A2006_P).getChildCursor();
    NodeCursor cTxBody = new NodeCursor(cTextBody);

    ShapeNode pPr = this.runList.addNode(cTxBody, ElementType.A2006_PPR);

    pPr.setProperty(PropertyKey.PR_A2006_TXPPR_ALGN, paraAlignValue);

    // The end index is inclusive, hence +1; the same slice becomes the t text below.
    String runText = _text.substring(_segStartPos, _segEndPos + 1);
    // A bare line break gets a paragraph with pPr only, and no run, fill or shadow.
    if ("\r\n".equals(runText))
      return;

    cTextBody = this.runList.addNode(new NodeCursor(cTextBody), ElementType.A2006_R).getChildCursor();
    ShapeNode pRPr = this.runList.addNode(new NodeCursor(cTextBody), ElementType.A2006_RPR);

    XmlCursor cEffectLst = pRPr.getChildCursor();

    pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_SZ, Integer.valueOf(paraFontSize));

    // Bits of property 255 (each confirmed by its companion bit 16 higher) switch on spacing (11),
    // bold (5), italic (4), underline (3), kerning (12), and normalizeH when both 7 and 13 are
    // set.
    if ((isFlagSet(paraProps, 11)) && (paraCharacterSpacing != -1)) {
      pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_SPC, Integer.valueOf(paraCharacterSpacing));
    }
    if (isFlagSet(paraProps, 5)) {
      pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_B, Integer.valueOf(1));
    }
    if (isFlagSet(paraProps, 4)) {
      pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_I, Integer.valueOf(1));
    }
    if (isFlagSet(paraProps, 3)) {
      pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_U, Integer.valueOf(1));
    }
    if (isFlagSet(paraProps, 12))
      pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_KERN, Integer.valueOf(10));
    if ((isFlagSet(paraProps, 7)) && (isFlagSet(paraProps, 13))) {
      pRPr.setProperty(PropertyKey.PR_A2006_TXCPR_NORMALIZEH, Integer.valueOf(1));
    }

    RunPropertiesWriter rpw = new RunPropertiesWriter(this.runList, this.colorPalette);
    rpw.writeRunProperties(_shapeRecord, cEffectLst, _style);

    FillWriter fw = new FillWriter(this.runList, this.colorPalette);

    fw.writeFill(_shapeRecord, cEffectLst, _style);

    int buChar = 0;

    int buCharCode = 0;

    if (paraBullet != null) {
      buCharCode = paraBullet.getValue();
    }
    // Copies codes 1–5; any other value, or a missing property, leaves buChar at 0.
    switch (buCharCode) {
    case 0:
      buChar = 0;
      break;
    case 1:
      buChar = 1;
      break;
    case 2:
      buChar = 2;
      break;
    case 3:
      buChar = 3;
      break;
    case 4:
      buChar = 4;
      break;
    case 5:
      buChar = 5;
    }

    // The shadow needs bit 1 of property 575 and no bullet code 1–5.
    if ((paraShadow != null) && (isFlagSet(paraShadow, 1)) && (buChar == 0))
    {
      NodeCursor cShadow = new NodeCursor(cEffectLst);
      this.runList.addNode(cShadow, ElementType.A2006_EFFECTLST);
      cShadow.previous();
      ShapeNode outerShadow = this.runList.addNode(cShadow, ElementType.A2006_OUTERSHDW);
      PropertyValue shadowOffsetX = (PropertyValue)_shapeRecord.getProperty(517);
      PropertyValue shadowOffsetY = (PropertyValue)_shapeRecord.getProperty(518);

      // Each offset defaults to 25400 when its property (517 or 518) is missing.
      int distX = 25400; int distY = 25400;

      if (shadowOffsetX != null) {
        distX = shadowOffsetX.getValue();
      }
      if (shadowOffsetY != null) {
        distY = shadowOffsetY.getValue();
      }
      // Straight-line distance of the two offsets: defaults give round(25400·√2) = 35921; offsets
      // 3 and 4 give 5.
      int shadowDist = (int)Math.round(Math.sqrt(Math.pow(distX, 2.0D) + Math.pow(distY, 2.0D)));

      outerShadow.setProperty(PropertyKey.PR_A2006_OUTERSHDW_DIST, Integer.valueOf(shadowDist));
      outerShadow.setProperty(PropertyKey.PR_A2006_OUTERSHDW_ALGN, paraAlignValue);
      outerShadow.setProperty(PropertyKey.PR_A2006_OUTERSHDW_ROTWITHSHAPE, Integer.valueOf(0));

      cShadow.previous();

      PropertyValue shadowColorIndex = (PropertyValue)_shapeRecord.getProperty(513);

      // Grey unless property 513 gives a palette index.
      String colorValue = "808080";

      if (shadowColorIndex != null) {
        int colorIndex = shadowColorIndex.getValue();
        colorValue = ColorFormat.formatHex(this.colorPalette.getColor(colorIndex));
      }

      ShapeNode shadowSolidFill = this.runList.addNode(cShadow, ElementType.A2006_SRGBCLR);
      shadowSolidFill.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, colorValue);

      PropertyValue shadowOpacity = (PropertyValue)_shapeRecord.getProperty(516);
      // Property 516 is scaled to 100000ths; -1 means no alpha node is added.
      int alphaValue = getScaled(shadowOpacity, 100000);
      if (alphaValue != -1) {
        cShadow.previous();
        ShapeNode shadowAlpha = this.runList.addNode(cShadow, ElementType.A2006_ALPHA);
        shadowAlpha.setProperty(PropertyKey.PR_A2006_ALPHA_VAL, Integer.valueOf(alphaValue));
      }
    }

    cTextBody = this.runList.addNode(new NodeCursor(cTextBody), ElementType.A2006_T).getChildCursor();

    new TextNode2(_text.substring(_segStartPos, _segEndPos + 1), new NodeCursor(cTextBody));
  }
}

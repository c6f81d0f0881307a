/*
 * Turns a shape record's fill properties into fill nodes (noFill, solidFill, pattFill, gradFill,
 * blipFill) through the shared runList and colorPalette held by ConverterBase. writeFill is the
 * entry point: it reads flag property 447 and either adds a noFill node or calls
 * writeFillProperties. writeFillProperties switches on fill-type property 384 to write a solid,
 * pattern, picture or gradient fill. Solid, pattern and byte-list gradient fills resolve colour
 * indexes through the palette and format them as hex strings. Picture fills and the other
 * gradients are handed to BlipFillWriter or GradientFillWriter, which get the same runList and
 * palette.
 */
package unnamed;

public final class FillWriter extends ConverterBase
{
  /**
   * Leaves colorPalette untouched, yet the solid, pattern and gradient paths read it for colour
   * lookups.
   */
  public FillWriter(ConverterContext runList) {
    super(runList);
  }

  public FillWriter(ConverterContext runList, StyleContext colorPalette) {
    super(runList);
    this.colorPalette = colorPalette;
  }

  /**
   * Adds a pattFill node with a preset name chosen from the palette entry's code, then fgClr and
   * bgClr children, each holding an srgbClr with the palette colour for the given index.
   */
  public static void writePatternFill(int _colorEntry, XmlCursor _cursor, int _fgColorIndex, int _bgColorIndex, ConverterContext _runList, StyleContext _colorPalette)
  {
    NodeCursor cPstFill = new NodeCursor(_cursor);
    ShapeNode patternNode = _runList.addNode(cPstFill, ElementType.A2006_PATTFILL);

    ColorEntry cEntry = _colorPalette.getEntry(_colorEntry);
    // The pattFill node is already added at this point, so a missing entry leaves it with no
    // preset and no colour children.
    if (cEntry == null)
      return;

    // Pattern codes start at 196, grouped eight to a row
    short colorCode = cEntry.getCode();
    // Row and column of the code in a 6-by-8 table: code 213 gives 213-196=17, so row 2, column 1,
    // which selects "pct70".
    int patternType = (colorCode - 0xc4) / 8;
    int colorShade = (colorCode - 0xc4) % 8;

    String value = null;
    switch (patternType) {
      case 0:
        switch (colorShade) {
          case 0:
            value = "pct5";
            break;
          case 1:
            value = "pct50";
            break;
          case 2:
            value = "ltDnDiag";
            break;
          case 3:
            value = "ltVert";
            break;
          case 4:
            value = "dashDnDiag";
            break;
          case 5:
            value = "zigZag";
            break;
          case 6:
            value = "divot";
            break;
          case 7:
            value = "smGrid";
        }
        break;
      case 1:
        switch (colorShade) {
          case 0:
            value = "pct10";
            break;
          case 1:
            value = "pct60";
            break;
          case 2:
            value = "ltUpDiag";
            break;
          case 3:
            value = "ltHorz";
            break;
          case 4:
            value = "dashUpDiag";
            break;
          case 5:
            value = "wave";
            break;
          case 6:
            value = "dotGrid";
            break;
          case 7:
            value = "lgGrid";
            break;
        }
        break;
      case 2:
        switch (colorShade) {
          case 0:
            value = "pct20";
            break;
          case 1:
            value = "pct70";
            break;
          case 2:
            value = "dkDnDiag";
            break;
          case 3:
            value = "narVert";
            break;
          case 4:
            value = "dashHorz";
            break;
          case 5:
            value = "diagBrick";
            break;
          case 6:
            value = "dotDmnd";
            break;
          case 7:
            value = "smCheck";
        }
        break;
      case 3:
        switch (colorShade) {
          case 0:
            value = "pct25";
            break;
          case 1:
            value = "pct75";
            break;
          case 2:
            value = "dkUpDiag";
            break;
          case 3:
            value = "narHorz";
            break;
          case 4:
            value = "dashVert";
            break;
          case 5:
            value = "horzBrick";
            break;
          case 6:
            value = "shingle";
            break;
          case 7:
            value = "lgCheck";
        }
        break;
      case 4:
        switch (colorShade) {
          case 0:
            value = "pct30";
            break;
          case 1:
            value = "pct80";
            break;
          case 2:
            value = "wdDnDiag";
            break;
          case 3:
            value = "dkVert";
            break;
          case 4:
            value = "smConfetti";
            break;
          case 5:
            value = "weave";
            break;
          case 6:
            value = "trellis";
            break;
          case 7:
            value = "openDmnd";
        }
        break;
      case 5:
        switch (colorShade) {
          case 0:
            value = "pct40";
            break;
          case 1:
            value = "pct90";
            break;
          case 2:
            value = "wdUpDiag";
            break;
          case 3:
            value = "dkHorz";
            break;
          case 4:
            value = "lgConfetti";
            break;
          case 5:
            value = "plaid";
            break;
          case 6:
            value = "sphere";
            break;
          case 7:
            value = "solidDmnd";
        }
    }
    // Any code below 196 or above 243 matches no case, so value stays null; e.g. 244 gives row 6,
    // and 195 gives column -1.
    patternNode.setProperty(PropertyKey.PR_A2006_PRSTGEOM_PRST, value);

    // The cursor is stepped back before each child, and fgClr is followed by its srgbClr; keep
    // these cursor moves in step with the node order or the colours land under the wrong parent.
    _runList.addNode(cPstFill.previous(), ElementType.A2006_FGCLR);

    ShapeNode fgNode = _runList.addNode(cPstFill.previous(), ElementType.A2006_SRGBCLR);

    String colorValue = ColorFormat.formatHex(_colorPalette.getColor(_fgColorIndex));
    fgNode.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, colorValue);

    // Moved forward again before bgClr so the background colour node follows the foreground one
    // rather than nesting inside it.
    cPstFill.next();
    _runList.addNode(cPstFill, ElementType.A2006_BGCLR);

    ShapeNode bgNode = _runList.addNode(cPstFill.previous(), ElementType.A2006_SRGBCLR);

    colorValue = ColorFormat.formatHex(_colorPalette.getColor(_bgColorIndex));
    bgNode.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, colorValue);
  }

  /**
   * Writes solidFill > srgbClr with a colour taken from the palette when an index is given;
   * otherwise the caller's hex string is used as it is.
   */
  private void writeSolidFill(ShapeRecord _shapeRecord, PropertyValue _colorIndex, XmlCursor _cursor, String _colorValue) {
    String colorValue = _colorValue;
    if (_colorIndex != null) {
      int colorIndex = _colorIndex.getValue();
      colorValue = ColorFormat.formatHex(this.colorPalette.getColor(colorIndex));
    }

    NodeCursor cSolidFill = new NodeCursor(_cursor);
    ShapeNode solidFillNode = this.runList.addNode(cSolidFill, ElementType.A2006_SOLIDFILL);

    NodeCursor cSrgbClr = new NodeCursor(solidFillNode.getChildCursor());
    ShapeNode srgbNode = this.runList.addNode(cSrgbClr, ElementType.A2006_SRGBCLR);

    srgbNode.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, colorValue);

    // Property 386 is the opacity; getScaled maps it onto 0..100000 and -1 means no alpha child is
    // written.
    PropertyValue shapeAlpha = (PropertyValue)_shapeRecord.getProperty(386);

    int alphaValue = getScaled(shapeAlpha, 100000);
    if (alphaValue != -1) {
      cSrgbClr = new NodeCursor(srgbNode.getChildCursor());
      ShapeNode alphaNode = this.runList.addNode(cSrgbClr, ElementType.A2006_ALPHA);

      alphaNode.setProperty(PropertyKey.PR_A2006_ALPHA_VAL, Integer.valueOf(alphaValue));
    }
  }

  /**
   * Writes the fill chosen by property 384. Solid fills go at _cursor, while the byte-list
   * gradients go at _cLine, the cursor built by writeFill. With no fill type, only the
   * isTransparent call writes anything.
   */
  private void writeFillProperties(ShapeRecord _shapeRecord, ShapeRecord _style, XmlCursor _cursor, NodeCursor _cLine, boolean isTransparent) {
    PropertyValue fillType = (PropertyValue)_shapeRecord.getProperty(384);
    // With no fill type but isTransparent set, a solid fill is still written: colour 385 if
    // present, else the literal "ffffff".
    if ((fillType == null) && (isTransparent)) {
      PropertyValue fillColor = (PropertyValue)_shapeRecord.getProperty(385);
      writeSolidFill(_shapeRecord, fillColor, _cursor, "ffffff");
    }
    else {
      if (fillType == null)
        return;
      switch (fillType.getValue()) {
      case 0:
        PropertyValue fillColor = (PropertyValue)_shapeRecord.getProperty(385);
        writeSolidFill(_shapeRecord, fillColor, _cursor, "");
        break;
      case 1:
        // Property 390 must be present for a pattern fill; a colour left at its default (white)
        // is not stored, so a missing 385 or 387 gives white.
        int colorEntry = ((PropertyValue)_shapeRecord.getProperty(390)).getValue();
        PropertyValue fgColor = (PropertyValue)_shapeRecord.getProperty(385);
        PropertyValue backColor = (PropertyValue)_shapeRecord.getProperty(387);
        writePatternFill(colorEntry, _cursor, fgColor != null ? fgColor.getValue() : 0xFFFFFF, backColor != null ? backColor.getValue() : 0xFFFFFF, this.runList, this.colorPalette);
        break;
      case 2:
      case 3:
        // Types 2 and 3 both become a picture fill.
        BlipFillWriter bfw = new BlipFillWriter(this.runList, this.colorPalette);

        bfw.writeBlipFill(_shapeRecord, _style, _cursor, ElementType.A2006_BLIPFILL);
        break;
      case 4:
        // Property 407 holds the gradient stop list as raw bytes; without it, type 4 writes
        // nothing.
        TextBytesRecord txBytes = (TextBytesRecord)(Object)_shapeRecord.getProperty(407);

        if (txBytes != null) {
          byte[] bytes = txBytes.getBytes();
          // Six bytes is the header: a stop count in the first two bytes, with stops starting at
          // offset 6.
          if (bytes.length >= 6) {
            ShapeNode gradFill = this.runList.addNode(_cLine, ElementType.A2006_GRADFILL);
            NodeCursor cGradFill = new NodeCursor(gradFill.getChildCursor());
            ShapeNode gsLst = this.runList.addNode(cGradFill, ElementType.A2006_GSLST);
            short numKEnt = ByteReader.readShort(bytes, 0);
            int offset = 6;
            // Each stop is 8 bytes: a 4-byte palette index, then a 4-byte position. numKEnt alone
            // sets the loop count, not the array length.
            for (int k = 0; k < numKEnt; k++) {
              NodeCursor cGsLst = new NodeCursor(gsLst.getChildCursor());
              ShapeNode gs = this.runList.addNode(cGsLst, ElementType.A2006_GS);
              NodeCursor cGs = new NodeCursor(gs.getChildCursor());
              ShapeNode srgbClr = this.runList.addNode(cGs, ElementType.A2006_SRGBCLR);
              int colorIndex = ByteReader.readInt(bytes, offset);
              String colorValue = ColorFormat.formatHex(this.colorPalette.getColor(colorIndex));
              srgbClr.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, colorValue);
              offset += 4;
              colorIndex = ByteReader.readInt(bytes, offset);
              offset += 4;
              // Stop position is 16.16 fixed point, scaled to 100000ths
              double colorPosition = 100000.0D * (colorIndex >> 16);
              double colorSubPosition = 100000.0D * (colorIndex & 0xFFFF) / 65536.0D;
              // e.g. raw position 0x00008000 gives 0 + 100000*32768/65536 = 50000; 0x00010000
              // gives 100000.
              int colorPositionNorm = (int)(colorPosition + colorSubPosition);
              gs.setProperty(PropertyKey.PR_A2006_GS_POS, Integer.valueOf(colorPositionNorm));
            }

            // Property 395 is the fill angle; the lin child is written only when it is present.
            PropertyValue fillAngle = (PropertyValue)_shapeRecord.getProperty(395);
            if (fillAngle != null) {
              ShapeNode lin = this.runList.addNode(cGradFill, ElementType.A2006_LIN);

              // Angles up to 0 and positive multiples of 90 become |angle|+90; other angles stay:
              // -45→135, 0→90, 180→270, 45→45.
              int angleValue = getValue(fillAngle);
              if (angleValue <= 0)
                angleValue = Math.abs(angleValue) + 90;
              else if (angleValue % 90 == 0)
                angleValue = Math.abs(angleValue) + 90;

              // Only values above 360 wrap, so 360 becomes 450 and then 90, while 270 stays 270.
              angleValue = angleValue > 360 ? angleValue % 360 : angleValue;
              // Degrees to 60000ths: 90 becomes 5400000.
              angleValue *= 60000;
              lin.setProperty(PropertyKey.PR_A2006_LIN_ANG, Integer.valueOf(angleValue));
            }
          }
        }
        break;
      case 5:
        // Same stop parsing as type 4; only the fallback below differs.
        txBytes = (TextBytesRecord)(Object)_shapeRecord.getProperty(407);

        if (txBytes != null) {
          byte[] bytes = txBytes.getBytes();
          if (bytes.length >= 6) {
            ShapeNode gradFill = this.runList.addNode(_cLine, ElementType.A2006_GRADFILL);
            NodeCursor cGradFill = new NodeCursor(gradFill.getChildCursor());
            ShapeNode gsLst = this.runList.addNode(cGradFill, ElementType.A2006_GSLST);
            short numKEnt = ByteReader.readShort(bytes, 0);
            int offset = 6;
            for (int k = 0; k < numKEnt; k++) {
              NodeCursor cGsLst = new NodeCursor(gsLst.getChildCursor());
              ShapeNode gs = this.runList.addNode(cGsLst, ElementType.A2006_GS);
              NodeCursor cGs = new NodeCursor(gs.getChildCursor());
              ShapeNode srgbClr = this.runList.addNode(cGs, ElementType.A2006_SRGBCLR);
              int colorIndex = ByteReader.readInt(bytes, offset);
              String colorValue = ColorFormat.formatHex(this.colorPalette.getColor(colorIndex));
              srgbClr.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, colorValue);
              offset += 4;
              colorIndex = ByteReader.readInt(bytes, offset);
              offset += 4;
              // Stop position is 16.16 fixed point, scaled to 100000ths
              double colorPosition = 100000.0D * (colorIndex >> 16);
              double colorSubPosition = 100000.0D * (colorIndex & 0xFFFF) / 65536.0D;
              int colorPositionNorm = (int)(colorPosition + colorSubPosition);
              gs.setProperty(PropertyKey.PR_A2006_GS_POS, Integer.valueOf(colorPositionNorm));
            }

            PropertyValue fillAngle = (PropertyValue)_shapeRecord.getProperty(395);
            if (fillAngle != null) {
              ShapeNode lin = this.runList.addNode(cGradFill, ElementType.A2006_LIN);

              int angleValue = getValue(fillAngle);
              if (angleValue <= 0)
                angleValue = Math.abs(angleValue) + 90;
              else if (angleValue % 90 == 0)
                angleValue = Math.abs(angleValue) + 90;

              angleValue = angleValue > 360 ? angleValue % 360 : angleValue;
              angleValue *= 60000;
              lin.setProperty(PropertyKey.PR_A2006_LIN_ANG, Integer.valueOf(angleValue));
            }
          }
        }
        else {
          // Without a stop list, type 5 is delegated to GradientFillWriter with kind 5.
          GradientFillWriter gfw = new GradientFillWriter(this.runList, this.colorPalette);

          gfw.writeGradientFill(_cursor, _shapeRecord, _style, 5);
        }

        break;
      case 6:
      case 7:
        // Types 6 and 7 are both delegated with kind 7.
        GradientFillWriter gfw = new GradientFillWriter(this.runList, this.colorPalette);

        gfw.writeGradientFill(_cursor, _shapeRecord, _style, 7);
      }
    }
  }

  /**
   * Sets rotWithShape on a picture-fill node from flag property 447 of the style record; a null
   * style or missing property sets nothing.
   */
  public static void writeBlipRotation(ShapeRecord _style, ShapeNode _blipNode)
  {
    if (_style == null)
      return;

    PropertyValue valRotItem = (PropertyValue)_style.getProperty(447);
    if (valRotItem != null) {
      int iFlags = valRotItem.getValue();

      // Bit 0x200000 gates bit 0x20: flags 0x200020 give 1, 0x200000 give 0, and 0x20 alone sets
      // nothing.
      boolean bRotWithShape = (iFlags & 0x200000) == 2097152;
      if (bRotWithShape) {
        int _rotWithShape = (iFlags & 0x20) == 32 ? 1 : 0;
        _blipNode.setProperty(PropertyKey.PR_A2006_BLIPFILL_ROTWITHSHAPE, Integer.valueOf(_rotWithShape));
      }
    }
  }

  /**
   * Picks between noFill and writeFillProperties from flag property 447. cFill is built once here
   * and passed on as the gradient insertion cursor.
   */
  public final void writeFill(ShapeRecord _shapeRecord, XmlCursor _cursor, ShapeRecord _style)
  {
    NodeCursor cFill = new NodeCursor(_cursor);

    PropertyValue valShapeFillHit = (PropertyValue)_shapeRecord.getProperty(447);

    if (valShapeFillHit != null) {
      int iFlags = valShapeFillHit.getValue();

      // Bit 0x100000 set with bit 0x10 clear gives noFill; both set passes isTransparent=true; bit
      // 0x100000 clear, or no property at all, passes false.
      boolean bShapeIsFilled = (iFlags & 0x100000) > 0;
      boolean bClickableFill = (iFlags & 0x10) > 0;
      if (bShapeIsFilled && !bClickableFill)
        this.runList.addNode(cFill, ElementType.A2006_NOFILL);
      else if (bShapeIsFilled) {
        writeFillProperties(_shapeRecord, _style, _cursor, cFill, true);
      }
      else {
        writeFillProperties(_shapeRecord, _style, _cursor, cFill, false);
      }
    } else {
      writeFillProperties(_shapeRecord, _style, _cursor, cFill, false);
    }
  }
}

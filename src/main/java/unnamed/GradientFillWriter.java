/*
 * Writes a gradient fill element from a shape record's properties: a rotate-with-shape flag, a
 * list of gradient stops, and a linear element carrying an angle. writeGradientFill reads the base
 * fill colour, the colour at property 0x0183, two scaled alpha values, the focus and the angle,
 * then picks the order and positions of the stops. Each stop is a gs element holding an srgbClr
 * child, optionally with shade, tint or alpha children. writeGradientStop resolves a packed colour
 * through colorPalette, while writeGradientStopLiteral writes a given hex string.
 */
package unnamed;

public final class GradientFillWriter extends ConverterBase{
	
	GradientFillWriter(ConverterContext context){
		super(context);
	}
	
	public GradientFillWriter(ConverterContext context, StyleContext colorPalette ){
		super(context);
		this.colorPalette = colorPalette;
	}
	
	/**
	 * Adds a stop at position, where 100000 is the full gradient length. A null fillColor gives a
	 * white stop with no alpha child. When bit 0x10000000 is set, a low byte of 0xF0 takes
	 * defaultColor, and mode 0x100 or 0x200 adds a shade or tint from bits 16-23 scaled to 100000.
	 * For example, 0x80 gives 128*100000/255 = 50196.
	 */
	private void writeGradientStop( int position, ShapeNode parent, PropertyValue fillColor, String defaultColor, int alpha ){
		NodeCursor cursor = new NodeCursor(parent.getCursor());
		ShapeNode elm = context.addElement(cursor, ElementType.A2006_GS);
		elm.setProperty(PropertyKey.PR_A2006_GS_POS, position);
		cursor = new NodeCursor(elm.getCursor());
		

		ShapeNode srgb = context.addElement(cursor, ElementType.A2006_SRGBCLR);
		if( fillColor == null ){
			srgb.setProperty( PropertyKey.PR_A2006_SRGBCLR_VAL, "ffffff" );
		}
		else{
			int cols = fillColor.getValue();
			int mode = cols;
			String color = null;
			if( ((cols & 0x10000000) == 0x10000000) ){
				mode &= 0xF00;
				if( (cols & 0xFF) == 0xF0 ){
					color = defaultColor;
				}

				if( mode == 256 ){
					cursor = new NodeCursor(srgb.getCursor());
					ShapeNode shade = context.addElement(cursor, ElementType.A2006_SHADE);
					mode = (cols & 0xFF0000) >> 16;
					int val = mode * 100000 / 255;
					shade.setProperty(PropertyKey.PR_A2006_SHADE_VAL, val);
				}
				if( mode == 0x200 ){
					cursor = new NodeCursor(srgb.getCursor());
					ShapeNode tint = context.addElement( cursor, ElementType.A2006_TINT);
					mode = (cols & 0xFF0000) >> 16;
					int val = mode * 100000 / 255;
					tint.setProperty(PropertyKey.PR_A2006_TINT_VAL, val);
				}
			}
			// Any colour not taken from defaultColor is resolved from the full packed value
			// through the palette.
			if( color == null ){
				color = ColorFormat.toHex(colorPalette.resolveColor(cols));
			}
			srgb.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, color);
			// An alpha of -1 means no alpha child is written.
			if( alpha != -1 ){
				cursor = new NodeCursor(srgb.getCursor());
				ShapeNode alphaChan = context.addElement( cursor, ElementType.A2006_ALPHA);
				alphaChan.setProperty(PropertyKey.PR_A2006_ALPHA_VAL, alpha);
			}
		}
	}
	
	/**
	 * Sets rotWithShape to true only when both bit 0x200000 and bit 0x20 of rot are set. It never
	 * writes false, so a second call can add the flag but not clear it.
	 */
	private static void setRotateWithShape( int rot, ShapeNode fill ){
		boolean gradRot = false;
		boolean grow = false;
		
		gradRot = ((rot & 0x200000) == 0x200000);
		grow = ((rot & 0x20) == 0x20);
		
		if( gradRot && grow ){
			fill.setProperty(PropertyKey.PR_A2006_GRADFILL_ROTWITHSHAPE, true);
		}
	}
	
	
	/**
	 * Uses the same stop layout as writeGradientStop but with a fixed hex colour, so no palette
	 * lookup, shade or tint is applied.
	 */
	private void writeGradientStopLiteral( int position, String hex, ShapeNode parent, int alpha ){
		NodeCursor cursor = new NodeCursor(parent.getCursor());
		ShapeNode elm = context.addElement(cursor, ElementType.A2006_GS);
		elm.setProperty(PropertyKey.PR_A2006_GS_POS, position);
		
		cursor = new NodeCursor(elm.getCursor());
		ShapeNode srgb = context.addElement(cursor, ElementType.A2006_SRGBCLR);
		srgb.setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, hex);
		
		if( alpha != -1 ){
			cursor = new NodeCursor(srgb.getCursor());
			ShapeNode alphaChan = context.addElement( cursor, ElementType.A2006_ALPHA);
			alphaChan.setProperty(PropertyKey.PR_A2006_ALPHA_VAL, alpha);
		}
	}
	
	/**
	 * Appends the gradFill at cursor. csr supplies every fill property, and styles is consulted
	 * only for the rotate flag. A lineFlags value of exactly 0x07 marks the linear element as
	 * scaled.
	 */
	public final void writeGradientFill( XmlCursor cursor, ShapeRecord csr, ShapeRecord styles, int lineFlags ){
		NodeCursor pars = new NodeCursor(cursor);
		ShapeNode elm = context.addElement(pars, ElementType.A2006_GRADFILL);
		
		String fillColor;
		fillColor = "ffffff";
		PropertyValue fill;
		PropertyValue gradRot, fillAngle;
		int effect, shadeFill, shadeOutline;
		
		gradRot = (PropertyValue) csr.getProperty(0x01BF);
		
		// ROTATE WITH SHAPE?
		if( gradRot != null ){
			effect = gradRot.getValue();
			setRotateWithShape( effect, elm );
		}
		// The styles record is checked after csr, so if either record sets both bits, the flag is
		// turned on.
		if( styles != null ){
			gradRot = (PropertyValue) styles.getProperty(0x01BF);
			if( gradRot != null ){
				setRotateWithShape( gradRot.getValue(), elm );
			}
		}
		
		// The stop list and the later lin element are both children of gradFill, and pars stays on
		// this cursor for both.
		pars = new NodeCursor(elm.getCursor());
		ShapeNode gslst = context.addElement(pars, ElementType.A2006_GSLST);
		
		// Without property 0x0181, the base colour stays ffffff.
		fill = (PropertyValue) csr.getProperty(0x0181);
		if( fill != null ){
			effect = fill.getValue();
			fillColor = ColorFormat.toHex(colorPalette.resolveColor(effect));
		}
		
		PropertyValue fillTranslucency, fillFocus;
		
		fillTranslucency = (PropertyValue) csr.getProperty(0x0183);
		shadeFill = scaleValue( (PropertyValue) csr.getProperty(0x0182), 100000 );
		shadeOutline = scaleValue( (PropertyValue) csr.getProperty(0x0184), 100000 );
		fillFocus = (PropertyValue) csr.getProperty(0x018C);
		fillAngle = (PropertyValue) csr.getProperty(0x018B); // 395
		
		// ANGLE...
		effect = angleOf(fillAngle);
		// When angleOf gives -1, the angle falls back to 0x00B4, that is 180, which the stop-order
		// tests below treat like 0, 45, 90 and 135.
		if( effect == -1 )
			effect = 0x00B4;
		
		// GRADIENT STOPS
		if( fillFocus != null ){
			int focus;
			
			focus = fillFocus.getValue();
			// A focus from 1 to 99 gives three stops. At the listed angles, the palette stop sits
			// in the middle at (100 - focus) * 1000; for example, focus 30 puts it at 70000. At
			// other angles, a literal stop sits in the middle at focus * 1000.
			if( focus > 0 && focus < 100 ){
				if( effect == 45 || effect == 135 || effect == 180 || effect == 0 || effect == 90 ){
					writeGradientStopLiteral(0, fillColor, gslst, shadeFill );
					writeGradientStop( (100 - focus) * 1000, gslst, fillTranslucency, fillColor, shadeOutline );
					writeGradientStopLiteral(100000,fillColor, gslst, shadeFill);
				}
				else{
					writeGradientStop(0, gslst, fillTranslucency, fillColor, shadeOutline );
					writeGradientStopLiteral( Math.abs(focus) * 1000, fillColor, gslst, shadeFill );
					writeGradientStop(100000, gslst, fillTranslucency, fillColor, shadeOutline );
				}
			}
			else if( focus < 0 ){
				if( effect == 45 || effect == 135 || effect == 180 || effect == 0 || effect == 90 ){
					writeGradientStop(0, gslst, fillTranslucency, fillColor, shadeOutline );
					writeGradientStopLiteral( Math.abs(focus) * 1000, fillColor, gslst, shadeFill );
					writeGradientStop(100000, gslst, fillTranslucency, fillColor, shadeOutline );
				}
				else{
					writeGradientStopLiteral(0, fillColor, gslst, shadeFill );
					writeGradientStop( Math.abs(focus) * 1000, gslst, fillTranslucency, fillColor, shadeOutline );
					writeGradientStopLiteral(100000,fillColor, gslst, shadeFill);
				}
			}
			else if( focus == 100 ){
				if( effect == 45 || effect == 135 || effect == 180 || effect == 0 || effect == 90 ){
					writeGradientStopLiteral(0, fillColor, gslst, shadeFill );
					writeGradientStop( 100000, gslst, fillTranslucency, fillColor, shadeOutline );
				}
				else{
					writeGradientStop( 0, gslst, fillTranslucency, fillColor, shadeOutline );
					writeGradientStopLiteral( 100000, fillColor, gslst, shadeFill );
				}
			}
			else if( focus == 0x00 ){
				if( effect == 45 || effect == 135 || effect == 180 || effect == 0 || effect == 90 ){
					writeGradientStop( 0, gslst, fillTranslucency, fillColor, shadeOutline );
					writeGradientStopLiteral( 100000, fillColor, gslst, shadeFill );
				}
				else{
					writeGradientStopLiteral( 0, fillColor, gslst, shadeFill );
					writeGradientStop( 100000, gslst, fillTranslucency, fillColor, shadeOutline );
				}
			}
		}
		else{
			// With no focus property, the order matches focus 0.
			if( effect == 45 || effect == 135 || effect == 180 || effect == 0 || effect == 90 ){
				writeGradientStop( 0, gslst, fillTranslucency, fillColor, shadeOutline );
				writeGradientStopLiteral( 100000, fillColor, gslst, shadeFill );
			}
			else{
				writeGradientStopLiteral( 0, fillColor, gslst, shadeFill );
				writeGradientStop( 100000, gslst, fillTranslucency, fillColor, shadeOutline );
			}
		}
		

		// LIN
		elm = context.addElement(pars, ElementType.A2006_LIN);
		
		if( lineFlags == 0x07 ){
			elm.setProperty(PropertyKey.PR_A2006_LIN_SCALED, true);
		}

		if( fillAngle != null ){
			effect = fillAngle.getValue();

			// The low 16 bits divided by 65536 always give 0 in integer division, so rot equals
			// the signed high 16 bits.
			int lobyte = effect & 0xFFFF;
			int hibyte = effect >> 16;
			int rot = 0;
			
			rot = lobyte / 65536 + hibyte;
			
			// Zero, negative values and multiples of 90 become |rot| + 90 and are then wrapped
			// past 360. For example, -45 gives 135, 0 gives 90, 360 gives 450 and then 90, and 300
			// stays 300. The result is then multiplied by 60000 per degree.
			if( rot <= 0 ){
				rot = Math.abs(rot) + 90;
			}
			else if( rot % 90 == 0 ){
				rot = Math.abs(rot) + 90;
			}
			if( rot > 360 ){
				rot = rot % 360;
			}
			rot = rot * 60000;
			elm.setProperty(PropertyKey.PR_A2006_LIN_ANG, rot );
		}
		else{
			// Without an angle property, the gradient defaults to 90 degrees, written as 5400000.
			elm.setProperty(PropertyKey.PR_A2006_LIN_ANG, 90 * 60000);
		}
	}
}

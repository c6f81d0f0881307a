/*
 * Provides thin helpers for group content. writeGrpSpPr adds a grpSpPr holding an xfrm child, and
 * the other three methods hand shapes, text boxes and graphic transforms to ShapeWriter or
 * XfrmWriter.
 */
package unnamed;

public final class GroupContentWriter extends ConverterBase{
	
	public GroupContentWriter(ConverterContext context){
		super(context);
	}
	
	/**
	 * Returns the inner xfrm cursor, not the grpSpPr one, so the caller's later writes land inside
	 * the transform.
	 */
	public final XmlCursor writeGrpSpPr( XmlCursor cursor ){
		NodeCursor pars = new NodeCursor(cursor);
		final ShapeNode elm = context.addElement( pars, ElementType.P2006_GRPSPPR );
		XmlCursor xfrm = null;
		
		pars = new NodeCursor(elm.getCursor());
		xfrm = context.addElement(pars, ElementType.A2006_XFRM).getCursor();
		
		return xfrm;
	}
	
	public final void writeSpShape( ShapeRecordBase base, XmlCursor cursor ){
		ShapeWriter writer = new ShapeWriter(context);
		writer.writeShape(base, cursor);	
	}
	
	public final void writeGraphicElement( GraphicRecord g, XmlCursor c ){
		XfrmWriter writer = new XfrmWriter(context);
		writer.write(g, c, 0);
	}
	
	public final void writeTextBox( TextShapeRecord tsr, XmlCursor cursor ){
		ShapeWriter writer = new ShapeWriter(context);
		writer.writeTextShape(tsr, cursor);		
	}
}

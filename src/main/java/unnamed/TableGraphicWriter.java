/*
 * Writes a graphic element holding graphicData tagged with the DrawingML table URI. It fills the
 * graphicData through TableWriter only when StyleContext.isTable accepts the record; otherwise the
 * graphicData is left empty.
 */
package unnamed;

public final class TableGraphicWriter extends ConverterBase{

	public TableGraphicWriter(ConverterContext context){
		super(context);
	}
	
	public TableGraphicWriter(ConverterContext context, StyleContext colorPalette ){
		super(context);
		this.colorPalette = colorPalette;
	}
	
	public final void writeTableGraphic( GraphicRecord gr, XmlCursor cursor ){
		NodeCursor pars = new NodeCursor(cursor);
		ShapeNode elm = context.addElement(pars, ElementType.A2006_GRAPHIC);
		XmlCursor dataCursor;
		
		dataCursor = elm.getCursor();
		pars = new NodeCursor(dataCursor);
		elm = context.addElement(pars, ElementType.A2006_GRAPHICDATA);
		dataCursor = elm.getCursor();
		elm.setProperty(PropertyKey.PR_A2006_GRAPHICDATA_URI, "http://schemas.openxmlformats.org/drawingml/2006/table");		
		
		if( StyleContext.isTable(gr) ){
			TableWriter tableWriter = new TableWriter(context, colorPalette);
			tableWriter.write(gr, dataCursor);		
		}
	}
}

/*
 * Writes a graphicFrame element for a graphic frame record. It resets the palette, writes the body
 * of child -4092, then adds a transform taken from that child's -4080 child or else its -4087
 * child, then adds the table graphic for the whole frame record. A record of any other type leaves
 * the graphicFrame empty.
 */
package unnamed;

public final class GraphicFrameWriter extends ConverterBase{
	
	public GraphicFrameWriter(ConverterContext context){
		super(context);
	}
	
	public GraphicFrameWriter(ConverterContext context, StyleContext colorPalette ){
		super(context);
		this.colorPalette = colorPalette;
	}
	
	public final void writeGraphicFrame( GraphicRecord gr, XmlCursor cursor ){
		colorPalette.reset();
		NodeCursor pars = new NodeCursor(cursor);
		ShapeNode frame = context.addElement(pars, ElementType.P2006_GRAPHICFRAME);
		
		cursor = frame.getCursor();
		GraphicFrameRecord frameRecord, table;
		if( gr != null && gr instanceof GraphicFrameRecord ){
			frameRecord = (GraphicFrameRecord) gr;
			table = (GraphicFrameRecord) frameRecord.findChild((short)-4092);
			
			GraphicFrameBodyWriter tfbw = new GraphicFrameBodyWriter(context);
			tfbw.write(table, cursor);
			
			XfrmWriter writer = new XfrmWriter(context);
			pars = new NodeCursor(cursor);
			ShapeNode xfrm = context.addElement(pars, ElementType.P2006_XFRM);
			XmlCursor transformCursor = xfrm.getCursor();
			
			GraphicRecord ignore1 = table.findChild((short)-4080);
			GraphicRecord ignore2 = table.findChild((short)-4087);
			
			// Child -4080 takes priority over -4087; with neither, the xfrm element is left
			// without content.
			if( ignore1 != null ){
				writer.write(ignore1, transformCursor, 0);
			}
			else if( ignore2 != null ){
				writer.write(ignore2, transformCursor, 0);
			}
			TableGraphicWriter tgw = new TableGraphicWriter(context, colorPalette);
			// The whole frameRecord is passed rather than table, so the table check in
			// TableGraphicWriter sees the frame record.
			tgw.writeTableGraphic(frameRecord, cursor);
		}	
	}
}

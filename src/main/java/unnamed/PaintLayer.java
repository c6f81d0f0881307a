/*
 * A renderer that does nothing after drawing; draw runs RenderUtil.setup with the inherited
 * layerStyle and target only on its first call, then advances target twice on every call.
 */
package unnamed;

public class PaintLayer extends BaseRenderer3 {

    public PaintLayer(RenderContext ctx, RenderOptions renderOpts) {
        super(ctx, renderOpts);
    }
    
    public static String getTag() {
        return "hr";
    }

    @Override
    public final void draw(Canvas2 canvas) {
        if(!initialized) {
            RenderUtil.setup(canvas, layerStyle, target);
            initialized = true;
        }
        target.advance();
        target.advance();
    }
    
    @Override
    public final void afterDraw(Canvas2 canvas) {
    }    
    
}

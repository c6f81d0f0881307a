/*
 * Replays a list of chunks onto a Canvas as one page. For an EMF header with a bounds origin, the
 * canvas is first shifted so the frame's top-left lands at the origin. Each call resets the state
 * and creates a new CanvasPainter and ViewTransformer, then renders every object in list order. A
 * path still pending at the end is filled and then stroked before being cleared.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.List;

public final class PageRenderer extends RenderContext3
{
    public PageRenderer(final Validatable validatable, final List<Chunk> list) {
        super(validatable, list);
    }
    
    public final void drawPage(final Canvas canvas) {
        if (this.host instanceof EmfHeader) {
            final EmfHeader emfHeader = (EmfHeader)this.host;
            if (emfHeader.hasBoundsOrigin()) {
                // Frame coordinates are divided by 100 times the millimetres per device unit.
                // Example: a millimetre width of 200 over a device width of 800 gives 25, so
                // frame.x 500 shifts the canvas 20 left.
                final float offsetX = -(emfHeader.hasBoundsOrigin() ? emfHeader.frame.x / (emfHeader.millimeterSize.getWidth() / emfHeader.deviceSize.getWidth() * 100.0f) : emfHeader.bounds.x);
                final float offsetY = -(emfHeader.hasBoundsOrigin() ? emfHeader.frame.y / (emfHeader.millimeterSize.getHeight() / emfHeader.deviceSize.getHeight() * 100.0f) : emfHeader.bounds.y);
                canvas.translate(offsetX, offsetY);
            }
        }
        this.currentState.reset();
        this.renderer = new CanvasPainter(this, this.currentState, canvas);
        this.viewTransformer = new ViewTransformer(this);
        this.viewTransformer.updateTransform();
        final int size = this.objects.size();
        for (int i = 0; i < size; ++i) {
            this.objects.get(i).render(this);
        }
        // Fill comes before stroke, so the outline is drawn over the fill.
        if (this.currentState.path != null) {
            this.updateTransform();
            this.fillPathNow(this.currentState.path);
            this.strokePath(this.currentState.path);
            this.currentState.clearPath(null);
        }
    }
}

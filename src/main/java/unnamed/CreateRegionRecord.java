/*
 * Skips a region record's payload and, on render, registers a RegionCallback in the object table.
 */
package unnamed;

public final class CreateRegionRecord extends ResolvableBase {
    RegionCallback region;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        CreateRegionRecord cmd = new CreateRegionRecord();
        reader.skip(paramInt);
        cmd.region = new RegionCallback();
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getCommands().setObject(-1, this.region);
    }

    @Override
    public final String toString() {
        return "CreateRegion";
    }

    /**
     * Gives the object table a DrawOp entry for the region. Its draw has an empty body, so drawing
     * through it produces nothing.
     */
    public final class RegionCallback implements DrawOp {
        @Override // unnamed.DrawOp
        public final void draw(RenderContext3 renderer) {
        }
    }
}

/*
 * Exposes the blip inside ImgProps as a new ChildArrayView per call, or null when the image
 * properties or the blip are absent.
 */
package unnamed;

public final class ObjectLayout extends ContentHolder {
    private ImgProps source;

    public ObjectLayout(ImgProps source) {
        this.source = source;
    }

    @Override
    public final ContentBlock getContent() {
        ChildArrayView content = null;
        BlipHolder holder;
        Blip blip;
        if((holder = this.source.getImgProps()) != null && (blip = holder.getBlip()) != null) {
            content = new ChildArrayView(blip);
        }

        return content;
    }
}

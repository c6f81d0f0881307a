/*
 * A mutable float width and height pair. clone and copySize both return a new SizeF with the same
 * values, so clone never actually throws CloneNotSupportedException.
 */
package unnamed;

public final class SizeF implements Cloneable
{
    protected float width;
    protected float height;
    
    public SizeF(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copySize();
    }
    
    public final void setSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
    
    public final float getHeight() {
        return this.height;
    }
    
    public final float getWidth() {
        return this.width;
    }
    
    public final SizeF copySize() {
        return new SizeF(this.width, this.height);
    }
    
    @Override
    public final String toString() {
        return "Size = (" + this.width + " ,  " + this.height + ")";
    }
}

/*
 * Decodes text flag bits. The rotation bits 0x18 turn off centring, and centring turns off right
 * alignment. Example: 0x4 is centred, while 0x1A has rotation and is right-aligned.
 */
package unnamed;

public final class TextFlags
{
    public static boolean isRightAligned(final int flags) {
        return !isCenterAligned(flags) && (flags & 0x2) != 0x0;
    }
    
    public static boolean isCenterAligned(final int flags) {
        return !hasRotation(flags) && (flags & 0x6) != 0x0;
    }
    
    public static boolean hasRotation(final int flags) {
        return (flags & 0x18) != 0x0;
    }
    
    public static boolean hasPosition(final int flags) {
        return (flags & 0x1) != 0x0;
    }
}

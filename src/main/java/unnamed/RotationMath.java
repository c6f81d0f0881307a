/*
 * Maps a drag distance to a rotation of 10 per full dimension, growing faster once the drag passes
 * a third of it.
 */
package unnamed;

public final class RotationMath {
    static float computeRotation(float delta, int dimen) {
        float rotation = (10 * delta / dimen);
        if (Math.abs(delta) >= dimen / 3) {
            return (rotation * (1 + ((Math.abs(delta) - (dimen / 3)) * 8.0F / dimen)));
        }
        return rotation;
    }
}

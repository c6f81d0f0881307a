/*
 * Mutable holder for one adjustable number: value, min, max, step, default, lower and upper
 * bounds, plus index, kind and flags.
 */
package unnamed;

public final class AdjustValue {
    public int index = 0;
    public float value = 0.0f;
    public float min = 0.0f;
    public int kind = 0;
    public float max = 0.0f;
    public int flags = 0;
    public float step = 0.0f;
    public float defaultValue = 0.0f;
    public float lower = 0.0f;
    public float upper = 0.0f;
    
}

/*
 * Receives the extent and effect extent TrackedChange values that a handler stores.
 */
package unnamed;

interface ShapeExtentListener {
    void setExtent(TrackedChange ex);

    void setEffectExtent(TrackedChange eff);
}

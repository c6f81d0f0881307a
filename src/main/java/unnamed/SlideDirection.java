/*
 * Three direction constants with no data or behavior.
 */
package unnamed;

public enum SlideDirection
{
    HORZ,
    VERT,
    HORZFR;
}

/*
 * Three quality levels, ordered from lowest to highest.
 */
package unnamed;

public enum QualityLevel
{
    LOW, //0
    MIDDLE, //1
    HIGH; //2
}

/*
 * Render modes of list items; click handlers branch on NORMAL and NEWPPT.
 */
package unnamed;

public enum SlideType
{
    NORMAL, //0
    NEWPPT, //1 add slide
    MULTIPLE, //2
    DEFAULTBMP; //3
}

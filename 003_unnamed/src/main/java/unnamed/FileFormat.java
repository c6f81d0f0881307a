package unnamed;

/**
 * Ordinals follow declaration order; appending after OOXML keeps existing ordinals unchanged.
 */
public enum FileFormat
{
    None, 


    Doc, 


    Xls, 


    Ppt, 


    OOXML;
}

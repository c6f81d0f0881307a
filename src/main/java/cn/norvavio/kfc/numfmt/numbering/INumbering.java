package cn.norvavio.kfc.numfmt.numbering;

/**
 * The type NumberingRegistry keeps its numbering formats under (see unnamed.NumberingBase).
 */
public interface INumbering {
}

/*
 * Plain holder of a font id, number format id and xf id, with applied starting false.
 */
package unnamed;

public final class StyleKey
{
   public short fontId;
   public int numFmtId;
   public int xfId;
   public boolean applied;


   public StyleKey(final short fontId, final int numFmtId, final int xfId)
   {
      this.fontId = fontId;
      this.numFmtId = numFmtId;
      this.xfId = xfId;
      this.applied = false;
   }
}

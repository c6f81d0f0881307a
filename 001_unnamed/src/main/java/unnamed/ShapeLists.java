package unnamed;

import java.util.ArrayList;

/**
 * Holds six lists of colour values, and only items can be read back. Every list starts null, and
 * each setter stores the caller's list reference, so the caller's later changes show here.
 */
public final class ShapeLists
{
   private ArrayList<ColorValue2> paths = null;
   private ArrayList<ColorValue2> groups = null;
   private ArrayList<ColorValue2> nodes = null;
   private ArrayList<ColorValue2> edges = null;
   private ArrayList<ColorValue2> items = null;
   private ArrayList<ColorValue2> labels = null;

   public final ArrayList<ColorValue2> getItems()
   {
      return this.items;
   }
   
   public final void setPaths(ArrayList<ColorValue2> value)
   {
	   this.paths=value;
   }
   
   public final void setGroups(ArrayList<ColorValue2> value)
   {
	   this.groups=value;
   }
   
   public final void setNodes(ArrayList<ColorValue2> value)
   {
	   this.nodes=value;
   }
   
   public final void setEdges(ArrayList<ColorValue2> value)
   {
	   this.edges=value;
   }
   
   public final void setItems(ArrayList<ColorValue2> value)
   {
	   this.items=value;
   }
   
   public final void setLabels(ArrayList<ColorValue2> value)
   {
	   this.labels=value;
   }
}

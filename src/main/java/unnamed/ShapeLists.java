/*
 * Holds six optional colour lists. Each is null until its setter stores the given list by
 * reference, without copying it. Only items can be read back; the other five lists are written but
 * never read.
 */
package unnamed;

import java.util.ArrayList;

public final class ShapeLists
{
   private ArrayList<ArgbColor> paths = null;
   private ArrayList<ArgbColor> groups = null;
   private ArrayList<ArgbColor> nodes = null;
   private ArrayList<ArgbColor> edges = null;
   private ArrayList<ArgbColor> items = null;
   private ArrayList<ArgbColor> labels = null;

   public final ArrayList<ArgbColor> getItems()
   {
      return this.items;
   }
   
   public final void setPaths(ArrayList<ArgbColor> value)
   {
	   this.paths=value;
   }
   
   public final void setGroups(ArrayList<ArgbColor> value)
   {
	   this.groups=value;
   }
   
   public final void setNodes(ArrayList<ArgbColor> value)
   {
	   this.nodes=value;
   }
   
   public final void setEdges(ArrayList<ArgbColor> value)
   {
	   this.edges=value;
   }
   
   public final void setItems(ArrayList<ArgbColor> value)
   {
	   this.items=value;
   }
   
   public final void setLabels(ArrayList<ArgbColor> value)
   {
	   this.labels=value;
   }
}

/*
 * Combines the drawing node, child holder and ShapeBase2 contracts and adds a diagram kind.
 * DiagramKind maps integers to constants through its own registry: call initRegistry first, then
 * register each constant, then use fromIndex.
 */
package unnamed;

public interface DiagramLayout extends DrawingShapeNode, ChildrenHolder, ShapeBase2
{
	public DiagramKind getDiagramKind();

	
	public enum DiagramKind
    {
        CANVAS,
        ORGCHART,
        RADIAL,
        CYCLE,
        STACKED,
        VENN,
        BULLSEYE;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<DiagramKind> registry = null;
        
        public static void          initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean       isInitialized()         {   return null != registry;        }
        public static DiagramKind   fromIndex(int index)    {   return registry.get(index);     }
    }
}

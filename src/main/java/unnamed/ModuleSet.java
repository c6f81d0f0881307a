/*
 * Plain holder that groups eight module objects under named public fields and has no behavior of
 * its own.
 */
package unnamed;

public final class ModuleSet {
   public BulletNumberData tabModule;
   public FontPanelHolder slideModule;
   public QuickStyleModel lineModule;
   public BulletData alignModule;
   public StyleModule styleModule;
   public ItemProviderSet noteModule;
   public AutoPlayMenuActions spaceModule;
   public NoteLabelItems recordModule;
}

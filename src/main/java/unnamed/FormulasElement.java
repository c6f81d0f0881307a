/*
 * Wraps a formulas node and turns each f child into a FormulaElement. It registers FormulaElement
 * for the formulas-f key at class initialization.
 */
package unnamed;

public class FormulasElement extends XmlElement {
   private static final String[] tagNames= new String[] { "formulas" };
   public static final Class<?> elementClass = FormulasElement.class;

   public FormulasElement(XmlNode node) {
      this.context = null;
      this.node = node;
   }

   /**
    * The array has exactly as many entries as childrenByName returns, in the same order. Each call
    * builds new wrappers.
    */
   public final FormulaElement[] getFormulas() {
      XmlNode[] nodes = this.childrenByName("f");
      int length = nodes.length;
      FormulaElement[] formulas = new FormulaElement[length];
      for(int i = 0; i < length; ++i) {
         formulas[i] = new FormulaElement(nodes[i]);
      }

      return formulas;
   }

   static {
      XmlElementFactory.register("urn:schemas-microsoft-com:vml", "formulas-f", FormulaElement.elementClass);
   }
}

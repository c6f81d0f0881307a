/*
 * Pairs an attribute with a lookup table of two projection kinds, perspective with ordinal 0 and
 * parallel with ordinal 1, through ProjectionValue.
 */
package unnamed;

public final class ProjectionType extends EnumValue
{
  public ProjectionType(XmlAttribute value)
  {
    super(value, ProjectionValue.VALUES);
  }

  public static final class ProjectionValue extends StringEnum
  {
    public static ProjectionValue PERSPECTIVE = new ProjectionValue("perspective", 0);
    public static ProjectionValue PARALLEL = new ProjectionValue("parallel", 1);
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ProjectionValue[] { PERSPECTIVE, PARALLEL });

    private ProjectionValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}

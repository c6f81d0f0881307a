package unnamed;

/**
 * Flags 1 to 65 are declared out of numeric order: 1 to 21, then 48 to 65, then getNamespaces,
 * then 22 to 47. Look a flag up by its number, not by its position.
 */
public abstract class FlagSettings {

  /**
   * Every flag is a boxed Boolean. Unboxing a null result throws NullPointerException, so test for
   * null first.
   */
  public abstract Boolean getFlag1();

  public abstract Boolean getFlag2();

  public abstract Boolean getFlag3();

  public abstract Boolean getFlag4();

  public abstract Boolean getFlag5();

  public abstract Boolean getFlag6();

  public abstract Boolean getFlag7();

  public abstract Boolean getFlag8();

  public abstract Boolean getFlag9();

  public abstract Boolean getFlag10();

  public abstract Boolean getFlag11();

  public abstract Boolean getFlag12();

  public abstract Boolean getFlag13();

  public abstract Boolean getFlag14();

  public abstract Boolean getFlag15();

  public abstract Boolean getFlag16();

  public abstract Boolean getFlag17();

  public abstract Boolean getFlag18();

  public abstract Boolean getFlag19();

  public abstract Boolean getFlag20();

  public abstract Boolean getFlag21();

  public abstract Boolean getFlag48();

  public abstract Boolean getFlag49();

  public abstract Boolean getFlag50();

  public abstract Boolean getFlag51();

  public abstract Boolean getFlag52();

  public abstract Boolean getFlag53();

  public abstract Boolean getFlag54();

  public abstract Boolean getFlag55();

  public abstract Boolean getFlag56();

  public abstract Boolean getFlag57();

  public abstract Boolean getFlag58();

  public abstract Boolean getFlag59();

  public abstract Boolean getFlag60();

  public abstract Boolean getFlag61();

  public abstract Boolean getFlag62();

  public abstract Boolean getFlag63();

  public abstract Boolean getFlag64();

  public abstract Boolean getFlag65();

  /**
   * The only member that is not a flag; it returns the declared XML namespaces.
   */
  public abstract XmlNamespace[] getNamespaces();

  public abstract Boolean getFlag22();

  public abstract Boolean getFlag23();

  public abstract Boolean getFlag24();

  public abstract Boolean getFlag25();

  public abstract Boolean getFlag26();

  public abstract Boolean getFlag27();

  public abstract Boolean getFlag28();

  public abstract Boolean getFlag29();

  public abstract Boolean getFlag30();

  public abstract Boolean getFlag31();

  public abstract Boolean getFlag32();

  public abstract Boolean getFlag33();

  public abstract Boolean getFlag34();

  public abstract Boolean getFlag35();

  public abstract Boolean getFlag36();

  public abstract Boolean getFlag37();

  public abstract Boolean getFlag38();

  public abstract Boolean getFlag39();

  public abstract Boolean getFlag40();

  public abstract Boolean getFlag41();

  public abstract Boolean getFlag42();

  public abstract Boolean getFlag43();

  public abstract Boolean getFlag44();

  public abstract Boolean getFlag45();

  public abstract Boolean getFlag46();

  public abstract Boolean getFlag47();
}

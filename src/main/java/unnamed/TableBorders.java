/*
 * Gives ten abstract border slots, each returning a BorderProperties; the getters carry only
 * numbers, so which edge each slot stands for is not fixed here.
 */
package unnamed;

public abstract class TableBorders {

  public abstract BorderProperties getBorder1();

  public abstract BorderProperties getBorder2();

  public abstract BorderProperties getBorder3();

  public abstract BorderProperties getBorder4();

  public abstract BorderProperties getBorder5();

  public abstract BorderProperties getBorder6();

  public abstract BorderProperties getBorder7();

  public abstract BorderProperties getBorder8();

  public abstract BorderProperties getBorder9();

  public abstract BorderProperties getBorder10();
}

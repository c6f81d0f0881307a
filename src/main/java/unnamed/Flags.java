/*
 * Bit-mask constants, each a distinct single bit, so several can be combined with OR and tested
 * with AND.
 */
package unnamed;

public final class Flags {
  public static int FLAG_TWO = 0x0002;
  public static int FLAG_FOUR = 0x0004;
  public static int FLAG_SIXTEEN = 0x0010;
  public static int FLAG_128 = 0x0080;
  public static int FLAG_1024 = 0x0400;
  public static int FLAG_2048 = 0x0800;
  public static int FLAG_8192 = 0x2000;
}

/*
 * Places a tile of the given size at its grid position on a grid of tileSize-wide cells: where it
 * starts inside its first cell and how many cells it spans across and down. All instances share
 * the work buffers.
 */
package unnamed;

public final class TileInfo {
  public static int tileSize;
  public static boolean[] boolBuffer;
  public static byte[] byteBuffer;
  public static int[] intBuffer;
  public static int[] sampleBuffer;
  public int x;
  public int y;
  public int width;
  public int height;
  public int tilesX;
  public int tilesY;
  public int offsetX;
  public int offsetY;

  public TileInfo(int tileX, int tileY, int tileWidth, int tileHeight) {
    this.x = tileX;
    this.y = tileY;
    this.width = tileWidth;
    this.height = tileHeight;
    this.offsetX = tileX * tileWidth % tileSize;
    this.offsetY = tileY * tileHeight % tileSize;
    // With tileSize 256, tileX 3 and tileWidth 100, offsetX is 300 % 256 = 44 and tilesX is (100 -
    // 44 + 255) / 256 = 1.
    this.tilesX = (tileWidth - this.offsetX + tileSize - 1) / tileSize;
    this.tilesY = (tileHeight - this.offsetY + tileSize - 1) / tileSize;
    // Only the first tile after init sizes this buffer; later tiles reuse it whatever their cell
    // count.
    if (sampleBuffer == null) {
      sampleBuffer = new int[this.tilesX * this.tilesY];
    }

  }

  static {
    tileSize = 1;
    boolBuffer = null;
    byteBuffer = null;
    intBuffer = null;
    sampleBuffer = null;
  }

  public static void init(int tileWidth) {
    tileSize = tileWidth;
    boolBuffer = null;
    byteBuffer = null;
    intBuffer = null;
    sampleBuffer = null;
  }
}

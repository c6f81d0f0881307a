/*
 * Base for block-based digests: update fills a one-block buffer and hands each full block to
 * processBlock, and digest feeds in the subclass's padding, lets it compute the result, then
 * clears the count and buffer and calls reset. getPadding runs before the padding is fed in, so it
 * sees byteCount for the message alone.
 */
package unnamed;

public abstract class DigestBase {
  protected long byteCount;
  protected String name;
  protected int digestLength;
  protected int blockLength;
  protected byte[] buffer;

  protected DigestBase(String name, int digestLength, int blockLength) {
    super();
    this.name = name;
    this.digestLength = digestLength;
    this.blockLength = blockLength;
    this.buffer = new byte[blockLength];
    // reset runs here before any subclass field initializers, so values it sets in fields that
    // have initializers are overwritten afterwards.
    this.reset();
  }

  protected abstract void processBlock(byte[] block, int offset);

  protected abstract byte[] computeDigest();

  protected abstract byte[] getPadding();

  protected abstract void reset();

  public final byte[] digest() {
    byte[] data = this.getPadding();
    this.update(data, 0, data.length);
    data = this.computeDigest();
    this.byteCount = 0;
    int i;
    for (i = 0; i < this.blockLength; ++i) {
      this.buffer[i] = 0;
    }

    this.reset();
    return data;
  }

  public final void update(byte[] input, int offset, int length) {
    // Input is read starting at index offset.
    int bufferIndex = ((int) (this.byteCount % ((long) this.blockLength)));
    this.byteCount += ((long) length);
    int inputIndex = 0;
    int chunk = this.blockLength - bufferIndex;
    // Example with blockLength 64, 10 bytes buffered and 100 new bytes: 54 bytes complete the
    // buffer, which is processed; 54 + 64 - 1 >= 100 stops the loop, and the last 46 bytes are
    // buffered at index 0.
    if(length >= chunk) {
      System.arraycopy(input, offset, this.buffer, bufferIndex, chunk);
      this.processBlock(this.buffer, 0);
      inputIndex = chunk;
      while(true) {
        chunk = this.blockLength;
        if(inputIndex + chunk - 1 >= length) {
          break;
        }

        this.processBlock(input, offset + inputIndex);
        inputIndex += chunk;
      }

      bufferIndex = 0;
    }

    if(inputIndex < length) {
      System.arraycopy(input, offset + inputIndex, this.buffer, bufferIndex, length - inputIndex);
    }
  }
}

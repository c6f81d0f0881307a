/*
 * Password checking and block-wise decryption and encryption of document streams, built on a
 * CryptInfo that holds one of three modes: engine, stream cipher or AES. verifyHeader and
 * verifyHeaderStream parse an encryption header from a byte array or a DataStream, set up the
 * CryptInfo and test the password, while checkPassword tests stream-cipher seeds. decryptFile and
 * transformStream then walk the data in 512-byte blocks. For each block index they call
 * prepareBlock to rekey, then processData or transformData to run the mode's cipher. The two
 * 16-bit checksum helpers stop at the first zero byte of their input.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class Crypto
{
    /**
     * Block size used by decryptFile and transformStream to turn a stream position into a block
     * index and an offset; the field is not final, so changing it changes every later split.
     */
    public static int         BLOCK_SIZE  = 0x200; // = 512 //加密算法的分组大小。
    
    /**
     * Flag values compared with the int read after the version in both verifyHeader methods; a
     * value outside these three does not end parsing.
     */
    static int KIND_SMALL  = 0x04;
    static int KIND_MEDIUM = 0x0C;
    static int KIND_LARGE  = 0x24;

    /**
     * @return  byte, 返回左移后的数据
     */
    public static byte rotateLeft8(byte b, byte count)
    {
        // count must be 0 to 8. Example: 0x81 with count 3 gives 0x408 | 0x04 = 0x40C, which as a
        // byte is 0x0C.
        return (byte) (((b & 0xFF) << count) | ((b & 0xFF) >> (0x08 - count)));
    }

    /**
     * Rotates right by 3 bits; count is not used.
     * @return byte, 返回右移后的数据
     */
    static public byte rotateRight8(byte b, byte count)
    {
        // Inverse of rotateLeft8 with count 3: 0x0C gives 0x01 | 0x180, which as a byte is 0x81.
        return (byte) (((b & 0xFF) >> 3) | ((b & 0xFF) << 5));
    }

    /**
     * Rotates left by 1 bit; count is not used.
     */
    private static short rotateLeft16(short value, byte count)
    {

        // Example: 0x8000 gives 0x10000 | 0x1, cast back to 0x0001; crc16 relies on this to move
        // the top bit into bit 0.
        return (short) (((value & 0xFFFF) << 1) | ((value & 0xFFFF) >> 15));
    }

    public static short crc16(byte[] buffer, int length)
    {
        short dic0 = (short) 0x8000;

        // Only the bytes before the first zero count, so an empty buffer or one that starts with
        // zero returns 0.
        length = findNullIndex(buffer, length);
        if (length == 0)
            return 0;

        short dic1 = (short) 0xFFFF;
        short dic2 = 0;

        // the bytes are processed from the last to the first
        for (int i = 0, idx = length - 1; i < length; i++) {
            // Only the low seven bits of each byte are used, so on the eighth pass of the inner
            // loop byte8 is always 0 and dic2 is left unchanged.
            short byte8 = (short) (buffer[idx] & 0xFF & 0x7F);

            for (int k = 0; k < 8; k++, byte8 = (byte) (byte8 >> 1)) {
                // dic0 runs through the same sequence whatever the data is, and the data bits only
                // choose which of its values are XORed into dic2. First step from 0x8000: the
                // rotate gives 0x0001, bit 0 is set, so dic0 becomes 0x1021.
                dic0 = rotateLeft16(dic0, (byte) 1);
                if ((dic0 & 1) != 0)
                    dic0 = (short) (dic0 ^ 0x1020);
                if ((byte8 & 1) != 0)
                    dic2 = (short) (dic2 ^ dic0);
                // dic1 steps by the same rule from 0xFFFF, once per bit, so its final value
                // depends only on the length; it is XORed into the result at the end.
                dic1 = rotateLeft16(dic1, (byte) 1);
                if ((dic1 & 1) != 0)
                    dic1 = (short) (dic1 ^ 0x1020);
            }

            idx--;
        }
        dic2 ^= dic1;

        return dic2;
    }

    /**
     *  即 寻找buffer中的0元素,返回的是索引
     * 
     * @return int
     */
    public static int findNullIndex(byte[] buffer, int length)
    {
        // Precondition: length must not exceed buffer.length, or a buffer with no zero in range is
        // read past its end. Returns length when no zero is found.
        int i = 0;
        while (i < length && buffer[i] != 0)
            i++;
        return i;
    }

    public static short checksum16(byte[] buffer, int length)
    {

        // Bytes after the first zero are ignored.
        length = findNullIndex(buffer, length);

        // The checksum is seeded with the length, mixed with 0xCE4B unless that length is 0, so an
        // empty input returns 0.
        short checksum = (short) length;
        if (length != 0)
            checksum ^= 0xCE4B;

        int j = 0;

        for (int idx = 0; idx < length; ++idx) {
            short byte8 = buffer[j++];
            // The shift runs 1, 2, ..., 14, 0, 1, ..., so every 15th byte is XORed in unrotated.
            byte shiftIndex = (byte) (((idx + 1) % 15) & 0x7F);
            // Rotates the byte's 16 bits left within 15 bits and XORs them in; bytes of 0x80 and
            // above are sign-extended first. Example: the single byte 0x61 starts from 1 ^ 0xCE4B
            // = 0xCE4A, 0x61 rotated by 1 is 0xC2, so the result is 0xCE88.
            checksum = (short) (checksum ^ ((((((byte8 & 0xFFFF) << shiftIndex)) | (((byte8 & 0xFFFF) & 0x7FFF) >> (15 - shiftIndex))) & 0x7FFF)));
        }

        return checksum;
    }

    /**
     * Decrypts dataStrm from streamPos on and writes the result to out.
     */
    public static void decryptFile(DataStream dataStrm, int streamPos,
            CryptInfo cryptInfo, DocStream out) throws IOException
    {
        DrawingHelper.setAttribute("dataStrm should not  be null", dataStrm != null);
        DrawingHelper.setAttribute("out should not  be null", out != null);
        DrawingHelper.setAttribute("cryptInfo should not  be null", cryptInfo != null);
        if (dataStrm == null) {
            return;
        }

        dataStrm.seek(streamPos);

        // Stream mode decrypts the rest of the stream as one sequence. reset and skip set the key
        // position to streamPos mod 16, then each read of up to 4096 bytes is decrypted, and the
        // cipher's own position carries across reads.
        if (cryptInfo.mode == CryptInfo.MODE_STREAM) {
            CipherBase streamCipher = cryptInfo.streamCipher;

            if (streamCipher != null && out != null) {
                streamCipher.reset();

                streamCipher.skip(streamPos);

                dataStrm.seek(streamPos);

                byte[] data = new byte[0x1000];
                for (;;) {
                    int actual = dataStrm.read(data);
                    if (actual == -1)
                        break;

                    byte[] result = streamCipher.decrypt(data, 0, actual);
                    // Only the bytes actually read are written, since the last read may fill less
                    // than the buffer.
                    out.write(result, 0, actual);
                }
            }
            return;
        }

        // Example: streamPos 1300 gives block 2 with startOffset 276, and reading starts at 1024,
        // the start of that block, so the cipher can be keyed for block 2 before any of its bytes
        // are used.
        int nBlockPos = streamPos / BLOCK_SIZE; // 加密算法的分组大小。
        int startOffset = streamPos % BLOCK_SIZE;
        streamPos = nBlockPos * BLOCK_SIZE;
        IntHolder index = new IntHolder(0, 0);
        index.set(nBlockPos);

        byte[] block = new byte[BLOCK_SIZE];
        dataStrm.seek(streamPos);
        for (;;) {
            int actual = dataStrm.read(block);
            if (actual == -1)
                return;

            byte[] result = null;
            // A full 512-byte read is keyed here by prepareBlock so that its leading bytes can be
            // passed through the cipher before the wanted part. A shorter read is the last block
            // and goes through processBlock.
            if (actual == BLOCK_SIZE) {
                // decrypt one block
                int leftSize = BLOCK_SIZE - startOffset;

                DrawingHelper.setAttribute("nLen <= ENCRYPT_BLOCK_SIZE", leftSize <= BLOCK_SIZE);
                DrawingHelper.setAttribute("( nLen + nOffset )== ENCRYPT_BLOCK_SIZE", leftSize == BLOCK_SIZE);

                if (prepareBlock(cryptInfo, index.get())) {
                    // the bytes before startOffset only advance the cipher
                    if (startOffset > 0)
                        processData(cryptInfo, block, 0, startOffset);

                    if (leftSize > 0) {
                        result = processData(cryptInfo, block, 0 + startOffset, leftSize);
                        // index moves to the next block only after a block was processed.
                        index.set(index.get() + 1);
                    }
                }

            } else {
                // decrypt partial blocks
                result = processBlock(cryptInfo, index, block, 0, actual);
            }
            // Only the first block can start mid-block; every later block is decrypted whole.
            startOffset = 0;

            out.write(result, 0, result.length);
        }
    }

    /*
     * Verify the specified password and set up the CryptInfo for decryption.
     */
    public static boolean verifyHeaderStream(int father, DataStream document,
            IntHolder offset, String password, CryptInfo cryptInfo) throws IOException
    {

        // A null argument fails before anything is read. offset is updated after each field, so
        // the caller can see how far parsing got even when this returns false.
        if ((document == null) || (cryptInfo == null) || (offset == null) || (password == null))
            return false;

        int originalOffset = offset.get(); // offset is modified by this method

        // read version (2 shorts) and encryption
        document.seek(originalOffset);

        // The header starts with two unsigned 16-bit values: major, then minor.
        byte[] version = new byte[4];
        document.read(version);
        int major = ByteEncoder.readUShort(version);
        int minor = ByteEncoder.readUShortAt(version, 2);
        originalOffset += 4;
        offset.set(originalOffset);

        if (major == 1 && minor == 1)
        {
            // salt, verifier and verifier hash of 16 bytes each
            if (password.length() > 15)
                return false;

            int pos = offset.get();
            document.seek(pos);

            byte[] salt = new byte[0x10];
            if (document.read(salt) != 0x10)
                return false;
            pos += 0x10;
            offset.set(pos);

            byte[] verifier = new byte[0x10];
            if (document.read(verifier) != 0x10)
                return false;
            pos += 0x10;
            offset.set(pos);

            byte[] verifierHash = new byte[0x10];
            if (document.read(verifierHash) != 0x10)
                return false;
            pos += 0x10;
            offset.set(pos);

            // initEngine keys cryptInfo.engine from the password and salt. verifyResponse then
            // decrypts the verifier and its hash and compares the digest of one with the other.
            cryptInfo.initEngine(father, password, salt);
            return cryptInfo.engine.verifyResponse(verifier, verifierHash);
        } else if ((major != 2 && minor != 2) || (major != 3 && minor != 2))
        {
            // For a minor other than 2, one of the two clauses always holds, since major cannot be
            // both 2 and 3; any header with minor 2 goes on, whatever its major.
            return false;
        }

        // encryption
        int cc = document.readInt();
        DrawingHelper.setVisible(cc == KIND_SMALL || cc == KIND_MEDIUM || cc == KIND_LARGE);

        originalOffset += 4;
        offset.set(originalOffset);

        // Fixed 36-byte block. Its first int minus 0x20 gives the length of the parameters that
        // follow, and its ints at 4, 12, 16, 20 and 24 are passed to initFromHeader.
        byte[] x4 = new byte[0x24];
        document.read(x4);

        originalOffset += 0x24;
        offset.set(originalOffset);
        // length
        int len = ByteEncoder.readInt(x4) - 0x20;
        // Example: a first int of 0x5A gives 58 parameter bytes, while 0x20 or less ends parsing.
        if (len <= 0)
            return false;

        // fixed; data
        byte[] parameters = new byte[len];
        document.read(parameters);

        originalOffset += len;
        offset.set(originalOffset);

        // check length and data
        int secretLen = document.readInt();

        originalOffset += 0x04;
        offset.set(originalOffset);

        if (secretLen <= 0) {
            // must have a secret key
            return false;
        }
        byte[] verifyKey = new byte[secretLen];
        document.read(verifyKey);

        originalOffset += secretLen;
        offset.set(originalOffset);

        String oleID = null;
        // The parameters hold a UTF-16LE string. When the second-to-last byte is zero, the last
        // two bytes are dropped; for example, 58 bytes with byte 56 zero decode 56 bytes, or 28
        // chars.
        int ft = len > 2 && parameters[len - 2] == '\0' ? len - 2 : len;
        try {
            oleID = new String(parameters, 0, ft, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            // This'll never happen
        }

        // This must run before the verifier is decrypted, because processBlock below works on the
        // CryptInfo state set here.
        cryptInfo.initFromHeader(father, oleID, ByteEncoder.readIntAt(x4, 24), password, ByteEncoder.readIntAt(x4, 16),
                ByteEncoder.readIntAt(x4, 12), ByteEncoder.readIntAt(x4, 20), verifyKey, ByteEncoder.readIntAt(x4, 4));

        // read again
        byte[] verifier = new byte[secretLen];
        document.read(verifier);

        originalOffset += secretLen;
        offset.set(originalOffset);

        // the verifier is decrypted with block index 0
        verifier = processBlock(cryptInfo, new IntHolder(0, 0), verifier, 0, verifier.length);

        int hashLen = document.readInt();
        originalOffset += 4;
        offset.set(originalOffset);
        // For FORMAT_V2, 12 is added to the stored hash length before that many bytes are read.
        if (cryptInfo.format == CryptInfo.FORMAT_V2)
            hashLen += 12;

        byte[] targetHash;
        // A zero or negative length leaves targetHash null and reads nothing.
        if (hashLen <= 0)
            targetHash = null;
        else {
            targetHash = new byte[hashLen];
            document.read(targetHash);
            originalOffset += hashLen;
            offset.set(originalOffset);
        }

        // The password holds only when the 20-byte DigestSha digest of the decrypted verifier
        // equals the hash decrypted by cryptInfo.aes.
        DigestSha sha1 = new DigestSha();
        byte[] hash = new byte[20];
        sha1.compute(verifier, 0, verifier.length, hash);
        byte[] decrypted = cryptInfo.aes.doFinal(targetHash);
        return Arrays.equals(hash, decrypted);
    }


    /**
     * Checks the password against the given hash and verifier.
     */
    public static boolean checkPassword(
            int father,
            short ecHash,
            short ecHashVerifier,
            String oldPassword,
            CryptInfo cryptInfo)
    {
        // Builds cryptInfo.streamCipher from the password, then compares the new cipher's seedA
        // and seedB with the two stored values.
        cryptInfo.initStreamCipher(father, oldPassword);
        CipherBase streamCipher = cryptInfo.streamCipher;
        return streamCipher.matches(ecHash, ecHashVerifier);
    }

    public static boolean verifyHeader(int father, byte[] header, IntHolder offset, String password, CryptInfo cryptInfo)
    {

        // Same layout as verifyHeaderStream, read from header starting at offset; the fixed-size
        // slices are compared with their expected length before use.
        if ((header == null) || (cryptInfo == null) || (offset == null) || (password == null))
            return false;

        byte[] buf = null;
        int originalOffset = offset.get(); // offset is modified by this method

        // read version (2 shorts) and encryption
        int byte4 = 4;
        buf = ByteEncoder.slice(header, originalOffset, byte4);
        if (buf.length != byte4)
            return false;
        originalOffset += byte4;
        offset.set(originalOffset);

        int major = ByteEncoder.readUShort(buf);
        int minor = ByteEncoder.readUShortAt(buf, 2);
        if (major == 1 && minor == 1)
        {
            // salt, verifier and verifier hash of 16 bytes each
            if (password.length() > 15)
                return false;

            int pos = offset.get();

            byte[] salt = ByteEncoder.slice(header, pos, 0x10);
            if (salt.length != 0x10)
                return false;
            pos += 0x10;
            offset.set(pos);

            byte[] verifier = ByteEncoder.slice(header, pos, 0x10);
            if (verifier.length != 0x10)
                return false;
            pos += 0x10;
            offset.set(pos);

            byte[] verifierHash = ByteEncoder.slice(header, pos, 0x10);
            if (verifierHash.length != 0x10)
                return false;
            pos += 0x10;
            offset.set(pos);

            cryptInfo.initEngine(father, password, salt);
            return cryptInfo.engine.verifyResponse(verifier, verifierHash);
        } else if ((major != 2 && minor != 2) || (major != 3 && minor != 2))
        {
            // As in verifyHeaderStream, any minor other than 2 ends here.
            return false;
        }

        buf = ByteEncoder.slice(header, originalOffset, byte4);
        if (buf.length != byte4)
            return false;
        originalOffset += byte4;

        offset.set(originalOffset);

        // encryption
        int cc = ByteEncoder.readInt(buf);
        DrawingHelper.setVisible(cc == KIND_SMALL || cc == KIND_MEDIUM || cc == KIND_LARGE);

        byte byte24 = 0x24;
        byte[] x4 = ByteEncoder.slice(header, originalOffset, byte24);
        if (x4.length != byte24)
            return false;
        originalOffset += byte24;
        offset.set(originalOffset);
        // length
        int len = ByteEncoder.readInt(x4) - 0x20;
        if (len <= 0)
            return false;

        // fixed; data
        byte[] parameters = ByteEncoder.slice(header, originalOffset, len);
        originalOffset += len;
        offset.set(originalOffset);

        // check length and data
        byte[] bsize = ByteEncoder.slice(header, originalOffset, byte4);
        int secretLen = ByteEncoder.readInt(bsize);
        originalOffset += byte4;
        offset.set(originalOffset);
        // offset has already moved past the size field when this returns false.
        if (secretLen <= 0 || bsize.length != byte4) {
            // must have a secret key
            return false;
        }

        byte[] verifyKey = ByteEncoder.slice(header, originalOffset, secretLen);
        originalOffset += secretLen;
        offset.set(originalOffset);

        String oleID = null;
        // get Unicode string
        int strlen = len > 2 && parameters[len - 2] == '\0' ? len - 2 : len;  
        try {
            oleID = new String(parameters, 0, strlen, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            // This'll never happen
        }

        cryptInfo.initFromHeader(father, oleID, ByteEncoder.readIntAt(x4, 24), password, ByteEncoder.readIntAt(x4, 16),
                ByteEncoder.readIntAt(x4, 12), ByteEncoder.readIntAt(x4, 20), verifyKey, ByteEncoder.readIntAt(x4, 4));
        
        // read again
        byte[] verifier = ByteEncoder.slice(header, originalOffset, secretLen);
        if (verifier.length != secretLen)
            return false;
        originalOffset += secretLen;
        offset.set(originalOffset);
        
        // the verifier is decrypted with block index 0
        verifier = processBlock(cryptInfo, new IntHolder(0, 0), verifier, 0, verifier.length);

        // Hash
        int byte4val = ByteEncoder.readIntAt(header, originalOffset);
        originalOffset += byte4;
        offset.set(originalOffset);
        if (cryptInfo.format == CryptInfo.FORMAT_V2)
            byte4val += 12;

        byte[] targetHash = null;
        // A non-positive length leaves targetHash null.
        if (byte4val > 0) {
            targetHash = ByteEncoder.slice(header, originalOffset, byte4val);
            if(targetHash == null || targetHash.length != byte4val)
                return false;
            originalOffset += byte4val;
            offset.set(originalOffset);
        }

        DigestSha sha1 = new DigestSha();
        byte[] hash = new byte[20];
        sha1.compute(verifier, 0, verifier.length, hash);
        byte[] decrypted = cryptInfo.aes.doFinal(targetHash);
        return Arrays.equals(hash, decrypted);
    }

    // sets up the cipher for the given block index
    public static boolean prepareBlock(CryptInfo cryptInfo, int blockOffset)
    {
        // Engine mode rekeys from the stored iv and the block index through verifyIndex.
        if (cryptInfo.mode == CryptInfo.MODE_ENGINE) {
            return cryptInfo.engine.verifyIndex(blockOffset);
        }
        // Stream mode only resets the key position to 0, so every block starts at key byte 0 and
        // the index is not used.
        if (cryptInfo.mode == CryptInfo.MODE_STREAM) {
            cryptInfo.streamCipher.reset();
            return true;
        } 
        
        if (cryptInfo.mode == CryptInfo.MODE_AES) {
            try {
                // The block index becomes a 4-byte value that is passed, with the key, the key
                // length in bytes (128 bits gives 16) and the stored iv, to rebuild the AES
                // cipher. Any exception makes the block fail.
                byte[] newIv = new byte[4];
                ByteEncoder.writeInt(newIv, blockOffset);
                cryptInfo.initBlockCipher(cryptInfo.algorithm, cryptInfo.chainMode,
                        cryptInfo.key, cryptInfo.keyBits / 8, newIv, cryptInfo.iv);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        // No supported decrypt interface
        return false;
    }

    // here, index means the block index, and you must count blocks correctly for them.
    // nOffset is not used; the data is taken from the start of buf.
    private static byte[] processBlock(CryptInfo cryptInfo, IntHolder index,
            byte[] buf, int nOffset, int nLen)
    {
        byte[] result = null;

        // When prepareBlock fails, this returns null and leaves index unchanged; otherwise index
        // moves to the next block.
        if (prepareBlock(cryptInfo, index.get())) {
            result = processData(cryptInfo, buf, 0, nLen);
            index.set(index.get() + 1);
        }

        return result;
    }

    private static byte[] processData(CryptInfo cryptInfo, byte[] buf, int nOffset,
            int nLen)
    {

        byte[] result = null;

        // Engine and AES modes write into a new nLen-byte array, while stream mode changes buf in
        // place and returns whatever the cipher returns. Any other mode returns null.
        if (cryptInfo.mode == CryptInfo.MODE_ENGINE) {
            result = new byte[nLen];
            cryptInfo.engine.updateBlock(buf, nOffset, nLen, result);
        } else if (cryptInfo.mode == CryptInfo.MODE_STREAM) {
            result = cryptInfo.streamCipher.decrypt(buf, nOffset, nLen);
        } else if (cryptInfo.mode == CryptInfo.MODE_AES) {
            result = new byte[nLen];
            cryptInfo.aes.update(buf, nOffset, nLen, result);
        }

        return result;
    }

    /**
     *  Encrypting counterpart of processBlock(...); nOffset is not used.
     */
    public static byte[] transformBlock(CryptInfo cryptInfo, IntHolder index,
        byte[] buf, int nOffset, int nLen)
    {
        byte[] result = null;

        if (prepareBlock(cryptInfo, index.get())) {
            result = transformData(cryptInfo, buf, 0, nLen);
            index.set(index.get() + 1);
        }

        return result;
    }
    
    private static byte[] transformData(CryptInfo cryptInfo, byte[] buf,
            int nOffset, int nLen)
    {

        byte[] result = null;

        // Mirrors processData, but the AES branch makes the same update call, so its direction
        // depends on how cryptInfo.aes was initialized.
        if (cryptInfo.mode == CryptInfo.MODE_ENGINE) {
            result = new byte[nLen];
            cryptInfo.engine.encryptBlock(buf, nOffset, nLen, result);
        } else if (cryptInfo.mode == CryptInfo.MODE_STREAM) {
            result = cryptInfo.streamCipher.encrypt(buf, nOffset, nLen);
        } else if (cryptInfo.mode == CryptInfo.MODE_AES) {
            result = new byte[nLen];
            cryptInfo.aes.update(buf, nOffset, nLen, result);
        }

        return result;
    }

    /**
     * Encrypts istream from streamPos on and writes the result to ostream.
     *
     * @return ostream, or null if nothing was written
     */
    public static InStream transformStream(InStream istream, int streamPos, CryptInfo info,
        InStream ostream) throws IOException
    {
        // If any argument is null, nothing is written and null is returned.
        if (istream != null && info != null && ostream != null) {

            ByteArrayStream bstream = new ByteArrayStream();

            // The input is copied into bstream to learn its size; the data itself is read again
            // from istream after the seek below.
            istream.copyTo(bstream);

            if (bstream.getSize() <= 0)
                return null;

            int nBlockPos = streamPos / Crypto.BLOCK_SIZE; // 加密算法的分组大小
            int startOffset = streamPos % Crypto.BLOCK_SIZE;
            streamPos = nBlockPos * Crypto.BLOCK_SIZE;

            IntHolder index = new IntHolder(0, 0);
            index.set(nBlockPos);

            byte[] block = new byte[Crypto.BLOCK_SIZE];
            istream.seek(streamPos);

            // A full block is taken only while more than 512 bytes remain, so the last block, even
            // a full one, goes through transformBlock. Example: 1024 bytes from position 0 give
            // one full block, then 512 bytes as the final block.
            while (streamPos < bstream.getSize()) {

                byte[] result = null;

                if (bstream.getSize() - streamPos > Crypto.BLOCK_SIZE) {

                    istream.read(block, 0, Crypto.BLOCK_SIZE);

                    // encrypt one block
                    int leftSize = Crypto.BLOCK_SIZE - startOffset;

                    DrawingHelper.setAttribute("nLen <= ENCRYPT_BLOCK_SIZE", leftSize <= Crypto.BLOCK_SIZE);
                    DrawingHelper.setAttribute("( nLen + nOffset )== ENCRYPT_BLOCK_SIZE", leftSize == Crypto.BLOCK_SIZE);

                    if (prepareBlock(info, index.get())) {
                        // the bytes before startOffset only advance the cipher
                        if (startOffset > 0)
                            transformData(info, block, 0, startOffset);

                        if (leftSize > 0) {
                            result = transformData(info, block, 0 + startOffset, leftSize);
                            index.set(index.get() + 1);
                        }
                    }

                    // streamPos moves by a whole block even when the first block started
                    // mid-block, because it was aligned down above.
                    streamPos += Crypto.BLOCK_SIZE;

                    startOffset = 0;
                } else {
                    // encrypt partial blocks

                    istream.read(block, 0, bstream.getSize() - streamPos);

                    result = transformBlock(info, index, block, 0, bstream.getSize() - streamPos);

                    // Setting streamPos to the size ends the loop after this final block.
                    streamPos = bstream.getSize();
                }

                ostream.write(result, 0, result.length);
            }
            return ostream;
        }
        return null;
    }
}

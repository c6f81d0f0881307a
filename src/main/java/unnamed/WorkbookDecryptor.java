/*
 * Produces a copy of a BIFF record file in which the records after FILEPASS get their bodies
 * encrypted with the cipher that the FILEPASS bytes and a password describe. decrypt copies every
 * record up to and including FILEPASS unchanged, builds a CryptoState with readEncryptionInfo, and
 * hands the reader to encryptRecords. Record headers always stay plain. Most bodies go through
 * writeEncryptedRange, which positions the keystream (by 1024-byte block through seekBlock, or by
 * a skip for XOR), runs cryptBlock into cipherBuffer and emits the result with writeBuffered. The
 * instance fields carry that cipher position and any pending plain bytes between these calls, so
 * one instance serves one conversion.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public final class WorkbookDecryptor {

    /**
     * Set by decrypt from the FILEPASS record before encryptRecords runs; its type selects the
     * branch taken in writeEncryptedRange and cryptBlock.
     */
    private CryptoState encryptionInfo;

    /**
     * Index of the 1024-byte block the cipher was last keyed for; writeEncryptedRange calls
     * seekBlock only when a body starts in a different block.
     */
    private int currentBlock;
    /**
     * Number of keystream bytes still to pass before the next encrypted body: it starts at the
     * reader position after FILEPASS, grows by header plus body for each plain record, and drops
     * to zero after each encrypted one.
     */
    private int streamOffset;

    /**
     * Holds one record body at a time; decrypt allocates 8224 bytes, so a body longer than that
     * cannot be read into it.
     */
    private byte[] buffer;
    /**
     * Receives cipher output for writeBuffered; the XOR branch of cryptBlock replaces this array
     * with the one its cipher returns.
     */
    private byte[] cipherBuffer;
    private RecordOutputStream output;
    /**
     * Leading BOUNDSHEET bytes that must reach the output unencrypted; writeBuffered consumes them
     * across one or more chunks and then sets the field back to null.
     */
    private byte[] pendingBytes = null;

    /**
     * The reader must sit on the FILEPASS record, as decrypt leaves it, because block 0 is keyed
     * here and streamOffset starts from the reader position. Example: a plain 16-byte BOF body
     * adds 20 to streamOffset, and the next encrypted body is then told to skip 4 plus that total.
     */
    private void encryptRecords(RecordReader reader) {
        assert reader.getSid() == 0x002F; //File Pass
        currentBlock = 0;
        seekBlock(currentBlock);
        streamOffset = (int) reader.getPosition();
        while (reader.hasNextRecord()) {
            reader.nextRecord();
            short recSid = reader.getSid();
            // write sid
            output.writeShort(recSid);
            // write length
            int recSize = reader.available();
            output.writeShort(recSize);
            //at each record
            int encyptPartSize = 0;

            if (recSize > 0) {
                reader.readFully(buffer, 0, recSize);
                // Header plus body; the subtraction further down leaves just the 4 header bytes as
                // the amount to skip before this body.
                encyptPartSize = recSize + 4;
            } else {
                encyptPartSize = 4; // just the header, no data portion
            }
            // if record data is empty or the record is FILEPASS, BOF or INTERFACEHDR
            if (recSid == 0x002F || recSid == 0x0809 || recSid == 0x00E1 || recSize <= 0) {
                if (recSize > 0) {
                    output.write(buffer, 0, recSize);
                }
            } else {
                int temp = encyptPartSize - recSize;
                // the first 4 bytes of a BOUNDSHEET record are written unencrypted
                if (recSid == 0x0085) {
                    // Only four bytes are copied, so a BOUNDSHEET body must be at least four bytes
                    // long for this arraycopy to succeed.
                    pendingBytes = new byte[4];
                    System.arraycopy(buffer, 0, pendingBytes, 0, 4);
                }
                // The body starts at the reader position minus its length; the third argument is
                // how far the keystream must move before the body (its own header plus any plain
                // bytes since the last encrypted body).
                writeEncryptedRange((int) reader.getPosition() - recSize, recSize, temp + streamOffset);
                encyptPartSize = streamOffset = 0;
            }
            // For a plain record this adds its full size; after an encrypted one both terms are
            // zero, so the count restarts at zero.
            streamOffset = encyptPartSize + streamOffset;
        }
    }

    /**
     * Encrypts buffer[0, numBytes), the body that sits at filePosition, and writes it.
     * nextBlockSize is the number of keystream bytes to discard first.
     */
    private void writeEncryptedRange(int filePosition, int numBytes, int nextBlockSize) {

        if (encryptionInfo.type == CryptoState.TYPE_XOR) {
            // reset the cipher and skip to the record's position
            encryptionInfo.xorCipher.reset();
            // The XOR keystream restarts and advances by the body's end offset modulo 16; e.g. a
            // 20-byte body at 100 ends at 120 and skips 8 bytes.
            encryptionInfo.xorCipher.skip((filePosition + numBytes) & 0xf);
            cryptBlock(buffer, 0, numBytes, cipherBuffer);
            writeBuffered(numBytes);
        } else {
            // compute block to start on
            int targetBlockIndex = currentBlock;
            // Re-keying happens only when the body starts outside the block keyed last. The skip
            // is then capped at the body's offset inside the new block; e.g. filePosition 2100 is
            // block 2 at offset 52, so a requested skip of 60 becomes 52.
            if ((filePosition / 1024) != targetBlockIndex) {
                // compute block to start on
                targetBlockIndex = filePosition / 1024;
                // set current block
                seekBlock(targetBlockIndex);
                int offset = filePosition % 1024;
                if (nextBlockSize > offset) // clamp more data than there are bytes for convenience
                {
                    nextBlockSize = offset;
                }
            }
            // handle random access to first bytes
            if (nextBlockSize > 0) {
                // position in block after reading initial bytes
                final byte[] skipBytes = new byte[nextBlockSize];
                // pass it through the cipher, don't save anything
                cryptBlock(skipBytes, 0, skipBytes.length, cipherBuffer);
            }

            // Block holding the byte just past the body. A body that ends exactly on a boundary
            // counts as reaching the next block, which is keyed with no bytes written.
            int endBlockIndex = (filePosition + numBytes) / 1024;
            int at = 0;

            // are we in the same block?
            if (endBlockIndex == targetBlockIndex) {
                cryptBlock(buffer, at, numBytes, cipherBuffer);
                writeBuffered(numBytes);
            } else {
                assert ((targetBlockIndex + 1) * 1024 >= filePosition);
                // Bytes left in the starting block; for a 3000-byte body at 1000 this is 24, then
                // blocks 1 and 2 take 1024 each and block 3 takes the last 928.
                int length = ((targetBlockIndex + 1) * 1024 - filePosition);
                if (length > 0) {
                    cryptBlock(buffer, at, length, cipherBuffer);
                    writeBuffered(length);
                    at = at + length;
                }
                while (true) {
                    // Each new block is keyed before its bytes are encrypted, including the final
                    // partial one, so the loop exits with targetBlockIndex equal to endBlockIndex.
                    seekBlock(++targetBlockIndex);
                    length = numBytes - at;
                    if (length < 1024) {
                        break;
                    }
                    cryptBlock(buffer, at, 1024, cipherBuffer);
                    writeBuffered(1024);
                    at += 1024;
                }
                if (numBytes - at > 0) {
                    length = numBytes - at;
                    cryptBlock(buffer, at, length, cipherBuffer);
                    writeBuffered(length);
                }
            }
            assert targetBlockIndex == endBlockIndex;
            // keep track so you don't have to seek unless different
            currentBlock = endBlockIndex;
        }
    }

    /**
     * Create a file from the stream with the records after FILEPASS encrypted
     */
    public static File decrypt(File sourceFile, File destFile, String password) throws IOException {

        // A fresh instance per call, so no cipher position or pending bytes carry over between
        // files.
        WorkbookDecryptor decryptor = new WorkbookDecryptor(); // reader for source and output

        decryptor.buffer = new byte[8224];
        decryptor.cipherBuffer = new byte[8224];

        // create a FileStream to read from the Excel file
        RecordInputStream fis = new RecordInputStream(new RandomAccessFile(sourceFile, "r"));
        RecordReader reader = new RecordReader(fis);

        // create fileOutputStream to write to the new file
        RecordOutputStream fos = null;
        RandomAccessFile destRaf = null;
        // If the output cannot be opened, fos stays null and this finally closes what was already
        // opened before the exception propagates; otherwise closing is left to the later finally.
        try {
            destRaf = new RandomAccessFile(destFile, "rw");
            destRaf.setLength(0);
            fos = new RecordOutputStream(destRaf);
        } finally {
            if (fos == null) {
                fis.close();
                if (destRaf != null) {
                    destRaf.close();
                }
            }
        }
        try {
            int recSID = 0;
            while (reader.hasNextRecord()) {
                // peekSid leaves FILEPASS unread, so it is consumed below and the reader ends up
                // positioned on it, as encryptRecords expects.
                recSID = reader.peekSid();
                if (recSID == 0x002F) {
                    break;
                }
                reader.nextRecord();
                int numBytes = reader.available();
                reader.readFully(decryptor.buffer, 0, numBytes);
                // recreate record header
                fos.writeShort(recSID);
                fos.writeShort(numBytes);
                fos.write(decryptor.buffer, 0, numBytes);
            }
            // Also reached for a stream with no records at all, since recSID keeps its initial 0.
            if (recSID != 0x002F) {
                throw new RuntimeException("It is not a crypt file.");
            }
            // read the filePass record and copy it unchanged
            reader.nextRecord();
            int numBytes = reader.available();
            byte[] filePassBytes = new byte[numBytes];
            reader.readFully(filePassBytes);
            // recreate record header
            fos.writeShort(recSID);
            fos.writeShort(numBytes);
            fos.write(filePassBytes, 0, numBytes);

            // A null state means the FILEPASS layout was not recognised.
            decryptor.encryptionInfo = readEncryptionInfo(filePassBytes, password);
            if (decryptor.encryptionInfo == null) {
                throw new RuntimeException("Unsupported or malformed FILEPASS record.");
            }
            decryptor.output = fos;
            decryptor.encryptRecords(reader);
            return destFile;
        } finally {
            fis.close();
            fos.close();
        }
    }

    /**
     * Byte 0 gives the type; the bytes at offsets 2 and 4 together with that type pick the layout.
     * Returns null whenever the sizes the record declares do not fit it.
     */
    private static CryptoState readEncryptionInfo(byte[] filePassBytes, String password) {
        CryptoState dc = new CryptoState();
        dc.type = filePassBytes[0];

        if (filePassBytes[2] == 0x01 && filePassBytes[4] == 0x01) {
            // WorkbookRecordWriter puts the 16-byte salt at this same offset in the CryptoAPI
            // layout it writes, with 1 at offsets 2 and 4.
            byte[] encSaltData = ByteUtils.readBytes(filePassBytes, 6, 16);
            dc.initialize(CryptoState.DEFAULT_MODE, password, encSaltData);
        } else if (dc.type == CryptoState.TYPE_XOR) {
            dc.initialize(CryptoState.DEFAULT_MODE, password);
        } else {
            // Read the headerSize
            byte[] headerSizeBytes = ByteUtils.readBytes(filePassBytes, 2 + 2 + 2 + 4, 36);
            if (headerSizeBytes.length != 36) {
                return null;
            }

            // headerSize minus align data in last 32 bytes
            int headerSize = ByteUtils.readInt(headerSizeBytes, 0) - 32;
            if (headerSize <= 0) {
                return null;
            }

            byte[] headerData = ByteUtils.readBytes(filePassBytes, 46, headerSize);
            // readBytes throws rather than read past the record's end
            if (filePassBytes.length < 46 + headerSize + 4) {
                return null;
            }
            // A four-byte salt length follows the header, then the salt itself.
            byte[] encSaltData = ByteUtils.readBytes(filePassBytes, 46 + headerSize, 4);
            int encSaltDataSize = ByteUtils.readInt(encSaltData, 0);
            if (encSaltDataSize <= 0) {
                return null;
            }

            byte[] saltData = ByteUtils.readBytes(filePassBytes, 46 + headerSize + 4, encSaltDataSize);
            // drop a trailing null character
            int vp = (headerSize > 2 && headerData[headerSize - 2] == 0x0) ? (headerSize - 2) : headerSize;
            String encPassword = null;
            try {
                encPassword = new String(headerData, 0, vp, "UTF-16LE");
            } catch (UnsupportedEncodingException ignored) {
                // Java always supports UTF-16LE
            }
            dc.initialize(
                    CryptoState.DEFAULT_MODE,
                    encPassword,
                    ByteUtils.readInt(headerSizeBytes, 24),
                    password,
                    ByteUtils.readInt(headerSizeBytes, 16),
                    ByteUtils.readInt(headerSizeBytes, 12),
                    ByteUtils.readInt(headerSizeBytes, 20),
                    saltData,
                    ByteUtils.readInt(headerSizeBytes, 4));
        }
        return dc;
    }

    /**
     * Runs length bytes from input through the cipher for the current type; encrypting rather than
     * decrypting gives the protected form.
     */
    private void cryptBlock(byte[] input, int inputOffset, int length, byte[] out) {
        final int eType = encryptionInfo.type;
        if (eType == CryptoState.TYPE_CRYPTO_API) {
            encryptionInfo.cipher.encryptBlock(input, inputOffset, length, out); // encrypt instead of decrypt for output
        } else if (eType == CryptoState.TYPE_XOR) {
            cipherBuffer = encryptionInfo.xorCipher.encrypt(input, inputOffset, length);
        } else if (eType == CryptoState.TYPE_AGILE) {
            encryptionInfo.agileCipher.cipher.encrypt(input, inputOffset, length, out);  // encrypt instead of decrypt for output
        }
    }

    /**
     * Re-keys the cipher for one 1024-byte block through BlockSeeker.
     */
    private void seekBlock(int block) {
        BlockSeeker.seek(encryptionInfo, block);
    }

    /**
     * Writes the first length bytes of cipherBuffer, first overwriting its start with any pending
     * plain bytes; e.g. four pending bytes and a 3-byte chunk write three plain bytes and keep one
     * for the front of the next chunk.
     */
    private void writeBuffered(int length) {
        if (pendingBytes != null) {
            // put the unencrypted bytes back in front of the output
            if (length >= pendingBytes.length) {
                System.arraycopy(pendingBytes, 0, cipherBuffer, 0, pendingBytes.length);
                pendingBytes = null;
            } else {
                System.arraycopy(pendingBytes, 0, cipherBuffer, 0, length);
                byte[] tmp = new byte[pendingBytes.length - length];
                System.arraycopy(pendingBytes, length, tmp, 0, pendingBytes.length - length);
                pendingBytes = tmp;
            }
        }
        output.write(cipherBuffer, 0, length);
    }

}

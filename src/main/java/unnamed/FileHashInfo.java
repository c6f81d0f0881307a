/*
 * Computes a SHA-1 over a whole file plus SHA-1 and MD5 digests for each 4 MiB block, and carries
 * them as a value that can be written to and read from JSON. fromFile opens the file and picks a
 * reader by its length. Both readers feed the same bytes to three digests, call addBlock each time
 * a block closes and call setSha1 once at the end. fromJson and toJson round-trip the sha1 string
 * and the blocks array under the keys "sha1" and "blocks". Instances are created only through
 * these factories.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileHashInfo extends SerializableModel {
    private static final long serialVersionUID = 294890102469536971L;

    private String sha1;
    /**
     * Each entry is an object with a hex "sha1", a hex "md5" and an integer "size", appended in
     * file order.
     */
    private JSONArray blocks = new JSONArray();

    private FileHashInfo() {
    }

    /**
     * Returns null when the file cannot be opened or hashing fails. The finally block closes the
     * stream in every case.
     */
    public static FileHashInfo fromFile(final File file) {
        FileHashInfo result = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            final long total = file.length();
            // A negative length sends the work to fromStream, which reads until end of stream;
            // otherwise reading is bounded by the reported length.
            if(total < 0) {
                result = fromStream(stream);
            } else {
                result = fromStreamWithLength(stream, total);
            }
        } catch (FileNotFoundException e) {
        } finally {
            SdkUtils.closeQuietly(stream);
        }
        return result;
    }

    /**
     * Reads until end of stream. digest() resets a MessageDigest, so the block digests restart for
     * the next block while sha1Sum keeps accumulating over the whole stream.
     */
    private static FileHashInfo fromStream(final InputStream stream) {
        FileHashInfo result = null;
        try {
            final FileHashInfo hashInfo = new FileHashInfo();

            final MessageDigest sha1Sum = MessageDigest.getInstance("SHA-1");
            MessageDigest blockSha1 = MessageDigest.getInstance("SHA-1");
            MessageDigest blockMD5 = MessageDigest.getInstance("MD5");

            final byte[] buffer = new byte[8192];
            // Counts only the bytes in the current block, not in the whole stream, and is reset to
            // 0 each time a block is emitted.
            int total = 0;
            int offset;
            while ((offset = stream.read(buffer)) != -1) {
                sha1Sum.update(buffer, 0, offset);
                blockSha1.update(buffer, 0, offset);
                blockMD5.update(buffer, 0, offset);
                total += offset;
                // blocks are split every 4 MiB
                if (4194304 == total) {
                    hashInfo.addBlock(blockSha1.digest(), blockMD5.digest(), total);
                    total = 0;
                }
            }

            // Emits the trailing partial block. An empty stream produces no blocks but still gets
            // the SHA-1 of zero bytes.
            if (0 != total) {
                hashInfo.addBlock(blockSha1.digest(), blockMD5.digest(), total);
            }

            hashInfo.setSha1(sha1Sum.digest());

            result = hashInfo;
        } catch (NoSuchAlgorithmException | IOException ignored) {
        }
        return result;
    }

    private void setSha1(final byte[] sha1Sum) {
        sha1 = SdkUtils.toHex(sha1Sum);
    }

    /**
     * Uses the same scheme as fromStream, but each read asks for at most min(remaining, 8192)
     * bytes, so reading stops after total bytes. For a 10 MiB file the blocks are 4 MiB, 4 MiB and
     * 2 MiB.
     */
    private static FileHashInfo fromStreamWithLength(final InputStream stream, final long total) {
        FileHashInfo result = null;
        try {
            final FileHashInfo hashInfo = new FileHashInfo();

            final MessageDigest sha1Sum = MessageDigest.getInstance("SHA-1");
            MessageDigest blockSha1 = MessageDigest.getInstance("SHA-1");
            MessageDigest blockMD5 = MessageDigest.getInstance("MD5");

            final byte[] buffer = new byte[8192];
            long totalRead = total;
            int blocked = 0;
            int read;
            while (totalRead > 0 && (read = stream.read(buffer, 0, (int) Math.min(totalRead, (long) buffer.length))) != -1) {
                totalRead -= read;
                sha1Sum.update(buffer, 0, read);
                blockSha1.update(buffer, 0, read);
                blockMD5.update(buffer, 0, read);
                blocked += read;
                // A block closes when its byte count reaches exactly 4194304, which is 4 MiB.
                if (4194304 == blocked) {
                    hashInfo.addBlock(blockSha1.digest(), blockMD5.digest(), blocked);
                    blocked = 0;
                }
            }

            if (0 != blocked) {
                hashInfo.addBlock(blockSha1.digest(), blockMD5.digest(), blocked);
            }
            hashInfo.setSha1(sha1Sum.digest());

            result = hashInfo;
        } catch (NoSuchAlgorithmException | IOException ignored) {
        }
        return result;
    }

    /**
     * A JSONException from put is swallowed, and the block is then not added to the list.
     */
    private void addBlock(final byte[] sha1Sum, final byte[] md5Sum, final int length) {
        try {
            final JSONObject block = new JSONObject();
            block.put("sha1", SdkUtils.toHex(sha1Sum));
            block.put("md5", SdkUtils.toHex(md5Sum));
            block.put("size", length);
            blocks.put(block);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Both keys are required, and a missing one throws JSONException. The blocks array is used
     * exactly as parsed.
     */
    public static FileHashInfo fromJson(final String json) throws JSONException {
        final FileHashInfo hashInfo = new FileHashInfo();
        final JSONObject data = new JSONObject(json);
        hashInfo.blocks = data.getJSONArray("blocks");
        hashInfo.sha1 = data.getString("sha1");
        return hashInfo;
    }

    public final String getSha1() {
        return sha1;
    }

    public final JSONArray getBlocks() {
        return blocks;
    }

    /**
     * If a put fails, the error is logged and the JSON built so far is returned, so the result can
     * lack a key.
     */
    public final String toJson() {
        final JSONObject data = new JSONObject();
        try {
            data.put("sha1", sha1);
            data.put("blocks", blocks);
        } catch (JSONException e) {
            SdkLogger.errorWithCause(e, "can not convert to json.");
        }
        final String result = data.toString();
        return result;
    }
}

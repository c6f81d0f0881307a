/*
 * Reads and writes objects as JSON files through the JSONUtil parser, either as plain text or
 * under a text key. A read runs readBytes, then decrypt for the keyed variants, then parse; each
 * step turns its own failure into null, and the next step passes that null on. A write serializes,
 * encrypts when keyed, then calls writeBytes, which skips a null path or null bytes, so a failed
 * encryption writes nothing. A keyed file holds the IV followed by the CBC ciphertext.
 */
package unnamed;

import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Objects kept as JSON files (fields marked @Expose). The keyed variants store the JSON
 * encrypted with AES under a key made from the given text, behind a random 16-byte IV, so only a
 * reader with the same text gets it back. Every read gives null when the file is missing or
 * can't be read, decrypted or parsed; a failed write leaves the old file or none.
 */
public final class JsonFiles {

    private JsonFiles() {
    }

    /**
     * The cast only quiets the compiler; parse already yields an object of the asked type or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObject(String path, Class<T> type) {
        return (T) parse(readText(path), type);
    }

    public static void writeObject(Object value, String path) {
        writeText(path, JSONUtil.getGson().toJson(value));
    }

    public static <T> List<T> readJsonList(String path, Type listType) {
        return parse(readText(path), listType);
    }

    public static void writeJsonListPlain(List<?> list, String path) {
        writeText(path, JSONUtil.getGson().toJson(list));
    }

    public static Object readJsonFileByType(String path, Type type) {
        return parse(readText(path), type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T readJsonFile(String path, Class<T> type, String key) {
        return (T) parse(decrypt(readBytes(path), key), type);
    }

    public static void writeJsonFile(Object value, String path, String key) {
        writeBytes(path, encrypt(JSONUtil.getGson().toJson(value), key));
    }

    public static <T> List<T> readJsonListFile(String path, Type listType, String key) {
        return parse(decrypt(readBytes(path), key), listType);
    }

    public static void writeJsonListFile(List<?> list, String path, String key) {
        writeBytes(path, encrypt(JSONUtil.getGson().toJson(list), key));
    }

    /**
     * Null text stays null. Malformed JSON, which the parser reports as a RuntimeException, also
     * gives null instead of throwing.
     */
    private static <T> T parse(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return JSONUtil.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readText(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static void writeText(String path, String text) {
        writeBytes(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null path, a directory or a missing file gives null, and so does an I/O error while
     * reading.
     */
    private static byte[] readBytes(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeBytes(String path, byte[] data) {
        if (path == null || data == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing to a sibling .tmp file and then moving it over the target means an error
        // mid-write never leaves a half-written file at path.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            java.nio.file.Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // the old file, if any, stays as it was written last
            tmp.delete();
        }
    }

    /**
     * Hashes the text with SHA-256 and keeps the first 16 bytes as an AES-128 key, so the same
     * text always gives the same key.
     */
    private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    private static byte[] encrypt(String json, String key) {
        try {
            // A fresh random IV for each write makes two encryptions of the same JSON differ; it
            // is stored in clear as the first 16 bytes so that decrypt can recover it.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // copyOf pads the IV to the full length with zeros, and arraycopy fills that tail with
            // the ciphertext: 20 bytes of JSON pad to 32 bytes of ciphertext, which makes a
            // 48-byte file.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static String decrypt(byte[] data, String key) {
        // Data no longer than the 16-byte IV holds no ciphertext to decrypt.
        if (data == null || data.length <= 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(Arrays.copyOf(data, 16)));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}

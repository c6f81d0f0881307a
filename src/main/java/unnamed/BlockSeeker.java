package unnamed;

/** Rekeys the cipher of an encrypted xls record stream for a 1024-byte block. */
final class BlockSeeker {
    private BlockSeeker() {
    }

    /** Each 1024-byte block has its own RC4 key; the XOR obfuscation has none. */
    static void seek(CryptoState encryptionInfo, int block) {
        if (encryptionInfo.type == CryptoState.TYPE_AGILE) {
            Crypto.prepareBlock(encryptionInfo.agileCipher, block);
        } else if (encryptionInfo.cipher != null) {
            encryptionInfo.cipher.verifyIndex(block);
        }
    }
}

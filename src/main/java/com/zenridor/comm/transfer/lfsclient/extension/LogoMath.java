/*
 * Static helpers for the device login: a 32-bit text hash and number parsing.
 */
package com.zenridor.comm.transfer.lfsclient.extension;

/**
 * The arithmetic of the device login: the password's hash and the numbers of the replies.
 */
public final class LogoMath {

    private LogoMath() {
    }

    /** A 32-bit hash of the text (FNV-1a), in [0, 2^32). */
    public static long getHashValue(String text) {
        // FNV offset basis, so an empty text hashes to 2166136261. The mask after each multiply
        // keeps the value within 32 bits.
        long hash = 0x811c9dc5L;
        for (char c : text.toCharArray()) {
            hash ^= c;
            hash = (hash * 0x01000193L) & 0xffffffffL;
        }
        return hash;
    }

    public static long parseString2Long(String text) {
        return Long.parseLong(text.trim());
    }
}

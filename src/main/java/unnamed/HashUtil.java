/*
 * Provides byte-level hashing helpers: a little-endian long reader used by the 128-bit
 * MurmurHash3, and a string hash that UTF-8 encodes inline into 32-bit MurmurHash3, scrambles the
 * four result bytes with a table-keyed Feistel network and renders them through a base alphabet.
 * The methods keep no state of their own; the Feistel table and the alphabet come from shared
 * static defaults.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class HashUtil {
    public static final Color2 INSTANCE = new Color2();

    /**
     * Reads eight bytes at {@code offset} as a little-endian long.
     */
    public static final long readLongLE(byte[] bytes, int offset) {
        // The top byte needs no mask because shifting it by 56 pushes its sign-extended bits out
        // of the long.
        return ((((long) bytes[offset]) & 255) << 0) |
                (((long) bytes[offset + 1]) & 255) << 8 |
                (((long) bytes[offset + 2]) & 255) << 16 |
                (((long) bytes[offset + 3]) & 255) << 24 |
                (((long) bytes[offset + 4]) & 255) << 32 |
                (((long) bytes[offset + 5]) & 255) << 40 |
                (((long) bytes[offset + 6]) & 255) << 48 |
                (((long) bytes[offset + 7]) << 56);
    }

    /**
     * Hashes the UTF-8 bytes of {@code str} with 32-bit MurmurHash3, permutes the result with a
     * 12-round table-keyed Feistel network and encodes the four bytes with the default alphabet.
     */
    public static String murmurHashBase(String str) {
        byte[] table = (byte[]) SecureStorageHolder.DEFAULT.table;
        int length = str.length();
        int index = 0;
        int pending = 0;
        int pendingBits = 0;
        int byteCount = 0;
        int hash = 0;
        // Encodes each char to UTF-8 on the fly, packing the bytes low-first into pending and
        // mixing a 32-bit block whenever enough bits have collected.
        while (index < length) {
            int encodedBits = 24;
            int next = index + 1;
            int encoded = str.charAt(index);
            if (encoded < 128) {
                encodedBits = 8;
                index = next;
            } else if (encoded < 2048) {
                // In the two-byte form the lead byte sits in the low eight bits and the
                // continuation byte above it, so bytes enter pending in string order.
                encoded = encoded >> 6 | 0xc0 | (encoded & 0x3f | 0x80) << 8;
                encodedBits = 16;
                index = next;
            } else if (encoded >= 55296 && encoded <= 57343 && next < length) {
                index += 2;
                int codePoint = (encoded - 55232 << 10) + (str.charAt(next) & 0x3ff);
                encoded = (codePoint >> 6 & 0x3f | 0x80) << 16 | ((codePoint >> 12 & 0x3f | 0x80) << 8 | (codePoint >> 18 | 0xf0) & 0xff)
                        | (codePoint & 0x3f | 0x80) << 24;
                encodedBits = 32;
            } else {
                encoded = encoded >> 12 | 0xe0 | (encoded >> 6 & 0x3f | 0x80) << 8 | (encoded & 0x3f | 0x80) << 16;
                index = next;
            }
            pending |= encoded << pendingBits;
            pendingBits += encodedBits;
            if (pendingBits >= 32) {
                // Mixes one full 32-bit block into hash.
                int block = pending * -862048943;
                int mixed = (block << 15 | block >>> 17) * 461845907 ^ hash;
                hash = (mixed >>> 19 | mixed << 13) * 5 - 430675100;
                pendingBits -= 32;
                byteCount += 4;
                // Keeps the bytes of the current char that did not fit; e.g. 24 bits pending plus
                // a 16-bit char gives 40, one block is mixed, and pending becomes the char's
                // second byte with 8 bits left.
                pending = pendingBits != 0 ? encoded >>> encodedBits - pendingBits : 0;
            }
        }
        // A tail of one to three bytes is mixed without the rotate-multiply-add step, and
        // byteCount grows by pendingBits / 8.
        if (pendingBits > 0) {
            byteCount += pendingBits >> 3;
            int block = pending * -862048943;
            hash ^= (block << 15 | block >>> 17) * 461845907;
        }
        int[] parts = new int[4];
        // Folds in the byte length and avalanches the hash before splitting it into four
        // big-endian bytes.
        int finalMix = hash ^ byteCount;
        int mix1 = (finalMix ^ finalMix >>> 16) * -2048144789;
        int mix2 = (mix1 ^ mix1 >>> 13) * -1028477387;
        int murmur = mix2 ^ mix2 >>> 16;
        parts[0] = murmur >> 24 & 0xff;
        parts[1] = murmur >> 16 & 0xff;
        parts[2] = murmur >> 8 & 0xff;
        parts[3] = murmur & 0xff;

        // Splits the 32 bits into two 16-bit halves; each of the 12 steps runs two Feistel rounds,
        // and the round numbers 0 to 23 both key the table mix and are xored in.
        int left = (parts[0] << 8) + parts[1];
        int right = (parts[2] << 8) + parts[3];
        int round = 0;
        for (int step = 0; step < 12; step++) {
            right ^= NativeLoaderFlag.mix(round, left, table) ^ round;
            int nextRound = round + 1;
            left ^= nextRound ^ NativeLoaderFlag.mix(nextRound, right, table);
            round += 2;
        }
        // The halves are swapped on output, with the right half first.
        parts[0] = right >> 8;
        parts[1] = right & 0xff;
        parts[2] = left >> 8;
        parts[3] = left & 0xff;
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.order(ByteOrder.BIG_ENDIAN);
        allocate.putInt(parts[0] << 24 | parts[1] << 16 | parts[2] << 8 | parts[3]);
        byte[] array = allocate.array();
        BaseAlphabet baseAlphabet = BaseAlphabet.DEFAULT;
        baseAlphabet.getClass();
        if (array.length == 0) {
            return "";
        }
        if (array.length >= 268435456) {
            throw new IllegalArgumentException();
        }
        int bitsPerChar = baseAlphabet.bitsPerChar;
        // Rounds up; for instance, at 5 bits per character the 32 input bits give (32 + 4) / 5 = 7
        // characters.
        int outputLength = (array.length * 8 + bitsPerChar - 1) / bitsPerChar;
        StringBuilder stringBuilder = new StringBuilder(outputLength);
        int bitBuffer = array[0];
        int bitsLeft = 8;
        int position = 1;
        while (bitsLeft > 0 || position < array.length) {
            if (bitsLeft < bitsPerChar) {
                if (position < array.length) {
                    bitBuffer = bitBuffer << 8 | array[position] & 0xff;
                    bitsLeft += 8;
                    position++;
                } else {
                    // Once the input runs out, the remaining bits are shifted left and padded with
                    // zeros to fill a whole character.
                    int padding = bitsPerChar - bitsLeft;
                    bitBuffer <<= padding;
                    bitsLeft += padding;
                }
            }
            bitsLeft -= bitsPerChar;
            stringBuilder.append(baseAlphabet.symbols[bitBuffer >> bitsLeft & baseAlphabet.mask]);
        }
        return stringBuilder.toString();
    }

    /**
     * MurmurHash3 x64 128-bit with seed 0; the two halves are written to {@code result}.
     */
    public static void murmurHash128 (byte[] input, int inputLength, Hash128Result result) {
        // The seed is zero, so both halves start at 0.
        long h1 = ((long) 0L) & 0xFFFFFFFFL;
        long h2 = 0L;

        // Processes every complete 16-byte block; e.g. a 20-byte input runs one block and leaves
        // four tail bytes.
        for (int i = 0; i < inputLength - (inputLength & 15); i = i + 16) {
            long k1 = readLongLE(input, i);
            long k2 = readLongLE(input, i + 8);

            k1 *= 0x87c37b91114253d5L;
            k1 = Long.rotateLeft(k1, 31);
            k1 *= 0x4cf5ad432745937fL;
            h1 ^= k1;
            h1 = Long.rotateLeft(h1, 27);
            h1 += h2;
            h1 = h1 * 5 + 0x52dce729;

            k2 *= 0x4cf5ad432745937fL;
            k2 = Long.rotateLeft(k2, 33);
            k2 *= 0x87c37b91114253d5L;
            h2 ^= k2;
            h2 = Long.rotateLeft(h2, 31);
            h2 += h1;
            h2 = h2 * 5 + 0x38495ab5;
        }

        long k1 = 0;
        long k2 = 0;

        final int tail = inputLength - (inputLength & 15);
        // The cases fall through on purpose so each tail byte is added: bytes 9 to 15 go to k2 and
        // bytes 1 to 8 to k1, so four tail bytes fill only the low 32 bits of k1.
        switch (inputLength & 15) {
            case 15:
                k2 ^= ((long) input[tail + 14] & 0xff) << 48;
            case 14:
                k2 ^= ((long) input[tail + 13] & 0xff) << 40;
            case 13:
                k2 ^= ((long) input[tail + 12] & 0xff) << 32;
            case 12:
                k2 ^= ((long) input[tail + 11] & 0xff) << 24;
            case 11:
                k2 ^= ((long) input[tail + 10] & 0xff) << 16;
            case 10:
                k2 ^= ((long) input[tail + 9] & 0xff) << 8;
            case 9:
                k2 ^= ((long) input[tail + 8] & 0xff) << 0;
                k2 *= 0x4cf5ad432745937fL;
                k2 = Long.rotateLeft(k2, 33);
                k2 *= 0x87c37b91114253d5L;
                h2 ^= k2;
            case 8:
                k1 ^= ((long) input[tail + 7] & 0xff) << 56;
            case 7:
                k1 ^= ((long) input[tail + 6] & 0xff) << 48;
            case 6:
                k1 ^= ((long) input[tail + 5] & 0xff) << 40;
            case 5:
                k1 ^= ((long) input[tail + 4] & 0xff) << 32;
            case 4:
                k1 ^= ((long) input[tail + 3] & 0xff) << 24;
            case 3:
                k1 ^= ((long) input[tail + 2] & 0xff) << 16;
            case 2:
                k1 ^= ((long) input[tail + 1] & 0xff) << 8;
            case 1:
                k1 ^= ((long) input[tail] & 0xff) << 0;
                k1 *= 0x87c37b91114253d5L;
                k1 = Long.rotateLeft(k1, 31);
                k1 *= 0x4cf5ad432745937fL;
                h1 ^= k1;
        }

        // The length is folded into both halves before the final avalanche.
        h1 ^= inputLength;
        h2 ^= inputLength;

        h1 += h2;
        h2 += h1;

        h1 = h1 ^ h1 >>> 33;
        h1 *= 0xff51afd7ed558ccdL;
        h1 = h1 ^ h1 >>> 33;
        h1 *= 0xc4ceb9fe1a85ec53L;
        h1 = h1 ^ h1 >>> 33;
        h2 = h2 ^ h2 >>> 33;
        h2 *= 0xff51afd7ed558ccdL;
        h2 = h2 ^ h2 >>> 33;
        h2 *= 0xc4ceb9fe1a85ec53L;
        h2 = h2 ^ h2 >>> 33;

        h1 += h2;
        h2 += h1;

        result.low = h1;
        result.high = h2;
    }

}

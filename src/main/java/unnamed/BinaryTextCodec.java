/*
 * Packs text, digit strings and raw bytes into sequences of numeric codewords, appended as chars
 * to a StringBuilder. A static initializer inverts two forward byte tables into 128-entry reverse
 * tables. encodeText consults those tables to move among four sub-modes, then packs the resulting
 * values in pairs, base 30. decodeDigits turns runs of decimal digits into base-900 values.
 * encodeBinary turns each six-byte group into five base-900 codewords and emits any leftover bytes
 * one per char.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class BinaryTextCodec {
    public static final byte[] LATIN_1 = {};
    public static final byte[] ALPHABET_A = {};
    /**
     * Indexed by a character below 128, this holds that character's position in LATIN_1, or -1
     * when it has none.
     */
    public static final byte[] REVERSE_ALPHABET_A = new byte[128];
    /**
     * Indexed by a character below 128, this holds that character's position in ALPHABET_A, or -1
     * when it has none.
     */
    public static final byte[] REVERSE_ALPHABET_B = new byte[128];
    public static final Charset LATIN_1_CHARSET = StandardCharsets.ISO_8859_1;

    static {
        // Builds the reverse lookup tables; unmapped characters stay -1.
        Arrays.fill(REVERSE_ALPHABET_A, (byte) -1);
        int index = 0;
        while (index < LATIN_1.length) {
            byte value = LATIN_1[index];
            // Only positive bytes are mapped, because a negative value cannot index the table; if
            // a value repeats, the later position overwrites the earlier one.
            if (value > 0) {
                REVERSE_ALPHABET_A[value] = (byte) index;
            }
            index++;
        }
        Arrays.fill(REVERSE_ALPHABET_B, (byte) -1);
        int position = 0;
        while (position < ALPHABET_A.length) {
            byte value = ALPHABET_A[position];
            if (value > 0) {
                REVERSE_ALPHABET_B[value] = (byte) position;
            }
            position++;
        }
    }

    /**
     * True for a space (32) or an ASCII lowercase letter (97 to 122).
     */
    public static boolean isLowerOrSpace(char c) {
        return c == 32 || (c >= 97 && c <= 122);
    }

    /**
     * True for a space (32) or an ASCII uppercase letter (65 to 90).
     */
    public static boolean isUpperOrSpace(char c) {
        return c == 32 || (c >= 65 && c <= 90);
    }

    /**
     * Reads count decimal digits of digits, beginning at start, in chunks of at most 44, and
     * appends each chunk as base-900 values, most significant first. A leading 1 is prepended so
     * that leading zeros survive. For example, "000123" becomes 1000123, whose remainders 223, 211
     * and 1 are collected low first and then written as 1, 211, 223.
     */
    public static void decodeDigits(StringBuilder out, int start, int count, String digits) {
        int chunk;
        StringBuilder reversed = new StringBuilder((count / 3) + 1);
        BigInteger base = BigInteger.valueOf(900);
        BigInteger zero = BigInteger.valueOf(0);
        for (int offset = 0; offset < count; offset += chunk) {
            reversed.setLength(0);
            chunk = Math.min(44, count - offset);
            BigInteger value = new BigInteger("1" + digits.substring(start + offset, (offset + start) + chunk));
            do {
                reversed.append((char) value.mod(base).intValue());
                value = value.divide(base);
            } while (!value.equals(zero));
            for (int k = reversed.length() - 1; k >= 0; k--) {
                out.append(reversed.charAt(k));
            }
        }
    }

    /**
     * Appends one lead value chosen from count and startMode, then the data. The lead is 913 for a
     * single byte when startMode is 0, 924 when count is a multiple of six (zero included), and
     * 901 otherwise. With count 8, the 901 lead is followed by one five-codeword group and then
     * the last two bytes as raw values from 0 to 255.
     */
    public static void encodeBinary(byte[] bytes, int count, int startMode, StringBuilder out) {
        int index;
        if (count == 1 && startMode == 0) {
            out.append((char) 913);
        } else if (count % 6 == 0) {
            out.append((char) 924);
        } else {
            out.append((char) 901);
        }
        if (count >= 6) {
            // Six bytes are packed into five base-900 codewords.
            char[] chars = new char[5];
            index = 0;
            while (count - index >= 6) {
                long value = 0;
                for (int k = 0; k < 6; k++) {
                    // Six bytes make a 48-bit value, which fits in a long. Since 900 to the fifth
                    // power exceeds 2 to the 48th, five base-900 digits are always enough.
                    value = (value << 8) + (bytes[index + k] & 255);
                }
                for (int k = 0; k < 5; k++) {
                    // Digits come out least significant first, so the next loop writes them in
                    // reverse.
                    chars[k] = (char) (value % 900);
                    value /= 900;
                }
                for (int k = 4; k >= 0; k--) {
                    out.append(chars[k]);
                }
                index += 6;
            }
        } else {
            index = 0;
        }
        while (index < count) {
            out.append((char) (bytes[index] & 255));
            index++;
        }
    }

    /**
     * Walks count characters of text from start, beginning in the given sub-mode (0 to 3), and
     * returns the sub-mode it ends in so the caller can continue from there. Any character looked
     * up in the reverse tables must be below 128, or the array access throws. One character is
     * consumed before count is checked, so a count below 1 still encodes one character.
     */
    public static int encodeText(StringBuilder out, int start, CharSequence text, int count, int submode) {
        StringBuilder codes = new StringBuilder(count);
        int index = 0;
        while (true) {
            int position = start + index;
            int ch = text.charAt(position);
            if (submode == 0) {
                if (isUpperOrSpace((char) ch)) {
                    if (ch == 32) {
                        codes.append((char) 26);
                    } else {
                        codes.append((char) (ch - 65));
                    }
                } else if (isLowerOrSpace((char) ch)) {
                    codes.append((char) 27);
                    submode = 1;
                    // continue skips the index increment, so the same character is encoded again
                    // under the new sub-mode, right after the latch value.
                    continue;
                } else if (REVERSE_ALPHABET_A[ch] != -1) {
                    codes.append((char) 28);
                    submode = 2;
                    continue;
                } else {
                    codes.append((char) 29);
                    codes.append((char) REVERSE_ALPHABET_B[ch]);
                }
            } else if (submode == 1) {
                if (isLowerOrSpace((char) ch)) {
                    if (ch == 32) {
                        codes.append((char) 26);
                    } else {
                        codes.append((char) (ch - 97));
                    }
                } else if (isUpperOrSpace((char) ch)) {
                    // In this branch, 27 shifts only this one uppercase letter; submode stays at
                    // 1.
                    codes.append((char) 27);
                    codes.append((char) (ch - 65));
                } else if (REVERSE_ALPHABET_A[ch] != -1) {
                    codes.append((char) 28);
                    submode = 2;
                    continue;
                } else {
                    codes.append((char) 29);
                    codes.append((char) REVERSE_ALPHABET_B[ch]);
                }
            } else if (submode == 2) {
                byte mixed = REVERSE_ALPHABET_A[ch];
                if (mixed != -1) {
                    codes.append((char) mixed);
                } else if (isUpperOrSpace((char) ch)) {
                    codes.append((char) 28);
                    submode = 0;
                    continue;
                } else if (isLowerOrSpace((char) ch)) {
                    codes.append((char) 27);
                    submode = 1;
                    continue;
                } else if (position + 1 < count && REVERSE_ALPHABET_B[text.charAt(position + 1)] != -1) {
                    codes.append((char) 25);
                    submode = 3;
                    continue;
                } else {
                    codes.append((char) 29);
                    codes.append((char) REVERSE_ALPHABET_B[ch]);
                }
            } else {
                byte punctuation = REVERSE_ALPHABET_B[ch];
                // A character missing from REVERSE_ALPHABET_B leaves sub-mode 3 with a 29 and is
                // then re-read in sub-mode 0.
                if (punctuation == -1) {
                    codes.append((char) 29);
                    submode = 0;
                    continue;
                }
                codes.append((char) punctuation);
            }
            index++;
            if (index >= count) {
                // Pairs of sub-mode values are packed into one base-30 codeword.
                int length = codes.length();
                char pair = 0;
                for (int k = 0; k < length; k++) {
                    if (k % 2 != 0) {
                        pair = (char) (codes.charAt(k) + pair * 30);
                        out.append(pair);
                    } else {
                        pair = codes.charAt(k);
                    }
                }
                // An odd value left over is padded with 29. For example, values 7, 4, 26 give
                // 7*30+4 = 214, then 26*30+29 = 809.
                if (length % 2 != 0) {
                    out.append((char) (pair * 30 + 29));
                }
                return submode;
            }
        }
    }
}

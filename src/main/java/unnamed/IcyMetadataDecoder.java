/*
 * Turns a raw Icy metadata block into an AudioAttributes2 holding one IcyInfo with the stream
 * title, the stream URL and the original bytes. The text is decoded as UTF-8, or as ISO-8859-1 if
 * that fails, and then scanned for key='value'; elements.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes Icy stream information.
 */
public final class IcyMetadataDecoder extends MetadataDecoder {
    /**
     * Flag 32 is Pattern.DOTALL, so values may span line breaks; the lazy groups stop at the first
     * '; that follows.
     */
    public static final Pattern METADATA_ELEMENT = Pattern.compile("(.+?)='(.*?)';", 32);
    public final CharsetDecoder utf8Decoder = Charsets2.UTF8.newDecoder();
    public final CharsetDecoder iso88591Decoder = Charsets2.ISO_8859_1.newDecoder();

    @Override
    public final AudioAttributes2 decodeIcyMetadata(MetadataInput sampleHolder, ByteBuffer byteBuffer) {
        String decode;
        String str = null;
        decoding:
        {
            try {
                // Each decoder is reset and the buffer rewound after every attempt, so the next
                // attempt and the raw copy below both start at position zero.
                decode = this.utf8Decoder.decode(byteBuffer).toString();
            } catch (CharacterCodingException e) {
                utf8Decoder.reset();
                ((Buffer) byteBuffer).rewind();
                // Fall back to ISO-8859-1 when the data is not valid UTF-8.
                try {
                    decode = this.iso88591Decoder.decode(byteBuffer).toString();
                } catch (CharacterCodingException e2) {
                    // Null when neither charset decodes; only the raw bytes are kept then.
                    decode = null;
                } finally {
                    iso88591Decoder.reset();
                    ((Buffer) byteBuffer).rewind();
                }
                break decoding;
            } catch (Throwable th) {
                utf8Decoder.reset();
                ((Buffer) byteBuffer).rewind();
                throw th;
            }
            utf8Decoder.reset();
            ((Buffer) byteBuffer).rewind();
        }
        // The copy takes limit() bytes starting from position zero, which is the whole block.
        byte[] bArr = new byte[byteBuffer.limit()];
        byteBuffer.get(bArr);
        if (decode == null) {
            return new AudioAttributes2(new MetadataEntry[]{new IcyInfo(null, null, bArr)});
        }
        String group;
        Matcher matcher = METADATA_ELEMENT.matcher(decode);
        group = null;
        // Keys compare case-insensitively; for a repeated key the last match wins, and all other
        // keys are ignored.
        for (int i = 0; matcher.find(i); i = matcher.end()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key != null) {
                String lowerKey = AndroidHelpers.toAsciiLowerCase(key);
                lowerKey.getClass();
                if (!lowerKey.equals("streamurl")) {
                    if (lowerKey.equals("streamtitle")) {
                        str = value;
                    }
                } else {
                    group = value;
                }
            }
        }
        return new AudioAttributes2(new MetadataEntry[]{new IcyInfo(str, group, bArr)});
    }
}

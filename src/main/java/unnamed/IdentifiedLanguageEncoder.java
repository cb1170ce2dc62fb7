/*
 * Encoder that writes an IdentifiedLanguage as a single field named identifiedLanguage, carrying
 * tag 1, whose value is the language tag string. The descriptor is built once in the static block
 * and shared by the single INSTANCE.
 */
package unnamed;

import java.io.IOException;
import com.google.mlkit.nl.languageid.IdentifiedLanguage;

public final class IdentifiedLanguageEncoder implements ObjectEncoder {
    public static final IdentifiedLanguageEncoder INSTANCE = new IdentifiedLanguageEncoder();
    public static final EncoderDescriptor DESCRIPTOR;

    static {
        FieldDescriptor fieldDescriptor = new FieldDescriptor("identifiedLanguage");
        InputBufferSlot builder = new InputBufferSlot(11);
        builder.tag = 1;
        DESCRIPTOR = StringFormatter.build(builder, fieldDescriptor);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ((ObjectEncoderContext) obj2).add(DESCRIPTOR, ((IdentifiedLanguage) obj).languageTag);
    }
}

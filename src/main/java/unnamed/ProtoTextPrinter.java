/*
 * Renders a generated protocol buffer message as indented text and also holds UTF-8 byte decoding
 * helpers. printMessage finds fields by reflection over the message class's getters, decides which
 * are set, and hands each name and value to printField. printField recurses into lists, maps and
 * nested messages, calling back into printMessage with two more spaces of indent. String and byte
 * values go through escapeBytes. Each decode method writes one complete UTF-8 sequence into a char
 * array and throws MalformedUtf8Exception on invalid bytes.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public abstract class ProtoTextPrinter {
    /**
     * Validates a four-byte sequence and writes chars at i and i+1, so cArr needs room for both.
     * The shifted-sum test rejects lead and second byte pairs that would be overlong or exceed
     * U+10FFFF.
     */
    public static void decodeFourByteUtf8(byte b11, byte b22, byte b32, byte b42, char[] cArr, int i) throws MalformedUtf8Exception {
        int codePoint;
        if (isNotContinuation(b22) || (((b11 << 28) + (b22 + 112)) >> 30) != 0 || isNotContinuation(b32) || isNotContinuation(b42)) {
            throw MalformedUtf8Exception.create();
        }
        // Keeps 3 payload bits from the lead byte and 6 from each continuation byte.
        codePoint = ((b11 & 7) << 18) | ((b22 & 0x3f) << 12) | ((b32 & 0x3f) << 6) | (b42 & 0x3f);
        // written out as a surrogate pair
        cArr[i] = (char) ((codePoint >>> 10) + 55232);
        cArr[i + 1] = (char) ((codePoint & 1023) + 56320);
    }

    /**
     * Java bytes are signed, so exactly the values 0 to 127 are non-negative.
     */
    public static boolean isAscii(byte b) {
        return b >= 0;
    }

    public static void decodeTwoByteUtf8(byte b, byte b2, char[] cArr, int i) throws MalformedUtf8Exception {
        // Lead bytes below -62 (0xC2) are continuation bytes or the overlong 0xC0 and 0xC1.
        // Example: 0xC3 0xA9 gives (3 << 6) | 0x29 = 233, which is 'é'.
        if (b < -62 || isNotContinuation(b2)) {
            throw MalformedUtf8Exception.create();
        }
        cArr[i] = (char) ((b2 & 0x3f) | ((b & 0x1f) << 6));
    }

    public static void decodeThreeByteUtf8(byte b, byte b2, byte b3, char[] cArr, int i) throws MalformedUtf8Exception {
        // Rejects 0xE0 followed by a byte below 0xA0, which is overlong, and 0xED followed by 0xA0
        // or above, which would encode a UTF-16 surrogate code point.
        if (isNotContinuation(b2) || ((b == -32 && b2 < -96) || ((b == -19 && b2 >= -96) || isNotContinuation(b3)))) {
            throw MalformedUtf8Exception.create();
        }
        cArr[i] = (char) (((b2 & 0x3f) << 6) | ((b & 0xf) << 12) | (b3 & 0x3f));
    }

    public static boolean isNotContinuation(byte b) {
        // Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any greater value is
        // not one.
        return b > -65;
    }

    /**
     * Prefixes each uppercase letter with an underscore and lowercases it. Example:
     * "repeatedValue" becomes "repeated_value", and a leading capital yields a leading underscore,
     * so "Foo" becomes "_foo".
     */
    public static final String toSnakeCase(String str) {
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (Character.isUpperCase(charAt)) {
                sb.append("_");
            }
            sb.append(Character.toLowerCase(charAt));
        }
        return sb.toString();
    }

    public static final boolean intsEqual(int i, int i2) {
        return i == i2;
    }

    /**
     * Quote, apostrophe and backslash get a backslash prefix, and common control bytes get their
     * letter escapes. Other printable ASCII is copied as is, and every remaining byte becomes a
     * backslash and three octal digits.
     */
    public static String escapeBytes(ByteString byteString) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(byteString, 8);
        StringBuilder sb = new StringBuilder(byteString.size());
        for (int i = 0; i < ((ByteString) paramsBuilder.value).size(); i++) {
            byte byteAt = ((ByteString) paramsBuilder.value).byteAt(i);
            if (byteAt == 34) {
                sb.append("\\\"");
            } else if (byteAt == 39) {
                sb.append("\\'");
            } else if (byteAt != 92) {
                switch (byteAt) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Bytes are signed, so every byte from 0x80 up is negative and lands here,
                        // along with the other control bytes and 127.
                        if (byteAt < 32 || byteAt > 126) {
                            sb.append('\\');
                            // Example: 0xFF (-1) becomes \377, because the masks keep only the
                            // digits of the low eight bits of the sign-extended value.
                            sb.append((char) (((byteAt >>> 6) & 3) + 48));
                            sb.append((char) (((byteAt >>> 3) & 7) + 48));
                            sb.append((char) ((byteAt & 7) + 48));
                            break;
                        } else {
                            sb.append((char) byteAt);
                            break;
                        }
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    /**
     * Writes one field on a new line indented by i spaces. A list repeats the same name once per
     * element, and a map prints each entry as a block with key and value fields one level deeper.
     */
    public static final void printField(StringBuilder sb, int i, String str, Object obj) {
        if (obj instanceof List) {
            for (Object obj2 : (List) obj) {
                printField(sb, i, str, obj2);
            }
            return;
        }
        if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                printField(sb, i, str, entry);
            }
            return;
        }
        sb.append('\n');
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(' ');
        }
        sb.append(str);
        if (obj instanceof String) {
            sb.append(": \"");
            // Strings are first encoded with ProtoInternal.CHARSET, so non-ASCII characters print
            // as octal escapes of their encoded bytes.
            sb.append(escapeBytes(new LiteralByteString(((String) obj).getBytes(ProtoInternal.CHARSET))));
            sb.append('\"');
        } else if (obj instanceof ByteString) {
            sb.append(": \"");
            sb.append(escapeBytes((ByteString) obj));
            sb.append('\"');
        } else if (obj instanceof GeneratedMessage) {
            sb.append(" {");
            // Nested content is indented two more spaces, and the closing brace lines up with the
            // field name.
            printMessage((GeneratedMessage) obj, sb, i + 2);
            sb.append("\n");
            for (int i3 = 0; i3 < i; i3++) {
                sb.append(' ');
            }
            sb.append("}");
        } else if (obj instanceof Map.Entry) {
            sb.append(" {");
            Map.Entry entry2 = (Map.Entry) obj;
            int i4 = i + 2;
            printField(sb, i4, "key", entry2.getKey());
            printField(sb, i4, "value", entry2.getValue());
            sb.append("\n");
            for (int i5 = 0; i5 < i; i5++) {
                sb.append(' ');
            }
            sb.append("}");
        } else {
            sb.append(": ");
            // Any other value, such as numbers, booleans and enums, prints through toString, so a
            // null value here throws NullPointerException.
            sb.append(obj.toString());
        }
    }

    /**
     * Collects the class's declared methods by name: hashMap holds only zero-argument ones,
     * hashMap2 holds all of them, and treeSet holds the sorted zero-argument names starting with
     * "get". Fields therefore print in alphabetical order of getter name.
     */
    public static void printMessage(ProtoMessage protoMessage, StringBuilder sb, int i) {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        TreeSet<String> treeSet = new TreeSet<>();
        for (Method method : protoMessage.getClass().getDeclaredMethods()) {
            hashMap2.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                hashMap.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    treeSet.add(method.getName());
                }
            }
        }
        for (String str : treeSet) {
            // Removes only the first "get", leaving the capitalised property name; for example,
            // getRepeatedValueList gives RepeatedValueList.
            String replaceFirst = str.replaceFirst("get", "");
            // A getter ending in List that returns java.util.List is a repeated field. The suffix
            // is dropped and the first letter lowered, so RepeatedValueList prints as
            // repeated_value. Names ending in OrBuilderList never take this branch.
            if (replaceFirst.endsWith("List") && !replaceFirst.endsWith("OrBuilderList") && !replaceFirst.equals("List")) {
                String substring = replaceFirst.substring(0, 1);
                String substring2 = substring.toLowerCase().concat(replaceFirst.substring(1, replaceFirst.length() - 4));
                Method method2 = (Method) hashMap.get(str);
                if (method2 != null && method2.getReturnType().equals(List.class)) {
                    printField(sb, i, toSnakeCase(substring2), GeneratedMessage.invokeGetter(method2, protoMessage));
                    continue;
                }
            }
            // A map getter qualifies only when it returns java.util.Map, is public and is not
            // marked Deprecated; for example, getLabelsMap prints as labels.
            if (replaceFirst.endsWith("Map") && !replaceFirst.equals("Map")) {
                String substring3 = replaceFirst.substring(0, 1);
                String substring4 = substring3.toLowerCase().concat(replaceFirst.substring(1, replaceFirst.length() - 3));
                Method method3 = (Method) hashMap.get(str);
                if (method3 != null && method3.getReturnType().equals(Map.class) && !method3.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method3.getModifiers())) {
                    printField(sb, i, toSnakeCase(substring4), GeneratedMessage.invokeGetter(method3, protoMessage));
                    continue;
                }
            }
            // A singular field needs a matching set method. FooBytes is skipped when getFoo
            // exists, so a string field is not printed a second time in its byte form.
            if (((Method) hashMap2.get("set" + replaceFirst)) != null && (!replaceFirst.endsWith("Bytes") || !hashMap.containsKey("get" + replaceFirst.substring(0, replaceFirst.length() - 5)))) {
                String substring5 = replaceFirst.substring(0, 1);
                String substring6 = substring5.toLowerCase().concat(replaceFirst.substring(1));
                Method method4 = (Method) hashMap.get("get" + replaceFirst);
                Method method5 = (Method) hashMap.get("has" + replaceFirst);
                if (method4 != null) {
                    Object invokeGetter = GeneratedMessage.invokeGetter(method4, protoMessage);
                    // With a has method, presence alone decides whether the field prints. Without
                    // one, values equal to their defaults are skipped: false, integer 0, float or
                    // double 0, the empty string, the empty ByteString, the message's default
                    // instance and enum ordinal 0.
                    if (method5 != null) {
                        if (((Boolean) GeneratedMessage.invokeGetter(method5, protoMessage)).booleanValue()) {
                            printField(sb, i, toSnakeCase(substring6), invokeGetter);
                        }
                    } else if (invokeGetter instanceof Boolean) {
                        if (((Boolean) invokeGetter).booleanValue()) {
                            printField(sb, i, toSnakeCase(substring6), invokeGetter);
                        }
                    } else if ((invokeGetter instanceof Integer) && ((Integer) invokeGetter).intValue() == 0) {
                        continue;
                    } else if (!(invokeGetter instanceof Float) || ((Float) invokeGetter).floatValue() != 0.0f) {
                        if (!(invokeGetter instanceof Double) || ((Double) invokeGetter).doubleValue() != 0.0d) {
                            if (invokeGetter instanceof String) {
                                if (!invokeGetter.equals("")) {
                                    printField(sb, i, toSnakeCase(substring6), invokeGetter);
                                }
                            } else if (invokeGetter instanceof ByteString) {
                                if (!invokeGetter.equals(ByteString.EMPTY)) {
                                    printField(sb, i, toSnakeCase(substring6), invokeGetter);
                                }
                            } else if (invokeGetter instanceof ProtoMessage) {
                                GeneratedMessage generatedMessage = (GeneratedMessage) ((ProtoMessage) invokeGetter);
                                // Compares by identity with the instance returned for
                                // GET_DEFAULT_INSTANCE.
                                if (invokeGetter != ((GeneratedMessage) generatedMessage.invoke(MessageMethod.GET_DEFAULT_INSTANCE))) {
                                    printField(sb, i, toSnakeCase(substring6), invokeGetter);
                                }
                            } else if (!(invokeGetter instanceof Enum) || ((Enum) invokeGetter).ordinal() != 0) {
                                printField(sb, i, toSnakeCase(substring6), invokeGetter);
                            }
                        }
                    }
                }
            }
        }
        // Unknown fields print last, named by field number. A tag holds the field number above
        // three wire-type bits, so tag 18 prints as 2.
        UnknownFields unknownFields = ((GeneratedMessage) protoMessage).unknownFields;
        if (unknownFields != null) {
            for (int i2 = 0; i2 < unknownFields.count; i2++) {
                printField(sb, i, String.valueOf(unknownFields.tags[i2] >>> 3), unknownFields.values[i2]);
            }
        }
    }
}

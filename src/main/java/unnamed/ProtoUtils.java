/*
 * Shared constants and small helpers for protobuf-style messages: charsets, an empty byte array
 * and a buffer wrapping it, list interfaces for primitive element types, reflective lookup of a
 * message's default instance, hash helpers for long and boolean values, and a merge of two
 * messages.
 */
package unnamed;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class ProtoUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * The buffer wraps the same shared empty array.
     */
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);

    public interface IntList extends ProtoUtils.PrimitiveList<Integer> {}

    public interface FloatList extends ProtoUtils.PrimitiveList<Float> {}

    public interface DoubleList extends ProtoUtils.PrimitiveList<Double> {}

    public interface BooleanList extends ProtoUtils.PrimitiveList<Boolean> {}

    public interface LongList extends ProtoUtils.PrimitiveList<Long> {}

    /**
     * RandomAccess marks index-based access as fast for these lists.
     */
    public interface PrimitiveList<E> extends List<E>, RandomAccess {

        void makeImmutable();
        boolean isMutable();
        ProtoUtils.PrimitiveList<E> mutableCopyWithCapacity(int capacity);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ProtoMessage> T defaultInstanceOf(Class<T> messageClass) {
        try {
            Method method = messageClass.getMethod("getDefaultInstance");
            // Reflection ignores the receiver argument when getDefaultInstance is static; any
            // failure, such as a missing method, is rethrown unchecked with the class named.
            return (T) method.invoke(method);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get default instance for " + messageClass, e);
        }
    }

    public interface EnumValueVerifier {
        boolean isDefined(int number);
    }

    public interface EnumLite {
        int getNumber();
    }

    public interface GeneratedMessageType<T extends EnumLite> {}

    public static int hashLong(long n) {
        // Folds the high 32 bits into the low 32, as Long.hashCode does; n = 0x100000002 gives 2 ^
        // 1 = 3.
        return (int)(n ^ (n >>> 32));
    }

    public static int hashBoolean(boolean b) {
        // Uses the same constants as Boolean.hashCode.
        return b ? 1231 : 1237;
    }

    public static Object mergeMessages(Object existing, Object other) {
        // Both arguments must be ProtoMessage; the result is a new message built from existing's
        // builder with other merged into it.
        return ((ProtoMessage) existing).toBuilder().mergeFrom((ProtoMessage) other).build();
    }

    static {
        ProtoRegistry.register(EMPTY_BYTES);
    }
}

/*
 * Reports whether an enum number is defined for a protobuf field: a non-null lookup result on the
 * field's descriptor counts as defined.
 */
package unnamed;

import com.google.protobuf.Descriptors;

public final class EnumValueChecker implements ProtoUtils.EnumValueVerifier {
    public final Descriptors.FieldDescriptor descriptor;

    public EnumValueChecker(Descriptors.FieldDescriptor descriptor) {
        this.descriptor= descriptor;
    }

    @Override
    public boolean isDefined(int number) {
        return descriptor.Ϧ().Ϥ(number) != null;
    }
}

/*
 * Adapts the UnknownFields store to the unknown-field handler interface. It reads and replaces a
 * message's unknown fields, merges two sets, sizes and writes them as message-set items, and sets
 * the mutable flag. Each stored tag packs the field number shifted left by 3 with the protobuf
 * wire type in the low bits: varint 0, fixed64 1, length-delimited 2, group 3 and fixed32 5. For
 * example, fixed32 field 5 is stored under tag 45.
 */
package app.core;

import java.util.Arrays;

public final class UnknownFieldSetSchema extends UnknownFieldsHandler {
    @Override
    public final int getSerializedSize(Object message) {
        UnknownFields fields = (UnknownFields) message;
        int cached = fields.cachedSize;
        // A cached size of -1 means the size is not yet computed; any other value is returned as
        // it stands.
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        for (int i = 0; i < fields.count; i++) {
            int tag = fields.tags[i];
            ByteValue value = (ByteValue) fields.values[i];
            int valueSize = value.size();
            // Example: tag 45 (field 5) with a 10-byte value adds 2 + 1 + 1 + 1 + 10 + 1 = 16,
            // since each of 8, 5, 16, 24 and 10 fits in a one-byte varint.
            size += (CodedOutput.computeVarintSize(8) << 1) + CodedOutput.computeVarintSize(tag >>> 3) + CodedOutput.computeVarintSize(16) + CodedOutput.computeVarintSize(24) + valueSize + CodedOutput.computeVarintSize(valueSize);
        }
        fields.cachedSize = size;
        return size;
    }

    @Override
    public final Object getMutableFields(Object message) {
        ProtoMessage protoMessage = (ProtoMessage) message;
        UnknownFields fields = protoMessage.unknownFields;
        // The shared EMPTY set is swapped for a fresh set attached to the message, so additions
        // never reach EMPTY.
        if (fields == UnknownFields.EMPTY) {
            fields = UnknownFields.create();
            protoMessage.unknownFields = fields;
        }
        return fields;
    }

    @Override
    public final Object newFields() {
        return UnknownFields.create();
    }

    @Override
    public final int getMessageSetSize(Object fields) {
        return ((UnknownFields) fields).getMessageSetSize();
    }

    @Override
    public final Object getFields(Object message) {
        return ((ProtoMessage) message).unknownFields;
    }

    @Override
    public final Object merge(Object target, Object source) {
        UnknownFields empty = UnknownFields.EMPTY;
        UnknownFields other = (UnknownFields) source;
        // Merging an EMPTY source returns the target object itself.
        if (other.equals(empty)) {
            return target;
        }
        UnknownFields base = (UnknownFields) target;
        int total = base.count + other.count;
        // The result puts the base entries first and the source entries after them; for example,
        // counts 2 and 3 give 5 entries, with the source's at indices 2 to 4, and neither input is
        // changed.
        int[] tags = Arrays.copyOf(base.tags, total);
        System.arraycopy(other.tags, 0, tags, base.count, other.count);
        Object[] values = Arrays.copyOf(base.values, total);
        System.arraycopy(other.values, 0, values, base.count, other.count);
        return new UnknownFields(total, tags, values, true);
    }

    @Override
    public final void makeImmutable(Object message) {
        ((ProtoMessage) message).unknownFields.mutable = false;
    }

    @Override
    public final void writeAsMessageSetTo(Object message, FieldWriter writer) {
        UnknownFields fields = (UnknownFields) message;
        // Each entry is written as a message-set item under its field number, recovered by
        // dropping the 3 wire-type bits.
        for (int i = 0; i < fields.count; i++) {
            ((StreamFieldWriter) writer).writeMessageSetItem(fields.tags[i] >>> 3, fields.values[i]);
        }
    }

    @Override
    public final Object toImmutable(Object fields) {
        ((UnknownFields) fields).mutable = false;
        return fields;
    }

    @Override
    public final void addFixed32(Object fields, int number, int value) {
        ((UnknownFields) fields).storeField((number << 3) | 5, Integer.valueOf(value));
    }

    @Override
    public final void addFixed64(Object fields, int number, long value) {
        ((UnknownFields) fields).storeField((number << 3) | 1, Long.valueOf(value));
    }

    @Override
    public final void addGroup(Object fields, int number, Object group) {
        ((UnknownFields) fields).storeField((number << 3) | 3, group);
    }

    @Override
    public final void addLengthDelimited(Object fields, int number, ByteValue value) {
        ((UnknownFields) fields).storeField((number << 3) | 2, value);
    }

    @Override
    public final void addVarint(Object fields, int number, long value) {
        ((UnknownFields) fields).storeField(number << 3, Long.valueOf(value));
    }

    @Override
    public final void setBuilderToMessage(Object message, Object fields) {
        ((ProtoMessage) message).unknownFields = (UnknownFields) fields;
    }

    @Override
    public final void setToMessage(Object message, Object fields) {
        ((ProtoMessage) message).unknownFields = (UnknownFields) fields;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void writeTo(Object fields, FieldWriter writer) {
        ((UnknownFields) fields).writeTo(writer);
    }
}

/*
 * Message type with a single oneof that holds a string, where valueCase 1 means the string is set
 * and 0 means nothing is set. A default instance is registered when the class loads, and
 * dynamicMethod answers by op code (method minus 1). Op 0 always reports initialized, op 2 returns
 * schema info, 3 a new instance, 4 a builder, 5 the default instance and 6 the lazily created
 * parser; any other op returns null.
 */
package app.core;

import app.proto.BuilderMarker;

public final class OneofStringMessage extends ProtoMessage implements ProtoMessageOrBuilder {
    private static final OneofStringMessage DEFAULT_INSTANCE = new OneofStringMessage();
    private static volatile ProtoParser parser;
    private int bitField;
    private Object value;
    private int valueCase = 0;

    static {
        ProtoMessage.registerDefaultInstance(OneofStringMessage.class, DEFAULT_INSTANCE);
    }

    public static OneofStringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            } else if (op == 3) {
                return new OneofStringMessage();
            } else {
                if (op == 4) {
                    return new ValueBuilder((BuilderMarker) null);
                }
                if (op == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (op != 6) {
                    return null;
                }
                // Double-checked locking on the volatile field creates the parser once, and the
                // volatile write makes it visible to other threads.
                ProtoParser result = parser;
                if (result == null) {
                    synchronized (OneofStringMessage.class) {
                        result = parser;
                        if (result == null) {
                            DefaultInstanceParser created = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = created;
                            result = created;
                        }
                    }
                }
                return result;
            }
        } else {
            return (byte) 1;
        }
    }

    public final boolean hasStringValue() {
        return this.valueCase == 1;
    }

    /**
     * Returns "" whenever the oneof holds no string, so callers needing to tell unset from empty
     * use hasStringValue.
     */
    public final String getStringValue() {
        if (this.valueCase == 1) {
            return (String) this.value;
        }
        return "";
    }

    public static OneofStringMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}

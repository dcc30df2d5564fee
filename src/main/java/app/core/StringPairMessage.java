/*
 * Message type with two string fields, both starting as "", and a default instance registered when
 * the class loads. dynamicMethod answers by op code (method minus 1): op 0 always reports
 * initialized, op 2 returns schema info, 3 a new instance, 4 a builder, 5 the default instance and
 * 6 the parser; any other op returns null.
 */
package app.core;

public final class StringPairMessage extends ProtoMessage implements ProtoMessageOrBuilder {
    private static final StringPairMessage DEFAULT_INSTANCE = new StringPairMessage();
    private static volatile ProtoParser parser;
    private int bitField;
    private String second = "";
    private String first = "";

    static {
        ProtoMessage.registerDefaultInstance(StringPairMessage.class, DEFAULT_INSTANCE);
    }

    public static StringPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            } else if (op == 3) {
                return new StringPairMessage();
            } else {
                if (op == 4) {
                    return new PairBuilder(null, null);
                }
                if (op == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (op != 6) {
                    return null;
                }
                // Double-checked locking on the volatile field creates one parser shared by all
                // callers.
                ProtoParser result = parser;
                if (result == null) {
                    synchronized (StringPairMessage.class) {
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

    /**
     * Starts as "", never null, on new and default instances.
     */
    public final String getSecond() {
        return this.second;
    }

    public final String getFirst() {
        return this.first;
    }
}

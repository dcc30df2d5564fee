/*
 * Message type with a count, five sub-message fields, start and end times, an enabled flag and a
 * version, backed by one default instance registered when the class loads. All generic behaviour
 * goes through dynamicMethod. `memoizedIsInitialized` starts at 2 and is changed only by that
 * method's fallback op.
 */
package app.core;

public final class SettingsProto extends ProtoMessage implements ProtoMessageOrBuilder {
    private static final SettingsProto DEFAULT_INSTANCE = new SettingsProto();
    private static volatile ProtoParser parser;
    private int bitField;
    private int count;
    private ConfigProto config;
    private BodyProto body;
    private MetaProto meta;
    private ExtraProto extra;
    private HeaderProto header;
    private long startTime;
    private long endTime;
    private boolean enabled;
    private int version;
    private byte memoizedIsInitialized = 2;

    static {
        ProtoMessage.registerDefaultInstance(SettingsProto.class, DEFAULT_INSTANCE);
    }

    public static SettingsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // op 0 reads the initialization flag, 2 schema info, 3 new instance, 4 builder,
    // 5 default instance, 6 parser; any other op stores the initialization flag
    @Override
    public final Object dynamicMethod(int method, Object arg) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", FieldVerifiers.DEFAULT, "", "", "", "", "", "", ""});
            } else if (op == 3) {
                return new SettingsProto();
            } else {
                if (op == 4) {
                    return new KindBuilder(null, 23, null);
                }
                if (op == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (op != 6) {
                    // A non-null arg stores 1 and a null arg stores 0; op 0 then returns the
                    // stored byte.
                    this.memoizedIsInitialized = arg == null ? (byte) 0 : 1;
                    return null;
                }
                // The parser is created at most once under the class lock, and the volatile field
                // publishes it to other threads.
                ProtoParser result = parser;
                if (result == null) {
                    synchronized (SettingsProto.class) {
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
            return Byte.valueOf(this.memoizedIsInitialized);
        }
    }
}

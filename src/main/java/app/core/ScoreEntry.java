/*
 * Declares a protobuf-lite message served through dynamicMethod. Each request number maps to the
 * default instance, a fresh instance, an ObjectFactory, message info holding
 * IndexValidator.instance, or a shared parser.
 */
package app.core;

public final class ScoreEntry extends GeneratedMessageLite implements MessageOrBuilder {
    private static final ScoreEntry defaultInstance;
    private static volatile Parser<ScoreEntry> PARSER;
    private int bitField0_;
    private int index_;
    private float score_;
    private boolean active_;

    static {
        ScoreEntry ManagerCallback;
        // The default instance is made and registered at class load, before any caller can reach
        // it.
        ManagerCallback = new ScoreEntry();
        defaultInstance = ManagerCallback;
        GeneratedMessageLite.registerDefaultInstance(ScoreEntry.class, ManagerCallback);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // The request is reduced by one before the switch: request 6 reaches case 5 and returns
        // the default instance. Requests 2, 0 and 8 or more return null.
        switch (method - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", IndexValidator.instance, "", ""};
                ScoreEntry ManagerCallback = defaultInstance;
                return new RawMessageInfo(ManagerCallback, "", objects);
            case 3:
                return new ScoreEntry();
            case 4:
                return new ObjectFactory(17);
            case 5:
                return defaultInstance;
            case 6:
                // Lazy, thread-safe parser creation. The volatile read skips locking once PARSER
                // is set, and the recheck under the lock prevents a second parser.
                Parser<ScoreEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (ScoreEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(defaultInstance);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    public static ScoreEntry getDefaultInstance() {
        return defaultInstance;
    }
}

/*
 * Declares a protobuf-lite message whose generic runtime calls come through dynamicMethod. By
 * request number, it returns the default instance, a new instance, a ProtoExtensionHolder, message
 * info that includes SequenceValidator.instance, or a lazily built shared parser.
 */
package app.core;

public final class SessionSettings extends GeneratedMessageLite implements MessageOrBuilder {
    private static final SessionSettings defaultInstance;
    private static volatile Parser<SessionSettings> PARSER;
    private int bitField0_;
    private SessionInfo session_;
    private SizeSpec config_;
    private int sequence_;
    private boolean enabled_;
    private boolean active_;

    static {
        SessionSettings ManagerCallback;
        // Built once during class initialization and registered, so getDefaultInstance never
        // returns null.
        ManagerCallback = new SessionSettings();
        defaultInstance = ManagerCallback;
        GeneratedMessageLite.registerDefaultInstance(SessionSettings.class, ManagerCallback);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // The switch uses the request minus one: request 7 reaches case 6 and returns the parser.
        // Requests 2, 0 and 8 or more return null.
        switch (method - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", SequenceValidator.instance, "", "", "", ""};
                SessionSettings instance = defaultInstance;
                return new RawMessageInfo(instance, "", objects);
            case 3:
                return new SessionSettings();
            case 4:
                return new ProtoExtensionHolder(3);
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked locking. The volatile field is read without a lock first, then
                // re-read under the class lock so two threads cannot each store their own parser.
                Parser<SessionSettings> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionSettings.class) {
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

    public static SessionSettings getDefaultInstance() {
        return defaultInstance;
    }
}

/*
 * Declares a protobuf-lite message whose runtime hooks all go through dynamicMethod. By request
 * number, it returns the shared default instance, a new instance, an ObjectFactory, message info
 * or one lazily created parser.
 */
package app.core;

public final class RecordBundle extends GeneratedMessageLite implements MessageOrBuilder {
    private static final RecordBundle defaultInstance;
    private static volatile Parser<RecordBundle> PARSER;
    private int bitField0_;
    private SizeSpec header_;
    private HeaderInfo body_;
    private BodyInfo footer_;

    static {
        RecordBundle ManagerCallback;
        // Created and registered when the class loads, so every later lookup gets this same
        // object.
        ManagerCallback = new RecordBundle();
        defaultInstance = ManagerCallback;
        GeneratedMessageLite.registerDefaultInstance(RecordBundle.class, ManagerCallback);
    }

    public static RecordBundle getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Cases are numbered one below the request: request 4 reaches case 3 and returns a new
        // RecordBundle. Requests 2, 0 and 8 or more return null.
        switch (method - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", ""};
                RecordBundle ManagerCallback = defaultInstance;
                return new RawMessageInfo(ManagerCallback, "", objects);
            case 3:
                return new RecordBundle();
            case 4:
                return new ObjectFactory(7);
            case 5:
                return defaultInstance;
            case 6:
                // The volatile field is read once without locking. It is checked again under the
                // class lock so that only one parser is ever stored.
                Parser<RecordBundle> parser = PARSER;
                if (parser == null) {
                    synchronized (RecordBundle.class) {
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
}

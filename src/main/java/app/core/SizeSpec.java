/*
 * Declares a protobuf-lite message answered by dynamicMethod. By request number, it gives the
 * default instance, a new SizeSpec, a FieldFactory, message info containing
 * DetailsValidator.instance, or a lazily created shared parser.
 */
package app.core;

public final class SizeSpec extends GeneratedMessageLite implements MessageOrBuilder {
    private static final SizeSpec defaultInstance;
    private static volatile Parser<SizeSpec> PARSER;
    private int bitField0_;
    private int details_;
    private int width_;
    private int height_;
    private boolean visible_;

    static {
        SizeSpec ManagerCallback;
        // Created and registered at class load, so getDefaultInstance and dynamicMethod share one
        // object.
        ManagerCallback = new SizeSpec();
        defaultInstance = ManagerCallback;
        GeneratedMessageLite.registerDefaultInstance(SizeSpec.class, ManagerCallback);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Request numbers are offset by one: request 5 reaches case 4 and returns a FieldFactory.
        // Requests 2, 0 and 8 or more return null.
        switch (method - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", DetailsValidator.instance, "", "", ""};
                SizeSpec ManagerCallback = defaultInstance;
                return new RawMessageInfo(ManagerCallback, "", objects);
            case 3:
                return new SizeSpec();
            case 4:
                return new FieldFactory(9);
            case 5:
                return defaultInstance;
            case 6:
                // PARSER is volatile and read first without a lock. It is re-read under the class
                // lock so that only one parser is created.
                Parser<SizeSpec> parser = PARSER;
                if (parser == null) {
                    synchronized (SizeSpec.class) {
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

    public static SizeSpec getDefaultInstance() {
        return defaultInstance;
    }
}

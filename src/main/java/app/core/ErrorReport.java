/*
 * Declares a protobuf-lite message whose runtime hooks are served by dynamicMethod. Depending on
 * the request number, it returns the shared default instance, a fresh instance, an ObjectFactory,
 * message info or a lazily built parser.
 */
package app.core;

public final class ErrorReport extends GeneratedMessageLite implements MessageOrBuilder {
    private static final ErrorReport defaultInstance;
    private static volatile Parser<ErrorReport> PARSER;
    private int bitField0_;
    private String name_ = "";
    private String message_ = "";
    private DetailInfo detail_;
    private int type_;
    private int code_;

    static {
        ErrorReport ManagerCallback;
        // Built and registered once at class load, so getDefaultInstance and dynamicMethod hand
        // out the same object.
        ManagerCallback = new ErrorReport();
        defaultInstance = ManagerCallback;
        GeneratedMessageLite.registerDefaultInstance(ErrorReport.class, ManagerCallback);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Request numbers are shifted down by one: request 3 lands in case 2 and returns message
        // info. Requests 0, 2 and 8 or more fall to default and return null.
        switch (method - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", TypeValidator.instance, ""};

                ErrorReport ManagerCallback = defaultInstance;
                return new RawMessageInfo(ManagerCallback, "", objects);
            case 3:
                return new ErrorReport();
            case 4:
                return new ObjectFactory();
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked lazy init. The volatile field lets readers skip the lock once it
                // is set. The second read under the class lock stops two threads from each
                // building a parser.
                Parser<ErrorReport> parser = PARSER;
                if (parser == null) {
                    synchronized (ErrorReport.class) {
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

    public static ErrorReport getDefaultInstance() {
        return defaultInstance;
    }
}

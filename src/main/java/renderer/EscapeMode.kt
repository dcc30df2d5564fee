package renderer

enum class EscapeMode {
    PLAIN {
        override fun escape(string: String) = string
    },
    HTML {
        override fun escape(string: String): String {
            // Only angle brackets are escaped, so a<b becomes a&lt;b, while ampersands and quotes
            // pass through unchanged.
            return string.replace("<", "&lt;").replace(">", "&gt;")
        }
    };

    abstract fun escape(string: String): String
}

package http

/** A response outside 2xx: its status code and message. */
class HttpException(val code: Int, message: String) : Exception("HTTP $code $message")

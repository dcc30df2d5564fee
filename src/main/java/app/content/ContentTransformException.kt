package app.content

/** An exception thrown when transformation failed */
abstract class ContentTransformException(message: String) : Exception(message)

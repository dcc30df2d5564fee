/*
 * A singleton handler that takes a nullable Throwable and does nothing.
 */
package yd

object f_2 : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) { }
}

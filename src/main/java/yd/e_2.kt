/*
 * A singleton Throwable handler that ignores every error it receives.
 */
package yd

object e_2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}

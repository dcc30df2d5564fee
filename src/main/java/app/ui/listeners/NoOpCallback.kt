/*
 * A (MenuTarget) -> Unit callback that ignores its argument; INSTANCE is one shared object.
 */
package app.ui.listeners

import app.dialogs.MenuTarget

class NoOpCallback : (MenuTarget) -> Unit {
    override fun invoke(target: MenuTarget) {
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpCallback()
    }
}

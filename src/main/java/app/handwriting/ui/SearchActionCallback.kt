package app.handwriting.ui

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/** The search field offers no copy and paste menu. */
class SearchActionCallback : ActionMode.Callback {
    /**
     * Returning false aborts the action mode, so no copy or paste bar ever appears.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) {}
}

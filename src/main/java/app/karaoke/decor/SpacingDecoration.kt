/*
 * Pads every RecyclerView item by the same pixel amount on all four sides, so neighbouring items
 * end up two spacings apart.
 */
package app.karaoke.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    outRect.set(spacing, spacing, spacing, spacing)
  }
}

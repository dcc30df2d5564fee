/*
 * Handles a Boolean result for a ControllerFragment: true shows a long toast and triggers the
 * activity's back press; false shows a different long toast and stays put.
 */
package app.ui.listeners

import android.widget.Toast

class ResetConfirmCallback(val fragment: ControllerFragment) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            Toast.makeText(fragment.requireContext(), "Đang reset ứng dụng, vui lòng đợi trong giây lát!!!", Toast.LENGTH_LONG)
                .show()
            fragment.requireActivity().onBackPressed()
        } else {
            Toast.makeText(fragment.requireContext(), "Mật khẩu sai, vui lòng thử lại!!!", Toast.LENGTH_LONG).show()
        }
    }
}

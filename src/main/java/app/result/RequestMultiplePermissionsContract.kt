/*
 * Requests several runtime permissions through the androidx permission-request intent action and
 * maps the outcome to permission-to-granted pairs. getSynchronousResult answers without launching
 * when the array is empty or everything is already granted. Otherwise the intent from createIntent
 * is launched, and parseResult reads the permission and grant-result arrays back.
 */
package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/**
 *
 * Specifies an [ActivityResultContract]: Request multiple required permissions
 * and returns the permission and whether the user has granted it or not.
 *
 */
class RequestMultiplePermissionsContract :
    ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra(
                "androidx.activity.result.contract.extra.PERMISSIONS",
                input
            )
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request yields an empty map at once rather than launching the intent.
        if (input.isEmpty()) {
            return SynchronousResult<Map<String, Boolean>>(emptyMap())
        }

        val allGranted =
            input.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

        // If all permissions are granted, there's no need to launch the permissions
        // intent; return a result immediately instead
        return if (allGranted) SynchronousResult(input.associateBy({ it }, { true }))
        else null
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A non-OK result code, missing data or either missing array all yield an empty map, not a
        // map of false values.
        if (resultCode != Activity.RESULT_OK) return emptyMap()

        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSIONS"
        ) as Array<String>?
        val grantResults = intent.getIntArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        )

        // Pairs are matched by index and zip stops at the shorter array; for example, three names
        // with two results give two entries, and a repeated name keeps its last value.
        return if (grantResults == null || permissions == null) {
            emptyMap()
        } else permissions.toList().zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
            .toMap()
    }
}

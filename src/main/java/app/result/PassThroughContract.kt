package app.result

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult

/**
 * A convenience [ActivityResultContract] for passing through a call as is
 * without any pre processing of the input and returning the [ActivityResult] back as is when
 * parsing the result.
 */
class PassThroughContract : ActivityResultContract<Intent, ActivityResult>() {
  /**
   * The caller's Intent is launched unchanged, so the caller owns its action and extras.
   */
  override fun createIntent(context: Context, input: Intent) = input
  /**
   * Result code and data travel back untouched; any interpretation is left to the caller.
   */
  override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}

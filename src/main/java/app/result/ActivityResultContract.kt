package app.result

import android.content.Context
import android.content.Intent

/**
 *
 * An [ActivityResultContract] defines a contract between a client and a target "application" to
 * perform a task. The contract defines the input, output, and parsing logic that takes place
 * inside of the server side "application".
 *
 * Once the server side "application" returns a result, the [parseResult] method
 * will be invoked with (resultCode, intent) so that the tasks' results can be
 * parsed into the output type, [O].
 *
 */
abstract class ActivityResultContract<I, O> {

    /**
     * A synchronous check that can be used to check if a call to launch can return
     * a result without having to launch a separate activity. If a contract returns
     * non-null from this method then launching is unnecessary.
     *
     * One such example of a contract that can apply in this scenario is
     * [RequestMultiplePermissionsContract] where the result can be determined without
     * actually launching an activity. Upon being called, it checks if
     * all permissions were granted, and if so, immediately returns.
     *
     * @param context May be used by the contract to determine whether an `ActivityResult`is
     * necessary.
     * @param input The input information to be used to determine the appropriate output.
     * @return A successful [SynchronousResult] representing the successful `ActivityResult`
     * or null representing that the normal flow should continue, launching an activity
     * and waiting for the result before returning the result from [parseResult].
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    /**
     * Create an Intent for a launching an `ActivityResult`.
     *
     * @param context Context to be used as the basis for the Intent.
     * @param input The input type defined by the contract.
     * @return an Intent which is launchable via `startActivity` and sending input to the
     * target `ActivityResult`.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert result obtained from
     * [Activity.onActivityResult]
     * to [O].
     *
     * @param resultCode The integer result code returned by the `ActivityResult`.
     * [Activity.RESULT_OK] is
     * a common response.
     * @param intent The result data parsed into an Intent.
     * @return the output type defined by the contract.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * The result of [getSynchronousResult] that indicates that an activity does not
     * need to be launched.
     */
    class SynchronousResult<T>(val value: T)
}

/*
 * Calls manager.reportIssue with two nulls, ignoring the passed result.
 */
package app.mobileweb

class ReportIssueContinuation(private val manager: MobileWebManager, )  {


    suspend fun invokeSuspend(result: Any?): Any? {
        return manager.reportIssue(null, null)
    }
}

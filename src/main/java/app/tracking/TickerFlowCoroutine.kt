/*
 * Never ends by itself and stops only when cancellation reaches delay or emit; emit waits for the
 * collector, so gaps can exceed period.
 */
package app.tracking

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/* 先等 initialDelay 後送出，之後每隔 period 再送出 */
suspend fun FlowCollector<Unit>.tickerFlow(initialDelay: Long, period: Long) {
    // 先來個初次delay
    delay(initialDelay)
    emit(Unit)
    while (true) {
        delay(period)
        emit(Unit)
    }
}

package app.content

import ne.c_2
import qe.a_2
import td.f0_2

/** key to store the original connection point */
val originConnectionPointKey = a_2<MutableConnectionPoint>("MutableOriginConnectionPointKey")

/** a connection point of the origin that made a request. */
public val c_2.originConnectionPoint: f0_2
    get() = b().d().e(originConnectionPointKey)
        ?: d()

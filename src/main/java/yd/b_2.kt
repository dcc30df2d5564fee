/*
 * The constructor uses require to reject any packet whose m() exceeds 65535.
 */
package yd

import aj.l_2
import cf.d_2

class b_2(val packet: d_2, val b: l_2) {
    init {
        require(packet.m() <= 65535L) {
            "Datagram size limit exceeded: ${packet.m()} of possible 65535"
        }
    }
}

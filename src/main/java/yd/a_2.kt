/*
 * Declares an interface joining Closeable and p0_2 without adding members.
 */
package yd

import java.io.Closeable
import mj.p0_2

interface a_2 : Closeable, p0_2

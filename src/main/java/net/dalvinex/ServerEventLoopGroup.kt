/*
 * Pairs a Netty EventLoopGroup with a channel factory and delegates every EventLoopGroup call to
 * the group. newGroup picks the native transport the platform supports, falls back to NIO, and
 * runs the loops through a TaskExecutor.
 */
package net.dalvinex

import ch.c_2
import fe.b_2
import ff.e_2
import io.netty.channel.EventLoopGroup
import io.netty.channel.epoll.Epoll
import io.netty.channel.epoll.EpollEventLoopGroup
import io.netty.channel.kqueue.KQueue
import io.netty.channel.kqueue.KQueueEventLoopGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.ServerSocketChannel
import io.netty.util.concurrent.DefaultThreadFactory
import java.lang.reflect.Method

class ServerEventLoopGroup(
    val channel: c_2<out ServerSocketChannel>,
    val group: EventLoopGroup
) : EventLoopGroup by group {
    companion object {
        // Looked up reflectively; null when the method is not available.
        private val prohibitParkingMethod: Lazy<Method?> =
            lazy {
                try {
                    // reading the field makes sure the class is initialised
                    e_2.a
                    e_2::class.java.getMethod("prohibitParking")
                } catch (throwable: Throwable) {
                    null
                }
            }

        fun newGroup(threads: Int): ServerEventLoopGroup {
            // The true flag makes the created threads daemons, so they do not keep the JVM alive.
            val threadFactory = DefaultThreadFactory(ServerEventLoopGroup::class.java, true)
            val executor = TaskExecutor(threadFactory)
            val channelFactory = b_2.b()
            // KQueue is tried before Epoll, and NIO is used when neither is available; for
            // example, on Linux with the epoll native library loaded, the result wraps an
            // EpollEventLoopGroup.
            return when {
                KQueue.isAvailable() -> ServerEventLoopGroup(
                    channelFactory,
                    KQueueEventLoopGroup(threads, executor)
                )
                Epoll.isAvailable() -> ServerEventLoopGroup(
                    channelFactory,
                    EpollEventLoopGroup(threads, executor)
                )
                else -> return ServerEventLoopGroup(
                    channelFactory,
                    NioEventLoopGroup(threads, executor)
                )
            }
        }
    }
}

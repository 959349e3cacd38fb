/*
 * Test helpers that let a blocking registration run on another thread while the test thread idles
 * Robolectric's main looper, waiting at most five seconds.
 */
package com.obteto.anymo.push

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.FutureTask

// The push SDKs answer on the main thread, so a registration runs on another thread while the test
// thread runs the main looper.
fun <T> startOffMain(block: () -> T): FutureTask<T> {
    idleMain()
    return FutureTask(block).also { Thread(it).start() }
}

fun <T> offMain(block: () -> T): T {
    val task = startOffMain(block)
    until { idleMain(); task.isDone }
    return task.get()
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun until(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!condition()) {
        // Polls every 10 ms and throws IllegalStateException once 5000 ms have passed.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

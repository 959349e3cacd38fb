/*
 * Callback, usable as a Kotlin lambda, that receives a Context once one is attached.
 */
package app.context

import android.content.Context

fun interface ContextListener {
    fun onContextAttached(context: Context)
}

package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextHub {
    private val listeners = CopyOnWriteArraySet<ContextListener>()
    @Volatile private var context: Context? = null

    fun attach(context: Context) {
        this.context = context
        listeners.forEach { it.onContextAttached(context) }
    }

    /**
     * Listeners are not notified when the context is cleared.
     */
    fun clear() {
        context = null
    }

    fun current(): Context? = context

    fun addListener(listener: ContextListener) {
        // A listener added after attach gets the current context immediately, so it does not miss
        // it. It joins the set first, so an attach that runs meanwhile cannot pass it by.
        listeners.add(listener)
        context?.let { listener.onContextAttached(it) }
    }

    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }
}

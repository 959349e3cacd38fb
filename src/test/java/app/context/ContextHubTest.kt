/*
 * Checks ContextHub's contract. attach hands the context to every registered listener and makes it
 * current, and a removed listener hears nothing more. A listener added later gets the current
 * context at once, and clear forgets the context without calling anyone.
 */
package app.context

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContextHubTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hub = ContextHub()
    private val seen = mutableListOf<Context>()

    @Test
    fun attachNotifiesListenersUntilRemoved() {
        val listener = ContextListener { seen += it }
        hub.addListener(listener)
        hub.attach(app)
        hub.removeListener(listener)
        hub.attach(app)
        // Only one delivery happens, because the second attach came after removal.
        assertEquals(listOf<Context>(app), seen)
        assertSame(app, hub.current())
    }

    @Test
    fun lateListenerGetsTheCurrentContext() {
        hub.attach(app)
        hub.addListener { seen += it }
        assertEquals(listOf<Context>(app), seen)
    }

    @Test
    fun listenerAddedWhileAttachingGetsTheContext() {
        hub.addListener { }
        // Its add compares it with the set's listeners; attach runs there, as from another thread.
        val listener = object : ContextListener {
            override fun onContextAttached(context: Context) { seen += context }
            override fun equals(other: Any?): Boolean {
                // Attaches only on the first comparison, since current is set after that.
                if (hub.current() == null) hub.attach(app)
                return this === other
            }
        }
        hub.addListener(listener)
        // Exactly one delivery, so the context is neither lost nor given twice when attach runs
        // during add.
        assertEquals(listOf<Context>(app), seen)
    }

    @Test
    fun clearDropsTheContextWithoutNotifying() {
        hub.attach(app)
        hub.addListener { seen += it }
        hub.clear()
        hub.addListener { seen += it }
        assertNull(hub.current())
        // The second listener, added after clear, gets nothing; the one entry comes from the first
        // listener's add.
        assertEquals(listOf<Context>(app), seen)
    }
}

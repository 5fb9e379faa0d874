/*
 * Drives tagged delegates wrapped around camera-side objects: an event bridge, a listener
 * registry, lens-facing filters, the pending mode of a still capture, a value stream and a
 * creation sequencer. Each test builds the wrapped object, calls the delegate, and then reads the
 * wrapped object's state directly to see the effect.
 */
package app.camera.delegate

import atomic.AtomicHolder
import bridge.EventBridge
import bridge.EventSink
import camera.LensFacingFilter
import core.ConcurrentSequencer
import core.CreationState
import core.Registration
import registry.ListenerRegistry
import stream.ValueCollector
import stream.ValueStream
import usecase.StillCaptureUseCase

import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @Test
    fun buttonClickReachesTheSinkOrIsDropped() {
        val bridge = EventBridge()
        // No sink is set yet, so this click must not be delivered to the list below.
        TaggedDelegate(bridge, 0).notifyButtonClick(1)
        val sent = ArrayList<String>()
        bridge.sink = EventSink { sent.add(it) }
        TaggedDelegate(bridge, 0).notifyButtonClick(7)
        // single fails unless exactly one message arrived, which proves that the first click was
        // dropped.
        val event = JSONObject(sent.single())
        assertEquals("onButtonClick", event.getString("event"))
        // The message carries the event name and the clicked id, 7.
        assertEquals(7, event.getInt("id"))
    }

    @Test
    fun retainedRegistrationStays() {
        val kept = Registration(true)
        val dropped = Registration(false)
        val registry = ListenerRegistry()
        registry.listeners.addAll(listOf(kept, dropped))
        // Removing the retained registration leaves it in place, while the other registration is
        // removed.
        TaggedDelegate(registry, 0).removeListener(kept)
        TaggedDelegate(registry, 0).removeListener(dropped)
        assertEquals(listOf(kept), registry.listeners)
    }

    @Test
    fun lensFacingAddsAFilterAndRefusesMinusOne() {
        // Kind 21 makes the delegate hold a set of lens-facing filters.
        val filters = TaggedDelegate(21)
        filters.addLensFacing(1)
        // A lens facing of -1 is refused with this message and adds nothing to the set.
        val refused = assertThrows(IllegalArgumentException::class.java) { filters.addLensFacing(-1) }
        assertEquals("The specified lens facing is invalid.", refused.message)
        assertEquals(listOf(1), (filters.delegate as Set<*>).map { (it as LensFacingFilter).lensFacing })
    }

    @Test
    fun pendingModeIsTakenOnceAndAppliedOnlyWhenItDiffers() {
        val capture = StillCaptureUseCase()
        capture.requestedMode = 1
        capture.pendingMode.set(1)
        // Pending mode 1 differs from the mode in force, 0, so the requested mode 1 is applied.
        TaggedDelegate(capture, 0).processPending()
        assertEquals(1, capture.currentMode())
        // Processing clears the pending value, so each request is taken only once.
        assertNull(capture.pendingMode.get())

        capture.requestedMode = 2
        capture.pendingMode.set(1)
        // Pending mode 1 now equals the mode in force, so nothing is applied and the requested
        // mode 2 never takes effect.
        TaggedDelegate(capture, 0).processPending()
        assertEquals(1, capture.currentMode())
    }

    @Test
    fun collectHandsEveryValueOn() = runBlocking {
        val stream = object : ValueStream<Any?> {
            override suspend fun collect(collector: ValueCollector<Any?>) {
                // A null value is included to check that nulls pass through as well.
                listOf(1, "two", null).forEach { collector.emit(it) }
            }
        }
        val received = ArrayList<Any?>()
        TaggedDelegate(stream, 0).collect(object : ValueCollector<Any?> {
            override suspend fun emit(value: Any?) {
                received.add(value)
            }
        })
        // Values arrive in order, with the null kept.
        assertEquals(listOf(1, "two", null), received)
    }

    @Test
    fun sequencerStartsCreatingOnce() = runBlocking {
        // A delegate made from a sequencer holds an AtomicHolder as its delegate.
        val sequencer = TaggedDelegate(ConcurrentSequencer())
        val holder = sequencer.delegate as AtomicHolder
        // The first step returns Unit and moves the state to CREATING.
        assertEquals(Unit, sequencer.runSuspendStep())
        assertEquals(CreationState.CREATING, holder.value)
        // A second step, taken from CREATING, throws NullPointerException, so creation starts only
        // once.
        assertThrows(NullPointerException::class.java) { runBlocking { sequencer.runSuspendStep() } }
        sequencer.markCreated()
        // Marking the sequence created stores CREATED.
        assertEquals(CreationState.CREATED, holder.value)
        // CREATED is stored before the throw that any other prior state brings.
        assertThrows(NullPointerException::class.java) { sequencer.markCreated() }
        assertEquals(CreationState.CREATED, holder.value)
    }
}

/*
 * Checks how a tagged delegate, used as a result callback, settles a completer's future or closes
 * a resource according to its integer tag. Each case makes a fresh completer, lets a lambda call
 * onSuccess or onFailure, and then reads the future without blocking.
 */
package app.camera.delegate

import futures.Completer
import tasks.PendingTask
import usecase.CancelledOperationException
import usecase.ClosableHandle
import usecase.ClosableSession
import usecase.OperationResult

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackTest {
    /**
     * Wraps a new completer in a delegate with the given tag, runs the settling action on it, and
     * returns the completer to inspect.
     */
    private fun settle(tag: Int, settle: (TaggedDelegate) -> Unit): Completer {
        val completer = Completer()
        settle(TaggedDelegate(completer, tag))
        return completer
    }

    @Test
    fun successCompletesTheFuture() {
        for (tag in intArrayOf(3, 4, 5, 7)) {
            // getNow(0) returns 0 while the future is still pending, so a null result proves that
            // each of these tags completed it with null.
            assertNull(settle(tag) { it.onSuccess(null) }.future.getNow(0))
        }
        val result = OperationResult()
        // Tag 6 passes the result object through unchanged.
        assertSame(result, settle(6) { it.onSuccess(result) }.future.getNow(null))
        // Tag 8 must turn the Int 5 into the Long 5L, because assertEquals treats Integer 5 and
        // Long 5 as different.
        assertEquals(5L, settle(8) { it.onSuccess(5) }.future.getNow(null))
    }

    @Test
    fun onlyTags5To8TakeACancellationAsNull() {
        for (tag in 3..8) {
            val cancelled = settle(tag) { it.onFailure(CancelledOperationException()) }
            // Tags 5, 6 and 8 complete normally on a cancellation; for tags 3, 4 and 7 the check
            // must be false, whether their future stays pending or fails.
            assertEquals(tag in intArrayOf(5, 6, 8), cancelled.future.isDone && !cancelled.future.isCompletedExceptionally)
            // Any other exception makes the future fail for every tag from 3 to 8.
            assertEquals(true, settle(tag) { it.onFailure(IllegalStateException()) }.future.isCompletedExceptionally)
        }
    }

    @Test
    fun handleAndSessionCloseOnFailureOnly() {
        var closed = 0
        // Tags 22 and 23 wrap a closable handle and a closable session that share one counter.
        val handle = TaggedDelegate(ClosableHandle { closed++ }, 22)
        val session = TaggedDelegate(ClosableSession { closed++ }, 23)
        handle.onSuccess(null)
        session.onSuccess(null)
        // Success closes neither of them.
        assertEquals(0, closed)
        handle.onFailure(Exception())
        session.onFailure(Exception())
        assertEquals(2, closed)

        var ran = 0
        val task = TaggedDelegate(PendingTask { ran++ }, 0)
        // With tag 0, the pending task runs exactly once across one failure and one success.
        task.onFailure(Exception())
        task.onSuccess(null)
        assertEquals(1, ran)
    }
}

/*
 * Settles the CompletableFuture held by a completer, either with a value or with an exception.
 */
package futures

import java.util.concurrent.CompletableFuture

/** Holds the future that the callbacks settle. */
class Completer {
    @JvmField val future = CompletableFuture<Any?>()
}

object Completions {
    /**
     * Completing a future that is already settled has no effect, so only the first outcome counts.
     */
    fun complete(value: Any?, completer: Completer) {
        completer.future.complete(value)
    }

    fun fail(e: Throwable, completer: Completer) {
        completer.future.completeExceptionally(e)
    }
}

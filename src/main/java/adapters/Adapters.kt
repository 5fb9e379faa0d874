package adapters

import android.content.ClipDescription
import android.net.Uri

import stream.ValueCollector

/** Hands each value on to the wrapped collector. */
class CollectorAdapter<T>(private val collector: ValueCollector<T>, n: Int) : ValueCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value)
    }
}

/** Keeps the input content itself where the platform has no InputContentInfo (below API 25). */
class InputContentFallback(
    @JvmField val contentUri: Uri?,
    @JvmField val description: ClipDescription?,
    @JvmField val linkUri: Uri?,
    n: Int
)

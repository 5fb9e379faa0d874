/*
 * A suspending stream contract: collect pushes each value to the collector's emit.
 */
package stream

interface ValueStream<T> {
    suspend fun collect(collector: ValueCollector<T>)
}

interface ValueCollector<T> {
    suspend fun emit(value: T)
}

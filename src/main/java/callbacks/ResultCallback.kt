/*
 * Reports how an operation ended: its result on success, or the throwable on failure.
 */
package callbacks

interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(e: Throwable)
}

/*
 * A no-argument action that callers can pass as a lambda.
 */
package tasks

fun interface PendingTask {
    fun run()
}

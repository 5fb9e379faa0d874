/*
 * Keeps listeners in an ordered, mutable list that callers edit directly.
 */
package registry

class ListenerRegistry {
    @JvmField val listeners = ArrayList<Any?>()
}

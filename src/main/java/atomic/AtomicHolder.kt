/*
 * Holds one volatile value that a shared field updater can swap atomically, so callers can change
 * state without locks.
 */
package atomic

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicHolder(@Volatile @JvmField var value: Any?) {
    fun compareAndSet(expect: Any?, update: Any?): Boolean {
        // Succeeds only while value is still the same reference as expect; otherwise it changes
        // nothing and returns false.
        return VALUE_UPDATER.compareAndSet(this, expect, update)
    }

    companion object {
        @JvmField
        val VALUE_UPDATER: AtomicReferenceFieldUpdater<AtomicHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicHolder::class.java, Any::class.java, "value")
    }
}

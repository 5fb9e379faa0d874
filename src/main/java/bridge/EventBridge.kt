/*
 * Holds an optional sink for JSON event text, and starts each event as a JSON object whose "event"
 * field carries its name.
 */
package bridge

import org.json.JSONObject

/** Receives each event as JSON text. */
fun interface EventSink {
    fun send(message: String)
}

class EventBridge {
    @JvmField var sink: EventSink? = null

    companion object {
        fun newEvent(bridge: EventBridge, name: String): JSONObject {
            return JSONObject().put("event", name)
        }
    }
}

/*
 * A Runnable that passes one face log record, with its event name and source name, to the logger's
 * transport when it runs, so the send can be queued on an executor.
 */
package logging

import app.camera.delegate.FaceLogRecord

import com.google.android.gms.internal.mlkit_vision_face_bundled.l5
import com.google.android.gms.internal.mlkit_vision_face_bundled.u7

/** Hands one logged record to the logger's transport. */
class LogTask(
    private val logger: u7,
    private val record: FaceLogRecord,
    private val eventName: l5,
    private val sourceName: String,
    n: Int
) : Runnable {
    override fun run() {
        // The transport writes one Logcat line under the tag FaceEventLog for each call.
        logger.transport.send(record, eventName, sourceName)
    }
}

/*
 * Pairs one face-logging event with an integer creation flag as a single record.
 */
package app.camera.delegate

import core.FaceLogEvent

class FaceLogRecord(@JvmField val event: FaceLogEvent, @JvmField val createFlag: Int)

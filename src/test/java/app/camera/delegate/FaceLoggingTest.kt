/*
 * Checks that configuring the face detector logs the chosen options at most once per event in 30
 * seconds, under the stored source name when one exists. Logging runs on the ML task worker
 * thread, so each check first waits for that thread to drain and then reads the Logcat lines
 * captured under the FaceEventLog tag.
 */
package app.camera.delegate

import android.content.Context
import android.os.SystemClock

import com.google.android.gms.internal.mlkit_vision_face_bundled.B7
import com.google.android.gms.internal.mlkit_vision_face_bundled.k5
import com.google.android.gms.internal.mlkit_vision_face_bundled.l5
import com.google.mlkit.common.sdkinternal.MLTaskExecutor

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FaceLoggingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * 2 turns an option on: performance 2 gives ACCURATE, landmarks 1 NO_LANDMARKS, classification
     * 2 ALL_CLASSIFICATIONS and contours 0 NO_CONTOURS, followed by true and 0.5.
     */
    private val options = B7(2, 1, 2, 0, true, 0.5f)

    private fun faceLogger(): TaggedDelegate {
        val logger = TaggedDelegate(context)
        // A delegate made from a context carries tag 1 and wraps the face logger that these tests
        // drive.
        assertEquals(1, logger.tag)
        return logger.delegate as TaggedDelegate
    }

    private fun logged(): List<String> {
        val done = CountDownLatch(1)
        // The worker runs its tasks one at a time, so by the time this marker runs, every log task
        // queued before it has finished.
        MLTaskExecutor.workerThreadExecutor().execute { done.countDown() }
        // The ten-second limit keeps the test from hanging if the worker stalls.
        done.await(10, TimeUnit.SECONDS)
        return ShadowLog.getLogsForTag("FaceEventLog").map { it.msg }
    }

    @Test
    fun logsTheChosenOptionsWithTheVersion() {
        faceLogger().configureFaceDetector(options, l5.OPTIONAL_MODULE_FACE_DETECTION_CREATE, k5())
        // With no source name stored, the line shows 1.0 as the source.
        val line = "event=OPTIONAL_MODULE_FACE_DETECTION_CREATE source=1.0 " +
            "options=[ALL_CLASSIFICATIONS, NO_LANDMARKS, NO_CONTOURS, ACCURATE, true, 0.5]"
        assertEquals(listOf(line), logged())
    }

    @Test
    fun logsEachEventAtMostOnceIn30SecondsUnderTheStoredName() {
        // The name is stored before the logger is made, because the logger class reads the source
        // name only once, in its constructor.
        context.getSharedPreferences("mlkit", Context.MODE_PRIVATE).edit().putString("source_name", "stored").commit()
        val logger = faceLogger()
        // Two calls for the same event within the window produce only one line.
        repeat(2) { logger.configureFaceDetector(options, l5.OPTIONAL_MODULE_FACE_DETECTION_INFERENCE, k5()) }
        assertEquals(1, logged().size)
        // After more than 30 seconds the same event is logged again, which gives two lines in
        // total.
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(31))
        logger.configureFaceDetector(options, l5.OPTIONAL_MODULE_FACE_DETECTION_INFERENCE, k5())
        val lines = logged()
        assertEquals(2, lines.size)
        lines.forEach { assertEquals(true, it.contains("source=stored ")) }
    }
}

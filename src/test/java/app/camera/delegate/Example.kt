/*
 * Shows a caller building content through a builder delegate, then asking which use cases a
 * recording-quality feature needs when only a preview is bound; it prints the results instead of
 * asserting them.
 */
package app.camera.delegate

import android.content.ClipData
import android.view.ContentInfo

import camera.InternalCameraInfo
import feature.Feature
import featuretype.FeatureType
import usecase.PreviewUseCase
import usecase.SessionRequest

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A caller's part, run under Robolectric: `mvn -B test -Dtest=Example`. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val builder = TaggedDelegate(ClipData.newPlainText("note", "hello"), ContentInfo.SOURCE_CLIPBOARD)
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        // The wrapper's view gives read access to the built flags and source.
        val built = builder.build().view
        println("Built: $built")
        println("Flags: ${built.getFlags()}, source: ${built.getSource()}")

        val recordingQuality = object : Feature {
            override fun featureType() = FeatureType.RECORDING_QUALITY
            override fun isSupported(request: SessionRequest, cameraInfo: InternalCameraInfo) = true
        }
        // The feature test expects VIDEO_CAPTURE for this case; a null result would mean that the
        // bound use cases already suffice.
        val requirement = TaggedDelegate.checkFeatureCombination(recordingQuality, listOf(PreviewUseCase()))
        println("Recording quality with a preview alone needs: ${requirement?.requiredUseCases}")
    }
}

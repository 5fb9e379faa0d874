/*
 * Checks which use cases each camera feature needs, and how a priority resolver picks the largest
 * feature set that the camera accepts. Test features report a fixed type and support flag; every
 * resolution starts from a request with a preview and a required image format, and each result is
 * reduced to its feature set or to Unsupported.
 */
package app.camera.delegate

import camera.InternalCameraInfo
import feature.Feature
import featuretype.FeatureType
import featuretype.StabilizationFeature
import featuretype.StabilizationMode
import resolution.Resolved
import resolution.Unsupported
import usecase.AnalysisUseCase
import usecase.PreviewUseCase
import usecase.SessionRequest
import usecase.StillCaptureUseCase
import usecase.UseCase
import usecasetype.UseCaseKind

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureTest {
    /**
     * A feature with a fixed type whose support check returns the given flag, whatever the request
     * or camera.
     */
    private open class TestFeature(val type: FeatureType, val supported: Boolean = true) : Feature {
        override fun featureType() = type
        override fun isSupported(request: SessionRequest, cameraInfo: InternalCameraInfo) = supported
    }

    /**
     * A stabilization feature whose mode decides which use cases it needs.
     */
    private class Stabilization(override val mode: StabilizationMode) :
        TestFeature(FeatureType.VIDEO_STABILIZATION), StabilizationFeature

    /**
     * Video capture has no class of its own, so a plain UseCase carries that kind.
     */
    private val video = UseCase(UseCaseKind.VIDEO_CAPTURE)
    private val jpeg = TestFeature(FeatureType.IMAGE_FORMAT)
    private val hdr = TestFeature(FeatureType.DYNAMIC_RANGE)
    private val fps = TestFeature(FeatureType.FPS_RANGE)

    private fun needs(feature: Feature, vararg useCases: UseCase): String? {
        // A null requirement means that the bound use cases suffice; otherwise the requirement
        // names this same feature.
        val requirement = TaggedDelegate.checkFeatureCombination(feature, useCases.toList()) ?: return null
        assertSame(feature, requirement.feature)
        return requirement.requiredUseCases
    }

    @Test
    fun eachFeatureNamesTheUseCasesThatItNeeds() {
        // Streaming features accept any of these three kinds, named in this order.
        val streaming = "PREVIEW or VIDEO_CAPTURE or IMAGE_ANALYSIS"
        // Image format needs still capture: a preview alone fails, while still capture passes.
        assertEquals("IMAGE_CAPTURE", needs(jpeg, PreviewUseCase()))
        assertNull(needs(jpeg, StillCaptureUseCase()))
        // Dynamic range needs a preview or video capture; still capture and analysis together do
        // not count.
        assertEquals("PREVIEW or VIDEO_CAPTURE", needs(hdr, StillCaptureUseCase(), AnalysisUseCase()))
        assertNull(needs(hdr, video))
        // FPS range accepts analysis as a stream but not still capture, and preview stabilization
        // below behaves the same way.
        assertEquals(streaming, needs(fps, StillCaptureUseCase()))
        assertNull(needs(fps, AnalysisUseCase()))
        assertEquals(streaming, needs(Stabilization(StabilizationMode.PREVIEW), StillCaptureUseCase()))
        assertNull(needs(Stabilization(StabilizationMode.PREVIEW), PreviewUseCase()))
        // Stabilization ON needs video capture itself, and a preview is not enough.
        assertEquals("VIDEO_CAPTURE", needs(Stabilization(StabilizationMode.ON), PreviewUseCase()))
        assertNull(needs(Stabilization(StabilizationMode.ON), video))
        // Stabilization OFF needs nothing, even when no use cases are bound.
        assertNull(needs(Stabilization(StabilizationMode.OFF)))
        // Recording quality needs video capture.
        assertEquals("VIDEO_CAPTURE", needs(TestFeature(FeatureType.RECORDING_QUALITY), PreviewUseCase()))
        assertNull(needs(TestFeature(FeatureType.RECORDING_QUALITY), video))
    }

    private fun resolve(camera: InternalCameraInfo, vararg candidates: Feature): Any? {
        val request = SessionRequest(listOf(PreviewUseCase()), setOf(jpeg))
        // Candidates are passed in priority order, and the required jpeg appears in every accepted
        // set below.
        val result = TaggedDelegate(camera, 0).resolveFeaturesByPriority(request, arrayListOf(*candidates), 0, emptyList())
        return if (result is Resolved) result.combination.features else result
    }

    @Test
    fun resolverGivesTheFirstSetThatTheCameraAccepts() {
        // A camera that accepts everything gets the required feature plus every candidate.
        assertEquals(setOf(jpeg, hdr, fps), resolve({ _, _ -> true }, hdr, fps))
    }

    @Test
    fun refusedSetsFallBackToSmallerOnes() {
        // The three-feature set {jpeg, hdr, fps} is refused, so fps, the lowest-priority
        // candidate, is dropped and the two-feature set is accepted.
        assertEquals(setOf(jpeg, hdr), resolve({ _, combination -> combination.features.size < 3 }, hdr, fps))
        // A second dynamic-range candidate is not added beside hdr.
        assertEquals(setOf(jpeg, hdr), resolve({ _, _ -> true }, hdr, TestFeature(FeatureType.DYNAMIC_RANGE)))
        // A candidate that reports itself unsupported is skipped, and fps takes its place.
        assertEquals(setOf(jpeg, fps), resolve({ _, _ -> true }, TestFeature(FeatureType.DYNAMIC_RANGE, false), fps))
    }

    @Test
    fun cameraThatThrowsMakesTheSetUnsupported() {
        // A camera check that throws yields Unsupported instead of passing the exception on.
        assertSame(Unsupported.INSTANCE, resolve({ _, _ -> throw IllegalArgumentException() }, hdr))
    }
}

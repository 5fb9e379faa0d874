/*
 * Wraps one untyped delegate object and picks its behaviour from the integer tag that each
 * secondary constructor assigns. Tag 17 instances read an Android ContentInfo, and tag 16
 * instances edit a ContentInfo.Builder whose build() returns a new tag-17 wrapper. Tags 3–8 and
 * 22–23 act as future callbacks that settle a Completer or close a handle. Other methods cast the
 * delegate directly to the type they need, so each one works only on an instance built with the
 * matching constructor. The companion checks which use cases a camera feature needs, and
 * resolveFeaturesByPriority searches for the largest supported feature set.
 */
package app.camera.delegate

import adapters.CollectorAdapter
import adapters.InputContentFallback

import atomic.AtomicHolder

import bridge.EventBridge

import callbacks.ResultCallback

import camera.InternalCameraInfo
import camera.LensFacingFilter

import contentinfo.ContentInfoBuilderView
import contentinfo.ContentInfoView
import contentinfo.ContentInfoWrapper

import core.ConcurrentSequencer
import core.ContentInfoHelper
import core.CreationState
import core.FaceLogEvent
import core.Registration

import errors.CameraConfigException

import facedetect.DetectorOptionsBuilder

import feature.Feature

import featuretype.FeatureType
import featuretype.StabilizationFeature
import featuretype.StabilizationMode

import futures.Completer
import futures.Completions

import inputcontent.InputContentApi25

import logging.LogTask

import registry.ListenerRegistry

import resolution.ResolveResult
import resolution.Resolved
import resolution.Unsupported
import resolution.UseCaseRequirement

import state.StateStore

import stream.ValueCollector
import stream.ValueStream

import tasks.PendingTask

import usecase.AnalysisUseCase
import usecase.CancelledOperationException
import usecase.ClosableHandle
import usecase.ClosableSession
import usecase.OperationResult
import usecase.PreviewUseCase
import usecase.SessionRequest
import usecase.StillCaptureUseCase
import usecase.UseCase

import usecasetype.FeatureCombination
import usecasetype.UseCaseKind

import versions.VersionLookup

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo

import com.google.android.gms.internal.mlkit_vision_face_bundled.B7
import com.google.android.gms.internal.mlkit_vision_face_bundled.N4
import com.google.android.gms.internal.mlkit_vision_face_bundled.O4
import com.google.android.gms.internal.mlkit_vision_face_bundled.P4
import com.google.android.gms.internal.mlkit_vision_face_bundled.Q4
import com.google.android.gms.internal.mlkit_vision_face_bundled.R4
import com.google.android.gms.internal.mlkit_vision_face_bundled.S4
import com.google.android.gms.internal.mlkit_vision_face_bundled.T4
import com.google.android.gms.internal.mlkit_vision_face_bundled.X5
import com.google.android.gms.internal.mlkit_vision_face_bundled.Y4
import com.google.android.gms.internal.mlkit_vision_face_bundled.b0_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.d5
import com.google.android.gms.internal.mlkit_vision_face_bundled.j5
import com.google.android.gms.internal.mlkit_vision_face_bundled.k5
import com.google.android.gms.internal.mlkit_vision_face_bundled.l5
import com.google.android.gms.internal.mlkit_vision_face_bundled.r7
import com.google.android.gms.internal.mlkit_vision_face_bundled.s7
import com.google.android.gms.internal.mlkit_vision_face_bundled.t4_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.u7
import com.google.mlkit.common.sdkinternal.MLTaskExecutor
import com.google.mlkit.common.sdkinternal.SharedPrefManager

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * 委托类统一收口点。
 * 每个实例通过 [tag] 决定所包装对象的类型与行为。
 */
class TaggedDelegate(
    @JvmField val delegate: Any?,
    @JvmField val tag: Int
) : ValueStream<Any?>, ContentInfoView, ContentInfoBuilderView, ResultCallback<Any?> {
    companion object {
        /**
         * Returns the use cases a feature needs when none of them is bound, or null when the
         * feature can be used with the given use cases.
         */
        @JvmStatic
        fun checkFeatureCombination(feature: Feature, useCases: List<UseCase>): UseCaseRequirement? {
            // The flags are computed once from the whole list, so order and duplicates among the
            // use cases do not matter; an empty list leaves all four false.
            val hasStillCapture = useCases.any { it is StillCaptureUseCase }
            val hasPreviewOrVideo = useCases.any { it is PreviewUseCase || d5.c(it) }
            val hasStreamingUseCase = useCases.any { it is PreviewUseCase || it is AnalysisUseCase || d5.c(it) }
            val hasVideo = useCases.any { d5.c(it) }
            val featureType = feature.featureType()
            // The branches return the missing use-case kinds as text. For example, DYNAMIC_RANGE
            // with only a StillCaptureUseCase bound yields the PREVIEW and VIDEO_CAPTURE kinds
            // joined by " or ".
            val requiredUseCases: String? = when (featureType) {
                FeatureType.IMAGE_FORMAT ->
                    if (hasStillCapture) null else UseCaseKind.IMAGE_CAPTURE.toString()
                FeatureType.DYNAMIC_RANGE ->
                    if (hasPreviewOrVideo) null else UseCaseKind.PREVIEW.toString() + " or " + UseCaseKind.VIDEO_CAPTURE
                FeatureType.FPS_RANGE ->
                    if (hasStreamingUseCase) null else UseCaseKind.PREVIEW.toString() + " or " + UseCaseKind.VIDEO_CAPTURE + " or " + UseCaseKind.IMAGE_ANALYSIS
                // The feature is cast to StabilizationFeature, so a feature reporting this type
                // must be that class or the cast throws; modes other than PREVIEW and ON never add
                // a requirement.
                FeatureType.VIDEO_STABILIZATION -> {
                    val stabilization = feature as StabilizationFeature
                    when (stabilization.mode) {
                        StabilizationMode.PREVIEW ->
                            if (hasStreamingUseCase) null else UseCaseKind.PREVIEW.toString() + " or " + UseCaseKind.VIDEO_CAPTURE + " or " + UseCaseKind.IMAGE_ANALYSIS
                        StabilizationMode.ON ->
                            if (hasVideo) null else UseCaseKind.VIDEO_CAPTURE.toString()
                        else -> null
                    }
                }
                FeatureType.RECORDING_QUALITY ->
                    if (hasVideo) null else UseCaseKind.VIDEO_CAPTURE.toString()
            }
            // The returned requirement pairs the text with the feature, so the caller can report
            // which feature was rejected.
            return if (requiredUseCases != null) UseCaseRequirement(requiredUseCases, feature) else null
        }

        // Builds the face detection logger; both required properties are always set here.
        private fun createFaceLoggerDelegate(context: Context): TaggedDelegate {
            val presentFlags = (1 or 2).toByte()
            if (presentFlags.toInt() == 3) {
                val options = r7()
                return TaggedDelegate(u7(context, SharedPrefManager(context), s7(context, options, 0)), 2)
            }
            val builder = StringBuilder()
            if ((presentFlags.toInt() and 1) == 0) {
                builder.append(" enableFirelog")
            }
            if ((presentFlags.toInt() and 2) == 0) {
                builder.append(" firelogEventType")
            }
            throw IllegalStateException("Missing required properties:" + builder.toString())
        }
    }

    private fun ignoreFailure(e: Throwable) {
    }

    /**
     * The getters below cast the delegate to ContentInfo, so they only work on tag-17 instances
     * and throw ClassCastException on any other.
     */
    override fun getClip(): ClipData {
        return (delegate as ContentInfo).clip
    }

    /**
     * Tags 3–8 settle the Completer held as delegate; only tags 6 and 8 pass the result on, and
     * every other tag completes with null.
     */
    override fun onSuccess(result: Any?) {
        when (tag) {
            3 -> {
                Completions.complete(null, delegate as Completer)
                return
            }
            4 -> {
                Completions.complete(null, delegate as Completer)
                return
            }
            5 -> {
                Completions.complete(null, delegate as Completer)
                return
            }
            6 -> {
                Completions.complete(result as OperationResult, delegate as Completer)
                return
            }
            7 -> {
                Completions.complete(null, delegate as Completer)
                return
            }
            8 -> {
                // The result must be a boxed Int; it is widened to Long before completion.
                Completions.complete((result as Int).toLong(), delegate as Completer)
                return
            }
            22 -> {
                return
            }
            23 -> {
                return
            }
            else -> {
                (delegate as PendingTask).run()
                return
            }
        }
    }

    override fun build(): ContentInfoWrapper {
        // The built ContentInfo is wrapped through the single-argument constructor, so the new
        // wrapper gets tag 17 and its getters and toString apply.
        return ContentInfoWrapper(TaggedDelegate((delegate as ContentInfo.Builder).build()))
    }

    override fun setExtras(bundle: Bundle?) {
        // The setters forward to ContentInfoHelper and only work on tag-16 instances, whose
        // delegate is the builder.
        ContentInfoHelper.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun getFlags(): Int {
        return (delegate as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo {
        return delegate as ContentInfo
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(delegate as ContentInfo.Builder, flags)
    }

    suspend fun runSuspendStep(): Any {
        // Only one caller can move the holder from PENDING to CREATING; any other starting state
        // makes this step throw.
        if (!(delegate as AtomicHolder).compareAndSet(CreationState.PENDING, CreationState.CREATING)) {
            throw NullPointerException()
        }
        return Unit
    }

    /**
     * Tries every subset of the optional candidates, keeping earlier candidates where possible,
     * and returns the first subset that passes every check together with the required features.
     */
    fun resolveFeaturesByPriority(
        request: SessionRequest,
        candidates: ArrayList<Feature>,
        index: Int,
        selected: List<Feature>
    ): ResolveResult {
        // Past the last candidate, the choices made so far are one finished subset that is checked
        // as a whole.
        if (index >= candidates.size) {
            // Required features come first and are always included; only the optional candidates
            // are ever dropped.
            val features = request.requiredFeatures + selected
            t4_2.a("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + request.useCases)
            val types = ArrayList<FeatureType>(features.size)
            for (feature in features) {
                types.add(feature.featureType())
            }
            // At most one feature of each type may be requested.
            for (type in types.distinct()) {
                val sameType = ArrayList<Feature>()
                for (feature in features) {
                    if (feature.featureType() == type) {
                        sameType.add(feature)
                    }
                }
                // For example, two FPS_RANGE features in one list make the whole subset
                // Unsupported, even when each one alone would be supported.
                if (sameType.size > 1) {
                    return Unsupported.INSTANCE
                }
            }
            val combination = FeatureCombination(features)
            val cameraInfo = delegate as InternalCameraInfo
            for (feature in features) {
                // Each feature must pass its own support check before the combination is tried as
                // a group.
                if (!feature.isSupported(request, cameraInfo)) {
                    t4_2.a("CameraInfoInternal", feature.toString() + " is not supported.")
                    return Unsupported.INSTANCE
                }
            }
            try {
                // Either exception from the combined check counts as Unsupported, so the search
                // moves on to the next smaller subset instead of failing.
                Y4.a(cameraInfo, request, combination)
            } catch (e: IllegalArgumentException) {
                val logTag = t4_2.j("CameraInfoInternal")
                if (t4_2.h(Log.DEBUG, logTag)) {
                    Log.d(logTag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                }
                return Unsupported.INSTANCE
            } catch (e: CameraConfigException) {
                val logTag = t4_2.j("CameraInfoInternal")
                if (t4_2.h(Log.DEBUG, logTag)) {
                    Log.d(logTag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                }
                return Unsupported.INSTANCE
            }
            return Resolved(FeatureCombination(features))
        }
        // With candidates [A, B], leaves are visited as {A,B}, {A}, {B}, {}, and the first one
        // resolved is returned; n candidates need up to 2^n leaf checks.
        val next = index + 1
        // First try with the candidate at this index, then without it.
        val result = resolveFeaturesByPriority(request, candidates, next, selected + candidates[index])
        if (result is Resolved) {
            return result
        } else {
            return resolveFeaturesByPriority(request, candidates, next, selected)
        }
    }

    fun notifyButtonClick(buttonId: Int) {
        val bridge = delegate as EventBridge
        // The event carries the button id under "id" and is sent as JSON text.
        val event: JSONObject = EventBridge.newEvent(bridge, "onButtonClick")
        event.put("id", buttonId)
        val sink = bridge.sink
        // With no sink attached, the event is dropped and not queued.
        if (sink != null) {
            sink.send(event.toString())
        }
    }

    fun removeListener(registration: Registration) {
        // Retained registrations are never removed here.
        if (!registration.retained) {
            val registry = delegate as ListenerRegistry
            val listeners = registry.listeners
            // The lock on the list keeps the removal from racing with other code that locks the
            // same list.
            synchronized(listeners) {
                listeners.remove(registration)
            }
        }
    }

    override fun onFailure(e: Throwable) {
        // Tags 5, 6 and 8 treat cancellation as a normal completion with null; tags 3, 4 and 7
        // fail the Completer with any error.
        when (tag) {
            3 -> {
                Completions.fail(e, delegate as Completer)
                return
            }
            4 -> {
                Completions.fail(e, delegate as Completer)
                return
            }
            5 -> {
                val cancelled = e is CancelledOperationException
                val completer = delegate as Completer
                if (cancelled) {
                    Completions.complete(null, completer)
                } else {
                    Completions.fail(e, completer)
                }
                return
            }
            6 -> {
                val cancelled = e is CancelledOperationException
                val completer = delegate as Completer
                if (cancelled) {
                    Completions.complete(null, completer)
                } else {
                    Completions.fail(e, completer)
                }
                return
            }
            7 -> {
                Completions.fail(e, delegate as Completer)
                return
            }
            8 -> {
                val cancelled = e is CancelledOperationException
                val completer = delegate as Completer
                if (cancelled) {
                    Completions.complete(null, completer)
                } else {
                    Completions.fail(e, completer)
                }
                return
            }
            22 -> {
                (delegate as ClosableHandle).close()
                return
            }
            23 -> {
                (delegate as ClosableSession).close()
                return
            }
            else -> {
                // All other tags ignore failures, so a PendingTask delegate simply never runs.
                return
            }
        }
    }

    fun markCreated() {
        val holder = delegate as AtomicHolder
        // CREATED is stored whatever the prior state was. The throw for a prior state other than
        // CREATING comes after the store, so the holder is left CREATED either way.
        if (AtomicHolder.VALUE_UPDATER.getAndSet(holder, CreationState.CREATED) != CreationState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * The delegate is the insertion-ordered set built by the tag-21 constructor, so filters stay
     * in the order they were added.
     */
    fun addLensFacing(lensFacing: Int) {
        b0_2.f("The specified lens facing is invalid.", lensFacing != -1)
        (delegate as LinkedHashSet<Any>).add(LensFacingFilter(lensFacing))
    }

    fun processPending() {
        val capture = delegate as StillCaptureUseCase
        // Locking pendingMode makes the read-and-clear and the apply one step for every thread
        // that locks it.
        synchronized(capture.pendingMode) {
            // Clearing the pending value means each request is applied at most once.
            val pending = capture.pendingMode.getAndSet(null)
            if (pending != null) {
                // applyMode runs only when the pending mode differs from the current mode.
                if (pending != capture.currentMode()) {
                    capture.applyMode()
                }
            }
        }
    }

    override fun toString(): String {
        when (tag) {
            // Tag 17 wraps a ContentInfo, so its text shows the wrapped object; other tags use the
            // default identity text.
            17 -> {
                return "ContentInfoCompat{" + delegate + "}"
            }
            else -> {
                return super.toString()
            }
        }
    }

    fun configureFaceDetector(detectorOptions: B7, eventName: l5, stats: k5) {
        val optionsBuilder = DetectorOptionsBuilder()
        // Each setting becomes the full variant only when its source value is exactly 2; any other
        // value, 1 for example, selects the off or FAST variant.
        optionsBuilder.classificationMode = if (detectorOptions.c == 2) P4.ALL_CLASSIFICATIONS else P4.NO_CLASSIFICATIONS
        optionsBuilder.landmarkMode = if (detectorOptions.b == 2) R4.ALL_LANDMARKS else R4.NO_LANDMARKS
        optionsBuilder.contourMode = if (detectorOptions.d == 2) Q4.ALL_CONTOURS else Q4.NO_CONTOURS
        optionsBuilder.performanceMode = if (detectorOptions.a == 2) S4.ACCURATE else S4.FAST
        optionsBuilder.sixthOption = detectorOptions.f
        optionsBuilder.fifthOption = detectorOptions.e
        val options = T4(optionsBuilder)
        // The flag is 1 only for the create event and 0 for every other event name.
        val createFlag = if (eventName == l5.OPTIONAL_MODULE_FACE_DETECTION_CREATE) 1 else 0
        val logger = delegate as u7
        val lastLogTimes = logger.i
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Logs each event at most once every 30 seconds.
        if (lastLogTimes[eventName] == null || elapsedRealtime - (lastLogTimes[eventName] as Long) > TimeUnit.SECONDS.toMillis(30L)) {
            // The time is stored before the task is queued, so another call for the same event
            // within 30 seconds is skipped.
            lastLogTimes[eventName] = elapsedRealtime
            val event = FaceLogEvent()
            event.eventType = j5.TYPE_THICK
            val detectorInfo = N4(0, false)
            detectorInfo.b = options
            detectorInfo.c = stats
            event.detectorEvent = O4(detectorInfo)
            val record = FaceLogRecord(event, createFlag)
            val storedName = logger.e
            // A stored name takes precedence; otherwise the name comes from VersionLookup.
            val sourceName = if (storedName.isPresent()) storedName.get() else VersionLookup.INSTANCE.resolve(logger.g)
            // The log task runs on ML Kit's worker-thread executor, not on the caller's thread.
            MLTaskExecutor.workerThreadExecutor().execute(LogTask(logger, record, eventName, sourceName, 2))
        }
    }

    override suspend fun collect(collector: ValueCollector<Any?>) {
        // Values are passed on through an adapter built with mode 0 before reaching the caller's
        // collector.
        val adapter = CollectorAdapter(collector, 0)
        (delegate as ValueStream<Any?>).collect(adapter)
    }

    /**
     * Tag-11 instances start from CreationState.PENDING; runSuspendStep then expects PENDING and
     * markCreated expects CREATING.
     */
    constructor(concurrentSequencer: ConcurrentSequencer) : this(
        X5.c(CreationState.PENDING),
        11
    )

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            InputContentApi25(contentUri, description, linkUri)
        } else {
            InputContentFallback(contentUri, description, linkUri, 6)
        },
        26
    )

    constructor(kind: Int) : this(
        when (kind) {
            15 -> StateStore()
            21 -> LinkedHashSet<Any>()
            else -> emptyList<Any>()
        },
        kind
    )

    constructor(info: ContentInfo) : this(
        info,
        17
    )

    /**
     * Tag 16 marks a builder wrapper, which the setters and build() rely on.
     */
    constructor(data: ClipData, source: Int) : this(
        ContentInfoHelper.newBuilder(data, source),
        16
    )

    /**
     * The outer wrapper gets tag 1 and holds the logger wrapper built by createFaceLoggerDelegate.
     */
    constructor(context: Context) : this(
        createFaceLoggerDelegate(context),
        1
    )
}

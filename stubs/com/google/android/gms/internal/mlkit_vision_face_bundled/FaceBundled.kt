/*
 * Stand-in for ML Kit's internal face-detection package, which no registry here serves: only the
 * classes and members that this library calls, written from its calls. s7 stands for the remote
 * event-logging service and writes each event to Logcat instead.
 */
@file:Suppress("ClassName")

package com.google.android.gms.internal.mlkit_vision_face_bundled

import android.content.Context
import android.util.Log

import java.util.Optional

import app.camera.delegate.FaceLogRecord
import atomic.AtomicHolder
import camera.InternalCameraInfo
import errors.CameraConfigException
import facedetect.DetectorOptionsBuilder
import usecase.SessionRequest
import usecase.UseCase
import usecasetype.FeatureCombination
import usecasetype.UseCaseKind

import com.google.mlkit.common.sdkinternal.SharedPrefManager

/** Detector options: a performance, b landmarks, c classification, d contours; 2 turns each on. */
class B7(val a: Int, val b: Int, val c: Int, val d: Int, val e: Any?, val f: Any?)

enum class P4 { NO_CLASSIFICATIONS, ALL_CLASSIFICATIONS }

enum class Q4 { NO_CONTOURS, ALL_CONTOURS }

enum class R4 { NO_LANDMARKS, ALL_LANDMARKS }

enum class S4 { FAST, ACCURATE }

/** The logged detector options. */
class T4(builder: DetectorOptionsBuilder) {
    private val values = listOf(
        builder.classificationMode, builder.landmarkMode, builder.contourMode,
        builder.performanceMode, builder.fifthOption, builder.sixthOption
    )

    override fun toString(): String {
        return values.toString()
    }
}

class N4(n: Int, flag: Boolean) {
    var b: T4? = null
    var c: k5? = null
}

class O4(val info: N4)

class k5

enum class j5 { TYPE_THICK }

enum class l5 { OPTIONAL_MODULE_FACE_DETECTION_CREATE, OPTIONAL_MODULE_FACE_DETECTION_INFERENCE }

class r7

/** The event-logging transport: each event becomes one Logcat line. */
class s7(context: Context, options: r7, n: Int) {
    fun send(record: FaceLogRecord, eventName: l5, sourceName: String) {
        Log.i("FaceEventLog", "event=" + eventName + " source=" + sourceName + " options=" + record.event.detectorEvent?.info?.b)
    }
}

/** The event logger. */
class u7(context: Context, prefs: SharedPrefManager, val transport: s7) {
    /** The last log time of each event. */
    val i: MutableMap<l5, Long> = HashMap()
    val e: Optional<String> = Optional.ofNullable(prefs.getSourceName())
    val g = "face-detection"
}

object X5 {
    fun c(value: Any?): AtomicHolder {
        return AtomicHolder(value)
    }
}

object Y4 {
    /** Throws when the camera cannot run the request's use cases with the whole combination. */
    fun a(cameraInfo: InternalCameraInfo, request: SessionRequest, combination: FeatureCombination) {
        if (!cameraInfo.isFeatureCombinationSupported(request.useCases, combination)) {
            throw CameraConfigException("Feature combination is not supported: " + combination.features)
        }
    }
}

object b0_2 {
    fun f(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }
}

object d5 {
    /** Whether the use case is a video capture. */
    fun c(useCase: UseCase): Boolean {
        return useCase.kind == UseCaseKind.VIDEO_CAPTURE
    }
}

/** The log helper. */
object t4_2 {
    fun a(tag: String, message: String) {
        val logTag = j(tag)
        if (h(Log.DEBUG, logTag)) {
            Log.d(logTag, message)
        }
    }

    fun j(name: String): String {
        return name
    }

    fun h(level: Int, tag: String): Boolean {
        return Log.isLoggable(tag, level)
    }
}

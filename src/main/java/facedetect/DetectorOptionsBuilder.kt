/*
 * Mutable holder for face detector settings: classification, landmark, contour and performance
 * modes plus two untyped options, all null until set.
 */
package facedetect

import com.google.android.gms.internal.mlkit_vision_face_bundled.P4
import com.google.android.gms.internal.mlkit_vision_face_bundled.Q4
import com.google.android.gms.internal.mlkit_vision_face_bundled.R4
import com.google.android.gms.internal.mlkit_vision_face_bundled.S4

class DetectorOptionsBuilder {
    @JvmField var classificationMode: P4? = null
    @JvmField var landmarkMode: R4? = null
    @JvmField var contourMode: Q4? = null
    @JvmField var performanceMode: S4? = null
    /**
     * In the logged option list the two untyped options come after the four modes; the
     * face-logging test sets them to true and 0.5.
     */
    @JvmField var fifthOption: Any? = null
    @JvmField var sixthOption: Any? = null
}

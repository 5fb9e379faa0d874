package feature

import camera.InternalCameraInfo
import featuretype.FeatureType
import usecase.SessionRequest

/** A feature that the caller asks for. */
interface Feature {
    fun featureType(): FeatureType
    fun isSupported(request: SessionRequest, cameraInfo: InternalCameraInfo): Boolean
}

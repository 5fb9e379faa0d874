/*
 * Kinds of camera feature, the stabilization modes, and a feature interface that also carries a
 * stabilization mode.
 */
package featuretype

import feature.Feature

enum class FeatureType {
    IMAGE_FORMAT,
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    RECORDING_QUALITY
}

/**
 * The feature tests show that OFF needs no use case, PREVIEW needs a streaming one, and ON needs
 * video capture.
 */
enum class StabilizationMode {
    PREVIEW,
    ON,
    OFF
}

interface StabilizationFeature : Feature {
    val mode: StabilizationMode
}

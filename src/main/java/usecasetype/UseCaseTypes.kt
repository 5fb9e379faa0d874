/*
 * Lists the four use case kinds, and defines a set of features that is checked as one combination.
 */
package usecasetype

import feature.Feature

enum class UseCaseKind {
    IMAGE_CAPTURE,
    PREVIEW,
    VIDEO_CAPTURE,
    IMAGE_ANALYSIS
}

class FeatureCombination(@JvmField val features: Set<Feature>)

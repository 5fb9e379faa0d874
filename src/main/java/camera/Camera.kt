package camera

import usecase.UseCase
import usecasetype.FeatureCombination

/** The camera device, handed in by the caller. */
fun interface InternalCameraInfo {
    fun isFeatureCombinationSupported(useCases: List<UseCase>, combination: FeatureCombination): Boolean
}

class LensFacingFilter(@JvmField val lensFacing: Int)

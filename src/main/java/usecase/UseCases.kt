package usecase

import java.util.concurrent.atomic.AtomicReference

import feature.Feature
import usecasetype.UseCaseKind

/** A use case carries its kind; video capture has no class of its own. */
open class UseCase(@JvmField val kind: UseCaseKind)

class PreviewUseCase : UseCase(UseCaseKind.PREVIEW)

class AnalysisUseCase : UseCase(UseCaseKind.IMAGE_ANALYSIS)

class StillCaptureUseCase : UseCase(UseCaseKind.IMAGE_CAPTURE) {
    /** The mode of a request not yet processed, or null. */
    @JvmField val pendingMode = AtomicReference<Int?>()
    @JvmField var requestedMode = 0
    private var modeInForce = 0

    fun currentMode(): Int {
        return modeInForce
    }

    fun applyMode() {
        modeInForce = requestedMode
    }
}

class SessionRequest(@JvmField val useCases: List<UseCase>, @JvmField val requiredFeatures: Set<Feature>)

class CancelledOperationException : Exception()

class OperationResult

fun interface ClosableHandle {
    fun close()
}

fun interface ClosableSession {
    fun close()
}

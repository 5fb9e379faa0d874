package resolution

import feature.Feature
import usecasetype.FeatureCombination

interface ResolveResult

class Resolved(@JvmField val combination: FeatureCombination) : ResolveResult

class Unsupported private constructor() : ResolveResult {
    companion object {
        @JvmField val INSTANCE = Unsupported()
    }
}

/** The use cases, joined by " or ", that must be bound for the feature. */
class UseCaseRequirement(@JvmField val requiredUseCases: String, @JvmField val feature: Feature)

/*
 * A target condition that holds when the container's mod version satisfies a version predicate
 * given as text.
 */
package me.taldenor.patches.targets.conditions

import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions

import net.fabricmc.loader.api.ModContainer
import net.fabricmc.loader.api.metadata.version.VersionPredicate

/**
 * The predicate is parsed again on every test; ">=1.2.0 <2.0.0" holds for 1.5.3 and fails for
 * 2.0.0, and the Target argument plays no part.
 */
data class VersionCondition(
    val predicate: String,
) : TargetCondition {
    override val type: TargetConditions = TargetConditions.VERSION
    /**
     * True when the mod's version satisfies the predicate, e.g. ">=1.2.0 <2.0.0".
     */
    override fun test(target: Target, modContainer: ModContainer): Boolean =
        VersionPredicate.parse(predicate).test(modContainer.metadata.version)
}

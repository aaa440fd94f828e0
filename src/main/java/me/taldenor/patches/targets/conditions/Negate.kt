/*
 * Inverts a single nested condition and passes the same target and mod through unchanged.
 */
package me.taldenor.patches.targets.conditions

import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions

import net.fabricmc.loader.api.ModContainer

data class Negate(
    val condition: TargetCondition
) : TargetCondition {
    override val type: TargetConditions = TargetConditions.NEGATE
    /**
     * So a Negate wrapped around an AnyOf with an empty list passes.
     */
    override fun test(target: Target, modContainer: ModContainer): Boolean =
        !condition.test(target, modContainer)
}

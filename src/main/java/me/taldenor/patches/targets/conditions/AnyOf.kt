/*
 * Passes when at least one nested condition passes for the given target and mod.
 */
package me.taldenor.patches.targets.conditions

import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions

import net.fabricmc.loader.api.ModContainer

data class AnyOf(
    val conditions: List<TargetCondition>,
) : TargetCondition {
    override val type: TargetConditions = TargetConditions.ANY_OF
    /**
     * Stops at the first success, and an empty list yields false.
     */
    override fun test(target: Target, modContainer: ModContainer): Boolean =
        conditions.any { it.test(target, modContainer) }
}

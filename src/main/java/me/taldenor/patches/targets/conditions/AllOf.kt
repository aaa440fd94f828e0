/*
 * Passes only when every nested condition passes, and hands the same target and mod to each one.
 */
package me.taldenor.patches.targets.conditions

import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions

import net.fabricmc.loader.api.ModContainer

data class AllOf(
    val conditions: List<TargetCondition>,
) : TargetCondition {
    override val type: TargetConditions = TargetConditions.ALL_OF
    /**
     * Stops at the first failure, and an empty list yields true.
     */
    override fun test(target: Target, modContainer: ModContainer): Boolean =
        conditions.all { it.test(target, modContainer) }
}

/*
 * Counts how many nested conditions pass and compares that count with amount, either exactly or as
 * a minimum.
 */
package me.taldenor.patches.targets.conditions

import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions

import net.fabricmc.loader.api.ModContainer

data class NOf(
    val conditions: List<TargetCondition>,
    val amount: Int,
    val exact: Boolean = true
) : TargetCondition {
    override val type: TargetConditions = TargetConditions.N_OF
    override fun test(target: Target, modContainer: ModContainer): Boolean {
        // Every condition is evaluated, with no early exit.
        val amountOfValid = conditions.filter { it.test(target, modContainer) }.size
        // For example, with three conditions, two passing and an amount of 1, the check fails when
        // exact but passes otherwise.
        return if (exact) amountOfValid == amount else amountOfValid >= amount
    }
}

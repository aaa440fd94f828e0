/*
 * Each condition exposes its kind and checks a target against a mod.
 */
package me.taldenor.patches.targets

import net.fabricmc.loader.api.ModContainer

interface TargetCondition {

    val type: TargetConditions
    fun test(target: Target, modContainer: ModContainer): Boolean
}

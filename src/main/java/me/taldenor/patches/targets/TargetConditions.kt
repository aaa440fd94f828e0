package me.taldenor.patches.targets

import net.fabricmc.loader.api.ModContainer

/**
 * True if at least one entry passes; an empty map always yields false.
 */
fun Map<Target, TargetCondition>.test(modContainer: ModContainer): Boolean {
    return this.any { (target, condition) -> condition.test(target, modContainer) }
}

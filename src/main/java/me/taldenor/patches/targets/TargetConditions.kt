/*
 * Pairs each condition kind with the class that implements it, and evaluates a map from target to
 * condition against a mod. Each condition reports its own entry through its type field. Lookup by
 * identifier ignores case.
 */
package me.taldenor.patches.targets

import me.taldenor.patches.generated.DispatchHelper
import me.taldenor.patches.targets.conditions.AllOf
import me.taldenor.patches.targets.conditions.AnyOf
import me.taldenor.patches.targets.conditions.Date
import me.taldenor.patches.targets.conditions.NOf
import me.taldenor.patches.targets.conditions.Negate
import me.taldenor.patches.targets.conditions.VersionCondition
import net.fabricmc.loader.api.ModContainer
import kotlin.reflect.KClass

/**
 * Returns true as soon as any entry's condition passes for that entry's own target. An empty map
 * yields false.
 */
fun Map<Target, TargetCondition>.test(modContainer: ModContainer): Boolean {
    return this.any { (target, condition) -> condition.test(target, modContainer) }
}

enum class TargetConditions(override val type: KClass<out TargetCondition>) : DispatchHelper<TargetCondition> {
    DATE(Date::class),
    N_OF(NOf::class),
    ANY_OF(AnyOf::class),
    ALL_OF(AllOf::class),
    NEGATE(Negate::class),
    VERSION(VersionCondition::class)
    ;

    companion object {
        /**
         * Throws NoSuchElementException when no entry's id matches, instead of returning null.
         */
        fun getType(id: String): TargetConditions = entries.first { it.id.equals(id, ignoreCase = true) }
    }
}

/*
 * Maps each action name to the class that implements it, and MOVE and RENAME share Move.
 */
package me.taldenor.patches.actions

import me.taldenor.patches.generated.DispatchHelper
import kotlin.reflect.KClass

enum class PatchActions(override val type: KClass<out PatchAction>) : DispatchHelper<PatchAction> {
    MOVE(Move::class),
    RENAME(Move::class),
    INSERT(Insert::class),
    DELETE(Remove::class),
    COMPOSITE(Composite::class)
    ;

    companion object {
        /**
         * The lookup ignores case, and an unknown id throws NoSuchElementException.
         */
        fun getType(id: String): PatchActions = entries.first { it.id.equals(id, ignoreCase = true) }
    }
}

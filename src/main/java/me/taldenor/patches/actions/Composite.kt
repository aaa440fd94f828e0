/*
 * Groups several actions into one, running them in list order on the same element so each sees the
 * earlier edits.
 */
package me.taldenor.patches.actions

import com.google.gson.JsonElement
import me.taldenor.patches.GenerateCodec

@GenerateCodec
data class Composite(
    val actions: List<PatchAction>,
    override val required: Boolean = false,
) : PatchAction {
    override fun apply(element: JsonElement) {
        actions.forEach { it.apply(element) }
    }

    override val type: PatchActions = PatchActions.COMPOSITE
}

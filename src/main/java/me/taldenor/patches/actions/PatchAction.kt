/*
 * Shared contract for patch actions, each editing a JSON element in place.
 */
package me.taldenor.patches.actions

import com.google.gson.JsonElement
import me.taldenor.patches.Dispatcher

@Dispatcher("action", PatchActions::class)
interface PatchAction {
    val required: Boolean
    fun apply(element: JsonElement)
    val type: PatchActions
}

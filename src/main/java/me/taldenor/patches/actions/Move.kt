/*
 * Relocates one value inside a JSON object tree from one dotted path to another, and RENAME uses
 * this same class.
 */
package me.taldenor.patches.actions

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import me.taldenor.patches.GenerateCodec
import me.taldenor.patches.utils.getPath

@GenerateCodec
data class Move(
    val from: String,
    val to: String,
    override val required: Boolean = false,
) : PatchAction {
    override val type: PatchActions = PatchActions.MOVE

    override fun apply(element: JsonElement) {
        // The value leaves its parent; a missing one moves nothing.
        val value = (element.getPath(from.substringBeforeLast(".", missingDelimiterValue = "")) as? JsonObject)
            ?.remove(from.substringAfterLast(".")) ?: return
        // For "a.b.c" the parent is "a.b" and the name is "c"; a path without dots gives an empty
        // parent.
        val parent = to.substringBeforeLast(".", missingDelimiterValue = "")
        val name = to.substringAfterLast(".")
        // Destination parents are created on demand.
        element.getPath(parent, create = true)?.asJsonObject?.add(name, value)
    }
}

/*
 * Deletes keys from an object, or matching elements from an array, found at a path that is never
 * created.
 */
package me.taldenor.patches.actions

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import me.taldenor.patches.GenerateCodec
import me.taldenor.patches.utils.getPath

@GenerateCodec
data class Remove(
    val path: String,
    val target: List<String>,
    override val required: Boolean,
) : PatchAction {
    override val type: PatchActions = PatchActions.DELETE

    override fun apply(element: JsonElement) {
        val targetElement = element.getPath(path) ?: return
        when (targetElement) {
            is JsonObject -> target.forEach { targetElement.remove(it) }
            is JsonArray -> {
                // Array elements match by their JSON text, so removing the string a needs the
                // value "a" with quotes, while numbers match as written.
                target.forEach { value ->
                    targetElement.removeAll { it.toString() == value }
                }
            }

            else -> throw UnsupportedOperationException("Can't modify json element $target")
        }
    }
}

/*
 * Adds JSON content at a dotted path, creating the path if needed, and merges it in a way chosen
 * by the kind of element found there.
 */
package me.taldenor.patches.actions

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import me.taldenor.patches.GenerateCodec
import me.taldenor.patches.utils.getPath
import net.minecraft.class_3518

@GenerateCodec
data class Insert(
    val target: String,
    val addition: JsonElement,
    val spread: Boolean = true,
    override val required: Boolean,
) : PatchAction {
    override val type: PatchActions = PatchActions.INSERT

    override fun apply(element: JsonElement) {
        // If the path lookup still yields null, the insert is skipped.
        val targetElement = element.getPath(target, create = true) ?: return

        when (targetElement) {
            is JsonObject -> {
                val additions = class_3518.method_15295(addition, "addition")
                // Each entry is added under its own key, so an existing key with the same name is
                // replaced.
                additions.entrySet().forEach {
                    targetElement.add(it.key, it.value)
                }
            }

            is JsonArray -> {
                val additions = class_3518.method_15252(addition, "addition")
                // With spread, [1,2] appended to [0] gives [0,1,2]; without it the result is
                // [0,[1,2]].
                if (spread) {
                    additions.forEach {
                        targetElement.add(it)
                    }
                } else {
                    targetElement.add(additions)
                }
            }

            else -> throw UnsupportedOperationException("Can't modify json element $target")
        }
    }
}

package me.taldenor.patches.utils

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Follows dot-separated keys through objects; "" is this element. A missing key gives null, or with
 * [create] a new empty object put at that key.
 */
fun JsonElement.getPath(path: String, create: Boolean = false): JsonElement? {
    if (path.isEmpty()) return this
    return path.split(".").fold(this) { element, key ->
        val parent = element as? JsonObject ?: return null
        parent.get(key) ?: if (create) JsonObject().also { parent.add(key, it) } else return null
    }
}

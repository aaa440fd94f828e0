// Stand-in for Minecraft's JSON helper (the game is not served by any registry here): checks that an
// element is of the kind a caller expects.
@file:Suppress("ClassName", "FunctionName")

package net.minecraft

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

object class_3518 {
    /** The element as a JsonObject. */
    fun method_15295(element: JsonElement, name: String): JsonObject =
        element as? JsonObject ?: throw JsonSyntaxException("Expected $name to be a JSON object, was $element")

    /** The element as a JsonArray. */
    fun method_15252(element: JsonElement, name: String): JsonArray =
        element as? JsonArray ?: throw JsonSyntaxException("Expected $name to be a JSON array, was $element")
}

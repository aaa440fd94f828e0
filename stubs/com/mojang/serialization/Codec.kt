// Stand-in for Mojang's DataFixerUpper codecs (not served by any registry here): a plain codec library
// over Gson's JsonElement, with only the members this project calls. decode(json) and encode(value)
// stand in for DynamicOps and DataResult; a failure throws, and its message names the key.
package com.mojang.serialization

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Optional

interface Codec<A> {
    fun decode(json: JsonElement): A
    fun encode(value: A): JsonElement

    fun <B> xmap(to: (A) -> B, from: (B) -> A): Codec<B> = object : Codec<B> {
        override fun decode(json: JsonElement) = to(this@Codec.decode(json))
        override fun encode(value: B) = this@Codec.encode(from(value))
    }

    fun listOf(): Codec<List<A>> = object : Codec<List<A>> {
        override fun decode(json: JsonElement) = json.asJsonArray.mapIndexed { i, item -> this@Codec.decodeAt("[$i]", item) }
        override fun encode(value: List<A>) = JsonArray().apply { value.forEach { add(this@Codec.encode(it)) } }
    }

    fun fieldOf(name: String): MapCodec<A> = object : MapCodec<A> {
        // A key whose value is JSON null counts as present here and is handed to the inner codec,
        // whereas DFU read through JsonOps treats a null value as a missing key.
        override fun decode(map: JsonObject) = decodeAt(name, map.get(name) ?: throw IllegalArgumentException("No key $name in $map"))
        override fun encode(value: A, map: JsonObject) = map.add(name, this@Codec.encode(value))
    }

    fun optionalFieldOf(name: String): MapCodec<Optional<A & Any>> = object : MapCodec<Optional<A & Any>> {
        // A key set to JSON null is decoded by the inner codec here instead of giving
        // Optional.empty(), which DFU gives for it through JsonOps.
        override fun decode(map: JsonObject): Optional<A & Any> = Optional.ofNullable(map.get(name)?.let { decodeAt(name, it) })
        override fun encode(value: Optional<A & Any>, map: JsonObject) = value.ifPresent { map.add(name, this@Codec.encode(it)) }
    }

    fun <E> dispatchMap(type: (E) -> A, codec: (A) -> MapCodec<out E>): MapCodec<E> = dispatchMap("type", type, codec)

    /** The key's value picks the map codec that reads the rest of the same object. */
    fun <E> dispatchMap(typeKey: String, type: (E) -> A, codec: (A) -> MapCodec<out E>): MapCodec<E> = object : MapCodec<E> {
        private val key = fieldOf(typeKey)

        override fun decode(map: JsonObject): E {
            val id = key.decode(map)
            return runCatching { codec(id) }.getOrElse { throw IllegalArgumentException("Unknown $typeKey: $id", it) }.decode(map)
        }

        @Suppress("UNCHECKED_CAST")
        override fun encode(value: E, map: JsonObject) {
            val id = type(value)
            key.encode(id, map)
            (codec(id) as MapCodec<E>).encode(value, map)
        }
    }

    companion object {
        val STRING: Codec<String> = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString) { JsonPrimitive(it) }
        val BOOL: Codec<Boolean> = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean) { JsonPrimitive(it) }
        val BYTE: Codec<Byte> = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsByte) { JsonPrimitive(it) }
        val SHORT: Codec<Short> = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsShort) { JsonPrimitive(it) }
        val INT: Codec<Int> = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt) { JsonPrimitive(it) }
        val LONG: Codec<Long> = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsLong) { JsonPrimitive(it) }
        val FLOAT: Codec<Float> = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat) { JsonPrimitive(it) }
        val DOUBLE: Codec<Double> = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble) { JsonPrimitive(it) }

        fun intRange(min: Int, max: Int): Codec<Int> =
            INT.xmap({ require(it in min..max) { "Value $it outside of range [$min:$max]" }; it }, { it })

        fun <K, V> unboundedMap(keyCodec: Codec<K>, elementCodec: Codec<V>): Codec<Map<K, V>> = object : Codec<Map<K, V>> {
            override fun decode(json: JsonElement) =
                json.asJsonObject.entrySet().associate { (k, v) -> keyCodec.decodeAt(k, JsonPrimitive(k)) to elementCodec.decodeAt(k, v) }
            override fun encode(value: Map<K, V>) =
                JsonObject().apply { value.forEach { (k, v) -> add(keyCodec.encode(k).asString, elementCodec.encode(v)) } }
        }

        private fun <A> primitive(kind: String, isKind: (JsonPrimitive) -> Boolean, read: (JsonPrimitive) -> A, write: (A) -> JsonElement) =
            object : Codec<A> {
                override fun decode(json: JsonElement) =
                    (json as? JsonPrimitive)?.takeIf(isKind)?.let(read) ?: throw IllegalArgumentException("Not a $kind: $json")
                override fun encode(value: A) = write(value)
            }
    }
}

/** Decodes a value found under [name], so that a failure names where it was. */
private fun <A> Codec<A>.decodeAt(name: String, json: JsonElement): A = try {
    decode(json)
} catch (e: RuntimeException) {
    throw IllegalArgumentException("$name: ${e.message}", e)
}

// Stand-in for Mojang's DataFixerUpper MapCodec: the fields of one JSON object, read and written in place.
package com.mojang.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mojang.serialization.codecs.RecordCodecBuilder

interface MapCodec<A> {
    fun decode(map: JsonObject): A
    fun encode(value: A, map: JsonObject)

    fun codec(): Codec<A> = object : Codec<A> {
        override fun decode(json: JsonElement) = this@MapCodec.decode(json.asJsonObject)
        override fun encode(value: A) = JsonObject().also { this@MapCodec.encode(value, it) }
    }

    fun <O> forGetter(getter: (O) -> A): RecordCodecBuilder<O, A> = RecordCodecBuilder(getter, this)

    fun <B> xmap(to: (A) -> B, from: (B) -> A): MapCodec<B> = object : MapCodec<B> {
        override fun decode(map: JsonObject) = to(this@MapCodec.decode(map))
        override fun encode(value: B, map: JsonObject) = this@MapCodec.encode(from(value), map)
    }
}

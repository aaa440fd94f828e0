package me.taldenor.patches.generated

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import java.util.UUID

object CodecUtils {
    val UUID_CODEC: Codec<UUID> = Codec.STRING.xmap(UUID::fromString, UUID::toString)

    fun <T> toLazy(codec: MapCodec<T>): MapCodec<Lazy<T>> = codec.xmap({ lazyOf(it) }, { it.value })

    /**
     * Builds the wrapped codec on its first use, so that it may name codecs declared after it.
     */
    fun <T> lazyMapCodec(init: () -> MapCodec<T>): MapCodec<T> = object : MapCodec<T> {
        private val delegate by lazy(init)
        override fun decode(map: JsonObject) = delegate.decode(map)
        override fun encode(value: T, map: JsonObject) = delegate.encode(value, map)
    }

    fun <T> list(codec: Codec<T>): Codec<List<T>> = codec.listOf()

    /**
     * Reads one value or a list of them; writes a single value on its own.
     */
    fun <T> compactList(codec: Codec<T>): Codec<List<T>> = object : Codec<List<T>> {
        private val list = codec.listOf()
        override fun decode(json: JsonElement) = if (json.isJsonArray) list.decode(json) else listOf(codec.decode(json))
        override fun encode(value: List<T>) = if (value.size == 1) codec.encode(value[0]) else list.encode(value)
    }
}

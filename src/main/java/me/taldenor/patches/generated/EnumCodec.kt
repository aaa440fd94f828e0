package me.taldenor.patches.generated

import com.mojang.serialization.Codec

object EnumCodec {
    /**
     * A constant by its name, case-insensitively, written in lower case.
     */
    fun <T> forKCodec(constants: Array<out T>): Codec<T> = Codec.STRING.xmap(
        { id -> constants.first { (it as Enum<*>).name.equals(id, ignoreCase = true) } },
        { (it as Enum<*>).name.lowercase() },
    )
}

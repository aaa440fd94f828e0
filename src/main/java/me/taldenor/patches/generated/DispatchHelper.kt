package me.taldenor.patches.generated

import com.mojang.serialization.MapCodec
import kotlin.reflect.KClass

/**
 * An enum constant that names one implementation of T; its id is the constant's name in lower case.
 */
interface DispatchHelper<T : Any> {
    val name: String
    val type: KClass<out T>

    val id: String
        get() = name.lowercase()

    @Suppress("UNCHECKED_CAST")
    val codec: MapCodec<out T>
        get() = MoewddingPatchesCodecs.getMapCodec(type.java) as MapCodec<out T>
}

package me.taldenor.patches

import kotlin.reflect.KClass

/**
 * Marks a class whose codec stands in MoewddingPatchesCodecs.
 */
annotation class GenerateCodec

/**
 * Marks an interface whose implementations are chosen by the value under [key], an id in [registry].
 */
annotation class Dispatcher(val key: String, val registry: KClass<*>)

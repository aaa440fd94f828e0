/*
 * Hand-written codecs for values with no generated codec: ICU time zones by id, raw JSON passed
 * through as is, and the map from mod id to target condition.
 */
package me.taldenor.patches.utils

import com.google.gson.JsonElement
import com.ibm.icu.util.TimeZone
import com.mojang.serialization.Codec
import me.taldenor.patches.generated.MoewddingPatchesCodecs
import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition

object Codecs {
    val TIME_ZONE_CODEC: Codec<TimeZone> = Codec.STRING.xmap({ TimeZone.getTimeZone(it) }, { it.id })

    /**
     * Decoding returns the same element, not a copy, so changing the decoded value changes the
     * tree it came from.
     */
    val JSON_CODEC: Codec<JsonElement> = object : Codec<JsonElement> {
        override fun decode(json: JsonElement) = json
        override fun encode(value: JsonElement) = value
    }

    /**
     * A JSON object from mod id to condition.
     */
    val TARGETS: Codec<Map<Target, TargetCondition>> =
        Codec.unboundedMap(Codec.STRING.xmap(::Target, Target::modId), MoewddingPatchesCodecs.getCodec<TargetCondition>())
}

/*
 * Maps Java classes to Mojang serialization codecs for repository patches, their target conditions
 * and their patch actions. getCodec serves strings, numbers, booleans, UUIDs, time zones, JSON
 * elements and enums directly, and sends every other class to getMapCodec, which returns one of
 * the record map codecs declared here. The record codecs fetch the codecs of their nested fields
 * through getCodec, so conditions and actions can nest inside each other through the two dispatch
 * codecs at the end. Those dispatch codecs pick a concrete codec from a string type id, looked up
 * in TargetConditions or PatchActions.
 */
package me.taldenor.patches.generated

import com.google.gson.JsonElement
import com.ibm.icu.util.TimeZone
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import me.taldenor.patches.RepoPatch
import me.taldenor.patches.actions.Composite
import me.taldenor.patches.actions.Insert
import me.taldenor.patches.actions.Move
import me.taldenor.patches.actions.PatchAction
import me.taldenor.patches.actions.PatchActions
import me.taldenor.patches.actions.Remove
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions
import me.taldenor.patches.targets.conditions.AllOf
import me.taldenor.patches.targets.conditions.AnyOf
import me.taldenor.patches.targets.conditions.Date
import me.taldenor.patches.targets.conditions.NOf
import me.taldenor.patches.targets.conditions.Negate
import me.taldenor.patches.targets.conditions.VersionCondition
import me.taldenor.patches.utils.Codecs
import java.util.Optional
import java.util.UUID

/**
 * The unchecked casts in the reified helpers are only correct because each Class-based overload
 * returns a codec for exactly the class it was given.
 */
@Suppress("RedundantUnitExpression", "UNUSED_VARIABLE", "UNCHECKED_CAST")
object MoewddingPatchesCodecs {

    /**
     * Wraps the result of the Class-based lookup in a lazy value; classes that getMapCodec does
     * not list fail here with IllegalArgumentException.
     */
    inline fun <reified T: Any> getLazyCodec(): Codec<Lazy<T>> {
        return getLazyCodec(T::class.java) as Codec<Lazy<T>>
    }

    inline fun <reified T: Any> getLazyMapCodec(): MapCodec<Lazy<T>> {
        return getLazyMapCodec(T::class.java) as MapCodec<Lazy<T>>
    }

    inline fun <reified T: Any> getCodec(): Codec<T> {
        return getCodec(T::class.java) as Codec<T>
    }

    inline fun <reified T: Any> getMapCodec(): MapCodec<T> {
        return getMapCodec(T::class.java) as MapCodec<T>
    }

    /**
     * Only record classes are valid here, because this goes straight to getMapCodec; String or Int
     * throw even though getCodec handles them.
     */
    fun getLazyMapCodec(clazz: Class<*>): MapCodec<out Lazy<*>> {
        return CodecUtils.toLazy(getMapCodec(clazz))
    }

    /**
     * codec() turns the map codec into a codec that reads and writes a whole map object.
     */
    fun getLazyCodec(clazz: Class<*>): Codec<out Lazy<*>> {
        return getLazyMapCodec(clazz).codec()
    }

    /**
     * Matches by exact class equality, so a subclass of a listed class, or any unlisted class,
     * throws instead of falling back to a parent's codec.
     */
    fun getMapCodec(clazz: Class<*>): MapCodec<*> {
        return when {
            clazz == TargetCondition::class.java -> TargetConditionCodec
            clazz == PatchAction::class.java -> PatchActionCodec
            clazz == Date::class.java -> DateCodec
            clazz == NOf::class.java -> NOfCodec
            clazz == AnyOf::class.java -> AnyOfCodec
            clazz == AllOf::class.java -> AllOfCodec
            clazz == VersionCondition::class.java -> VersionConditionCodec
            clazz == Negate::class.java -> NegateCodec
            clazz == RepoPatch::class.java -> RepoPatchCodec
            clazz == Insert::class.java -> InsertCodec
            clazz == Composite::class.java -> CompositeCodec
            clazz == Move::class.java -> MoveCodec
            clazz == Remove::class.java -> RemoveCodec
            else -> throw IllegalArgumentException("Unknown codec for class: $clazz")
        }
    }

    /**
     * Primitive and boxed forms of a type both map to one codec, because a class lookup may
     * receive either form. The fixed cases are checked before the enum test and the getMapCodec
     * fallback.
     */
    fun getCodec(clazz: Class<*>): Codec<*> {
        return when {
            clazz == String::class.java -> Codec.STRING
            clazz == Boolean::class.javaObjectType -> Codec.BOOL
            clazz == Boolean::class.javaPrimitiveType -> Codec.BOOL
            clazz == Byte::class.javaObjectType -> Codec.BYTE
            clazz == Byte::class.javaPrimitiveType -> Codec.BYTE
            clazz == Short::class.javaObjectType -> Codec.SHORT
            clazz == Short::class.javaPrimitiveType -> Codec.SHORT
            clazz == Int::class.javaObjectType -> Codec.INT
            clazz == Int::class.javaPrimitiveType -> Codec.INT
            clazz == Long::class.javaObjectType -> Codec.LONG
            clazz == Long::class.javaPrimitiveType -> Codec.LONG
            clazz == Float::class.javaObjectType -> Codec.FLOAT
            clazz == Float::class.javaPrimitiveType -> Codec.FLOAT
            clazz == Double::class.javaObjectType -> Codec.DOUBLE
            clazz == Double::class.javaPrimitiveType -> Codec.DOUBLE
            clazz == UUID::class.java -> CodecUtils.UUID_CODEC
            clazz == TimeZone::class.java -> Codecs.TIME_ZONE_CODEC
            clazz == JsonElement::class.java -> Codecs.JSON_CODEC
            // The enum codec is built from enumConstants, the constants in declaration order.
            clazz.isEnum -> EnumCodec.forKCodec(clazz.enumConstants)
            else -> getMapCodec(clazz).codec()
        }
    }

    /**
     * These builder lambdas reference TargetConditionCodec and PatchActionCodec, which are
     * assigned later in this object, so their getCodec lookups must not run before those fields
     * are set. When timeZone is absent on decode, Date's own default is used; encoding always
     * writes the field.
     */
    val DateCodec: MapCodec<Date> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            getCodec<String>().fieldOf("pattern").forGetter { v -> v.pattern },
            getCodec<TimeZone>().optionalFieldOf("timeZone").forGetter { v -> Optional.of(v.timeZone) },
            CodecUtils.compactList(getCodec<String>()).fieldOf("valid_when").forGetter { v -> v.validWhen },
        ).apply(it) { pattern, timeZone, validWhen -> if (timeZone.isPresent) Date(pattern, timeZone.get(), validWhen) else Date(pattern, validWhen = validWhen) } }
    }

    /**
     * amount must be between 0 and Int.MAX_VALUE, so an input of -1 fails decoding rather than
     * reaching NOf. A missing exact leaves NOf's default in place.
     */
    val NOfCodec: MapCodec<NOf> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            CodecUtils.list(getCodec<TargetCondition>()).fieldOf("conditions").forGetter { v -> v.conditions },
            Codec.intRange(0, Int.MAX_VALUE).fieldOf("amount").forGetter { v -> v.amount },
            getCodec<Boolean>().optionalFieldOf("exact").forGetter { v -> Optional.of(v.exact) },
        ).apply(it) { conditions, amount, exact -> if (exact.isPresent) NOf(conditions, amount, exact.get()) else NOf(conditions, amount) } }
    }

    /**
     * Each list element is decoded through the TargetCondition dispatch codec, so any registered
     * condition type may appear.
     */
    val AnyOfCodec: MapCodec<AnyOf> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            CodecUtils.list(getCodec<TargetCondition>()).fieldOf("conditions").forGetter { v -> v.conditions },
        ).apply(it) { conditions -> AnyOf(conditions) } }
    }

    /**
     * Same shape as AnyOfCodec; only the constructed class differs.
     */
    val AllOfCodec: MapCodec<AllOf> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            CodecUtils.list(getCodec<TargetCondition>()).fieldOf("conditions").forGetter { v -> v.conditions },
        ).apply(it) { conditions -> AllOf(conditions) } }
    }

    /**
     * The predicate string is stored as given; this codec does not check its syntax.
     */
    val VersionConditionCodec: MapCodec<VersionCondition> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            getCodec<String>().fieldOf("predicate").forGetter { v -> v.predicate },
        ).apply(it) { predicate -> VersionCondition(predicate) } }
    }

    /**
     * Wraps exactly one nested condition, decoded through the dispatch codec.
     */
    val NegateCodec: MapCodec<Negate> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            getCodec<TargetCondition>().fieldOf("condition").forGetter { v -> v.condition },
        ).apply(it) { condition -> Negate(condition) } }
    }

    /**
     * targets uses Codecs.TARGETS rather than a getCodec lookup, and action dispatches on the
     * "action" key. A missing ordinal falls back to RepoPatch's default.
     */
    val RepoPatchCodec: MapCodec<RepoPatch> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            Codecs.TARGETS.fieldOf("targets").forGetter { v -> v.targets },
            getCodec<PatchAction>().fieldOf("action").forGetter { v -> v.action },
            getCodec<String>().fieldOf("file").forGetter { v -> v.file },
            getCodec<Int>().optionalFieldOf("ordinal").forGetter { v -> Optional.of(v.ordinal) },
        ).apply(it) { targets, action, file, ordinal -> if (ordinal.isPresent) RepoPatch(targets, action, file, ordinal.get()) else RepoPatch(targets, action, file) } }
    }

    /**
     * spread is optional but required is mandatory here, so an input without required fails to
     * decode.
     */
    val InsertCodec: MapCodec<Insert> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            getCodec<String>().fieldOf("target").forGetter { v -> v.target },
            getCodec<JsonElement>().fieldOf("addition").forGetter { v -> v.addition },
            getCodec<Boolean>().optionalFieldOf("spread").forGetter { v -> Optional.of(v.spread) },
            getCodec<Boolean>().fieldOf("required").forGetter { v -> v.required },
        ).apply(it) { target, addition, spread, required -> if (spread.isPresent) Insert(target, addition, spread.get(), required) else Insert(target, addition, required = required) } }
    }

    /**
     * Nested actions go through PatchActionCodec, so a composite can contain further composites.
     */
    val CompositeCodec: MapCodec<Composite> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            CodecUtils.list(getCodec<PatchAction>()).fieldOf("actions").forGetter { v -> v.actions },
            getCodec<Boolean>().optionalFieldOf("required").forGetter { v -> Optional.of(v.required) },
        ).apply(it) { actions, required -> if (required.isPresent) Composite(actions, required.get()) else Composite(actions) } }
    }

    /**
     * from and to are both mandatory strings; only required may be left out.
     */
    val MoveCodec: MapCodec<Move> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            getCodec<String>().fieldOf("from").forGetter { v -> v.from },
            getCodec<String>().fieldOf("to").forGetter { v -> v.to },
            getCodec<Boolean>().optionalFieldOf("required").forGetter { v -> Optional.of(v.required) },
        ).apply(it) { from, to, required -> if (required.isPresent) Move(from, to, required.get()) else Move(from, to) } }
    }

    /**
     * All three fields are mandatory; target is read with the compact list codec.
     */
    val RemoveCodec: MapCodec<Remove> = CodecUtils.lazyMapCodec {
        RecordCodecBuilder.mapCodec { it.group(
            getCodec<String>().fieldOf("path").forGetter { v -> v.path },
            CodecUtils.compactList(getCodec<String>()).fieldOf("target").forGetter { v -> v.target },
            getCodec<Boolean>().fieldOf("required").forGetter { v -> v.required },
        ).apply(it) { path, target, required -> Remove(path, target, required) } }
    }

    /**
     * With no key name given, the library's default "type" field holds the id. Encoding reads it
     * from the value's own type, and decoding looks it up in TargetConditions.
     */
    val TargetConditionCodec: MapCodec<TargetCondition> = Codec.STRING.dispatchMap({ it.type.id }, { TargetConditions.getType(it).codec })

    /**
     * The type id lives under "action", so the rest of the action's fields sit beside that key in
     * the same map.
     */
    val PatchActionCodec: MapCodec<PatchAction> = Codec.STRING.dispatchMap("action", { it.type.id }, { PatchActions.getType(it).codec })
}

// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: a map codec built from one to four fields.
package com.mojang.serialization.codecs

import com.google.gson.JsonObject
import com.mojang.serialization.MapCodec

class RecordCodecBuilder<O, F>(private val getter: (O) -> F, private val codec: MapCodec<F>) {
    private fun decode(map: JsonObject): F = codec.decode(map)
    private fun encode(value: O, map: JsonObject) = codec.encode(getter(value), map)

    class Instance<O> {
        fun <F1> group(f1: RecordCodecBuilder<O, F1>) = P1(f1)
        fun <F1, F2> group(f1: RecordCodecBuilder<O, F1>, f2: RecordCodecBuilder<O, F2>) = P2(f1, f2)
        fun <F1, F2, F3> group(f1: RecordCodecBuilder<O, F1>, f2: RecordCodecBuilder<O, F2>, f3: RecordCodecBuilder<O, F3>) =
            P3(f1, f2, f3)
        fun <F1, F2, F3, F4> group(
            f1: RecordCodecBuilder<O, F1>, f2: RecordCodecBuilder<O, F2>, f3: RecordCodecBuilder<O, F3>, f4: RecordCodecBuilder<O, F4>,
        ) = P4(f1, f2, f3, f4)
    }

    class P1<O, F1>(private val f1: RecordCodecBuilder<O, F1>) {
        /**
         * The instance argument is ignored in this stub, and build is called with each field
         * decoded in turn; in the library, apply combines the fields through the instance.
         */
        fun apply(instance: Instance<O>, build: (F1) -> O) = record(listOf(f1)) { build(f1.decode(it)) }
    }

    class P2<O, F1, F2>(private val f1: RecordCodecBuilder<O, F1>, private val f2: RecordCodecBuilder<O, F2>) {
        fun apply(instance: Instance<O>, build: (F1, F2) -> O) = record(listOf(f1, f2)) { build(f1.decode(it), f2.decode(it)) }
    }

    class P3<O, F1, F2, F3>(
        private val f1: RecordCodecBuilder<O, F1>, private val f2: RecordCodecBuilder<O, F2>, private val f3: RecordCodecBuilder<O, F3>,
    ) {
        fun apply(instance: Instance<O>, build: (F1, F2, F3) -> O) =
            record(listOf(f1, f2, f3)) { build(f1.decode(it), f2.decode(it), f3.decode(it)) }
    }

    class P4<O, F1, F2, F3, F4>(
        private val f1: RecordCodecBuilder<O, F1>, private val f2: RecordCodecBuilder<O, F2>,
        private val f3: RecordCodecBuilder<O, F3>, private val f4: RecordCodecBuilder<O, F4>,
    ) {
        fun apply(instance: Instance<O>, build: (F1, F2, F3, F4) -> O) =
            record(listOf(f1, f2, f3, f4)) { build(f1.decode(it), f2.decode(it), f3.decode(it), f4.decode(it)) }
    }

    companion object {
        /**
         * Here builder must return the finished MapCodec, whereas in the library it returns an App
         * that mapCodec unwraps.
         */
        fun <O> mapCodec(builder: (Instance<O>) -> MapCodec<O>): MapCodec<O> = builder(Instance())

        private fun <O> record(fields: List<RecordCodecBuilder<O, *>>, build: (JsonObject) -> O) = object : MapCodec<O> {
            override fun decode(map: JsonObject) = build(map)
            override fun encode(value: O, map: JsonObject) = fields.forEach { it.encode(value, map) }
        }
    }
}

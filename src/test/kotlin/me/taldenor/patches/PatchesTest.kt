/*
 * Tests the patch library end to end through its generated codecs. They decode RepoPatch and
 * condition or action JSON, test conditions against stub mod containers, apply actions to Gson
 * trees, and check codec lookups and decode error messages. Private helpers turn JSON text into
 * elements, build a container from an id and a version, decode any registered type by reified
 * class, and apply a decoded action to a fresh tree, so each test reads as JSON in and JSON out.
 * Most condition cases are built from the fixed always and never fragments.
 */
package me.taldenor.patches

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.ibm.icu.util.TimeZone
import me.taldenor.patches.actions.Move
import me.taldenor.patches.actions.PatchAction
import me.taldenor.patches.actions.PatchActions
import me.taldenor.patches.generated.MoewddingPatchesCodecs
import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import net.fabricmc.loader.api.ModContainer
import net.fabricmc.loader.api.Version
import net.fabricmc.loader.api.metadata.ModMetadata
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

class PatchesTest {
    private fun json(text: String): JsonElement = JsonParser.parseString(text)

    private fun mod(id: String, version: String = "1.0.0") = ModContainer(ModMetadata(id, Version(version)))

    private inline fun <reified T : Any> decode(text: String): T = MoewddingPatchesCodecs.getCodec<T>().decode(json(text))

    /**
     * Target and container are both named "mod", and only the version varies, with 1.0.0 as the
     * default.
     */
    private fun holds(condition: String, version: String = "1.0.0") =
        decode<TargetCondition>(condition).test(Target("mod"), mod("mod", version))

    /**
     * Parses the tree first, then decodes the action and applies it in place, returning that same
     * tree; any exception from apply reaches the caller.
     */
    private fun applied(action: String, on: String): JsonElement = json(on).also { decode<PatchAction>(action).apply(it) }

    /**
     * An all_of over no conditions holds and an any_of over none fails, so these act as fixed true
     * and false leaves.
     */
    private val always = """{"type": "all_of", "conditions": []}"""
    private val never = """{"type": "any_of", "conditions": []}"""

    /**
     * Target a holds never and b holds its negation, so only b matches; the insert puts {"x": 1}
     * under names.
     */
    private val patchJson = """{
        "targets": {"a": $never, "b": {"type": "negate", "condition": $never}},
        "file": "lang/en_us.json",
        "action": {"action": "insert", "target": "names", "addition": {"x": 1}, "required": true}
    }"""

    @Test
    fun `decodes a patch, applies it and encodes it back`() {
        val patch = RepoPatch.CODEC.decode(json(patchJson))
        assertEquals(setOf(Target("a"), Target("b")), patch.targets.keys)
        assertEquals("lang/en_us.json", patch.file)
        // patchJson has no ordinal key, so decoding falls back to 0.
        assertEquals(0, patch.ordinal)
        assertTrue(patch.shouldApply(mod("b"), "lang/en_us.json"))
        // The target key names is missing from {}, and the result shows the insert creating it.
        assertEquals(json("""{"names": {"x": 1}}"""), json("{}").also { patch.apply(it) })

        // String replacement puts "ordinal": 3 ahead of the file key, exercising the optional
        // field on both read and write.
        val withOrdinal = RepoPatch.CODEC.decode(json(patchJson.replace("\"file\"", "\"ordinal\": 3, \"file\"")))
        assertEquals(3, withOrdinal.ordinal)
        // Round trip: encoding and then decoding again must give an equal patch, with the ordinal
        // kept.
        assertEquals(withOrdinal, RepoPatch.CODEC.decode(RepoPatch.CODEC.encode(withOrdinal)))
    }

    @Test
    fun `shouldApply tests only the container's target and needs the exact file`() {
        val patch = RepoPatch.CODEC.decode(json(patchJson))
        // Target a's condition is never, so the right file alone is not enough.
        assertFalse(patch.shouldApply(mod("a"), "lang/en_us.json"))
        // A mod with no entry in targets gives false, not an error.
        assertFalse(patch.shouldApply(mod("c"), "lang/en_us.json"))
        // The file name is matched case-sensitively.
        assertFalse(patch.shouldApply(mod("b"), "lang/EN_US.json"))
    }

    @Test
    fun `combining conditions`() {
        assertTrue(holds(always))
        assertFalse(holds(never))
        assertFalse(holds("""{"type": "negate", "condition": $always}"""))
        val twoOfThree = """"conditions": [$always, $always, $never]"""
        // Two of the three conditions hold, so an amount of 2 passes.
        assertTrue(holds("""{"type": "n_of", $twoOfThree, "amount": 2}"""))
        // Two holding fails an amount of 1, so without an exact key the count must match exactly.
        assertFalse(holds("""{"type": "n_of", $twoOfThree, "amount": 1}"""))
        // The type id also decodes in upper case, and with exact false the amount is a minimum:
        // two holding meets at least one.
        assertTrue(holds("""{"type": "N_OF", $twoOfThree, "amount": 1, "exact": false}"""))
        // Two holding is fewer than three, so this fails.
        assertFalse(holds("""{"type": "n_of", $twoOfThree, "amount": 3, "exact": false}"""))
    }

    @Test
    fun `date compares today in its time zone with valid_when`() {
        // Fourteen hours ahead of UTC and eleven behind: never the same day.
        val today = LocalDate.now(ZoneId.of("Pacific/Kiritimati")).toString()
        // Here valid_when is a single string; the next lines give it as a list.
        assertTrue(holds("""{"type": "date", "pattern": "yyyy-MM-dd", "timeZone": "Pacific/Kiritimati", "valid_when": "$today"}"""))
        assertFalse(holds("""{"type": "date", "pattern": "yyyy-MM-dd", "timeZone": "Pacific/Pago_Pago", "valid_when": ["$today"]}"""))
        val year = LocalDate.now(ZoneId.systemDefault()).year
        // Without a timeZone key the list matches when any entry equals the current year; 1999
        // never does.
        assertTrue(holds("""{"type": "date", "pattern": "yyyy", "valid_when": ["1999", "$year"]}"""))
    }

    @Test
    fun `version tests the mod's version against a predicate`() {
        val range = """{"type": "version", "predicate": ">=1.2.0 <2.0.0"}"""
        assertTrue(holds(range, "1.5.3"))
        // The upper bound <2.0.0 is strict, so 2.0.0 itself fails.
        assertFalse(holds(range, "2.0.0"))
    }

    @Test
    fun `insert merges into objects and appends to arrays`() {
        val object_ = """{"action": "insert", "target": "a", "addition": {"x": 2, "y": 3}, "required": true}"""
        // x is overwritten from 1 to 2, z is kept and y is added; Gson object equality ignores key
        // order.
        assertEquals(json("""{"a": {"x": 2, "z": 1, "y": 3}}"""), applied(object_, """{"a": {"x": 1, "z": 1}}"""))
        val array = """{"action": "insert", "target": "a", "addition": [3, 4], "required": true}"""
        // An array addition is spread by default: [1] plus [3, 4] gives [1, 3, 4].
        assertEquals(json("""{"a": [1, 3, 4]}"""), applied(array, """{"a": [1]}"""))
        // The replace adds "spread": false before the closing brace, and the whole array is then
        // appended as one item.
        assertEquals(json("""{"a": [1, [3, 4]]}"""), applied(array.replace("}", ", \"spread\": false}"), """{"a": [1]}"""))

        // An array addition against an object target fails with JsonSyntaxException.
        assertFailsWith<JsonSyntaxException> { applied(array, """{"a": {}}""") }
        // Against a number the failure is an UnsupportedOperationException, a different type from
        // the object case.
        assertFailsWith<UnsupportedOperationException> { applied(array, """{"a": 1}""") }
    }

    @Test
    fun `delete removes keys and every matching array item`() {
        // Path "" is the root element itself, and target lists the keys to drop.
        val keys = """{"action": "delete", "path": "", "target": ["x", "y"], "required": false}"""
        assertEquals(json("""{"z": 3}"""), applied(keys, """{"x": 1, "y": 2, "z": 3}"""))
        // The target string holds the JSON text of the string x; both matching items go, and the
        // rest keep their order.
        val items = """{"action": "delete", "path": "a", "target": "\"x\"", "required": false}"""
        assertEquals(json("""{"a": ["y", 1]}"""), applied(items, """{"a": ["x", "y", "x", 1]}"""))
    }

    @Test
    fun `move and rename take a value into new parents`() {
        val rename = """{"action": "rename", "from": "a.b", "to": "c.d.e"}"""
        // rename decodes to the Move class.
        assertIs<Move>(decode<PatchAction>(rename))
        // The missing parents c and d are created, and a stays behind as an empty object once b
        // leaves it.
        assertEquals(json("""{"a": {}, "c": {"d": {"e": 1}}}"""), applied(rename, """{"a": {"b": 1}}"""))
        // With a.b absent, the tree comes back unchanged and nothing is thrown.
        assertEquals(json("""{"a": {"x": 1}}"""), applied(rename, """{"a": {"x": 1}}"""))
    }

    @Test
    fun `composite runs its actions in order on the same element`() {
        val composite = """{"action": "composite", "actions": [
            {"action": "move", "from": "a", "to": "b"},
            {"action": "delete", "path": "", "target": "a", "required": true},
            {"action": "insert", "target": "b", "addition": [2], "required": true}
        ]}"""
        // Each step sees the tree the previous one left: the insert appends 2 to the moved array,
        // giving {"b": [1, 2]} with no a.
        assertEquals(json("""{"b": [1, 2]}"""), applied(composite, """{"a": [1]}"""))
    }

    @Test
    fun `codec lookups`() {
        // Looked up by the primitive int class, not by the boxed Integer.
        assertEquals(7, MoewddingPatchesCodecs.getCodec(Int::class.javaPrimitiveType!!).decode(JsonPrimitive(7)))
        assertEquals(true, decode<Boolean>("true"))
        assertEquals("s", decode<String>("\"s\""))
        // Read through its string form; UUID(0, 1) has only the lowest bit set.
        assertEquals(UUID(0, 1), decode<UUID>("\"00000000-0000-0000-0000-000000000001\""))
        assertEquals("Europe/Paris", decode<TimeZone>("\"Europe/Paris\"").id)
        assertEquals(json("[1, {}]"), decode<JsonElement>("[1, {}]"))
        // Enum ids decode case-insensitively but encode in lower case, as the next line checks.
        assertEquals(PatchActions.INSERT, decode<PatchActions>("\"INSERT\""))
        assertEquals(JsonPrimitive("insert"), MoewddingPatchesCodecs.getCodec<PatchActions>().encode(PatchActions.INSERT))
        // The lazy codec reads the fields straight from the object, with no action key, and wraps
        // the result; value gives the Move.
        val lazy = MoewddingPatchesCodecs.getLazyCodec<Move>().decode(json("""{"from": "a", "to": "b"}"""))
        assertEquals(Move("a", "b"), lazy.value)
        // String has no map codec, so the lookup throws instead of returning null.
        assertFailsWith<IllegalArgumentException> { MoewddingPatchesCodecs.getMapCodec(String::class.java) }
    }

    @Test
    fun `decode errors name what is wrong`() {
        // Returns the message of the IllegalArgumentException the decode must throw; !! fails the
        // test if there is no message.
        fun error(text: String) = assertFailsWith<IllegalArgumentException> { decode<PatchAction>(text) }.message!!
        // A delete without required must fail with a message that names the key.
        assertTrue("required" in error("""{"action": "delete", "path": "", "target": "x"}"""))
        assertTrue("required" in error("""{"action": "insert", "target": "", "addition": {}}"""))
        // An unknown action id must appear in the message.
        assertTrue("explode" in error("""{"action": "explode"}"""))
        // A negative amount is rejected while decoding, and the message names the field.
        val negative = assertFailsWith<IllegalArgumentException> { decode<TargetCondition>("""{"type": "n_of", "conditions": [], "amount": -1}""") }
        assertTrue("amount" in negative.message!!)
    }
}

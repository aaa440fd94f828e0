/*
 * Describes one patch: the mods and file it targets and the action to run on that file's JSON.
 * shouldApply decides whether it applies, then apply hands the element to the action.
 */
package me.taldenor.patches

import com.google.gson.JsonElement
import com.mojang.serialization.Codec
import me.taldenor.patches.actions.PatchAction
import me.taldenor.patches.generated.MoewddingPatchesCodecs
import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.test
import net.fabricmc.loader.api.ModContainer

@GenerateCodec
data class RepoPatch(
    val targets: Map<Target, TargetCondition>,
    val action: PatchAction,
    val file: String,
    val ordinal: Int = 0,
) {
    companion object {
        val CODEC: Codec<RepoPatch> = MoewddingPatchesCodecs.getCodec<RepoPatch>()
    }

    fun shouldApply(modContainer: ModContainer, file: String): Boolean {
        // Only conditions keyed to this mod's id are tested, and entries for other mods are
        // ignored.
        val modTargets = targets.filter {
            it.key.modId == modContainer.metadata.id
        }

        return modTargets.test(modContainer) && file == this.file
    }

    fun apply(jsonElement: JsonElement) {
        action.apply(jsonElement)
    }
}

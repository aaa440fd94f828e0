// Example: does the host's part (what the game's loader does) to apply one patch file to one mod's JSON file.
// Arguments: the patch file, the mod's id, the mod's version, the mod's file (also the name the patch's "file" is matched against).
package me.taldenor.patches.example

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import me.taldenor.patches.RepoPatch
import net.fabricmc.loader.api.ModContainer
import net.fabricmc.loader.api.Version
import net.fabricmc.loader.api.metadata.ModMetadata
import java.io.File

fun main(args: Array<String>) {
    val (patchFile, modId, version, file) = args
    val patch = RepoPatch.CODEC.decode(JsonParser.parseString(File(patchFile).readText()))
    val mod = ModContainer(ModMetadata(modId, Version(version)))
    if (!patch.shouldApply(mod, file)) {
        println("The patch does not apply to $file of $modId $version.")
        return
    }
    val json = JsonParser.parseString(File(file).readText())
    patch.apply(json)
    println(GsonBuilder().setPrettyPrinting().create().toJson(json))
}

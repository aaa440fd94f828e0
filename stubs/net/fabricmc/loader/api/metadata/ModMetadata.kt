// Stand-in for Fabric Loader's mod metadata: a mod's id and version.
package net.fabricmc.loader.api.metadata

import net.fabricmc.loader.api.Version

data class ModMetadata(val id: String, val version: Version)

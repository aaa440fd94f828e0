// Stand-in for Fabric Loader's mod container and version (the loader is not served by any registry here):
// the mod that the loader hands to a patch, with only the members this project calls.
package net.fabricmc.loader.api

import net.fabricmc.loader.api.metadata.ModMetadata

data class ModContainer(val metadata: ModMetadata)

data class Version(val friendlyString: String)

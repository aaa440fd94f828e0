// Stand-in for Fabric Loader's version predicate, handed on to semver4j's npm-style ranges
// (">=1.2.0 <2.0.0", "^1.2", "1.x").
package net.fabricmc.loader.api.metadata.version

import com.vdurmont.semver4j.Requirement
import com.vdurmont.semver4j.Semver
import net.fabricmc.loader.api.Version

class VersionPredicate private constructor(private val requirement: Requirement) {
    fun test(version: Version): Boolean = Semver(version.friendlyString, Semver.SemverType.NPM).satisfies(requirement)

    companion object {
        fun parse(predicate: String) = VersionPredicate(Requirement.buildNPM(predicate))
    }
}

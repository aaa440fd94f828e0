/*
 * Names a patch target by nothing but a mod id.
 */
package me.taldenor.patches.targets

data class Target(val modId: String)

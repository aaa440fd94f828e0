/*
 * Checks whether the current time, formatted with a pattern in a time zone, matches one of the
 * listed strings. The formatted value is fixed when the object is built, so test ignores the
 * target and mod and only looks up that stored string.
 */
package me.taldenor.patches.targets.conditions

import com.ibm.icu.text.SimpleDateFormat
import com.ibm.icu.util.Calendar
import com.ibm.icu.util.TimeZone
import com.ibm.icu.util.ULocale

import kotlin.time.Clock

import me.taldenor.patches.targets.Target
import me.taldenor.patches.targets.TargetCondition
import me.taldenor.patches.targets.TargetConditions

import net.fabricmc.loader.api.ModContainer

data class Date(
    val pattern: String,
    val timeZone: TimeZone = TimeZone.getDefault(),
    val validWhen: List<String>
) : TargetCondition {
    override val type = TargetConditions.DATE

    val date: String

    init {
        // A fixed locale keeps text such as month names independent of the system's default
        // locale.
        val locale = ULocale("en_us")
        val calendar = Calendar.getInstance(timeZone, locale)
        val format = SimpleDateFormat(pattern, locale).apply {
            this.calendar = calendar
        }

        // This runs only once, so a long-lived instance keeps reporting the moment it was built.
        date = format.format(Clock.System.now().toEpochMilliseconds())
    }

    override fun test(target: Target, modContainer: ModContainer): Boolean {
        return validWhen.contains(date)
    }
}

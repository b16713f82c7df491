package unnamed

import android.content.Context
import com.dorvalin.freshcaller.R
import java.util.Locale

/**
 * The dial pad's countries: the list the picker shows, a country's flag, and the country a number's
 * calling code names.
 */
object CountryUtils {

    /** Where several countries share a calling code, the one a number with that code is taken for. */
    private val MAIN_COUNTRY = mapOf(
        "1" to "us", "7" to "ru", "44" to "gb", "39" to "it", "47" to "no", "61" to "au", "212" to "ma",
        "262" to "re", "358" to "fi", "590" to "gp", "599" to "cw"
    )

    /** Every country, by name. */
    fun createHelper(context: Context): List<CountryCode> =
        Locale.getISOCountries().map { CountryLookup.lookup(it) }.filter { it.phoneCode.isNotEmpty() }.sortedBy { it.name }

    /** The flag drawable named flag_ISO; 0 (no image) where the app has none. */
    fun getFlagResId(country: CountryCode): Int =
        try {
            R.drawable::class.java.getField("flag_${country.iso}").getInt(null)
        } catch (e: NoSuchFieldException) {
            0
        }

    /** The country of the longest calling code that starts number ("+44 20 ..." is GB); null for none. */
    fun countryOf(number: String): CountryCode? {
        val digits = number.trim().removePrefix("+").filter { it.isDigit() }
        val countries = Locale.getISOCountries().map { CountryLookup.lookup(it) }.filter { it.phoneCode.isNotEmpty() }
        val code = countries.map { it.phoneCode }.filter { digits.startsWith(it) }.maxByOrNull { it.length } ?: return null
        return countries.firstOrNull { it.iso == MAIN_COUNTRY[code] } ?: countries.first { it.phoneCode == code }
    }
}

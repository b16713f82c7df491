/*
 * The full country list is built once, from the context, when the adapter is created. filter only
 * replaces which of those rows are shown, and every count, bind and emptiness check reads the
 * shown list. Selection is marked by comparing iso codes, so the selected country stays marked in
 * any filtered view.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

/**
 * The country picker's rows: flag, name and calling code, the selected country marked. A tap hands
 * the row's country to onCountrySelected; filter narrows the rows to names or codes that hold the
 * query.
 */
class CountryCodeAdapter(
    context: Context,
    private val selectedCountry: CountryCode,
    private val onCountrySelected: (CountryCode) -> Unit
) : RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder>() {

    private val countries = CountryUtils.createHelper(context)
    /**
     * Starts as the full list, so every country shows before any filter.
     */
    private var shown = countries

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun isEmpty() = shown.isEmpty()

    /**
     * Surrounding spaces and one leading plus are stripped, so " +44 " becomes "44" and matches
     * codes beginning with 44 or names containing it; an empty query matches every country.
     */
    fun filter(query: String) {
        val text = query.trim().removePrefix("+")
        shown = countries.filter { it.name.contains(text, ignoreCase = true) || it.phoneCode.startsWith(text) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_country_code_item, parent, false))

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = shown[position]
        holder.itemView.findViewById<ImageView>(R.id.countryItemFlag).setImageResource(CountryUtils.getFlagResId(country))
        holder.itemView.findViewById<TextView>(R.id.countryItemName).text = country.name
        // Codes are shown with a plus, which filter strips from the query so typed codes still
        // match.
        holder.itemView.findViewById<TextView>(R.id.countryItemCode).text = "+${country.phoneCode}"
        holder.itemView.isSelected = country.iso == selectedCountry.iso
        holder.itemView.setOnClickListener { onCountrySelected(country) }
    }
}

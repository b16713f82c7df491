/*
 * Shows phone numbers in a RecyclerView, marks the current one and reports taps. Each view holder
 * keeps currentNumber from the moment it is created. onBindViewHolder compares that number's id
 * with the bound number's id to choose the selected or plain style. Numbers with a country get a
 * country-code label built from CountryLookup; the others show display_number as it is. A tap
 * passes the tapped number to onNumberSelected.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Number
import android.widget.TextView

class NumberSelectionAdapter(
    val currentNumber: Number,
    val onNumberSelected: (Number) -> Unit,
    val numbers: ArrayList<Number>
) : RecyclerView.Adapter<NumberSelectionAdapter.NumberViewHolder>() {

    override fun getItemCount() = numbers.size

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        holder.apply {
            val number = numbers[position]
            // A null or empty country skips the let block, and the elvis branch then shows
            // display_number unformatted.
            number.country.takeIf {
                !it.isNullOrEmpty()
            }?.let {
                val countryDetails = CountryLookup.lookup(it)
                var countryCode = countryDetails.phoneCode
                // The pairs map "(" and ")" to nothing and "-" to a space before the code prefix
                // is stripped.
                var numberWithoutCountryCode = number.display_number
                    .replaceAll("(" to "", ")" to "", "-" to " ")

                // The original display number decides the code that is shown. A "+phoneCode"
                // prefix is cut. For PR, a "+1787" prefix is cut and the code becomes 1787.
                // Otherwise the number keeps whatever prefix it has. The first matching branch
                // wins.
                when {
                    number.display_number.startsWith("+${countryDetails.phoneCode}") -> {
                        numberWithoutCountryCode = numberWithoutCountryCode.replaceAll("+${countryDetails.phoneCode}" to "")
                    }
                    number.country == "PR" && number.display_number.startsWith("+1787") -> {
                        numberWithoutCountryCode = numberWithoutCountryCode.replaceAll("+1787" to "")
                        countryCode = "1787"
                    }
                    else -> {
                    }
                }

                // Without a name, the formatted number takes the main line and the second line is
                // hidden. With a name, the name goes on the main line and the number goes below
                // it.
                if (number.name == null) {
                    containerView.findViewById<TextView>(R.id.numberName).text = containerView.context.getString(R.string.country_code_append, countryCode, numberWithoutCountryCode)
                    containerView.findViewById<TextView>(R.id.numberText).visibility = View.GONE
                } else {
                    containerView.findViewById<TextView>(R.id.numberText).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.numberName).text = number.name
                    containerView.findViewById<TextView>(R.id.numberText).text = containerView.context.getString(R.string.country_code_append, countryCode, numberWithoutCountryCode)
                }
            } ?: if (number.name == null) {
                containerView.findViewById<TextView>(R.id.numberName).text = number.display_number
                containerView.findViewById<TextView>(R.id.numberText).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.numberText).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.numberName).text = number.name
                containerView.findViewById<TextView>(R.id.numberText).text = number.display_number
            }
            // this.number is the holder's captured currentNumber, because the local number shadows
            // it. When the ids match, the row is styled as selected.
            if (this.number.id == number.id) {
                containerView.background = ContextCompat.getDrawable(containerView.context, R.drawable.outgoing_number_selected_background)
                containerView.findViewById<TextView>(R.id.numberName).setTextColor(accentColor)
                containerView.findViewById<TextView>(R.id.numberText).setTextColor(accentColor)
                containerView.findViewById<TextView>(R.id.numberName).typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                containerView.findViewById<TextView>(R.id.numberText).typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                containerView.findViewById<View>(R.id.checkmark).visibility = View.VISIBLE
            } else {
                // Every style set in the selected branch is reset here, since a recycled holder
                // would otherwise keep a previous row's highlight.
                containerView.background = null
                containerView.findViewById<TextView>(R.id.numberName).typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                containerView.findViewById<TextView>(R.id.numberText).typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                containerView.findViewById<TextView>(R.id.numberName).setTextColor(primaryTextColor)
                containerView.findViewById<TextView>(R.id.numberText).setTextColor(secondaryTextColor)
                containerView.findViewById<View>(R.id.checkmark).visibility = View.GONE
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the inflated row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        return NumberViewHolder(
            currentNumber,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_ougoing_number_selection_template, parent, false)
        )
    }

    /**
     * Inner, so the click listener can read the adapter's numbers and onNumberSelected.
     */
    inner class NumberViewHolder(
        val number: Number,
        val containerView: View
    ) : RecyclerView.ViewHolder(containerView) {

        /**
         * Colors are resolved once per holder, on first use during binding.
         */
        val accentColor by lazy {
            ContextCompat.getColor(itemView.context, R.color.colorAccent)
        }

        val primaryTextColor by lazy {
            ContextCompat.getColor(itemView.context, R.color.primaryText)
        }

        val secondaryTextColor by lazy {
            ContextCompat.getColor(itemView.context, R.color.secondaryText)
        }

        init {
            containerView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder has no current position, and
                // indexing numbers with it would fail.
                if (adapterPosition != RecyclerView.NO_POSITION) onNumberSelected(numbers[adapterPosition])
            }
        }
    }
}

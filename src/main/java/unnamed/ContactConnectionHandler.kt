package unnamed

import android.view.View
import com.dorvalin.freshcaller.R

/**
 * Connectivity callback that records whether the contact may load and toggles the edit button.
 */
class ContactConnectionHandler(private val viewModel: ContactDetailFragment): (Boolean) -> Unit {
	override fun invoke(isConnected: Boolean) {
		viewModel.shouldLoadContact = isConnected
		// The edit button shows only while connected and the contact data is not empty.
		viewModel.rootView?.findViewById<View>(R.id.tbEditContact)!!.visibility =
			if (isConnected && viewModel.viewModel.isEmpty.not()) View.VISIBLE else View.GONE
	}

}

package unnamed

import com.dorvalin.freshcaller.backend.model.Contact

/** A name to show for a contact: its name, else its email, else its first number, else fallback. */
fun Contact.displayName(fallback: String): String =
    name ?: email ?: contact_numbers?.firstOrNull()?.phone_number ?: fallback

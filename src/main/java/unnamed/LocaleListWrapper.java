/*
 * Adapts a platform LocaleList to LocaleListAccess and delegates lookup, hashing and the text form
 * to it.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListAccess {
    public final LocaleList list;

    public LocaleListWrapper(LocaleList localeList) {
        this.list = localeList;
    }

    @Override
    public Locale get(int i) {
        return this.list.get(i);
    }

    @Override
    public Object getWrappedList() {
        return this.list;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares this list with the argument's wrapped list, so two wrappers of equal
        // lists are equal.
        return this.list.equals(((LocaleListAccess) obj).getWrappedList());
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public String toString() {
        return this.list.toString();
    }
}

/*
 * Resource lookup helpers, where one finds the package that holds the app's resources and the
 * other fetches a string resource by name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.dorvalin.freshcaller.R;

public final class ResourceUtils {

	public static String getResourcePackageName2(Context context) {
		String resourcePackageName;
		// The package that owns a known string resource is used, and if that resource can't be
		// found, the app's own package name is returned instead.
		try {
			resourcePackageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
		} catch (Resources.NotFoundException unused) {
			resourcePackageName = context.getPackageName();
		}
		return resourcePackageName;
	}

	public final static String getStringByName(String localeId, Resources sourceResources, String ump) {
		int defaultResourceId =
				sourceResources.getIdentifier(localeId, "string", ump);
		// getIdentifier returns 0 when no matching resource exists, and both that case and a
		// failed getString give null.
		if (defaultResourceId != 0) {
			try {
				return sourceResources.getString(defaultResourceId);
			} catch (Resources.NotFoundException e) {
			}
		}
		return null;
	}
}

/*
 * Submenu type that carries both the ExtendedMenu and the platform SubMenu contracts.
 */
package unnamed;

import android.view.SubMenu;

public interface ExtendedSubMenu extends ExtendedMenu, SubMenu { }

/*
 * Maps internal menu items and submenus to wrapper objects. It reuses one wrapper per internal
 * instance through two lazily created caches, and every wrapper is built with this object's
 * context. Items or menus that are not internal types are returned unchanged, including null.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapper {
    public CompactMap<InternalMenuItem, MenuItem> menuItemCache;
    public CompactMap<InternalSubMenu, SubMenu> subMenuCache;
    public final Context context;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem getMenuItem(MenuItem item) {
        if (item instanceof InternalMenuItem) {
            InternalMenuItem internalItem = (InternalMenuItem) item;
            // The caches start null and are built on the first internal lookup, so a wrapper that
            // never sees an internal item allocates neither.
            if (this.menuItemCache == null) {
                this.menuItemCache = new CompactMap();
            }

            item = (MenuItem) this.menuItemCache.getOrDefault(item, null);
            // The first time an internal item is seen, a wrapper is created and stored; later
            // calls with the same key return that same wrapper.
            if (item == null) {
                MenuItemWrapper wrapper = new MenuItemWrapper(this.context, internalItem);
                this.menuItemCache.put(internalItem, wrapper);
                item = wrapper;
            }
        }

        return item;
    }

    public final SubMenu getSubMenu(SubMenu menu) {
        if (menu instanceof InternalSubMenu) {
            InternalSubMenu internalMenu = (InternalSubMenu) menu;
            if (this.subMenuCache == null) {
                this.subMenuCache = new CompactMap();
            }

            SubMenu cached = (SubMenu) this.subMenuCache.get(internalMenu);
            menu = cached;
            // Same caching rule as getMenuItem, keyed by the internal submenu.
            if (cached == null) {
                SubMenuWrapper wrapper = new SubMenuWrapper(this.context, internalMenu);
                this.subMenuCache.put(internalMenu, wrapper);
                menu = wrapper;
            }
        }

        return menu;
    }
}

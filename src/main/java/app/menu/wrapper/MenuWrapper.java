/*
 * Wraps an Android Menu and forwards each call to it, changing only the order given to new items.
 * Title-only add and addSubMenu calls go in with group 0, id 0 and order 1000. The four-argument
 * add, addSubMenu and addIntentOptions calls swap an order of 0 for 1000 when the group is 0.
 * Lookups, removal, group settings, shortcuts and size go to the wrapped menu unchanged, so items
 * added directly to that menu sit beside these ones and are sorted by the same order values.
 */
package app.menu.wrapper;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Menu wrapper. Items added without group and order get the order 1000.
 */
public class MenuWrapper implements Menu {

    /**
     * The wrapped menu. Every method here delegates to it, and the wrapper keeps no item state of
     * its own.
     */
    private Menu menu;

    public MenuWrapper(Menu menu) {
        this.menu = menu;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Group 0 and id 0 are passed with order 1000, so in the menu's ascending order these
        // items come after ones given a smaller explicit order.
        return menu.add(0, 0, 1000, title);
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Only the default group with the default order is moved. With groupId 0 and order 0 the
        // order becomes 1000, while groupId 2 with order 0 stays at 0.
        if (groupId == 0 && order == 0) {
            return menu.addIntentOptions(groupId, itemId, 1000, caller, specifics, intent, flags, outSpecificItems);
        }
        return menu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return menu.addSubMenu(0, 0, 1000, title);
    }

    @Override
    public void clear() {
        menu.clear();
    }

    @Override
    public void close() {
        menu.close();
    }

    @Override
    public MenuItem findItem(int id) {
        return menu.findItem(id);
    }

    @Override
    public MenuItem getItem(int index) {
        return menu.getItem(index);
    }

    @Override
    public boolean hasVisibleItems() {
        return menu.hasVisibleItems();
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return menu.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return menu.performIdentifierAction(id, flags);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return menu.performShortcut(keyCode, event, flags);
    }

    @Override
    public void removeGroup(int groupId) {
        menu.removeGroup(groupId);
    }

    @Override
    public void removeItem(int id) {
        menu.removeItem(id);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        menu.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        menu.setGroupEnabled(group, enabled);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        menu.setGroupVisible(group, visible);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        menu.setQwertyMode(isQwerty);
    }

    @Override
    public int size() {
        return menu.size();
    }

    @Override
    public MenuItem add(int titleRes) {
        return menu.add(0, 0, 1000, titleRes);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return menu.addSubMenu(0, 0, 1000, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // This follows the same rule as addIntentOptions: add(0, 7, 0, title) is placed at order
        // 1000, add(0, 7, 3, title) keeps 3, and add(4, 7, 0, title) keeps 0.
        if (groupId == 0 && order == 0) {
            return menu.add(groupId, itemId, 1000, title);
        }
        return menu.add(groupId, itemId, order, title);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        if (groupId == 0 && order == 0) {
            return menu.addSubMenu(groupId, itemId, 1000, title);
        }
        return menu.addSubMenu(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        if (groupId == 0 && order == 0) {
            return menu.add(groupId, itemId, 1000, titleRes);
        }
        return menu.add(groupId, itemId, order, titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        if (groupId == 0 && order == 0) {
            return menu.addSubMenu(groupId, itemId, 1000, titleRes);
        }
        return menu.addSubMenu(groupId, itemId, order, titleRes);
    }
}

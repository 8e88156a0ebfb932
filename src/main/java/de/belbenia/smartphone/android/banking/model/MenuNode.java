/*
 * Serializable menu tree node with an id, a label, optional string flags, a TAN-required marker
 * and child nodes of the same type.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuNode implements Serializable {

	private List<MenuNode> children;

	private String menuItemId;

	private String label;

	private Map<String, String> flagsMap;

	private boolean tanRequired;

	public MenuNode() {
	}

	public MenuNode(String menuItemId, String label,
			Map<String, String> flagsMap, List<MenuNode> children,
			boolean tanRequired) {
		this.menuItemId = menuItemId;
		this.label = label;
		this.flagsMap = flagsMap;
		this.tanRequired = tanRequired;
		this.children = children;
	}

	public List<MenuNode> getChildren() {
		return children;
	}

	/**
	 * Returns null both when no flag map exists and when the key is absent.
	 */
	public String getFlag(String key) {
		if (flagsMap != null) {
			return flagsMap.get(key);
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public String getMenuItemId() {
		return menuItemId;
	}

	public boolean isTanRequired() {
		return tanRequired;
	}

	public void setFlag(String key, String value) {
		// Creates the map on first write, so nodes built without a map can still take flags. An
		// existing key is overwritten.
		if (flagsMap == null) {
	        flagsMap = new HashMap<String, String>();
		}
		flagsMap.put(key, value);

	}
}

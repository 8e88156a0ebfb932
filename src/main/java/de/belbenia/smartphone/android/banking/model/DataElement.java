/*
 * Serializable tree node holding an optional name element, an optional formatted value and child
 * nodes. DisplayType decides how a node is shown: getDisplayType maps the name element's name to a
 * constant, and that constant's three methods supply the label, the value text and whether there
 * is more to show beneath it. Every constant except DEFAULT reads from the name element without a
 * null check. That holds because getDisplayType only returns a constant when the element exists.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class DataElement implements Serializable {

	private static final long serialVersionUID = 5327054216418475055L;
	private NameElement nameElement = null;
	private FormattedValue valueElement = null;
	/**
	 * Null means no children; DEFAULT treats any non-null list, even an empty one, as having
	 * additional information.
	 */
	private List<DataElement> children;

	public List<DataElement> getChildren() {
		return children;
	}

	public NameElement getNameElement() {
		return nameElement;
	}

	public FormattedValue getValueElement() {
		return valueElement;
	}

	public void setChildren(List<DataElement> children) {
		this.children = children;
	}

	public enum DisplayType {
		KREDITKARTEN_INFO {
			public String getDisplayName(DataElement dataElement) {
				return "Kreditkarteninformation:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayValue();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		HABENZINSTABELLE {
			public String getDisplayName(DataElement dataElement) {
				return "Zinsstaffel:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayValue();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		SOLLZINSTABELLE {
			public String getDisplayName(DataElement dataElement) {
				return "Zinsstaffel:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayValue();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		UEBERZIEHUNGSZINSTABELLE {
			public String getDisplayName(DataElement dataElement) {
				return "Zinsstaffel:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayValue();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		/**
		 * The two overdraft summaries and KONTODOKUMENTE show the name element's display name,
		 * whereas the interest tables above show its display value.
		 */
		UEBERZIEHUNGSZUSAMMENFASSUNG_NETTO {
			public String getDisplayName(DataElement dataElement) {
				return "Zinsstaffel:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayName();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		UEBERZIEHUNGSZUSAMMENFASSUNG_BRUTTO {
			public String getDisplayName(DataElement dataElement) {
				return "Zinsstaffel:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayName();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		/**
		 * Shows fixed texts only and never touches the name element.
		 */
		SOLLZINSZUSAMMENFASSUNG {
			public String getDisplayName(DataElement dataElement) {
				return "Zinsstaffel:";
			}

			public String getDisplayValue(DataElement dataElement) {
				return "Sollzins";
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		KONTODOKUMENTE {
			public String getDisplayName(DataElement dataElement) {
				return "Dokumente: ";
			}

			public String getDisplayValue(DataElement dataElement) {
				return dataElement.getNameElement().getDisplayName();
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return true;
			}
		},

		/**
		 * Fallback for any name that matches no other constant; unlike the others it tolerates
		 * missing elements and returns an empty string for them.
		 */
		DEFAULT {
			public String getDisplayName(DataElement dataElement) {
				String displayName = "";
				if (dataElement.getNameElement() != null) {
					displayName = dataElement.getNameElement().getDisplayName();
				}
				return displayName;
			}

			public String getDisplayValue(DataElement dataElement) {
				String displayValue = "";
				if (dataElement.getValueElement() != null) {
					displayValue = dataElement.getValueElement().getStringFormattedValue();
				}
				return displayValue;
			}

			public boolean hasAdditionalInformations(DataElement dataElement) {
				return dataElement.getChildren() != null;
			}
		};

		public abstract String getDisplayName(DataElement dataElement);

		public abstract String getDisplayValue(DataElement dataElement);

		public abstract boolean hasAdditionalInformations(DataElement dataElement);

		/**
		 * Matches the name case-insensitively against constant names, so habenzinstabelle yields
		 * HABENZINSTABELLE, while an unknown or null name yields DEFAULT.
		 */
		public static DisplayType getDisplayType(DataElement dataElement) {

			if (dataElement.getNameElement() != null) {
				String dataType = dataElement.getNameElement().getName();
				// values() is walked in declaration order and the first match wins; constant names
				// are unique, so at most one can match.
				for (DisplayType displayType : DisplayType.values()) {
					if (displayType.name().equalsIgnoreCase(dataType)) {
						return displayType;
					}
				}
				return DisplayType.DEFAULT;
			} else {
				// Without a name element there is no display type at all; callers get null, not
				// DEFAULT.
				return null;
			}

		}
	}
}

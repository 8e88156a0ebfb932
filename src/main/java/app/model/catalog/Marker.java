package app.model.catalog;

/**
 * A local enum value that stands for one item of a server catalog.
 */
public interface Marker {

    /**
     * The code of the catalog item this value stands for.
     */
    long getCode();

    /**
     * The short description of the linked catalog item, or null while it is not linked.
     */
    String getPrefetchedShortDescription();
}

package app.model.catalog;

/**
 * Interface that marks objects which can be linked against server data.
 * 
 */
public interface ServerLinkable {

    /**
     * CatalogRegistry.linkEnums looks up the catalog under this id.
     */
    public String getId();

    /**
     * Called only with an existing catalog; returning false counts as a link failure.
     */
    public boolean linkServerEnum(ItemCatalog enumCatalog);
}

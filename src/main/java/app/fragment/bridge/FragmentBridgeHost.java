package app.fragment.bridge;

/**
 * Something that hands fragment lifecycle callbacks on to {@link FragmentBridge} items.
 */
public interface FragmentBridgeHost {

	void addItem(FragmentBridge bridge);
}

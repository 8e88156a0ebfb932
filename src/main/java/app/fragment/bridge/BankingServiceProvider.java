package app.fragment.bridge;

/**
 * Something that hands fragment lifecycle callbacks on to {@link FragmentBridge} items.
 */
public interface BankingServiceProvider {

	void addItem(FragmentBridge bridge);
}

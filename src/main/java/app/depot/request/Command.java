package app.depot.request;

/**
 * Base class for requests that carry a command string.
 *
 */
public class Command
{
	/**
	 * Set once through super() and has no setter, so each subclass fixes its command at
	 * construction.
	 */
	private String command;

	public Command(String command) {
		this.command = command;
	}

	public String getCommand() {
		return this.command;
	}
}

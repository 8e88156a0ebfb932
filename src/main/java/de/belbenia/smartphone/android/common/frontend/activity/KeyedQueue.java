package de.belbenia.smartphone.android.common.frontend.activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A queue that supports broadcasting messages to multiple target keys.
 */
public class KeyedQueue implements Serializable {
	private static final Serializable[] EMPTY = new Serializable[0];
	
	/**
	 * The null key is the master queue, created in the constructor; HashMap accepts a null key.
	 * broadcast fills it along with every keyed queue.
	 */
	private HashMap<Long, List<Serializable>> queues = new HashMap<Long, List<Serializable>>();

	public KeyedQueue() {
		queues.put(null, new ArrayList<Serializable>());
	}

	/**
	 * Opens a new queue for a specific key.
	 * 
	 * @param key
	 *            A key that will be used to recognize messages.
	 */
	public void openQueue(Long key) {
		queues.put(key, new ArrayList<Serializable>());
	}

	/**
	 * Drains the queue of a specific key.
	 * 
	 * @param key
	 *            A key that will be used to recognize the queue.
	 * @return The messages that were in the queue.
	 */
	public Serializable[] drain(Long key) {
		// drain(null) returns null, not an empty array, when nothing arrived. Draining any other
		// key also empties the master queue.
		List<Serializable> messages = queues.get(key);
		if (key == null) {
			// Check if anything else has been added
			if (messages.size() == 0) {
				return null;
			}
		} else {
			// Clear master queue
			queues.get(null).clear();
		}

		// An unknown key yields the shared zero-length array. A non-empty list makes toArray
		// allocate a new array.
		Serializable[] ret = EMPTY;
		if (messages != null) {
			ret = messages.toArray(ret);
			messages.clear();
		}
		return ret;
	}

	/**
	 * Closes the queue of a specific key and disables broadcasting to it.
	 * 
	 * @param key
	 *            A key that will be used to recognize the queue.
	 * @return A value indicating whether all child queues have been closed,
	 *         meaning that no messages will be received anymore.
	 */
	public boolean close(Long key) {
		queues.remove(key);
		// The master queue counts as an entry, so this is true only after null has been closed
		// too.
		return queues.isEmpty();
	}

	/**
	 * Sends a message to all open queues.
	 * 
	 * @param message
	 *            The message to broadcast.
	 */
	public void broadcast(Serializable message) {
		for (List<Serializable> queue : queues.values()) {
			queue.add(message);
		}
	}
}

/*
 * A broadcast receiver that keeps an on/off flag in response to two intent actions. A static block
 * runs Bootstrap.init() once, before the action names are computed, and builds one shared
 * IntentFilter from two names. Each name is assembled character by character from an integer
 * argument. onReceive compares the incoming action with two strings from NativeBridge, sets active
 * to true or false, and calls the onStateChanged hook. register attaches this instance to a
 * context with the shared filter.
 */
package app.dialog.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.strings.Bootstrap;
import app.strings.NativeBridge;

public class StateToggleReceiver extends BroadcastReceiver {

	// Member
	//
	private boolean active = true;
	
	/**
	 * Built once per class load and shared by every receiver instance that calls register.
	 */
	private static final IntentFilter filter;
	
	static {
		// Runs before the action names are built, so anything they depend on is set up first.
		Bootstrap.init();
		// Action names are assembled at runtime from character arrays
		char[] firstAction = buildFirstAction(584432139 + 408231212 - 5);
		// The array length fixes the name's length: 31 characters here and 32 for the second
		// action.
		String action = new String(firstAction).intern();
		filter = new IntentFilter(action);
		char[] secondAction = buildSecondAction(297537054 - -844283166 + 107);
		filter.addAction(new String(secondAction).intern());
	}
	
	public boolean isActive() {
		return active;
	}

	@Override
	public void onReceive (Context context, Intent intent) {
		String action = intent.getAction();
        // Actions other than these two leave active unchanged and do not call the hook.
        if (NativeBridge.getString(7503).equals(action)) {
            active = true;
            onStateChanged();
        } else if (NativeBridge.getString(7504).equals(action)) {
            active = false;
            onStateChanged();
        }
	}
	
	/**
	 * Register the receiver to an context object with the two actions
	 * of the static intent filter.
	 * @param context - context to register the receiver.
	 */
	public void register (Context context) {
		context.registerReceiver(this, filter);
	}

	/**
	 * The first assignment XORs a constant with the argument; every later entry XORs an entry set
	 * above it with a constant. Each step therefore reads only earlier results, and reordering the
	 * lines changes the output. All 32 slots are filled, and the char cast keeps the low 16 bits.
	 */
	private static char[] buildSecondAction (int i) {
		char[] cs = new char[32];
		cs[5] = (char) (0xffffcbce ^ i);
		cs[7] = (char) (cs[5] ^ 0x47);
		cs[1] = (char) (cs[5] ^ 7);
		cs[31] = (char) (cs[7] ^ 0x68);
		cs[15] = (char) (cs[1] ^ 0xf);
		cs[10] = (char) (cs[15] ^ 0x15);
		cs[13] = (char) (cs[7] ^ 0x5a);
		cs[2] = (char) (cs[5] ^ 0xd);
		cs[0] = (char) (cs[2] ^ 5);
		cs[8] = (char) (cs[0] ^ 8);
		cs[28] = (char) (cs[5] ^ 0x36);
		cs[16] = (char) (cs[31] ^ 0x25);
		cs[22] = (char) (cs[7] ^ 0x7d);
		cs[3] = (char) (cs[2] ^ 0x16);
		cs[30] = (char) (cs[15] ^ 0x27);
		cs[23] = (char) (cs[22] ^ 0x10);
		cs[11] = (char) (cs[30] ^ 0x23);
		cs[6] = (char) (cs[22] ^ 0x37);
		cs[19] = (char) (cs[30] ^ 0x29);
		cs[29] = (char) (cs[22] ^ 0x1c);
		cs[24] = (char) (cs[15] ^ 0x33);
		cs[20] = (char) (cs[24] ^ 0x3c);
		cs[27] = (char) (cs[20] ^ 0x20);
		cs[4] = (char) (cs[29] ^ 0x20);
		cs[14] = (char) (cs[11] ^ 0x4b);
		cs[26] = (char) (cs[5] ^ 0x2c);
		cs[25] = (char) (cs[27] ^ 0xb);
		cs[12] = (char) (cs[11] ^ 0xb);
		cs[17] = (char) (cs[24] ^ 0x26);
		cs[18] = (char) (cs[5] ^ 0);
		cs[9] = (char) (cs[20] ^ 0);
		cs[21] = (char) (cs[25] ^ 0x6b);
		return cs;
	}

	/**
	 * Works like buildSecondAction, filling all 31 slots from the one argument-derived entry at
	 * index 3.
	 */
	private static char[] buildFirstAction (int i) {
		char[] cs = new char[31];
		cs[3] = (char) (0xffffd740 ^ i);
		cs[21] = (char) (cs[3] ^ 0x5c);
		cs[24] = (char) (cs[21] ^ 0x7c);
		cs[11] = (char) (cs[21] ^ 0x4b);
		cs[0] = (char) (cs[21] ^ 0x4f);
		cs[28] = (char) (cs[24] ^ 0xd);
		cs[23] = (char) (cs[11] ^ 0x26);
		cs[14] = (char) (cs[28] ^ 0x71);
		cs[30] = (char) (cs[28] ^ 0x11);
		cs[1] = (char) (cs[21] ^ 0x40);
		cs[9] = (char) (cs[21] ^ 0x40);
		cs[20] = (char) (cs[1] ^ 0);
		cs[27] = (char) (cs[3] ^ 0x3c);
		cs[13] = (char) (cs[21] ^ 0x5a);
		cs[18] = (char) (cs[0] ^ 8);
		cs[2] = (char) (cs[28] ^ 0x3b);
		cs[10] = (char) (cs[20] ^ 0x1a);
		cs[25] = (char) (cs[23] ^ 6);
		cs[7] = (char) (cs[21] ^ 0);
		cs[8] = (char) (cs[0] ^ 8);
		cs[16] = (char) (cs[24] ^ 0x31);
		cs[4] = (char) (cs[20] ^ 1);
		cs[19] = (char) (cs[4] ^ 0);
		cs[12] = (char) (cs[20] ^ 0);
		cs[6] = (char) (cs[21] ^ 0x4a);
		cs[5] = (char) (cs[13] ^ 0x1d);
		cs[15] = (char) (cs[3] ^ 0x13);
		cs[17] = (char) (cs[24] ^ 0x26);
		cs[29] = (char) (cs[14] ^ 0x61);
		cs[26] = (char) (cs[16] ^ 0x26);
		cs[22] = (char) (cs[5] ^ 0x3a);
		return cs;
	}
	
	/**
	 * Empty hook called after each change to active; subclasses override it to react, and it runs
	 * on the thread that delivers the broadcast.
	 */
	public void onStateChanged () {}
}

/*
 * Describes a TAN procedure by function code and name, which toString also returns. It counts as
 * decoupled only when segVersion is at least 7, tanProcess is 2 and zkaTanProc equals one of two
 * looked-up strings.
 */
package app.banking.account;

import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.TanProcedureInfo;

/**
 * TAN procedure details source.
 */
public final class TanMethod implements TanProcedureInfo {

	private int tanFunctionCode;
	private String name;

	private int segVersion;

	private int tanProcess;

	private String zkaTanProc;
	private TanMethod() {
	}

	@Override
	public int getTanFunctionCode() {
		return tanFunctionCode;
	}

	@Override
	public String getTanFunctionName() {
		return name;
	}

	@Override
	public boolean isDecoupledProcess() {
		// The && chain stops early, so zkaTanProc is read, and must then be non-null, only when
		// the first two checks pass.
		return segVersion >= 7
				&& tanProcess == 2
				&& (zkaTanProc.equals(NativeBridge.lookup(13995)) ||
						zkaTanProc.equals(NativeBridge.lookup(13996)));
	}

	@Override
	public String toString() {
		return name;
	}
}

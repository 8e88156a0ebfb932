/*
 * Banking task fixed to a bank code list request that yields bank master data, bound to the given
 * activity host and the application's lock router. It adds nothing beyond these types and the
 * constructor flags.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import app.main.BankingApplication;
import app.banking.request.BankCodeList;
import app.banking.order.BankMasterData;
import app.dialog.task.BankingTask;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;

public final class ZugangLoadDelegate extends BankingTask<BankCodeList, BankMasterData, Void>
{
	public ZugangLoadDelegate(ActivityHost<?, ?> host)
	{
		super(host, false, true, BankingApplication.getLockRouter());
	}
}

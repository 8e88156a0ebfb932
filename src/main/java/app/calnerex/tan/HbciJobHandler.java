/*
 * What HbciRequest needs from a job: its code, whether it needs a PIN or a synced account, and how
 * to handle reply text.
 */
package app.calnerex.tan;

import app.tan.sync.OrderRequest;

public interface HbciJobHandler<Q extends OrderRequest, I, U> {
    String getJobCode();

    boolean requiresPin();

    boolean requiresSyncedAccount();

    boolean runRequest(HbciRequest<Q, I, U> hbciRequest, String result);
}

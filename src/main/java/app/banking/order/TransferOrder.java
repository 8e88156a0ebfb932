/*
 * Response carrying one SepaOrder in auftrag. resolveEnums passes the order the given screen and
 * the enum manager from the current SessionManager bank state, and does nothing when auftrag is
 * null.
 */
package app.banking.order;

import app.session.SessionManager;
import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class TransferOrder extends BaseResponse
{
    private static final long serialVersionUID = 1L;
    private SepaOrder         auftrag;


    public SepaOrder getAuftrag()
    {
        return auftrag;
    }


    @Override
    public void resolveEnums( ScreenDelegate<?, ?> activity )
    {
        if( auftrag != null )
        {
            auftrag.resolveEnum( activity, SessionManager.getInstance().bankState().getEnumManager() );
        }
    }
}

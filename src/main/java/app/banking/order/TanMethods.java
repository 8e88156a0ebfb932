/*
 * Response listing TAN method names in four String arrays inside the nested TanMethodNames. Each
 * of the four array getters reads through tanVerfahren and returns null when that object is
 * absent. The arrays are handed out directly, not copied.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class TanMethods extends BaseResponse
{
    /**
     * The fields have no accessors; the outer class reads them directly, which Java allows for
     * members of a nested class.
     */
    public static class TanMethodNames
    {
        private String[] sgTAN;

        private String[] iTAN;

        private String[] mTAN;

        private String[] sTAN;
    }

    private static final long serialVersionUID = 1L;

    private TanMethodNames tanVerfahren;


    public String[] getSecureGoTANNames()
    {
        if( tanVerfahren == null )
        {
            return null;
        }
        else
        {
            return tanVerfahren.sgTAN;
        }
    }

    public TanMethodNames getTANVerfahren()
    {
        return tanVerfahren;
    }

    public String[] getiTANNames()
    {
        if( tanVerfahren != null )
        {
            return tanVerfahren.iTAN;
        }
        return null;
    }

    public String[] getmTANNames()
    {
        if( tanVerfahren != null )

        {
            return tanVerfahren.mTAN;
        }

        return null;
    }

    public String[] getsTANNames()
    {
        if( tanVerfahren != null )

        {
            return tanVerfahren.sTAN;
        }

        return null;
    }
}

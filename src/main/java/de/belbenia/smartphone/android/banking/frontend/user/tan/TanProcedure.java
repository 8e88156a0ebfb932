/*
 * Maps integer codes to constants; fromCode scans every constant for a matching code, so
 * fromCode(311) gives STAN_OPTISCH, while an unknown code such as 99 gives NOT_AGREE.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

public enum TanProcedure
{
    KEINS(10), NOTAN(0), MTAN(1), SECUREGO(8), STAN_MANUELL(310), STAN_OPTISCH(311), STAN_PHOTO(312), NOT_AGREE(-1);

    private final int code;

    private TanProcedure(int pCode)
    {
        code = pCode;
    }

    public static TanProcedure fromCode(int pCode)
    {
        for (TanProcedure tp : TanProcedure.values())
        {
            if (tp.code == pCode)
            {
                return tp;
            }
        }

        return NOT_AGREE;
    }

    public int getCode()
    {
        return code;
    }
}

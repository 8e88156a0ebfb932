/*
 * Holds read-only balance figures for one account: a capital balance, the account number and two
 * available amounts tagged AZV and IZV, all amounts as exact BigDecimal values.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigDecimal;

public final class AccountBalance implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BigDecimal kapitalsaldo;

    private String nummer;

    private BigDecimal verfuegbarerBetragAZV;

    private BigDecimal verfuegbarerBetragIZV;

    /**
     * The only constructor is private and no setters exist, so no code in this class assigns the
     * fields.
     */
    private AccountBalance()
    {

    }

    public BigDecimal getKapitalsaldo()
    {
        return kapitalsaldo;
    }

    public String getNummer()
    {
        return nummer;
    }

    public BigDecimal getVerfuegbarerBetragAZV()
    {
        return verfuegbarerBetragAZV;
    }

    public BigDecimal getVerfuegbarerBetragIZV()
    {
        return verfuegbarerBetragIZV;
    }

}

/*
 * Mutable holder for the contact IBAN, contact name and mVorgangsId, typed as a BaseResponse and
 * Serializable. Each getter returns what its setter last stored, or null until then.
 */
package app.banking.order;

import app.task.request.BaseResponse;

import java.io.Serializable;

public class PaymentContact extends BaseResponse implements Serializable
{
    private String mKontaktIban;
    private String mKontaktName;
    private String mVorgangsId;

    public String getKontaktIban()
    {
        return mKontaktIban;
    }

    public String getKontaktName()
    {
        return mKontaktName;
    }

    public String getVorgangsId()
    {
        return mVorgangsId;
    }

    public void setKontaktIban( String kontaktIban )
    {
        mKontaktIban = kontaktIban;
    }

    public void setKontaktName( String kontaktName )
    {
        mKontaktName = kontaktName;
    }

    public void setVorgangsId( String vorgangsId )
    {
        mVorgangsId = vorgangsId;
    }
}

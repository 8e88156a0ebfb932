/*
 * Holds bank access entries in the stammdaten array and offers them as BankAccessInfo views or as
 * stored FinBank records. Each nested BankAccess maps its raw fields onto the BankAccessInfo
 * interface, using fallbacks and fixed nulls where fields are missing. saveAsFinBank stores every
 * entry through FinBank.saveFinBank. getFirstZugang and getZugaenge give read access to the same
 * array.
 */
package app.banking.order;

import android.content.Context;

import app.banking.store.FinBank;
import app.log.StringUtils;
import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.model.BankAccessInfo;

import java.util.Date;

public class BankMasterData extends BaseResponse
{
    private static final long serialVersionUID = 1L;
    private BankAccess[]      stammdaten;


    /**
     * One bank access entry from the master data, adapted to BankAccessInfo.
     */
    public static class BankAccess implements BankAccessInfo
    {

        private String institut;
        private String blz;
        private String bic;
        private String version;
        private String url;
        private String hinweis;
        private String pin1;
        private String pin2;
        private String benutzer;
        private String kundenId;
        private String useBlz;


        /**
         * Always 0; the version string is returned by getHbciVersion instead.
         */
        @Override
        public double getVersion()
        {
            return 0;
        }


        @Override
        public String getBankName()
        {
            return institut;
        }


        @Override
        public String getBankCode()
        {
            return blz;
        }


        @Override
        public String getURL()
        {
            return url;
        }


        @Override
        public String getUseBankCode()
        {
            // An empty useBlz counts as absent: with useBlz "" the result is blz.
            if( useBlz != null && !useBlz.isEmpty() )
                return useBlz;
            return blz;
        }


        @Override
        public String getCustSysID()
        {
            // Always null, as is getUpdated; no field backs either value.
            return null;
        }


        @Override
        public String getLabelBenutzerkennung()
        {
            return benutzer;
        }


        @Override
        public String getLabelKundenID()
        {
            // An empty kundenId becomes null, so callers only need to test for null.
            return kundenId == null || kundenId.isEmpty() ? null : kundenId;
        }


        @Override
        public Date getUpdated()
        {
            return null;
        }


        public String getPin1()
        {
            return pin1;
        }


        public String getPin2()
        {
            return pin2;
        }


        @Override
        public boolean hasHBCI()
        {
            // True only when pin1 or pin2 is non-empty and both version and url are non-empty. For
            // example, pin2 set, version set and url empty gives false.
            return (StringUtils.isNotEmpty( pin1 ) || StringUtils.isNotEmpty( pin2 )) && StringUtils.isNotEmpty( version ) && StringUtils.isNotEmpty( url );
        }


        @Override
        public String getBIC()
        {
            return bic;
        }


        @Override
        public String getHbciVersion()
        {
            return version;
        }


        @Override
        public String getHinweis()
        {
            return hinweis;
        }

    }


    public void saveAsFinBank( Context ctx )
    {
        // Throws NullPointerException when stammdaten is null, whereas getFirstZugang checks for
        // that.
        for( BankAccess ba : stammdaten )
        {
            FinBank.saveFinBank( new FinBank( ba ), ctx );
        }
    }


    public BankAccessInfo getFirstZugang()
    {
        // Null for a missing or empty array.
        return stammdaten != null && stammdaten.length > 0 ? (BankAccessInfo)stammdaten[ 0 ] : null;
    }


    public BankAccessInfo[] getZugaenge()
    {
        // Returns the internal array itself, so changes made by the caller show up here.
        return stammdaten;
    }
}

/*
 * ORMLite entity for bank master data in table ZMBFINBANK, exposed through BankAccessInfo. Each
 * static helper gets the shared BankDatabaseHelper. It then fetches at most one row whose column
 * equals the given value, or inserts or updates a row. SQL errors are logged and become null or
 * false. The copy constructor fills every column from a BankMasterData.BankAccess and stamps the
 * current time.
 */
package app.banking.store;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import de.belbenia.smartphone.android.banking.model.BankAccessInfo;

import app.banking.order.BankMasterData;
import app.log.AppLogFacade;
import app.log.StringUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import app.strings.NativeBridge;

/**
 * Bank master data keyed by bank code (ZBLZ). The BankAccessInfo getters read straight from the stored
 * columns.
 */
@DatabaseTable(tableName = "ZMBFINBANK")
public class FinBank implements BankAccessInfo {

	/**
	 * Primary key, so createOrUpdate in saveFinBank replaces any row with the same bank code.
	 */
	@DatabaseField(id = true)
	private String ZBLZ;

	/**
	 * May be null; getUseBankCode then falls back to ZBLZ.
	 */
	@DatabaseField
	private String ZUSEBLZ;

	@DatabaseField
	private String ZINSTITUTSNAME;

	@DatabaseField
	private String ZKUNDENID;

	@DatabaseField
	private String ZBENUTZER;

	@DatabaseField
	private String ZHINWEIS;

	@DatabaseField
	private String ZURL;

	@DatabaseField
	private String ZVERSION;
	
	@DatabaseField
	private String ZBIC;

	/**
	 * Both PIN columns are only tested for being non-empty, in hasHBCI.
	 */
	@DatabaseField
	private String ZPIN1;

	@DatabaseField
	private String ZPIN2;

	/**
	 * The copy constructor sets this to its construction time; rows read from the table carry the
	 * stored value.
	 */
	@DatabaseField
	private Date ZUPDATED;
	
	/**
	 * ORMLite creates instances through this no-argument constructor when it reads rows.
	 */
	public FinBank() {}
	
	public FinBank(final BankMasterData.BankAccess bankAccess) {
		ZBLZ = bankAccess.getBankCode();
		ZUSEBLZ = bankAccess.getUseBankCode();
		ZINSTITUTSNAME = bankAccess.getBankName();
		ZKUNDENID = bankAccess.getLabelKundenID();
		ZBENUTZER = bankAccess.getLabelBenutzerkennung();
		ZHINWEIS = bankAccess.getHinweis();
		ZURL = bankAccess.getURL();
		ZVERSION = bankAccess.getHbciVersion();
		ZBIC = bankAccess.getBIC();
		ZPIN1 = bankAccess.getPin1();
		ZPIN2 = bankAccess.getPin2();	
		ZUPDATED = new Date();
	}
	
 
	/**
	 * Filters on a column whose name comes from NativeBridge and is limited to one row. With
	 * several matches and no ordering, which row comes back is up to the database. Null is
	 * returned both for no match and for a failed query.
	 */
	public static BankAccessInfo findFinBankForBIC(final String secretBIC,
			final Context context) {
		try {
			BankDatabaseHelper helper = BankDatabaseHelper.getHelper(context);

			Dao<FinBank, String> dao = helper.getDao(FinBank.class);

			QueryBuilder<FinBank, String> queryBuilder = dao.queryBuilder();
			queryBuilder.limit(1L).where()
					.eq(NativeBridge.getString(4713), secretBIC);

			List<FinBank> results = dao.query(queryBuilder.prepare());

			if (results != null && !results.isEmpty()) {
				return results.get(0);
			}
		} catch (SQLException e) {
			AppLogFacade.logErrorWithCause(FinBank.class.getSimpleName(), NativeBridge.getString(4714) + secretBIC
					+ NativeBridge.getString(4715) + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Same single-row lookup as findFinBankForBIC, against a different column named by
	 * NativeBridge.
	 */
	public static BankAccessInfo findFinBankForBLZ(final String secretBKZ,
			final Context context) {
		try {
			BankDatabaseHelper helper = BankDatabaseHelper.getHelper(context);

			Dao<FinBank, String> dao = helper.getDao(FinBank.class);

			QueryBuilder<FinBank, String> queryBuilder = dao.queryBuilder();
			queryBuilder.limit(1L).where()
					.eq(NativeBridge.getString(4716), secretBKZ);

			List<FinBank> results = dao.query(queryBuilder.prepare());

			if (results != null && !results.isEmpty()) {
				return results.get(0);
			}
		} catch (SQLException e) {
			AppLogFacade.logErrorWithCause(FinBank.class.getSimpleName(), NativeBridge.getString(4717) + secretBKZ
					+ NativeBridge.getString(4718) + e.getMessage(), e);
		}
		return null;
	}

    /**
     * Saves a finBank into the database.
     *
     * @param finBank
     *            The FinBank object you want to save.
     * @param context
     *            the Activity Context
     */
    public static boolean saveFinBank(final FinBank finBank,
            final Context context) {
        // Becomes false only when getDao or createOrUpdate throws. Success logs the bank code and
        // failure logs the bank name.
        boolean isSuccess = true;
        try {
            BankDatabaseHelper helper = BankDatabaseHelper.getHelper(context);

            Dao<FinBank, String> dao = helper.getDao(FinBank.class);
            dao.createOrUpdate(finBank);
            AppLogFacade.logDebug(FinBank.class.getSimpleName(),
                    NativeBridge.getString(4719) + finBank.getBankCode());
        } catch (SQLException e) {
            AppLogFacade.logErrorWithCause(FinBank.class.getSimpleName(), NativeBridge.getString(4720) + finBank.getBankName(), e);
            isSuccess = false;
        }

        return isSuccess;
    }

	@Override
	public String getBIC() {
		return ZBIC;
	}

	@Override
	public String getBankCode() {
		return ZBLZ;
	}

	@Override
	public String getBankName() {
		return ZINSTITUTSNAME;
	}

	@Override
	public String getCustSysID() {
		// No customer system id is stored, so this is null for every row.
		return null;
	}

	@Override
	public String getHbciVersion() {
		return ZVERSION;
	}

	@Override
	public String getHinweis() {
		return ZHINWEIS;
	}

	@Override
	public String getLabelBenutzerkennung() {
		return ZBENUTZER;
	}

	@Override
	public String getLabelKundenID() {
		return ZKUNDENID;
	}

	@Override
	public String getURL() {
		return ZURL;
	}

	@Override
	public Date getUpdated() {
		return ZUPDATED;
	}

	@Override
	public String getUseBankCode() {
		// A row with ZBLZ 12345678 and a null ZUSEBLZ reports 12345678; an empty ZUSEBLZ is
		// returned unchanged rather than replaced.
		if(ZUSEBLZ == null) {
			return ZBLZ;
		}
		else {
			return ZUSEBLZ;
		}
	}

	@Override
	public double getVersion() {
		// There is no version column; every bank reports 0.
		return 0;
	}

	@Override
	public boolean hasHBCI() {
		// Needs at least one non-empty PIN, plus a non-empty version and URL. PIN2 and URL set but
		// an empty version gives false.
		return (StringUtils.isNotEmpty(ZPIN1) || StringUtils.isNotEmpty(ZPIN2))
				&& (StringUtils.isNotEmpty(ZVERSION)) && StringUtils.isNotEmpty(ZURL);
	}
}

/*
 * ORMLite-mapped table row for a protocol log entry, with a text, a creation date and a generated
 * id. The static helpers delete entries (all of them, or only those before a date) and read the
 * newest MAX_ENTRIES rows. Each helper fetches its own DatabaseHelper. The BaseModel child hooks
 * are empty because the entry has no child records. Both helpers log SQL errors instead of
 * throwing them.
 */
package de.belbenia.smartphone.android.banking.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.log.AppLogFacade;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "protokolleintrag")
public class ProtocolEntry extends BaseModel<ProtocolEntry, Void> {
  /**
   * Row cap applied by selectLastEntries.
   */
  public static final int MAX_ENTRIES = 51;
  @DatabaseField
  private String text;
  /**
   * DATE_LONG stores the date as a numeric millisecond value.
   */
  @DatabaseField(dataType = DataType.DATE_LONG)
  private Date date;
  @DatabaseField(generatedId = true)
  private long id;

  /**
   * Ormlite needs a default constructor
   */
  public ProtocolEntry() {}

  /**
   * Creates an entry
   * 
   * @param hasText
   */
  public ProtocolEntry(HasText hasText) {
    // The timestamp is taken at construction, not when the row is saved.
    date = Calendar.getInstance().getTime();
    text = hasText.getText();
  }

  @Override
  public void deleteChildren(DatabaseHelper helper) {
  }

  @Override
  public void postRefresh() {
  }

  @Override
  public void prepareAndSaveChildren(DatabaseHelper helper) {
  }

  @Override
  public void prepareForSave(Void object) {
  }

  @Override
  public void saveChildren(DatabaseHelper helper) {
  }

  /**
   * A null temp deletes every row. Otherwise only rows whose filtered column is strictly less than
   * temp are removed. An SQLException is logged and swallowed, so callers cannot tell that the
   * delete failed.
   */
  public static void deleteAllProtokolleintraege(final Date temp) {
    try {
      final DatabaseHelper helper = DatabaseHelper.getHelper(null, false);
      Dao<ProtocolEntry, Integer> dao = helper.getDao(ProtocolEntry.class);
      DeleteBuilder<ProtocolEntry, Integer> deleteBuilder = dao.deleteBuilder();
      if (temp != null) {
        deleteBuilder.where().lt(pssssqh.n_2.a(2133), temp);
      }
      PreparedDelete<ProtocolEntry> prepared = deleteBuilder.prepare();
      dao.delete(prepared);
    } catch (SQLException e) {
      final String message = pssssqh.n_2.a(2134) + e.getMessage();
      AppLogFacade.logErrorWithCause(BankContract.class.getSimpleName(), message, e);
    }
  }

  public static List<ProtocolEntry> selectLastEntries() {
    final DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
    // The helper can be null here; callers then get null instead of an empty list, and the same
    // happens on an SQLException.
    if (helper == null) {
      return null;
    }
    try {
      final Dao<ProtocolEntry, Integer> dao = helper.getDao(ProtocolEntry.class);
      final QueryBuilder<ProtocolEntry, Integer> builder = dao.queryBuilder();
      // The query is sorted descending on the looked-up column (false means not ascending) and
      // capped at MAX_ENTRIES rows.
      builder.limit((long) MAX_ENTRIES);
      builder.orderBy(pssssqh.n_2.a(2135), false);
      return builder.query();

    } catch (SQLException e) {
      final String message = pssssqh.n_2.a(2136) + e.getMessage();
      AppLogFacade.logErrorWithCause(ProtocolEntry.class.getSimpleName(), message, e);
      return null;
    }

  }

  /**
   * @return the date
   */
  public Date getDate() {
    return date;
  }

  /**
   * @return the text
   */
  public String getText() {
    return text;
  }


}

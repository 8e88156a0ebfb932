/*
 * Maps integer activity result codes to named constants and back; the first three match Android's
 * RESULT_CANCELED, RESULT_OK and RESULT_FIRST_USER values.
 */
package app.dialog.messages;

public enum ResultCode {
   RESULT_CANCELED(0),
   RESULT_OK(-1),
   RESULT_FIRST_USER(1),
   RESULT_NOK(777),
   RESULT_CODE_HBCI_TAN(1),
   RESULT_MULTIBANKING_ACCESSES_CHANGED(1),
   TRANSACTION_FINISHED_SUCCESSFULLY(-5),
   TRANSACTION_CANCELLED(-6),
   TRANSACTION_FINISHED(2),
   ERROR_OCCURED(22),
   FILTER_IS_SET(3),
   SEARCH(111),
   CENTER_MAP(222),
   ROUTE(333),
   ANTWORT_AUSGEFUELLT(11),
   AKTUALISIER_NACHRICHTEN_ZAEHLER(-7),
   NACHRICHT_WURDE_GELOESCHT(-10),
   REFRESH_GESENDETE_MITTEILUNGEN_RESULT(-3),
   NACHRICHTEN_BEREITS_AKTUALISIERT(-8),
   RESULT_CODE_SCANERROR(123456),
   RESULT_CODE_ORDER_SUCCESSFUL(1000),
   RESULT_CODE_WATCHLIST_CHANGED(2000),
   ACCOUNT_NAME_CHANGED(444),
   UNDEFINED_RESULT_CODE(999);

   private Integer code;

   private ResultCode(int value) {
      this.code = Integer.valueOf(value);
   }

   /**
    * Returns the first constant in declaration order with a matching code, so shared values
    * resolve to the earliest: 1 gives RESULT_FIRST_USER. An unmatched code such as 5 gives
    * UNDEFINED_RESULT_CODE.
    */
   public static ResultCode fromCode(int code) {
      ResultCode[] codes = values();
      int count = codes.length;

      for(int i = 0; i < count; ++i) {
         ResultCode resultCode = codes[i];
         if(resultCode.getCode() == code) {
            return resultCode;
         }
      }

      return UNDEFINED_RESULT_CODE;
   }

   public int getCode() {
      return this.code.intValue();
   }
}

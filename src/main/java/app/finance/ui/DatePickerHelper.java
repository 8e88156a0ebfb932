/*
 * Shows a date picker dialog and hands the chosen day to a listener. show builds the dialog from
 * the initial date, or from today if there is none, and registers this helper as the dialog's
 * callback. onDateSet turns the picked year, month and day into a Date and passes it to
 * DateSelectedListener. The inner DateDialog keeps its title and applies it again when the dialog
 * is created.
 */
package app.finance.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper implements DatePickerDialog.OnDateSetListener {
    private Context context;
    private DateDialog dialog;
    private DateSelectedListener listener;
    private String title;
    private Date initialDate;

    public static interface DateSelectedListener {
        void onDateChosen(DatePickerHelper source, Date value);
    }

    private class DateDialog extends DatePickerDialog
    {
        private String title;

        public DateDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        /**
         * Applies the title at once and keeps it so onCreate can apply it again; null leaves the
         * current title unchanged.
         */
        public void setDialogTitle(String value) {
            title = value;

            if (title != null) {
                setTitle(title);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (title != null) {
                setTitle(title);
            }

            super.onCreate(savedInstanceState);
        }
    }

    public DatePickerHelper(Context context, String title, Date initialDate, DateSelectedListener listener) {
        this.context = context;
        this.title = title;
        this.initialDate = initialDate;
        this.listener = listener;
    }

    /**
     * Each call creates a new dialog and replaces the stored one.
     */
    public void show() {
        Calendar calendar = Calendar.getInstance();

        if (this.initialDate != null) {
            calendar.setTime(this.initialDate);
        } else {
            calendar.setTime(new Date());
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is the form DatePickerDialog expects, so no
        // conversion is needed here or in onDateSet.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        dialog = new DateDialog(this.context, this, year, month, day);

        if (this.title != null) {
            dialog.setDialogTitle(this.title);
        }

        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Starts from the current moment and replaces only year, month and day, so a pick made at
        // 15:30 yields 15:30 on the chosen day. When no listener is set, the choice is dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        if (listener != null) {
            listener.onDateChosen(this, calendar.getTime());
        }
    }
}

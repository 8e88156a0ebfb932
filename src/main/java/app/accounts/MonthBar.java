/*
 * Models one month of a cash-flow bar chart as a DayRecord and works out where its bars and
 * balance point are drawn. Income and spending are recomputed on every call from the month's
 * transactions, counting only those whose account ReportDataSource reports as selected.
 * fillMissingMonths fills gaps in a month list up to the current month. filterByRange cuts out the
 * requested period and writes a running balance into each kept record. computeScaleMax rounds the
 * largest value up to an axis maximum, and layoutBars uses that maximum to place the two bars and
 * the point that the gradient getters and getPoint read.
 */
package app.accounts;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;

import app.finance.AppConfig;
import app.finance.common.PeriodRange;
import app.finance.common.StringResourceIds;
import f.g.a.a.reports.ReportDataSource;
import app.finance.util.FinanceDateUtils;
import app.alert.text.AlertUiUtils;
import app.billing.model.DayRecord;
import app.billing.model.Money;
import app.billing.model.CashFlowEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthBar extends DayRecord {
    /**
     * Bar bounds set by layoutBars; a bar of zero height is stored as the empty rect (0,0,0,0),
     * and both stay null until layoutBars has run.
     */
    private RectF incomeRect;
    private RectF spendingRect;

    /**
     * Set by layoutBars: the Top colours feed the create*Gradient shaders and the Bottom colours
     * feed the create*FillGradient shaders.
     */
    private int incomeColorTop;
    private int spendingColorTop;
    private int incomeColorBottom;
    private int spendingColorBottom;
    /**
     * Only stored and returned; nothing in this class reads these flags.
     */
    private boolean positive;
    private boolean selected;

    /**
     * Balance point position, set by layoutBars and handed out as a new Point by getPoint.
     */
    private int pointX;
    private int pointY;

    public void setIncomeRect(RectF rect) {
        this.incomeRect = rect;
    }

    public void setSpendingRect(RectF rect) {
        this.spendingRect = rect;
    }

    public void setIncomeColorTop(int color) {
        this.incomeColorTop = color;
    }

    public void setIncomeColorBottom(int color) {
        this.incomeColorBottom = color;
    }

    public void setSpendingColorTop(int color) {
        this.spendingColorTop = color;
    }

    public void setSpendingColorBottom(int color) {
        this.spendingColorBottom = color;
    }

    /**
     * Adds the spending of every transaction the report includes. The sign is kept here; the
     * spending tooltip applies abs for display.
     */
    @Override
    public Money getSpending() {
        double sum = 0;

        // A null transaction list gives a spending of 0 instead of an error.
        if (getTransactions() != null) {
            for (CashFlowEntry tr : getTransactions()) {
                if (ReportDataSource.getInstance().isSelected(tr.getAccountId(), tr.getAccountType())) {
                    sum += tr.getSpending();
                }
            }
        }

        return new Money(sum, AppConfig.getInstance().getSessionId());
    }

    public Point getPoint() {
        return new Point(pointX, pointY);
    }

    /**
     * Shows the signed balance, which is the running total filterByRange wrote, not this month's
     * net.
     */
    public String getCumulativeTooltip() {
        String text = FinanceDateUtils.formatMonth(getDate(), true);
        String cumulative = String.format(
                AppConfig.getInstance().getContext().getString(StringResourceIds.cash_flow_cumulative_tooltip),
                text,
                getBalance().formatWithSign());
        return cumulative;
    }

    public RectF getIncomeRect() {
        return this.incomeRect;
    }

    /**
     * Needs layoutBars to have run, since incomeRect is null before that. The shader runs
     * vertically from the rect's top to its bottom edge with both stops set to incomeColorTop, so
     * the whole rect gets that one colour.
     */
    public LinearGradient createIncomeGradient() {
        return new LinearGradient(
                incomeRect.left,
                incomeRect.top,
                incomeRect.left,
                incomeRect.bottom,
                incomeColorTop,
                incomeColorTop,
                Shader.TileMode.CLAMP);
    }

    /**
     * Same vertical span as createIncomeGradient, but both stops use incomeColorBottom, which
     * layoutBars sets with alpha 220.
     */
    public LinearGradient createIncomeFillGradient() {
        return new LinearGradient(
                incomeRect.left,
                incomeRect.top,
                incomeRect.left,
                incomeRect.bottom,
                incomeColorBottom,
                incomeColorBottom,
                Shader.TileMode.CLAMP);
    }

    public String getIncomeTooltip() {
        // Copies only the value into a new Money carrying the session id; formatAbsolute drops any
        // sign for display.
        Money incomeText = new Money(getIncome().getValue(), AppConfig.getInstance().getSessionId());
        String text = FinanceDateUtils.formatMonth(getDate(), true);
        String income = String.format(
                AppConfig.getInstance().getContext().getString(StringResourceIds.cash_flow_income_tooltip),
                text, incomeText.formatAbsolute());
        return income;
    }

    public RectF getSpendingRect() {
        return this.spendingRect;
    }

    /**
     * Needs layoutBars first; both stops are spendingColorTop over the spending rect's height.
     */
    public LinearGradient createSpendingGradient() {
        return new LinearGradient(
                spendingRect.left,
                spendingRect.top,
                spendingRect.left,
                spendingRect.bottom,
                spendingColorTop,
                spendingColorTop,
                Shader.TileMode.CLAMP);
    }

    /**
     * Both stops are spendingColorBottom, which layoutBars sets with alpha 200.
     */
    public LinearGradient createSpendingFillGradient() {
        return new LinearGradient(
                spendingRect.left,
                spendingRect.top,
                spendingRect.left,
                spendingRect.bottom,
                spendingColorBottom,
                spendingColorBottom,
                Shader.TileMode.CLAMP);
    }

    public String getSpendingTooltip() {
        Money spendingText = new Money(Math.abs(getSpending().getValue()), AppConfig.getInstance().getSessionId());
        String text = FinanceDateUtils.formatMonth(getDate(), true);
        String spending = String.format(
                AppConfig.getInstance().getContext().getString(StringResourceIds.cash_flow_spending_tooltip),
                text, spendingText.formatAbsolute());
        return spending;
    }

    public Money getNet() {
        // Both operands are summed again from the selected transactions on each call; for example
        // income 300 and spending 120 give 180.
        return new Money(getIncome().getValue() - getSpending().getValue(), AppConfig.getInstance().getSessionId());
    }

    public boolean isPositive() {
        return this.positive;
    }

    public boolean isSelected() {
        return this.selected;
    }


    public void setPointX(int x) {
        pointX = x;
    }

    public void setPointY(int y) {
        pointY = y;
    }


    @Override
    public Money getIncome() {
        // Same filter as getSpending but sums the income instead of the spending.
        double sum = 0;

        // A null transaction list gives an income of 0.
        if (getTransactions() != null) {
            for (CashFlowEntry tr : getTransactions()) {
                if (ReportDataSource.getInstance().isSelected(tr.getAccountId(), tr.getAccountType())) {
                    sum += tr.getIncome();
                }
            }
        }

        return new Money(sum, AppConfig.getInstance().getSessionId());
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Pads the list in place so that every month from the first record's month up to the current
     * month has an entry. The list must be in ascending month order, one record per month,
     * starting with the earliest. For example, with records for Jan and Mar and a current month of
     * Apr, Feb is inserted at index 1, Mar is found at index 2, and Apr is added at index 3.
     */
    public static void fillMissingMonths(ArrayList<DayRecord> records) {
        if (records != null && records.size() > 0) {
            Date date = records.get(0).getDate();
            Date currentDate = FinanceDateUtils.startOfMonth(new Date());
            int count = 1;

            Calendar cal = Calendar.getInstance();
            // The calendar starts from the first record's own date; each step is trimmed to the
            // start of the month, so only the month step matters.
            cal.setTime(date);

            while (!FinanceDateUtils.sameMonth(date, currentDate)) {
                cal.add(Calendar.MONTH, 1);
                date = FinanceDateUtils.startOfMonth(cal.getTime());

                DayRecord dr = DayRecord.findByDate(records, date);

                // A missing month gets an empty MonthBar with an empty transaction list, so its
                // income and spending both come out as 0.
                if (dr == null) {
                    dr = new MonthBar();
                    dr.setDate(date);
                    dr.setTransactions(new ArrayList<>());
                    records.add(count, dr);
                }

                // count is the index the month just handled occupies, which holds only while the
                // list is ordered as required above.
                ++count;
            }
        }
    }

    /**
     * H is the full height and barWidth the left edge. spendingMax scales both bars and balanceMax
     * scales the point, inside a band H-65 tall. With H=465 that band is 400 and the bars share
     * the bottom line y=425.
     */
    public void layoutBars(float spendingMax, float balanceMax, float H, float barWidth, boolean isBalanceEnabled) {
        float incomeH;
        float spendingH;
        float balanceY;

        RectF incomeRect = null;
        RectF spendingRect = null;

        if (balanceMax != 0) {
            if (isBalanceEnabled) {
                if (getBalance().getValue() > 0) {
                    // When the balance is shown, the midline is 25+(H-65)/2. With H=465, balance
                    // 250 and balanceMax 500 this gives 225-0.5*200=125, above the midline; a
                    // balance of -250 gives 325, below it.
                    balanceY = (float) (25 + (H - 65) / 2 - Math.abs(getBalance().getValue()) / balanceMax * ((H - 65) / 2));
                } else if (getBalance().getValue() < 0) {
                    balanceY = (float) (25 + (H - 65) / 2 + Math.abs(getBalance().getValue() / balanceMax) * ((H - 65) / 2));
                } else {
                    // A zero balance puts the point on the midline.
                    balanceY = 25 + (H - 65) / 2;
                }
            } else {
                // Without the balance view the point is measured up from the bar bottom: H=465,
                // balance 250 and balanceMax 500 give 425-0.5*400=225.
                balanceY = (float) (H - 40 - (Math.abs(getBalance().getValue()) / balanceMax) * (H - 65));
            }
        } else { // means balance max is 0
            // A zero balanceMax puts the point at y 0 and avoids dividing by zero.
            balanceY = 0;
        }

        if (spendingMax != 0) {
            if (getIncome().getValue() != 0) {
                // For example income 250 with spendingMax 500 and H=465 gives 0.5*400=200.
                incomeH = (float) (getIncome().getValue() / spendingMax) * (H - 65);
            } else {
                incomeH = 0;
            }

            if (getSpending().getValue() != 0) {
                // abs keeps the height positive even when the spending value is negative.
                spendingH = (Math.abs((float) (getSpending().getValue() / spendingMax) * (H - 65)));
            } else {
                spendingH = 0;
            }
        } else { // means spending max is 0
            incomeH = 0;
            spendingH = 0;
        }

        if (incomeH != 0) {
            // Continuing the example, a height of 200 gives the income rect (barWidth, 225,
            // barWidth+44, 425).
            incomeRect = new RectF(barWidth, (H - incomeH - 40), 44 + barWidth, (H - 40));
        } else {
            incomeRect = new RectF(0, 0, 0, 0);
        }

        if (spendingH != 0) {
            // The spending bar sits directly right of the income bar, also 44 wide, with the same
            // bottom at H-40.
            spendingRect = new RectF(44 + barWidth, H - spendingH - 40, 44 + 44 + barWidth, H - 40);
        } else {
            spendingRect = new RectF(0, 0, 0, 0);
        }

        int incomeColorTop = Color.argb(255, 0, 153, 43);
        int incomeColorBottom = Color.argb(220, 0, 153, 43);

        int spendingColorTop = Color.argb(255, 207, 0, 13);
        int spendingColorBottom = Color.argb(200, 207, 0, 13);

        // The point's x is the shared edge between the two bars.
        this.setPointX((int) (barWidth + 44));
        this.setPointY((int) balanceY);

        setIncomeColorTop(incomeColorTop);
        setSpendingColorTop(spendingColorTop);
        setIncomeColorBottom(incomeColorBottom);
        setSpendingColorBottom(spendingColorBottom);
        setIncomeRect(incomeRect);
        setSpendingRect(spendingRect);
    }

    /**
     * Returns the records from the period's start month to its end month, inclusive, and writes a
     * running balance into each one. The input records themselves are changed through setBalance.
     * The data must be in ascending month order.
     */
    public static List<DayRecord> filterByRange(ArrayList<DayRecord> data, PeriodRange periodRange) {
        Date fromDate = AlertUiUtils.getPeriodStart(periodRange);
        Date toDate = AlertUiUtils.toDateOrNull(periodRange);

        int fromIdx = 0;
        int toIdx = 0;

        ArrayList<DayRecord> selectedData = new ArrayList<>();

        // With no start date, or a start month that is not in the list, the range starts at index
        // 0.
        if (fromDate != null) {
            Date fromDateTrimmed = FinanceDateUtils.startOfMonth(fromDate);

            fromIdx = 0;

            for (DayRecord day : data) {
                if (FinanceDateUtils.sameMonth(day.getDate(), fromDateTrimmed)) {
                    fromIdx = data.indexOf(day);
                    break;
                }
            }
        }

        if (toDate != null) {
            Date toDateTrimmed = FinanceDateUtils.startOfMonth(toDate);

            // If the end month is not in the list, toIdx stays -1, the loop below never runs, and
            // the result is empty.
            toIdx = -1;

            for (DayRecord day : data) {
                if (FinanceDateUtils.sameMonth(day.getDate(), toDateTrimmed)) {
                    toIdx = data.indexOf(day);
                    break;
                }
            }
        } else
            toIdx = data.size() - 1;

        double balance = 0;

        DayRecord prevDay = null;

        // Each balance is that month's income minus spending plus the previous kept month's
        // balance; nets 100, -30 and 50 give balances 100, 70 and 120.
        for (int idx = fromIdx; idx <= toIdx; idx++) {
            DayRecord day = data.get(idx);
            selectedData.add(day);

            balance = day.getIncome().getValue() - day.getSpending().getValue();

            if (prevDay != null) {
                day.setBalance(new Money(balance + prevDay.getBalance().getValue(), AppConfig.getInstance().getSessionId()));
            } else
                day.setBalance(new Money(balance, AppConfig.getInstance().getSessionId()));

            prevDay = day;
        }

        return selectedData;
    }

    /**
     * Takes the largest absolute balance when the balance view is on, otherwise the largest
     * absolute income or spending. The result is then rounded up to an axis maximum, so the scale
     * can be 500 but never 0.
     */
    public static double computeScaleMax(List<DayRecord> data, boolean isBalanceEnabled) {
        double max = 0;

        double d;

        for (DayRecord day : data) {
            if (isBalanceEnabled) {
                d = day.getBalance().getValue();
                if (Math.abs(d) > max) {
                    max = Math.abs(day.getBalance().getValue());
                }
            } else { // for other indicators we rely on monthly values
                d = day.getIncome().getValue();
                if (Math.abs(d) > max) {
                    max = Math.abs(day.getIncome().getValue());
                }

                d = day.getSpending().getValue();
                if (Math.abs(d) > max) {
                    max = Math.abs(day.getSpending().getValue());
                }
            }
        }

        // Rounds up in steps of 500 at first, then 1000 up to 15000, then 5000 up to 40000, then
        // to 50000. For example 1234 becomes 2000, 16000 becomes 20000, an empty list gives 500,
        // and anything above 50000 is kept unchanged.
        if (max >= 0 && max <= 500) {
            max = 500;
        } else if (max > 500 && max <= 1000) {
            max = 1000;
        } else if (max > 1000 && max <= 2000) {
            max = 2000;
        } else if (max > 2000 && max <= 3000) {
            max = 3000;
        } else if (max > 3000 && max <= 4000) {
            max = 4000;
        } else if (max > 4000 && max <= 5000) {
            max = 5000;
        } else if (max > 5000 && max <= 6000) {
            max = 6000;
        } else if (max > 6000 && max <= 7000) {
            max = 7000;
        } else if (max > 7000 && max <= 8000) {
            max = 8000;
        } else if (max > 8000 && max <= 9000) {
            max = 9000;
        } else if (max > 9000 && max <= 10000) {
            max = 10000;
        } else if (max > 10000 && max <= 11000) {
            max = 11000;
        } else if (max > 11000 && max <= 12000) {
            max = 12000;
        } else if (max > 12000 && max <= 13000) {
            max = 13000;
        } else if (max > 13000 && max <= 14000) {
            max = 14000;
        } else if (max > 14000 && max <= 15000) {
            max = 15000;
        } else if (max > 15000 && max <= 20000) {
            max = 20000;
        } else if (max > 20000 && max <= 25000) {
            max = 25000;
        } else if (max > 25000 && max <= 30000) {
            max = 30000;
        } else if (max > 30000 && max <= 35000) {
            max = 35000;
        } else if (max > 35000 && max <= 40000) {
            max = 40000;
        } else if (max > 40000 && max <= 50000) {
            max = 50000;
        }
        return max;
    }
}

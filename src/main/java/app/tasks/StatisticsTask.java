/*
 * Fetches daily summaries for a date-key range and gauge values for the range's midpoint, then
 * copies both into caller-owned maps. The two fetches are all-or-nothing: the maps are updated
 * only when both responses are non-null and non-empty, giving 0, and otherwise stay untouched with
 * result 1.
 */
package app.tasks;

import app.billing.model.Gauge;
import app.billing.model.DailyStatement;
import app.resources2.BudgetApi;
import app.finance.util.FinanceDateUtils;

import java.util.Date;
import java.util.HashMap;

public class StatisticsTask extends CallbackTask {

        private String startKey;
        private String endKey;
        private HashMap<String, DailyStatement> summaries;
        private HashMap<String, Gauge> statistics;

        public StatisticsTask(String startKey, String endKey, HashMap<String, DailyStatement> summaries, HashMap<String, Gauge> statistics, TaskListener listener) {
            super(listener);

            this.startKey = startKey;
            this.endKey = endKey;

            this.summaries = summaries;
            this.statistics = statistics;
        }

        @Override
        public Integer doInBackground(Void... params) {

            int result = 1;

            // The keys are parsed only to find the midpoint; the summaries fetch gets the raw
            // strings.
            long startDate = FinanceDateUtils.parseDate(this.startKey).getTime();
            long endDate = FinanceDateUtils.parseDate(this.endKey).getTime();
            // Midpoint in milliseconds: for a start at 0 ms and an end ten days later, middleDate
            // falls five days after the start.
            Date middleDate = new Date((startDate + endDate) / 2);
            int middleKey = FinanceDateUtils.toKey(middleDate);

            HashMap<String, DailyStatement> remoteSummaries = BudgetApi.fetchDailySummaries(this.startKey, this.endKey);
            HashMap<String, Gauge> remoteStatistics = BudgetApi.fetchGauges(middleKey);
            if (remoteSummaries != null && remoteSummaries.size() > 0 &&
                    remoteStatistics != null && remoteStatistics.size() > 0) {
                this.summaries.putAll(remoteSummaries);
                this.statistics.putAll(remoteStatistics);
                result = 0;
            }
            return result;
        }

        @Override
        public int getEventCode() {
            return 210;
        }
    }

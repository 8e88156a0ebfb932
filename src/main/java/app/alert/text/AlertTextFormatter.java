/*
 * Builds user-facing text and ids for alerts and alert rules. Each method branches on the same
 * four alert types: BUDGET, LARGE_PURCHASE, LARGE_DEPOSIT and LOW_BALANCE. Localized fragments
 * come from the app context through AppConfig, and amounts are formatted with Money under the
 * current session id. Any other type, including null, gets a fixed decoded string or -1, since ==
 * on enum values does not throw. getDefaultRules supplies one rule per type in that same order.
 */
package app.alert.text;

import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.AppConfig;
import app.billing.model.Alert;
import app.billing.model.Alert.AlertType;
import app.billing.model.AlertRule;
import app.billing.model.Money;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlertTextFormatter {
    /**
     * Fills a decoded format pattern with string resource fragments placed around the alert's
     * values.
     */
    public static String buildMessage(Alert r) {
        if (r.getType() == AlertType.BUDGET) {
            // BUDGET passes getAmount unformatted and only the limit through Money. It is also the
            // only branch that names Locale.getDefault explicitly.
            return String.format(Locale.getDefault(), NativeBridge.decode(19187), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part1_2), r.getAmount(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part2_2), r.getLabel(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part3_2), new Money(r.getLimit(), AppConfig.getInstance().getSessionId()).formatWithSign(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part4_2));
        }
        if (r.getType() == AlertType.LARGE_PURCHASE) {
            // Purchase and deposit share one pattern and differ only in their resource fragments.
            return String.format(NativeBridge.decode(19188), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part1_3), r.getMessage(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part2_3), new Money(r.getAmount(), AppConfig.getInstance().getSessionId()).formatWithSign(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part3_3));
        }
        if (r.getType() == AlertType.LARGE_DEPOSIT) {
            return String.format(NativeBridge.decode(19188), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part1_4), r.getMessage(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part2_4), new Money(r.getAmount(), AppConfig.getInstance().getSessionId()).formatWithSign(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part3_4));
        }
        if (r.getType() == AlertType.LOW_BALANCE) {
            // LOW_BALANCE uses its own pattern with one fragment fewer than the purchase and
            // deposit branches.
            return String.format(NativeBridge.decode(19189), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part1_6), r.getMessage(), AppConfig.getInstance().getContext().getString(StringResourceIds.alert_part2_6), new Money(r.getAmount(), AppConfig.getInstance().getSessionId()).formatWithSign());
        }
        return NativeBridge.decode(19190);
    }

    public static String getAlertTitle(AlertType type) {
        return type == AlertType.BUDGET ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_title_2) : type == AlertType.LARGE_PURCHASE ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_title_3) : type == AlertType.LARGE_DEPOSIT ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_title_4) : type == AlertType.LOW_BALANCE ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_title_6) : NativeBridge.decode(19192);
    }

    public static String getRuleAmountText(AlertRule r) {
        // For BUDGET the threshold is joined to a decoded suffix as Java turns it into text, with
        // no Money formatting. Other types show it as a whole absolute Money amount.
        return r.getAlertType() == AlertType.BUDGET ? r.getThreshold() + NativeBridge.decode(19194) : new Money(r.getThreshold(), AppConfig.getInstance().getSessionId()).formatAbsoluteWhole();
    }

    public static String getRuleDescription(AlertRule r) {
        return r.getAlertType() == AlertType.BUDGET ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_description_2) : r.getAlertType() == AlertType.LARGE_PURCHASE ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_description_3) : r.getAlertType() == AlertType.LARGE_DEPOSIT ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_description_4) : r.getAlertType() == AlertType.LOW_BALANCE ? AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_description_6) : NativeBridge.decode(19193);
    }

    /**
     * Returns -1 for any type outside the four handled ones.
     */
    public static int getAlertTypeId(AlertType type) {
        if (type == AlertType.BUDGET) {
            return ResourceIds.alert_type_2;
        }
        if (type == AlertType.LARGE_PURCHASE) {
            return ResourceIds.alert_type_3;
        }
        if (type == AlertType.LARGE_DEPOSIT) {
            return ResourceIds.alert_type_4;
        }
        if (type == AlertType.LOW_BALANCE) {
            return ResourceIds.alert_type_6;
        }
        return -1;
    }

    /**
     * BUDGET has its own resource string with no figures. The other types fill one shared pattern
     * with two Money values formatted as whole amounts with fixed affixes: 100 to 5000 for
     * purchase and deposit, and 0 to 2000 for low balance. These figures are only text; nothing
     * here checks a threshold against them.
     */
    public static String getRuleLegend(AlertRule r) {
        if (r.getAlertType() == AlertType.BUDGET) {
            return AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_amount_legend_budget);
        }
        if (r.getAlertType() == AlertType.LARGE_PURCHASE || r.getAlertType() == AlertType.LARGE_DEPOSIT) {
            Money low = new Money(100.0, AppConfig.getInstance().getSessionId());
            Money high = new Money(5000.0, AppConfig.getInstance().getSessionId());
            return String.format(AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_amount_legend_other), low.formatWholeFixedAffixes(), high.formatWholeFixedAffixes());
        }
        if (r.getAlertType() == AlertType.LOW_BALANCE) {
            Money low2 = new Money(0.0, AppConfig.getInstance().getSessionId());
            Money high2 = new Money(2000.0, AppConfig.getInstance().getSessionId());
            return String.format(AppConfig.getInstance().getContext().getString(StringResourceIds.alert_rule_amount_legend_other), low2.formatWholeFixedAffixes(), high2.formatWholeFixedAffixes());
        }
        return NativeBridge.decode(19191);
    }

    /**
     * Builds a new list and new AlertRule objects on each call, so a caller's changes do not reach
     * later calls.
     */
    public static List<AlertRule> getDefaultRules() {
        ArrayList<AlertRule> rules = new ArrayList<>();
        AlertRule budgetRule = new AlertRule(AlertType.BUDGET);
        AlertRule largePurchaseRule = new AlertRule(AlertType.LARGE_PURCHASE);
        AlertRule largeDepositRule = new AlertRule(AlertType.LARGE_DEPOSIT);
        AlertRule lowBalanceRule = new AlertRule(AlertType.LOW_BALANCE);
        rules.add(budgetRule);
        rules.add(largePurchaseRule);
        rules.add(largeDepositRule);
        rules.add(lowBalanceRule);
        return rules;
    }
}

package de.sparda.banking.privat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A view that measures itself as a plain View does (a plain View, or a custom view such as the
 * analysis charts) takes all the room it is offered when sized wrap_content, and the views after it
 * get 0 px. Each layout is inflated into a 480 x 800 screen, and every such view in it, offered the
 * screen's height under its layout params (as a parent offers it), takes less. A panel the code hides
 * or shows (or scrolls, sizes or taps) in place of the views that belong to it holds them, so hiding
 * it hides them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutRoomTest {

    private static final int[] LAYOUTS = {
            R.layout.account_edit_cell, R.layout.accounts_selector_view, R.layout.accounts_view,
            R.layout.add_cash_transaction_view, R.layout.alerts_view, R.layout.anhang_pdf_anzeige,
            R.layout.bank_message, R.layout.gb_zahlungsaufforderung_bearbeiten, R.layout.header_divider,
            R.layout.icon_double_key_cell, R.layout.impressum, R.layout.key_value_with_line_separator,
            R.layout.kka_auth_error_cell, R.layout.kka_auth_view, R.layout.kka_uebersicht_container,
            R.layout.list_adapter_section_header_plain, R.layout.list_adapter_section_header_style,
            R.layout.mb_text_with_bild, R.layout.mein_berater, R.layout.mein_berater_cell,
            R.layout.migration_secure_sign, R.layout.ng_ordering, R.layout.ng_werbung,
            R.layout.persoenliche_nachrichten_cell, R.layout.spf_base_list_view, R.layout.transaction,
            R.layout.transaction_categories_row, R.layout.transactions_row,
            R.layout.widget_dashboard_analysis_fragment, R.layout.widget_dashboard_analysis_view_child_fragment,
    };

    /** Each row: a layout, the panel its code hides, shows, scrolls, sizes or taps, and views that belong to the panel. */
    private static final int[][] HOLDERS = {
            {R.layout.widget_dashboard_analysis_view_child_fragment, R.id.pie_chart_box, R.id.analysis_piechart_view_widget},
            {R.layout.widget_dashboard_analysis_view_child_fragment, R.id.legend_linear_layout, R.id.analysis_legend_view_widget},
            {R.layout.widget_dashboard_analysis_view_child_fragment, R.id.vertical_legend_box, R.id.rv_list},
            {R.layout.list_adapter_section_header_style, R.id.pnl_section_header, R.id.lbl_section_header, R.id.btn_explode},
            {R.layout.gb_zahlungsaufforderung_bearbeiten, R.id.gb_zabearbeiten_header_kontakt, R.id.gb_kontaktheader_lbl_kotaktname, R.id.gb_vorganginfo_lbl_betrag},
            {R.layout.bank_message, R.id.account_selection, R.id.txt_kontonummer, R.id.btn_account_selection},
            {R.layout.bank_message, R.id.betreff_selection, R.id.txt_betreff, R.id.btn_betreff_selection},
            {R.layout.transaction, R.id.pnl_status, R.id.lbl_status, R.id.lbl_ausfuehrungsdatum, R.id.lbl_fehler},
            {R.layout.transaction, R.id.pnl_termin, R.id.txt_termin, R.id.btn_date_selection, R.id.btn_clear_date},
            {R.layout.transaction, R.id.pnl_auftraggeber_name_abweichend, R.id.txt_auftraggeber_name_abweichend},
            {R.layout.transaction, R.id.pnl_kreditinstitut, R.id.txt_empfaenger_kreditinstitut},
            {R.layout.transaction, R.id.pnl_als_vorlage_speichern, R.id.txt_als_vorlage_speichern},
            {R.layout.ng_ordering, R.id.pnl_gueltig_bis, R.id.txt_gueltig_bis, R.id.btn_gueltig_bis_choose},
            {R.layout.ng_ordering, R.id.pnl_limit_2_oco, R.id.txt_limit_2_oco},
            {R.layout.ng_ordering, R.id.pnl_trailing_stop, R.id.txt_trailing_stop},
            {R.layout.ng_ordering, R.id.pnl_limitzusatz_limitvalues, R.id.txt_aktivierungslimit},
            {R.layout.zugang_einrichten, R.id.pnl_zugangsdaten, R.id.lbl_vrnetkey, R.id.txt_vrnetkey_input, R.id.txt_pin_input, R.id.txt_kundenid_input},
            {R.layout.zugang_einrichten, R.id.pnl_kunden_id, R.id.lbl_kundenid, R.id.txt_kundenid_input, R.id.btn_info_second},
            {R.layout.analysis_view, R.id.spf_base_root_linear_layout, R.id.analysis_piechart_view, R.id.analysis_legend_view},
            {R.layout.analysis_view, R.id.analysis_breadcrumb_linear_layout, R.id.breadcrumb_all_categories_text_view, R.id.breadcrumb_selected_category_text_view},
            {R.layout.analysis_view, R.id.legend_linear_layout, R.id.analysis_legend_view},
            {R.layout.analysis_view, R.id.analysis_selected_category_linear_layout, R.id.analysis_selected_category_name, R.id.analysis_selected_category_amount},
            {R.layout.pf_korrespondenzdetail, R.id.pf_krrspndzdtl_pnl_antwort, R.id.pf_krrspndzdtl_txt_antwort, R.id.pf_krrspndzdtl_btn_antwort_bearbeiten, R.id.pf_krrspndzdtl_btn_antwort_senden},
            {R.layout.ng_news_termine_details, R.id.linearLayout_header, R.id.btn_wertpapier},
            {R.layout.ng_securityprice_chart, R.id.info_layout, R.id.txt_left, R.id.txt_middle, R.id.txt_right},
            {R.layout.s2bscan_main, R.id.switch_container, R.id.btn_switch_left, R.id.img_feature, R.id.btn_switch_right},
            {R.layout.kka_uebersicht_container, R.id.fabtoolbar, R.id.fabtoolbar_fab},
            {R.layout.dashboard, R.id.scr_scroll, R.id.dashboard},
            {R.layout.transaction_recipient_detail_sepa, R.id.pnl_sepa_adresse, R.id.txt_empfaenger_sepa_adresse, R.id.pnl_empfaenger_sepa_land_placeholder},
            {R.layout.transaction_recipient_detail_sepa, R.id.pnl_sepa_ref_nr, R.id.txt_sepa_referenz_nr},
            {R.layout.dsgvo_einwilligung_onboarding_screen, R.id.pdf_dsgvo_einwilligung_layout, R.id.pdf_icon, R.id.pdf_dsgvo_einwilligung_name},
    };

    @Test
    public void hidingAPanelHidesTheViewsItHolds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> faults = new ArrayList<>();
        for (int[] row : HOLDERS) {
            activity.setContentView(row[0]);
            activity.findViewById(row[1]).setVisibility(View.GONE);
            for (int i = 2; i < row.length; i++) {
                if (activity.findViewById(row[i]).isShown()) {
                    faults.add(activity.getResources().getResourceEntryName(row[1]) + "/"
                            + activity.getResources().getResourceEntryName(row[i]));
                }
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }

    @Test
    public void plainViewsLeaveRoomForTheViewsAfterThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> faults = new ArrayList<>();
        for (int layout : LAYOUTS) {
            FrameLayout screen = new FrameLayout(activity);
            LayoutInflater.from(activity).inflate(layout, screen, true);
            check(activity.getResources().getResourceEntryName(layout), screen.getChildAt(0), faults);
        }
        assertEquals(new ArrayList<String>(), faults);
    }

    private static void check(String layout, View view, List<String> faults) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(layout, group.getChildAt(i), faults);
            }
            return;
        }
        if (measuresAsPlainView(view.getClass())) {
            view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), ViewGroup.getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST), 0, view.getLayoutParams().height));
            if (view.getMeasuredHeight() >= 800) {
                faults.add(layout + "/" + (view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                        : view.getResources().getResourceEntryName(view.getId())));
            }
        }
    }

    private static boolean measuresAsPlainView(Class<?> type) {
        for (Class<?> c = type; c != View.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onMeasure", int.class, int.class);
                return false;
            } catch (NoSuchMethodException e) {
                // measured by a superclass
            }
        }
        return true;
    }

    /** List rows that hold a line or two of text at each level: the key/value cells and the bank picker's row. */
    private static final int[] ROWS = {
            R.layout.vr_key_value_cell, R.layout.vr_key_value_cell_plus, R.layout.vr_small_key_value_cell,
            R.layout.vr_key_value_two_images_cell, R.layout.vr_small_key_value_two_images_cell,
            R.layout.vr_double_key_value_two_images_cell, R.layout.vr_six_values_three_images_cell, R.layout.bank_cell,
    };

    /**
     * A list row is as tall as its text: at 480 px wide, each of these rows measures no more than three
     * lines of text (the most any of them fills, the quote rows' upper, middle and lower labels) and its
     * padding, so four TAN steps or a screen of quotes or banks fit at 480 x 800.
     */
    @Test
    public void listRowsAreAsTallAsTheirText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView line = new TextView(activity);
        line.setText("Bank");
        line.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        List<String> faults = new ArrayList<>();
        for (int layout : ROWS) {
            View row = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
            row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (row.getMeasuredHeight() > 3 * line.getMeasuredHeight() + row.getPaddingTop() + row.getPaddingBottom()) {
                faults.add(activity.getResources().getResourceEntryName(layout) + " " + row.getMeasuredHeight() + " px");
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }
}

/*
 * Lists the licenses of the libraries used in the app and opens a detail screen for the tapped
 * one. The fragment delegates to ListScreen, which inflates the layout when the screen is created,
 * builds three LicenseInfo objects from string resources and feeds them to a plain one-line
 * ArrayAdapter. A tap goes through ItemClickListener back to the item's LicenseType, which calls
 * navigateWithArg on this ListScreen, so the enum and this delegate depend on each other.
 */
package de.belbenia.smartphone.android.banking.frontend.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Erzeugt ein Listscreen mit informationen zu den im App verwendeten Bibliotheken
 * und deren Linzensen
 */

public class LizenzOverviewFragment extends BaseFragment<Serializable,Void>{

    @Override
    public ListScreen createFragmentDelegate() {
        return new ListScreen();
    }

    /**
     * Package-private rather than private because LicenseInfo.LicenseType takes it as the
     * openDetail argument.
     */
    class ListScreen extends FragmentDelegate<Serializable,Void> {

        private ListView listView;
        private ArrayAdapter<LicenseInfo> adapter;
        private List<LicenseInfo> items;

        public ListScreen() {
            super(LizenzOverviewFragment.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);

            inflateView(R.layout.license_list_wrapped);
            listView = (ListView)findViewById(R.id.list);
            // The title text comes from NativeBridge.decode with a fixed numeric key instead of a
            // string resource.
            setTitleText(NativeBridge.decode(7814));

            LicenseInfo sqlCipher = new LicenseInfo(LicenseInfo.LicenseType.SQLCIPHER,
                    getString(R.string.lizenz_titel_sql_cipher),
                    getString(R.string.lizenz_text_sql_cipher));

            LicenseInfo pdfReader =new LicenseInfo(LicenseInfo.LicenseType.PDFREADER,
                    getString(R.string.lizenz_titel_pdf_reader),
                    getString(R.string.lizenz_text_pdf_reader));

            LicenseInfo butterknife =new LicenseInfo(LicenseInfo.LicenseType.BUTTERKNIFE,
                    getString(R.string.lizenz_titel_butterknife),
                    getString(R.string.lizenz_text_butterknife));

            // The insertion order sets the row order: position 0 is SQLCipher, 1 is the PDF reader
            // and 2 is ButterKnife.
            this.items = new ArrayList<LicenseInfo>();
            items.add(sqlCipher);
            items.add(pdfReader);
            items.add(butterknife);

            adapter = new ArrayAdapter<LicenseInfo>(getActivity(), android.R.layout.simple_list_item_1, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener());
            ActionBarTheme.getCurrent().onStyleList(getContext(),listView);
        }

        private class ItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Looks the item up in the adapter by position, so a tap on row 1 yields the PDF
                // reader entry, and that entry's own type handles the navigation.
                LicenseInfo licenseInfo = (LicenseInfo) parent.getAdapter().getItem(position);
                licenseInfo.getType().openDetail(ListScreen.this, licenseInfo);
            }
        }
    }
}

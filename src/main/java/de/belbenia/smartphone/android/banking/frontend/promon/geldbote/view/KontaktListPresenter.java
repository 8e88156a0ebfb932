/*
 * Presents the list of unblocked Geldbote contacts and the actions started from it. loadContacts
 * runs from both onResume and onRefresh. It reads the contacts from the GeldboteDataProvider
 * singleton, sorts them by name, and sends the list, an empty-state flag and, for longer lists, an
 * index of initial sections to the view. filterContacts shows a filtered subset, openContact
 * launches the contact's transaction screen, and shareRecommendation offers the recommendation
 * text through a chooser.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class KontaktListPresenter {
    /**
     * Orders by String.compareTo on the names, which is case-sensitive by character code, so "Zoe"
     * sorts before "anna"; a null name would throw.
     */
    private static Comparator<GeldboteKontaktItem> NAME_COMPARATOR = new Comparator<GeldboteKontaktItem>() {
        public int compare(GeldboteKontaktItem o1, GeldboteKontaktItem o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };
    private final KontaktListView view;

    /**
     * Marks where the contacts for one initial begin in the sorted list; equals compares the
     * initial only, so items with the same letter and different indexes count as equal.
     */
    static class SectionItem {
        private int index;
        private String initial;

        private SectionItem(String initial, int index) {
            this.initial = initial;
            this.index = index;
        }

        public String getInitial() {
            return this.initial;
        }

        public int getIndex() {
            return this.index;
        }

        public boolean equals(Object object) {
            if (object == null || !(object instanceof SectionItem)) {
                return false;
            }
            if (object == this) {
                return true;
            }
            return org.apache.commons.lang3.StringUtils.equals(this.initial, ((SectionItem) object).initial);
        }
    }

    interface KontaktListView {
        Activity getActivity();

        void setEmptyVisible(boolean visible);

        void showContacts(List<GeldboteKontaktItem> list);

        void showSections(boolean visible, List<SectionItem> sections);

        void startIntent(Intent intent);
    }

    public KontaktListPresenter(KontaktListView view) {
        this.view = view;
    }

    public void onResume() {
        loadContacts();
    }

    public void shareRecommendation() {
        // Collects one intent per app that handles the looked-up send action and type, each bound
        // to that app's package and carrying the same extras and recommendation text.
        List<Intent> targetedShareIntents = new ArrayList();
        Intent sendIntent = new Intent();
        String action = NativeBridge.lookup(8621);
        sendIntent.setAction(action);
        String type = NativeBridge.lookup(8622);
        sendIntent.setType(type);
        List<ResolveInfo> resInfo = this.view.getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            AppLogFacade.logDebug(NativeBridge.lookup(8623), NativeBridge.lookup(8624));
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                AppLogFacade.logDebug(NativeBridge.lookup(8625), packageName);
                Intent intent = new Intent(action);
                intent.setType(type);
                intent.putExtra(NativeBridge.lookup(8627), NativeBridge.lookup(8628));
                intent.putExtra(NativeBridge.lookup(8629), NativeBridge.lookup(8630));
                String text = this.view.getActivity().getString(R.string.info_geldsenden_weiterempfehlen_text);
                intent.putExtra(NativeBridge.lookup(8631), text);
                intent.setPackage(packageName);
                // Only offer targets that are not in the excluded package list
                if (!(NativeBridge.lookup(8632).equals(packageName) || NativeBridge.lookup(8633).equals(packageName) || NativeBridge.lookup(8634).equals(packageName) || NativeBridge.lookup(8635).equals(packageName) || NativeBridge.lookup(8636).equals(packageName) || NativeBridge.lookup(8637).equals(packageName))) {
                    if (!NativeBridge.lookup(8638).equals(packageName)) {
                        targetedShareIntents.add(intent);
                    }
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                // The first intent becomes the chooser's base and is removed so it is not offered
                // twice; the rest go in as an extra array. If no app answers or every one is
                // excluded, nothing is started.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), NativeBridge.lookup(8639));
                chooserIntent.putExtra(NativeBridge.lookup(8640), targetedShareIntents.toArray(new Parcelable[0]));
                this.view.startIntent(chooserIntent);
            }
        }
    }

    public void onRefresh() {
        loadContacts();
    }

    public void loadContacts() {
        List<GeldboteKontaktItem> kontakte = GeldboteDataProvider.getInstance().getUnblockedKontakte();
        // Sorting must come first because buildSections records positions in this order, so
        // section indexes match the rows the view shows.
        Collections.sort(kontakte, NAME_COMPARATOR);
        // The section index is shown only for more than 8 contacts: with 9 it is built, and with 8
        // it is hidden and null is passed.
        if (kontakte.size() > 8) {
            this.view.showSections(true, buildSections(kontakte));
        } else {
            this.view.showSections(false, null);
        }
        this.view.setEmptyVisible(kontakte.size() == 0);
        this.view.showContacts(kontakte);
    }

    public void openContact(GeldboteKontaktItem item) {
        // The intent is keyed by the contact's account ID and then pointed explicitly at
        // GBKontaktVorgaengeActivity.
        Intent intent = GBKontaktVorgaengeActivity.createOpenIntent(item.getAccountId());
        intent.setClass(this.view.getActivity(), GBKontaktVorgaengeActivity.class);
        this.view.startIntent(intent);
    }

    /**
     * Walks the sorted list once and keeps the first position of each initial. An initial below
     * one looked-up bound or above another is replaced by a looked-up value, so out-of-range
     * letters share a section. With in-range initials A, A, B this yields (A,0) and (B,2).
     * getInitials must be non-empty, since substring(0, 1) throws otherwise.
     */
    public List<SectionItem> buildSections(List<GeldboteKontaktItem> kontakte) {
        List<SectionItem> sections = new ArrayList();
        int index = 0;
        for (GeldboteKontaktItem kontakt : kontakte) {
            String initial = kontakt.getInitials().substring(0, 1);
            if (initial.compareTo(NativeBridge.lookup(8617)) < 0) {
                initial = NativeBridge.lookup(8618);
            }
            if (initial.compareTo(NativeBridge.lookup(8619)) > 0) {
                initial = NativeBridge.lookup(8620);
            }
            SectionItem sectionItem = new SectionItem(initial, index);
            if (!sections.contains(sectionItem)) {
                sections.add(sectionItem);
            }
            index++;
        }
        return sections;
    }

    /**
     * Only the list is replaced; the section index and the empty view keep whatever the last
     * loadContacts set.
     */
    public void filterContacts(String filter) {
        List<GeldboteKontaktItem> kontakte = AvatarUtils.filterContacts(GeldboteDataProvider.getInstance().getUnblockedKontakte(), filter);
        Collections.sort(kontakte, NAME_COMPARATOR);
        this.view.showContacts(kontakte);
    }
}

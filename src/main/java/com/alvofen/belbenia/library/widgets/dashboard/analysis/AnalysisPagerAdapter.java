/*
 * Supplies the analysis pager with two ready-made chart fragments: income at position 0 and
 * spending at position 1, the order that saveViewState and restoreViewState rely on.
 */
package com.alvofen.belbenia.library.widgets.dashboard.analysis;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AnalysisPagerAdapter extends FragmentPagerAdapter {
    private AnalysisChartFragment spendingFragment;
    private AnalysisChartFragment incomeFragment;

    public AnalysisPagerAdapter(FragmentManager fm, AnalysisChartFragment spendingFragment, AnalysisChartFragment incomeFragment){
        super(fm);
        this.spendingFragment = spendingFragment;
        this.incomeFragment = incomeFragment;
    }

    /**
     * Any position other than 1, including out-of-range ones, returns the income fragment.
     */
    public Fragment getItem(int position) {
        Object fragment;
        switch(position)
        {
            case 0:
            default:
                fragment = this.incomeFragment;
                break;
            case 1:
                fragment = this.spendingFragment;
        }

        return (Fragment)fragment;
    }

    public int getCount() {
        return 2;
    }
}

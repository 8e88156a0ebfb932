/*
 * Supplies one pager page per card. Each page is a KKAKartenAnsichtsFragment built from only the
 * card's number and the reference date given at construction. The list is kept as passed, so its
 * current size sets the page count.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;

import java.util.List;

public class KartenPagerAdapter extends FragmentStatePagerAdapter {

  private List<CreditCard> cards;

  private long referenceDate;

  public KartenPagerAdapter(FragmentManager fm, List<CreditCard> cards, long referenceDate) {
    super(fm);
    this.cards = cards;
    this.referenceDate = referenceDate;
  }

  @Override
  public int getCount() {
    return cards.size();
  }

  @Override
  public Fragment getItem(final int position) {
    return KKAKartenAnsichtsFragment.newInstance(cards.get(position).getKartenNummer(), referenceDate);
  }
}

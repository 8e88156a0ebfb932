/*
 * Callback that ControlPagerAdapter runs for each listener registered through addPageListener
 * whenever a page is selected.
 */
package de.belbenia.smartphone.android.common.frontend.control.base;

public interface PageSelectionListener {

  /**
   * Gets the adapter itself rather than a position; read the page through getSelectedItem or
   * getPagerPosition.
   */
  void onPageSelected(ControlPagerAdapter<?> pager);

}

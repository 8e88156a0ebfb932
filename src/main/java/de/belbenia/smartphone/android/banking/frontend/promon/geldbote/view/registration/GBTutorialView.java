/*
 * Builds a swipeable three-page tutorial. The constructor inflates the tutorial layout, binds the
 * pager and tab bar, and attaches a pager adapter whose pages are all created up front. Each page
 * is a holder with an image and a text, and the second page's text includes the current session
 * id. The tab bar is linked to the pager, and callers take the assembled view through getRootView.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import de.sparda.banking.privat.R;

import app.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class GBTutorialView {

    private View rootView;
    
    /**
     * Set by ButterKnife.bind in the constructor, together with tabbar.
     */
    public ViewPager pager;
    
    public TabLayout tabbar;

    public GBTutorialView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.gb_reg_start_tutorial, null, false);

        // Binding must run before the pager and tab bar are used below, since both are null until
        // then.
        ButterKnife.bind(this, rootView);

        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(context);
        pager.setAdapter(pagerAdapter);

        // Runs after setAdapter, so the tabs are created from the adapter's pages.
        tabbar.setupWithViewPager(pager);

    }

    public View getRootView() {
        return rootView;
    }

    private class TutorialPagerAdapter extends PagerAdapter {
        /**
         * Pages are built once in the constructor and kept for the adapter's lifetime;
         * instantiateItem reuses them instead of inflating.
         */
        private List<TutorialPageViewHolder> pages = new ArrayList<TutorialPageViewHolder>();

        public TutorialPagerAdapter(Context context) {
                    TutorialPageViewHolder holder;
    
    holder = new TutorialPageViewHolder(context);
    holder.setImage(R.drawable.gb_tutorial_p1);
    holder.setTextResource(R.string.gb_reg_tutorial_p1_text);
    pages.add(holder);
    
    holder = new TutorialPageViewHolder(context);
    holder.setImage(R.drawable.gb_tutorial_p2);
    // The session id is read once, when the adapter is built, and not refreshed later.
    holder.setText(context.getString(R.string.gb_reg_tutorial_p2_text, SessionManager.getInstance().getSessionId()));
    pages.add(holder);
    
    holder = new TutorialPageViewHolder(context);
    holder.setImage(R.drawable.gb_tutorial_p3);
    holder.setTextResource(R.string.gb_reg_tutorial_p3_text);
    pages.add(holder); 

        }

        @Override
    public Object instantiateItem(ViewGroup container, final int position) {
            // The holder itself is the page key; isViewFromObject matches it by its root view.
            TutorialPageViewHolder holder = pages.get(position);
            container.addView(holder.getRootView());
            return holder;
        }

        @Override
    public int getCount() {
            return pages.size();
        }

        @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the holder stays in pages, so revisiting the position
            // re-adds the same view.
            container.removeView(pages.get(position).getRootView());
        }

        @Override
    public boolean isViewFromObject(View view, Object object) {
            return ((TutorialPageViewHolder) object).getRootView() == view;
        }
    }

    class TutorialPageViewHolder {
        public ImageView imgPicture;
        public TextView lblText;
        public View rootView;

        public TutorialPageViewHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.gb_reg_start_tutorial_page, null, false);
            ButterKnife.bind(this, rootView);
        }

        /**
         * The setters return this so calls can be chained.
         */
        public TutorialPageViewHolder setImage(@DrawableRes int image) {
            imgPicture.setImageResource(image);
            return this;
        }

        public TutorialPageViewHolder setTextResource(@StringRes int textres) {
            lblText.setText(textres);
            return this;
        }

        public TutorialPageViewHolder setText(String text) {
            lblText.setText(text);
            return this;
        }

        public View getRootView() {
            return rootView;
        }
    }
}

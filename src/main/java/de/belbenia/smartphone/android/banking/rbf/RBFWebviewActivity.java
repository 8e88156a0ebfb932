/*
 * Hosts a fragment in an activity whose action bar can show a custom one- or two-line title.
 * createActivityDelegate supplies a TwoLineActionBar, which sets a default title when the screen
 * is created. When a fragment calls the RBFTitleListener methods, it inflates a fresh title view
 * and installs it centered in the support action bar.
 */
package de.belbenia.smartphone.android.banking.rbf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import app.main.BankingApplication;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentWrappingActivity;
import de.sparda.banking.privat.R;

public class RBFWebviewActivity extends FragmentWrappingActivity {

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public TwoLineActionBar createActivityDelegate() {
		return new TwoLineActionBar();
	}
	
	/**
	 * Custom ActionBar with Support for a two line actionbar title
	 */
	final class TwoLineActionBar extends FragmentWrappingActivity.FragmentContainer implements RBFTitleListener {
		
		private View actionBarView;
		
		private TwoLineActionBar() {super(BankingApplication.lifecycleCallbacks);}
		
		public void attachView(View view) {
			ActionBar actionBar=RBFWebviewActivity.this.getSupportActionBar();
			ActionBar.LayoutParams layoutParams=new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			actionBar.setCustomView(view, layoutParams);
			// ColorDrawable(0) is fully transparent, so the icon slot shows nothing.
			// getSupportActionBar must return non-null here.
			actionBar.setIcon(new ColorDrawable(0));

		}
				
		@Override
		public void onCreateScreen(Bundle outState) {
			super.onCreateScreen(outState);
			RBFWebviewActivity.this.setTitle(NativeBridge.lookup(10900));
		}
		
		@Override
		public void setTwoLineTitle(String sub, String emphasized) {
			if (emphasized != null && sub != null) {

				// A new view is inflated on every call and replaces the previous custom view;
				// actionBarView holds only the latest one.
				actionBarView = RBFWebviewActivity.this.getLayoutInflater().inflate(R.layout.gmd_2line_actionbar, null, false);
				
				TextView subView=actionBarView.findViewById(R.id.sub);
				subView.setText(sub);
				subView.setVisibility(View.VISIBLE);
				
				TextView emphasizedView=actionBarView.findViewById(R.id.emphasized);
				emphasizedView.setText(emphasized);
				
				actionBarView.requestLayout();
				
				attachView(actionBarView);

			}
			else
			{
				throw new IllegalArgumentException(NativeBridge.lookup(10901));
			}
		}
		
		@Override
		public void onNewIntent(Intent intent) {
			// Intents without the extra named by NativeBridge.lookup(10899) are dropped without
			// reaching the superclass.
			if(intent.hasExtra(NativeBridge.lookup(10899))) {
				super.onNewIntent(intent);
			}
		}
		
		@Override
		public void setSingleLineTitle(String emphasized) {
			if (emphasized != null) {

				// The sub view is never touched here, so it keeps whatever visibility the layout
				// gives it. Only the two-line method makes it visible explicitly.
				actionBarView = RBFWebviewActivity.this.getLayoutInflater().inflate(R.layout.gmd_2line_actionbar, null, false);
							
				TextView emphasizedView=actionBarView.findViewById(R.id.emphasized);
				emphasizedView.setText(emphasized);
								
				attachView(actionBarView);
				
			}
			else
			{
				throw new IllegalArgumentException(NativeBridge.lookup(10902));
			}
		}
	}
}

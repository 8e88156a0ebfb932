/*
 * Shows an article screen built from an Overview's text blocks, link boxes, advisor contacts and
 * menu links, as one sectioned ListView. ArticleData carries those lists as the screen's params;
 * ArticleFragment turns them into TeaserGroup sections, sorts them by group index and hands them
 * to ArticleAdapter, which draws one row per child item. Before any row is drawn, LinkVisitor
 * fills each link's key and value and the last link of each box is flagged. Images load
 * asynchronously and are scaled to the display width by ScaledImageCallback, or loaded for the
 * advisor by ContactImageCallback. Both then refresh their row. Link rows and options-menu entries
 * both open through openLinkItem.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.model.TextImageBlock.LinkItem;
import de.belbenia.smartphone.android.banking.model.Overview;
import de.belbenia.smartphone.android.banking.model.Overview.ContactItem;
import de.belbenia.smartphone.android.banking.model.Overview.LinkBox;
import de.belbenia.smartphone.android.banking.model.Overview.TextWithImage;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.control.flowtextview.FlowTextView;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.log.AppLogFacade;
import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.ImageLoader;
import app.dialog.messages.ImageLoader.BitmapCallback;
import app.dialog.messages.ImageLoader.ImageRequest;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.ActionBarTheme.TextSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity whose screen logic lives in the ArticleFragment delegate, with ArticleData as its typed
 * params.
 */
public class Articlev2Activity extends BaseActivity<Serializable, Articlev2Activity.ArticleData> {

	@Override
	public ActivityDelegate<Serializable, ArticleData> createActivityDelegate() {
		// Each call returns a new delegate bound to this activity instance.
		return new ArticleFragment();
	}
	
	/**
	 * Serializable snapshot of the Overview parts the screen needs, read back by the delegate
	 * through getParams().
	 */
	public static class ArticleData implements Serializable {
		private ArrayList<TextWithImage> textItems;
		private ArrayList<LinkBox> linkboxes;
		private ArrayList<ContactItem> contacts;
		private ArrayList<LinkItem> links;

		public ArticleData(Overview overview) {
			// The ArrayList copy constructor copies the list, not its elements, so later setKey,
			// setValue and setLastElement calls change the Overview's own link items. A null list
			// from the overview makes this constructor throw NullPointerException.
			this.textItems = new ArrayList<Overview.TextWithImage>(overview.getTextWithImage());
			this.linkboxes = new ArrayList<Overview.LinkBox>(overview.getLinkbox());
			this.contacts = new ArrayList<Overview.ContactItem>(overview.getContact());
			this.links = new ArrayList<LinkItem>(overview.getLink());
		}

		public ArrayList<ContactItem> getContacts() {
			return contacts;
		}

		public ArrayList<LinkItem> getLinks() {
			return links;
		}

		public ArrayList<LinkBox> getLinkboxes() {
			return linkboxes;
		}

		public ArrayList<TextWithImage> getTextItems() {
			return textItems;
		}
	}

	
	/**
	 * Delegate that owns the list view, its adapter and the advisor shown in contact rows; the
	 * adapter and the image callbacks are inner classes that share these fields.
	 */
	class ArticleFragment extends ActivityDelegate<Serializable, ArticleData> {
		
		private ListView listView;
		private ArticleAdapter adapter;
		/**
		 * Set only in onCreateScreen when the current bank has an advisor. Contact rows are added
		 * only in that case, so every contact row can read it without a null check.
		 */
		private Advisor contactPerson;
		
		public ArticleFragment() {
			super(Articlev2Activity.this, BankingApplication.lifecycleCallbacks);
		}
		
		@Override
		public void onCreateScreen(Bundle savedInstance) {
			super.onCreateScreen(savedInstance);
			
			setLayoutRes(R.layout.default_list_wrapped);
			
			// Params are expected to be the ArticleData given to this activity; any other type
			// fails this cast.
			ArticleData params = (ArticleData) getParams();
			List<TeaserGroup> groups = new ArrayList<TeaserGroup>();
			
			// Adds one BankModelGroupItem per text block, in the order the overview lists them.
			for(TextWithImage textItem : params.getTextItems()) {
				groups.add(new BankModelGroupItem(textItem));
			}
			
			LinkVisitor linkVisitor = new LinkVisitor();
			
			// For each link box, only the link at index size-1 is flagged as last, so only that
			// row draws a bottom separator. For example, with three links i runs 0, 1, 2 and only
			// i == 2 matches. Every link passes through LinkVisitor here, so key and value are set
			// before the adapter reads them.
			for (LinkBox box : params.getLinkboxes()) {
				int i = 0;
				for (LinkItem item : box.getLink()) {
					if(i == box.getLink().size()-1) {
						item.setLastElement(true);
					}
					item.acceptVisitor(linkVisitor);
					i++;
				}
				
				groups.add(box);
			}
			
			if(params.getContacts().size() > 0) {
				BankInfo bankInfo = SessionManager.getInstance().bankState().getCurrentBank();
				// contactPerson is assigned inside the condition. With no current bank or no
				// advisor, all contact items are dropped and the field keeps its earlier value.
				if (bankInfo != null && (contactPerson = bankInfo.getBerater()) != null) {
					for (ContactItem item : params.getContacts()) {
						groups.add(new BankAccountGroupItem(item));
					}
				}
			}
			
			
			// Collections.sort is stable, so groups with equal group indices keep the order text
			// blocks, link boxes, contacts. A null group index on the left-hand group throws here.
			Collections.sort(groups, new GroupIndexComparator());
			
			
			adapter = new ArticleAdapter(getContext(), groups.toArray(new TeaserGroup[groups.size()]));
			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(adapter);
			// Only rows whose item is a LinkItem react to this listener.
			listView.setOnItemClickListener(new LinkClickListener());
			listView.setDividerHeight(0);
		}
		
		@Override
		public boolean createMenu(Menu menu, MenuInflater inflater) {
			
			// Each menu item id is the link's index in getLinks(). onMenuItemClicked uses that id
			// to fetch the link again, so the list order must not change between the two calls.
			int i = 0;
			
			ArticleData params = (ArticleData) getParams();
			for (LinkItem item : params.getLinks()) {
				menu.add(0, i, 0, item.getLinktitle());
				i++;
			}
			
			return super.createMenu(menu, inflater);
		}
		
		/**
		 * Fills the image-below-text container. Headline and subheadline are shown trimmed, or
		 * hidden when null or blank. The body text is set unchanged, then theme text size, image
		 * and layout background are applied.
		 */
		private void bindBottomImageSection(View outerView, TextWithImage article) {
			String imagePosition;
			
			View containerBildBottom = outerView.findViewById(R.id.bild_bottom);
			containerBildBottom.setVisibility(View.VISIBLE);
			
			
			ImageView imageView = (ImageView) outerView.findViewById(R.id.main_image_bottom);
			TextView tvHeadline = (TextView) outerView.findViewById(R.id.lbl_headline_bild_bottom);
			TextView tvSubHeadline = (TextView) outerView.findViewById(R.id.lbl_subheadline_bild_bottom);
			TextView tvText = (TextView) outerView.findViewById(R.id.lbl_text_bild_bottom);
			View titlesWrapper = outerView.findViewById(R.id.titles_wrapper_bild_bottom);
			

			if (article != null) {
				
				
				String head = article.getHeadline();
				String subHead = article.getSubheadline();
				if (head != null && !head.trim().isEmpty()) {
					tvHeadline.setText(article.getHeadline().trim());
				} else {
					tvHeadline.setVisibility(View.GONE);
				}
				if (subHead != null && !subHead.trim().isEmpty()) {
					tvSubHeadline.setText(article.getSubheadline().trim());
				} else {
					tvSubHeadline.setVisibility(View.GONE);
				}
				tvText.setText(article.getText());
			}
			

			applyTextStyle(tvHeadline, tvSubHeadline, tvText);
			

			// This position value reaches ScaledImageCallback. That callback halves the target
			// width only for its two side-position values; any other value scales the image to the
			// full display width.
			imagePosition = app.strings.NativeBridge.a(20581);
			loadImage(article, imageView, imagePosition, null, null);
			
			// Unlike the null check above, this dereferences article, so it must be non-null here.
			applyLayoutBackground(containerBildBottom, titlesWrapper, tvText, article.getLayout());
		}
		
		/**
		 * Renders headline, subheadline and text as one HTML string inside the FlowTextView that
		 * wraps around the image placed by applyImageLayout.
		 */
		private void bindTextImageSection(View outerView, TextWithImage article, String imagePosition) {
			

			View containerTextBild = outerView.findViewById(R.id.flowTextView);
			containerTextBild.setVisibility(View.VISIBLE);
			
			ImageView imageView = (ImageView) outerView.findViewById(R.id.main_image);
			FlowTextView flowTextView = (FlowTextView) containerTextBild;
			
			String head = article.getHeadline();
			String subHead = article.getSubheadline();
			
			// Converts 16 dp to pixels for the current display density; the cast truncates any
			// fraction.
			flowTextView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getActivityResources().getDisplayMetrics()));
			// Aligns the image with no margin first; the bordered layout below calls it again with
			// a margin of 10.
			applyImageLayout(imageView, imagePosition, null);

			// Builds, in order, a fixed prefix, the headline block when not blank, the subheadline
			// block when not blank, and the text with one substring replaced by the separator,
			// then a fixed suffix. The result is parsed by Html.fromHtml in loadImage.
			StringBuilder sb = new StringBuilder();
			sb.append(app.strings.NativeBridge.a(20582));
			if (head != null && !head.trim().isEmpty()) {
				sb.append(app.strings.NativeBridge.a(20583)).append(head).append(app.strings.NativeBridge.a(20584)).append(app.strings.NativeBridge.a(20585));
			}
			String separator = app.strings.NativeBridge.a(20586);
			if (subHead != null && !subHead.trim().isEmpty()) {
				sb.append(separator).append(subHead).append(app.strings.NativeBridge.a(20587));
			}
			if (article.getText() != null) {
				sb.append(article.getText().replace(app.strings.NativeBridge.a(20588), separator));
			}
			sb.append(app.strings.NativeBridge.a(20589));
			
			Spannable textSpan = new SpannableString(sb.toString());
			
			// Two layout values give the text a background colour, both as a span over the whole
			// string and on the view itself.
			if(app.strings.NativeBridge.a(20590).equals(article.getLayout()) || app.strings.NativeBridge.a(20591).equals(article.getLayout())){
				textSpan.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.textwithimage_text_background)),
						0, textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				flowTextView.setBackgroundColor(ContextCompat.getColor(getContext(),
						R.color.textwithimage_text_background));
			}
			
			// A third layout value draws a cell border and re-aligns the image with a margin of
			// 10.
			if (app.strings.NativeBridge.a(20592).equals(article.getLayout())) {
				flowTextView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
						R.drawable.cell_border));
				
				applyImageLayout(imageView, imagePosition, 10);
			}
			
			loadImage(article, imageView, imagePosition, flowTextView, textSpan.toString());
		}
		
		/**
		 * Aligns the image to the parent's top, left or right for three position values. A
		 * non-null margin is applied on every edge except the one facing the text, e.g. margin 10
		 * with left alignment gives left 10, top 10, right 0, bottom 0. Any other value only
		 * re-sets the existing params.
		 */
		public void applyImageLayout(ImageView imageView, String imagePosition, Integer margin) {
			
			RelativeLayout.LayoutParams paramsImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			if (app.strings.NativeBridge.a(20593).equals(imagePosition)) {
				if (margin != null)
					paramsImageView.setMargins(margin, margin, margin, 0);
				paramsImageView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (app.strings.NativeBridge.a(20594).equals(imagePosition)) {
				if (margin != null)
					paramsImageView.setMargins(margin, margin, 0, 0);
				paramsImageView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (app.strings.NativeBridge.a(20595).equals(imagePosition)) {
				if (margin != null)
					paramsImageView.setMargins(0, margin, margin, 0);
				paramsImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			
			imageView.setLayoutParams(paramsImageView);
			
		}
		
		/**
		 * Applies the current theme's normal text size to each given view.
		 */
		private void applyTextStyle(TextView... textViews) {
			ActionBarTheme theme = ActionBarTheme.getCurrent();
			for (TextView tv : textViews) {
				theme.applyTextSize(Articlev2Activity.this, tv, TextSize.NORMAL);
			}
		}
		
		/**
		 * Sets the HTML text first, so the text shows even while the image loads. A bitmap already
		 * stored on the article is shown at once. Otherwise an image path starts a cached load
		 * from the session base URL with the session's SSL pinning setting. With neither, the
		 * image view is left unchanged.
		 */
		private void loadImage(TextWithImage article, ImageView imageView, String imagePosition, FlowTextView flowTextView, String textSpan) {
			if(flowTextView != null)
				flowTextView.setText(Html.fromHtml(textSpan));
			
			if (article.getBitmap() != null) {
				imageView.setImageBitmap(article.getBitmap());
				imageView.setVisibility(View.VISIBLE);
				if(flowTextView != null)
					flowTextView.setText(Html.fromHtml(textSpan));
			} else if (article.getImagepath() != null) {
				ImageRequest req = new ImageRequest(article.getHeadline(), SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(article.getImagepath()));
				ImageLoader.getInstance().loadFromCache(Articlev2Activity.this, req, new ScaledImageCallback(imageView, article, imagePosition, flowTextView, textSpan), SessionManager.getInstance().getSslPinning());
			}
		}
		
		/**
		 * Two layout values colour the title and text backgrounds. A third draws a cell border and
		 * gives title and text wrap-content params with a left margin of 10.
		 */
		private void applyLayoutBackground(View view, View title, TextView text, String layout) {
			
			if (app.strings.NativeBridge.a(20578).equals(layout) || app.strings.NativeBridge.a(20579).equals(layout)) {
				title.setBackgroundColor(ContextCompat.getColor(getContext(),
						R.color.textwithimage_text_background));
				
				text.setBackgroundColor(ContextCompat.getColor(getContext(),
						R.color.textwithimage_text_background));
			} else if (app.strings.NativeBridge.a(20580).equals(layout)) {
				view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
						R.drawable.cell_border));
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10,0,0,0);
				title.setLayoutParams(layoutParams);
				text.setLayoutParams(layoutParams);
				
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(10, 0, 10,  10);
			}
		}
		
		

		/**
		 * Keeps the row's views, article and HTML caption so the image can be placed when the
		 * asynchronous load completes.
		 */
		private final class ScaledImageCallback implements BitmapCallback {
			private ImageView imageView;
			private TextWithImage article;
			private String imagePosition;
			private String caption;
			private FlowTextView textView;

			private ScaledImageCallback(ImageView imageView,
					TextWithImage article, String imagePosition,
					FlowTextView textView, String caption) {
				this.imageView = imageView;
				this.article = article;
				this.imagePosition = imagePosition;
				this.caption = caption;
				this.textView = textView;
			}

			/**
			 * Uses one factor, target width divided by source width, for both axes, so the aspect
			 * ratio is kept. For example, a 540 x 300 bitmap with a target of 1080 gets scale 2.0
			 * and becomes 1080 x 600. A zero width returns the bitmap unscaled.
			 */
			private Bitmap scaleBitmap(Bitmap bm, int width) {
				int w = bm.getWidth();
				int h = bm.getHeight();

				if (w > 0) {
					float scale = ((float) width) / w;
					
					AppLogFacade.logDebug(getActivity().getLocalClassName(), app.strings.NativeBridge.a(21027) + h + app.strings.NativeBridge.a(21028) + w + app.strings.NativeBridge.a(21029) + scale + app.strings.NativeBridge.a(21030) + scale);
					
					Matrix m = new Matrix();
					m.postScale(scale, scale);
					Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, w, h, m, false);
					// The source bitmap is recycled unless it was returned as is, so callers must
					// only use the returned bitmap from here on.
					if (bitmap != bm) {
						bm.recycle();
					}
					return bitmap;
				}
				return bm;

			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				
				if (bitmap != null) {
					
					// The display width in pixels is the base target width.
					Display display = Articlev2Activity.this.getWindowManager().getDefaultDisplay();
					Point point = new Point();
					display.getSize(point);
					int width = point.x;

					String firstSidePosition = app.strings.NativeBridge.a(21031);
					String secondSidePosition = app.strings.NativeBridge.a(21032);
					// Side images take half of the display width
					if (firstSidePosition.equals(imagePosition) || secondSidePosition.equals(imagePosition)) {
						width = width / 2;

					}
					
					// Full-width positions are always scaled to the display width, up or down.
					// Side images are scaled only when wider than half the display. For example,
					// on a 1080 px display a 400 px side image is kept, while an 800 px one is
					// scaled by 0.675 to 540 px.
					if (bitmap.getWidth() > width || (!firstSidePosition.equals(imagePosition) && !secondSidePosition.equals(imagePosition))) {
						bitmap = scaleBitmap(bitmap, width);
					}
					// Storing the scaled bitmap on the article lets loadImage show it directly the
					// next time the row is bound, without another load.
					article.setBitmap(bitmap);

					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);

					if(textView != null)
						textView.setText(Html.fromHtml(caption));
					
					// Asks EmptyViewHelper to refresh the list row of this article now that its
					// image is known.
					EmptyViewHelper.refreshItem(listView, article);

				}
			}
		}

		
		/**
		 * Sectioned adapter with one section per TeaserGroup and one row per child OverviewItem.
		 */
		private class ArticleAdapter extends SectionedAdapter<TeaserGroup, OverviewItem> {

			public ArticleAdapter(Context context, TeaserGroup[] data) {
				super(context, data, TeaserGroup.class);
			}
			
			/**
			 * Text blocks are not selectable; link and contact rows are.
			 */
			@Override
			public boolean isRowSelectable(int position) {
				OverviewItem item = getItemAt(position);
				return !(item instanceof TextWithImage);
			}
			
			@Override
			public View getSectionHeaderView(TeaserGroup item, int groupPosition, View convertView, ViewGroup parent) {

				// Every header is inflated anew; convertView is not reused.
				int layoutRes = R.layout.list_adapter_section_header_contrast;
				
				View view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);

				TextView sectionHeader = (TextView) view.findViewById(R.id.lbl_section_header);

				ImageButton imageButton = (ImageButton) view.findViewById(R.id.btn_explode);
				configureExplodeButton(item, groupPosition, view, imageButton);

				sectionHeader.setText(getSectionTitle(item, groupPosition));

				return view;
			}
			
			/**
			 * Chooses the row layout by item type, inflating a new view each time. An item of any
			 * other type yields null. A text block without an image position gets its layout with
			 * nothing bound.
			 */
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				
					OverviewItem item = getItemAt(position);
					
					if(item instanceof TextWithImage){
						View view = LayoutInflater.from(getContext()).inflate(R.layout.mb_text_with_bild, parent, false);
						
						String imagePosition = ((TextWithImage)item).getImagePosition();
						
						if(imagePosition != null) {
							// One position value selects the image-below-text layout; any other
							// non-null value uses the flowing-text layout.
							if(app.strings.NativeBridge.a(21000).equals(imagePosition)){
								bindBottomImageSection(view, (TextWithImage) item);
							} else {
								
								bindTextImageSection(view, (TextWithImage) item, imagePosition);
							}
						}
						
						return view;
					}else if(item instanceof LinkItem){
						
						View view = LayoutInflater.from(getContext()).inflate(R.layout.key_value_with_line_separator, parent, false);

						// The top separator is always shown; the bottom one only on the last link
						// of its box, as flagged in onCreateScreen.
						view.findViewById(R.id.separator_top).setVisibility(View.VISIBLE);
						
						LinkItem linkItem = (LinkItem) getItemAt(position);
						
						if(linkItem.isLastElement()){
							View lastElement = view.findViewById(R.id.separator_bottom);
							lastElement.setVisibility(View.VISIBLE);
						}
						
						TextView lblTitle = (TextView) view.findViewById(R.id.lbl_key);
						TextView lblLinkName = (TextView) view.findViewById(R.id.lbl_value);

						lblTitle.setText(linkItem.getKey());
						lblLinkName.setText(linkItem.getLinktitle());

						ActionBarTheme theme = ActionBarTheme.getCurrent();
						theme.onStyleView(getContext(), lblTitle, true, false, true);
						theme.onStyleView(getContext(), lblLinkName, true, false, true);

						theme.applyTextSize(getContext(), lblTitle, TextSize.NORMAL);
						theme.applyTextSize(getContext(), lblLinkName, TextSize.NORMAL);
						
						return view;
						
					}else if(item instanceof ContactItem){
						
						ContactItem contactItem = (ContactItem)item;
						View view = LayoutInflater.from(getContext()).inflate(R.layout.mein_berater_cell, parent, false);
						
						// Consumes clicks on the cell itself so that only the message link reacts
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						});
						
						ImageView ivBerater = (ImageView) view.findViewById(R.id.img_berater_icon);
						TextView tvBeraterName = (TextView)view.findViewById(R.id.mein_berater_name);
						TextView tvNumberDial = (TextView)view.findViewById(R.id.lbl_dial);
						
						tvBeraterName.setText(contactPerson.getDisplayName());
						// The advisor's phone number has one substring replaced and is formatted
						// into the dial string resource.
						tvNumberDial.setText(formatString(R.string.mein_berater_dial, contactPerson.getTelNummer().replace(app.strings.NativeBridge.a(21001), app.strings.NativeBridge.a(21002))));
						
						view.findViewById(R.id.contact_message).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								BankMessageLauncher.openBankMessages(R.string.bankmessage_title, Articlev2Activity.this.getPresenter(), true, null);
							}
						});
						
						// With no bitmap model the photo stays hidden. With a model but no bitmap
						// it stays hidden until ContactImageCallback shows it. Otherwise the
						// bitmap is set as the view's background.
						if(contactPerson.getBitmapModel() == null){
							ivBerater.setVisibility(View.GONE);
						}else{
							if(contactPerson.getBitmapModel().getBitmap() == null){
								ivBerater.setVisibility(View.GONE);
								ImageLoader.getInstance().loadFromCache(getOuterActivity(), contactPerson.getBitmapModel(), new ContactImageCallback(ivBerater, contactItem), SessionManager.getInstance().getSslPinning());
							}else{
								ivBerater.setBackgroundDrawable(new BitmapDrawable(contactPerson.getBitmapModel().getBitmap()));
							}
						}
						
						return view;
					}
					
					return null;
			}

			@Override
			public int getSectionItemCount(TeaserGroup group) {
				// The child count of a section is the size of its group's children list.
				return group.getChildren().size();
			}

			@Override
			public OverviewItem getSectionItem(TeaserGroup item, int position) {
				return item.getChildren().get(position);
			}

			@Override
			public String getSectionTitle(TeaserGroup item, int position) {
				// Every section gets the same title, whatever the group or position.
				return app.strings.NativeBridge.a(21003);
			}
		}
		
		/**
		 * Shows the advisor photo once loading succeeds, taking the bitmap from the advisor's
		 * bitmap model. The row refresh runs even when the load returns null.
		 */
		private final class ContactImageCallback implements BitmapCallback {
			private View view;
			private ContactItem contact;

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				if (bitmap != null) {
					view.setVisibility(View.VISIBLE);
					if(view instanceof ImageView) {
						((ImageView) view).setImageBitmap(contactPerson.getBitmapModel().getBitmap());
					} else {
						view.setBackgroundDrawable(new BitmapDrawable(contactPerson
								.getBitmapModel().getBitmap()));
					}
				}
				
				EmptyViewHelper.refreshItem(listView, contact);
			}

			private ContactImageCallback(View imageView, ContactItem contact) {
				this.view = imageView;
				this.contact = contact;
			}
		}

		@Override
		public boolean onMenuItemClicked(MenuItem item) {
			// The menu item id is used as an index into the links list; an id outside that range
			// throws IndexOutOfBoundsException.
			LinkItem selItem = ((Articlev2Activity.ArticleData)getParams()).getLinks().get(item.getItemId());
			openLinkItem(selItem);
			return false;
		}
		
		/**
		 * Opens a link through the ArticleLinkType found for its type string.
		 */
		private void openLinkItem(LinkItem item) {
			// A null link and a link type with no entry both end in the same info dialog.
			if (item == null) {
				showInfoDialog(getString(R.string.info_werbung), null);
				return;
			}
			
			String type = item.getLinktype();
			ArticleLinkType linkType = ArticleLinkType.forType(type);
			
			if (linkType != null) {
				linkType.open(Articlev2Activity.this.getPresenter(), item);
			} else {
				showInfoDialog(getString(R.string.info_werbung), null);
			}
		}
		
		/**
		 * Clicks on rows that are not links are ignored.
		 */
		class LinkClickListener implements AdapterView.OnItemClickListener {
			
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int position,
                                    long id) {
                            if (adapterView.getItemAtPosition(position) instanceof LinkItem) {
                                    LinkItem item = (LinkItem) adapterView.getItemAtPosition(position);

                                    openLinkItem(item);
                            }
                    }
         
        }
		
		
		/**
		 * Visitor passed to each link's acceptVisitor in onCreateScreen; it sets the key shown as
		 * the row title and the value shown beside it.
		 */
		private class LinkVisitor implements LinkSelectListener {

			@Override
			public void onLinkSelected(LinkItem item) {
				LinkVisitor.this.setKeyFromType(item);
				LinkVisitor.this.resolveValue(item);
			}

			// Later type checks take precedence over earlier ones
			private void setKeyFromType(LinkItem item) {
				String type = item.getLinktype();
				String key;
				if (app.strings.NativeBridge.a(20636).equals(type)) {
					key = app.strings.NativeBridge.a(20637);
				} else if (app.strings.NativeBridge.a(20634).equals(type)) {
					key = app.strings.NativeBridge.a(20635);
				} else if (app.strings.NativeBridge.a(20632).equals(type)) {
					key = app.strings.NativeBridge.a(20633);
				} else if (app.strings.NativeBridge.a(20629).equals(type)) {
					key = app.strings.NativeBridge.a(20630);
				} else {
					key = app.strings.NativeBridge.a(20631);
				}

				item.setKey(key);
			}

			/**
			 * For one link type, the value is the title of the first LinkedFeature whose id equals
			 * the link id, or a fixed fallback text when none matches or the id is null. For every
			 * other type, the value is the link URL, which may be null.
			 */
			private void resolveValue(LinkItem item) {
				String linkid = item.getId();
				String value;
				if (app.strings.NativeBridge.a(20638).equals(item.getLinktype())) {
					LinkedFeature feature = null;

					// The first feature whose id equals the link id is used. With no match, a fixed
					// fallback text is shown.
					for (LinkedFeature typ : LinkedFeature.values()) {
						if (typ.getId().equals(linkid)) {
							feature = typ;
							break;
						}
					}
					
					value = (feature != null) ? Articlev2Activity.this.getString(feature.getTitleRes()) : app.strings.NativeBridge.a(20639);
				} else {
					value = item.getLinkurl();
				}

				item.setValue(value);

			}
		}
		
		/**
		 * Orders groups by ascending group index.
		 */
		private class GroupIndexComparator implements Comparator<TeaserGroup> {

			@Override
			public int compare(TeaserGroup lhs, TeaserGroup rhs) {
				
				return lhs.getGroupIndex().compareTo(rhs.getGroupIndex());
			}
		}
		
		
		/**
		 * Gives the inner adapter the outer activity, which the advisor image load needs.
		 */
		final Articlev2Activity getOuterActivity() {
			return Articlev2Activity.this;
		}
		

	}
}

package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import android.content.Context;
import android.util.SparseArray;

import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductListModel {

	private Context context;
	private List<AssociationPartnerInfo> products;
	private String title;
	private String description;
	private SparseArray<Section> headers;
	private SparseArray<Section> footers;


	public ProductListModel(Context context, String overviewTitle, String nextProductsDescription){
		super();
		this.context = context;
		this.products = new ArrayList<AssociationPartnerInfo>();
		this.title = overviewTitle;
		this.description = nextProductsDescription;
		this.headers = new SparseArray<Section>();
		this.footers = new SparseArray<Section>();
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public SparseArray<Section> getHeaders() {
		return headers;
	}

	public SparseArray<Section> getFooters() {
		return footers;
	}

	public List<AssociationPartnerInfo> getProducts() {
		return products;
	}
	
	/**
	 * Inserts the given primary products at the beginning of the already existing list of products.
	 * Adjusts all existing header and footer markers accordingly.
	 * The primary bank section will always be at the first position in the list.
	 * @param primaryProducts The list of primary bank products.
	 */
	public void insertPrimaryProducts(List<AssociationPartnerInfo> primaryProducts){
		// The product list is the lock object. Its reference is set once in the constructor, so
		// the lock stays the same while headers and footers are swapped inside it.
		synchronized (products) {
			
			// Header and footer keys are product indexes. Inserting n products in front moves
			// every marker n places back. Example: with 3 primary products, a header at 0 moves to
			// 3 and a footer at 5 moves to 8.
			if(headers.size() > 0 || footers.size() > 0){
				// shift the existing markers behind the inserted primary products
				SparseArray<Section> tmpHeader = new SparseArray<Section>();
				SparseArray<Section> tmpFooter = new SparseArray<Section>();
	
				// Key 0 is appended first, and the shifted keys follow in ascending order, so the
				// new arrays stay sorted.
				tmpHeader.append(0, new Section(true, context.getString(R.string.primary_ugfg)));
	
				for (int i = 0; i < headers.size(); i++) {
					int key = headers.keyAt(i);
					tmpHeader.append(primaryProducts.size() + key, headers.get(key));
				}
	
				for (int i = 0; i < footers.size(); i++) {
					int key = footers.keyAt(i);
					tmpFooter.append(primaryProducts.size() + key, footers.get(key));
				}
	
				// The maps are replaced only after both are rebuilt, and the products are inserted
				// only after that, still under the lock.
				headers = tmpHeader;
				footers = tmpFooter;
			}else{
				// new section
				headers.append(0, new Section(true, context.getString(R.string.primary_ugfg)));
			}
			
			products.addAll(0, primaryProducts);
		}
	}

	/**
	 * A partner batch gets a header per non-empty group: one for the main partners, then one for
	 * the further partners. One footer with the given text always follows the batch, even an empty
	 * one.
	 */
	public void addPartnerProducts(List<AssociationPartnerInfo> products, String footer){

		List<AssociationPartnerInfo> primePartners = new LinkedList<AssociationPartnerInfo>();
		List<AssociationPartnerInfo> nextPartners = new LinkedList<AssociationPartnerInfo>();

		// split into two lists
		for (AssociationPartnerInfo product : products) {
			if(product.getIsWeiterePartner()){
				nextPartners.add(product);
			}else{
				primePartners.add(product);
			}
		}

		// Each header key is the list size before its group is added, which is the index of the
		// group's first product. Example: with 4 existing products, 2 main and 1 further partner,
		// headers go to 4 and 6 and the footer to 7.
		synchronized (this.products) {

			if(primePartners.size() > 0){
				// section marker header
				headers.append(this.products.size(), new Section(true, context.getString(R.string.ugfg_partner)));
				// add products
				this.products.addAll(primePartners);
			}

			if(nextPartners.size() > 0){
				// section marker header
				headers.append(this.products.size(), new Section(true, context.getString(R.string.ugfg_weiterepartner)));
				// add products
				this.products.addAll(nextPartners);
			}


			// footer marker behind the added products
			footers.append(this.products.size(), new Section(false, footer));
		}
	}

	/**
	 * One marker in the list. isHeader is true for the section headers and false for the footers
	 * added by addPartnerProducts.
	 */
	class Section {
		private boolean header;
		private String text;

		public Section(boolean header, String text) {
			this.header = header;
			this.text = text;
		}
		
		public String getText() {
			return text;
		}
		
		public boolean isHeader() {
			return header;
		}
	}
}

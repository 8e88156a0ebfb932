/*
 * Carries the eight string fields of a license record, all set once by the constructor and exposed
 * only through getters, so an instance does not change after construction.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

/**
 * This class contains accessor methods for the metadata
 * items that describe an RMSDK license record.
 */

public class RMLicenseMetadata {

	private String userID;
	private String resourceID;
	private String voucherID;
	private String licenseURL;
	private String operatorURL;
	private String fulfillmentID;
	private String distributorID;
	private String licensee;
	
	/**
	 * Each argument is stored unchecked, so nulls pass straight through to the getters. Because
	 * all eight are Strings, swapping two arguments still compiles without error.
	 */
	public RMLicenseMetadata(final String userID,
					  final String resourceID,
					  final String voucherID,
					  final String licenseURL,
					  final String operatorURL,
					  final String fulfillmentID,
					  final String distributorID,
					  final String licensee)
	{
		this.userID = userID;
		this.resourceID = resourceID;
		this.voucherID = voucherID;
		this.licenseURL = licenseURL;
		this.operatorURL = operatorURL;
		this.fulfillmentID = fulfillmentID;
		this.distributorID = distributorID;
		this.licensee = licensee;
	}
	
	public String getDistributorID() { return distributorID; }
	public String getFulfillmentID() { return fulfillmentID; }
	public String getLicenseURL() { return licenseURL; }
	public String getLicensee() { return licensee; }
	public String getOperatorURL() { return operatorURL; }
	public String getResourceID() { return resourceID; }
	public String getUserID() { return userID; }
	public String getVoucherID() { return voucherID; }

}

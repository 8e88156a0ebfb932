/*
 * Holds one activation's details as plain fields filled by the constructor and read through
 * getters. The details are user and device identifiers, an expiration value, an auth provider, a
 * username, a credentials flag and two certificate byte arrays. The text fields, flag and
 * expiration can be changed later by setters, but the two certificate arrays have no setters and
 * are only set at construction.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

/**
 * This is the java container for the activation information.
 */

public class RMActivationRecord {
	private String authProvider;
	/**
	 * getAuthenticationCertificate returns this same array reference, so a caller that writes into
	 * it changes what every later caller reads; the same holds for userCertificate.
	 */
	private byte[] authenticationCertificate;	
	private String deviceID;	// the device id
	/**
	 * Stored and returned exactly as given; no unit or range check is applied anywhere in this
	 * class.
	 */
	private long expirationDate;
	private boolean hasCredentials;
	private byte[] userCertificate;	
	private String userID;
	private String username;
	
	public RMActivationRecord(final String userID,
					   final String deviceID,
					   final long expirationDate,
					   final String authProvider,
					   final String username,
					   final boolean hasCredentials,
					   final byte[] userCertificate,
					   final byte[]authenticationCertificate)
	{
		this.userID = userID;
		this.deviceID = deviceID;
		this.expirationDate = expirationDate;
		this.authProvider = authProvider;
		this.username = username;
		this.hasCredentials = hasCredentials;
		this.userCertificate = userCertificate;
		this.authenticationCertificate = authenticationCertificate;
	}
	
	public String getAuthProvider() { return authProvider; }
	public byte[] getAuthenticationCertificate() { return authenticationCertificate; }
	public String getDeviceID() { return deviceID; }
	public long getExpirationDate() { return expirationDate; }
	public boolean getHasCredentials() { return hasCredentials; }
	public byte[] getUserCertificate() { return userCertificate; }
	public String getUserID() { return userID; }
	public String getUsername() { return username; }
	
	public void setAuthProvider(String authProvider) { this.authProvider = authProvider; }
	public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
	public void setExpirationDate(long expirationDate) { this.expirationDate = expirationDate; }
	public void setHasCredentials(boolean hasCredentials) { this.hasCredentials = hasCredentials; }
	public void setUserID(String userID) { this.userID = userID; }
	public void setUsername(String username) { this.username = username; }
}

package com.cyvaren.mobile.sdk.extract.id;

/**
 * The region whose identity documents an extraction reads.
 */
public enum IdRegion {
  US,
  CANADA,
  AFRICA,
  ASIA,
  AUSTRALIA,
  EUROPE,
  LATIN_AMERICA
}

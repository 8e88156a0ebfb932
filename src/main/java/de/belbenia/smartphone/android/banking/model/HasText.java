package de.belbenia.smartphone.android.banking.model;

/**
 * This interface is used for objects that contain text.
 */
public interface HasText
{
  /**
   * 
   * @return the text
   */
  public String getText();
}

package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.TanChallenge;

import app.banking.order.OrderReservation;

import java.io.Serializable;

/**
 * Parameter object used to transfer the information that is necessary to initialize the TAN input activity.
 */
public class TanInputParams implements Serializable
{

    /**
     * Static helpers that fill TextViews from these parameters.
     */
    public static class TextBinder
    {
        public static void setTextOrHide(TextView view, String text)
        {
            // A null text hides the view; an empty string is still set and the view stays visible.
            if (text != null)
            {
                view.setText(text);
            }
            else
            {
                // GONE takes no layout space. Nothing here makes a hidden view visible again, even
                // when it later gets text.
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the caption of the given parameters as text of the TextView, or hides the view if there is none.
         * 
         * @param view
         *            The target view.
         * @param args
         *            The parameters.
         */
        public static void setTextFromArgs(TextView view, TanInputParams args)
        {
            // A null caption hides the view.
            setTextOrHide(view, args.getCaption());
        }
    }
    
    /**
     * All non-transient fields are serialized with the object, so any field type added here must
     * be serializable as well.
     */
    private OrderReservation transaction;

    private TanChallenge challenge;

    // activity class handed over by the caller
    private Class<? extends Activity> activityClass;

    private String reference;

    // message to display, with its arguments and keys
    private String message;

    /**
     * Kept apart from message, so a message can be set but not shown.
     */
    private boolean showMessage;

    private String[] messageArgs;

    private String[] messageKeys;

    private String extraInfo;

    private String caption;

    private String subtitle;

    private String title;

    private String note;

    private String label;

    private String hint;

    /**
     * The three lengths stay 0 until setInputOptions is called.
     */
    private int minLength;

    private int maxLength;

    private int inputLength;

    private boolean masked;

    private boolean autoSubmit;

    private boolean secure;

    /**
     * Read after a no-TAN transaction succeeds: when true, the success message is skipped.
     */
    private boolean finished;

    /**
     * Constructor.
     * 
     * @param transaction
     *            Current transaction.
     * @param reference
     *            Reference string.
     * @param activityClass
     *            Activity class handed over by the caller.
     */
    public TanInputParams(OrderReservation transaction, String reference, Class<? extends Activity> activityClass)
    {
        // caption, subtitle and challenge stay null with this constructor.
        this.transaction = transaction;
        this.reference = reference;
        this.activityClass = activityClass;
    }

    /**
     * Constructor.
     * 
     * @param transaction
     *            Current transaction.
     * @param caption
     *            Caption.
     * @param reference
     *            Reference string.
     * @param activityClass
     *            Activity class handed over by the caller.
     * @param subtitle
     *            Subtitle.
     */
    public TanInputParams(OrderReservation transaction, String caption, String reference,
            Class<? extends Activity> activityClass, String subtitle)
    {
        this.transaction = transaction;
        this.reference = reference;
        this.activityClass = activityClass;
        this.caption = caption;
        this.subtitle = subtitle;
    }

    /**
     * @param tanChallenge
     */
    public TanInputParams(TanChallenge tanChallenge)
    {
        // Only the challenge is set. Transaction, reference and activity class stay null, so
        // getActivityClass returns null.
        this.challenge = tanChallenge;
    }

    /**
     * @return the activityClass
     */
    public Class<? extends Activity> getActivityClass()
    {
        return this.activityClass;
    }

    /**
     * @return the reference
     */
    public String getReference()
    {
        return this.reference;
    }

    /**
     * @return the extraInfo
     */
    public String getExtraInfo()
    {
        return this.extraInfo;
    }

    /**
     * @return the args
     */
    public String[] getMessageArgs()
    {
        return this.messageArgs;
    }

    /**
     * @return the message
     */
    public String getMessage()
    {
        return this.message;
    }

    /**
     * @return the messageKeys
     */
    public String[] getMessageKeys()
    {
        return this.messageKeys;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return this.title;
    }

    /**
     * 
     * @return inputLength
     */
    public int getInputLength()
    {
        return this.inputLength;
    }   
    
    /**
     * 
     * @return finished
     */
    public boolean isFinished()
    {
        return this.finished;
    }

    /**
     * Get the secure type variable.
     * 
     * @return secure type.
     */
    public boolean isSecure()
    {
        return this.secure;
    }
    
    /**
     * Get the auto submit variable.
     * 
     * @return auto submit.
     */
    public boolean isAutoSubmit()
    {
        return this.autoSubmit;
    }
    
    /**
     * Get the mask type variable.
     * 
     * @return mask type.
     */
    public boolean isMasked()
    {
        return this.masked;
    }
    
    /**
     * Sets the message, its arguments and keys and whether it is shown.
     * 
     * @param message
     * @param messageArgs
     * @param messageKeys
     * @param showMessage
     * @return this instance
     */
    public TanInputParams setMessages(String message, String[] messageArgs, String[] messageKeys, boolean showMessage)
    {
        // Replaces all four values; extraInfo keeps its previous value.
        this.message = message;
        // The arrays are stored as passed, not copied, so later changes by the caller show
        // through.
        this.messageArgs = messageArgs;
        this.messageKeys = messageKeys;
        this.showMessage = showMessage;

        return this;
    }

    /**
     * Sets the message, its arguments and keys, whether it is shown and the extra information.
     * 
     * @param message
     * @param messageArgs
     * @param messageKeys
     * @param showMessage
     * @param extraInfo
     * @return this instance
     */
    public TanInputParams setMessagesWithExtra(String message, String[] messageArgs, String[] messageKeys,
            boolean showMessage, String extraInfo)
    {
        this.message = message;
        this.messageArgs = messageArgs;
        this.messageKeys = messageKeys;
        this.showMessage = showMessage;
        // Same as setMessages, plus extraInfo.
        this.extraInfo = extraInfo;

        return this;
    }

    /**
     * Sets the options of the TAN input.
     * 
     * @return this instance
     */
    public TanInputParams setInputOptions(int inputLength, boolean secure, boolean autoSubmit, int minLength,
            String hint, int maxLength)
    {
        // Overwrites all six options at once, so a caller must pass every option even when only
        // one changes.
        this.inputLength = inputLength;
        this.secure = secure;
        this.autoSubmit = autoSubmit;
        this.minLength = minLength;
        this.hint = hint;
        this.maxLength = maxLength;

        return this;
    }

    /**
     * Sets the caption.
     * 
     * @return this instance
     */
    public TanInputParams setCaption(String caption)
    {
        this.caption = caption;

        return this;

    }

    /**
     * @return the showMessage
     */
    public boolean isShowMessage()
    {
        return this.showMessage;
    }

    /**
     * Getter for challenge.
     * 
     * @return challenge.
     */
    public TanChallenge getChallenge()
    {
        return this.challenge;
    }

    /**
     * Getter for hint.
     * 
     * @return hint.
     */
    public String getHint()
    {
        return this.hint;
    }

    /**
     * Getter for minLength.
     * 
     * @return minLength.
     */
    public int getMinLength()
    {
        return this.minLength;
    }

    /**
     * Getter for maxLength.
     * 
     * @return maxLength.
     */
    public int getMaxLength()
    {
        return this.maxLength;
    }

    /**
     * Setter for note.
     * 
     * @param note
     *            note to set.
     */
    public TanInputParams setNote(String note)
    {
        // Setters that return this can be chained; setLabel, setTitle and the other void setters
        // cannot.
        this.note = note;

        return this;
    }

    /**
     * Setter for label.
     * 
     * @param label
     *            label to set.
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Setter for title.
     * 
     * @param title
     *            title to set.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Getter for note.
     * 
     * @return note.
     */
    public String getNote()
    {
        return note;
    }

    /**
     * Getter for label.
     * 
     * @return label.
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Getter for transaction.
     * 
     * @return transaction.
     */
    public OrderReservation getTransaction()
    {
        return transaction;
    }

    /**
     * Getter for caption.
     * 
     * @return caption.
     */
    public String getCaption()
    {
        return caption;
    }

    /**
     * Getter for subtitle.
     * 
     * @return subtitle.
     */
    public String getSubtitle()
    {
        return subtitle;
    }


    /**
     * Has no effect.
     * @param enabled
     * @return this instance
     */
    public TanInputParams setEnabled(boolean enabled)
    {
        return this;
    }

    /**
     * Has no effect.
     * @param role
     */
    public void reset(String role)
    {
    }
    
    /**
     * Setter für finished.
     * @param finished
     */
    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }
    
    /**
     * Setter für secure.
     * @param secure
     */
    public void setSecure(boolean secure)
    {
        this.secure = secure;
    }

    /**
     * Setter for hint.
     * 
     * @param hint
     *            hint to set.
     */
    public void setHint(String hint)
    {
        this.hint = hint;
    }


    /**
     * Setter für showMessage.
     * @param showMessage
     */
    public void setShowMessage(boolean showMessage)
    {
        this.showMessage = showMessage;
    }

    /**
     * Setter für challenge.
     * @param challenge
     */
    public void setChallenge(TanChallenge challenge)
    {
        this.challenge = challenge;
    }
    
}

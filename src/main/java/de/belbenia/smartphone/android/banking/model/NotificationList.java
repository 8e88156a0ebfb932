/*
 * Holds the loaded notification array and coordinates its loading with observers. needsLoading
 * hands out a one-time load ticket, serviceCallFinished records the outcome and re-arms the ticket
 * on failure, and setBenachrichtigungsliste replaces the array and calls every registered
 * listener. Readers that ask for the list before loading finishes are registered so they hear
 * about the new data.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.AppLogFacade;
import app.strings.NativeBridge;
import java.util.ArrayList;
import java.util.Collection;

public class NotificationList
{

    private Notification[] benachrichtigungsliste;

    private boolean needsLoading = true;

    private boolean finishedLoading = false;

    private Collection<Listener> listeners;

    public interface Listener
    {
        void onBenachrichtigungsListeChanged();
    }

    public NotificationList()
    {
        // Starts as an empty array, so readers never see null before the first load.
        benachrichtigungsliste = new Notification[0];
    }

    public void addListener(final NotificationList.Listener pListener)
    {
        Collection<Listener> tmplistener = listeners;
        // Creates the listener collection on first use and ignores a listener that is already
        // registered.
        if (tmplistener == null)
        {
            listeners = new ArrayList<Listener>();
        } else
        {
            if (tmplistener.contains(pListener))
            {
                return;
            }
        }
        listeners.add(pListener);
    }

    public Notification[] getBenachrichtigungsliste(final Listener pLister)
    {
        // Returns the current array at once, possibly still empty; a listener passed before
        // loading finishes is added and not removed automatically.
        if (!finishedLoading)
        {
            if (pLister != null)
            {
                AppLogFacade.logDebug(NativeBridge.a(11638), NativeBridge.a(11639));
                addListener(pLister);
            }
        }

        return benachrichtigungsliste;
    }

    public int getPosition(final Notification pNotification)
    {
        int position = 0;
        for (Notification notification : benachrichtigungsliste)
        {
            // Matches by notification id, not identity; returns the index of the first match or
            // -1.
            if (notification.getBenachrichtigungsId().equals(pNotification.getBenachrichtigungsId()))
            {
                return position;
            }
            position++;
        }

        return -1;
    }

    public boolean isLoadingFinished()
    {
        return finishedLoading;
    }

    public boolean needsLoading()
    {
        // Test-and-clear: the first call returns true, later calls false, until
        // serviceCallFinished(false) sets the flag again.
        if (needsLoading)
        {
            needsLoading = false;
            return true;
        }
        return false;
    }

    public void notifyListeners()
    {
        if (listeners == null)
        {
            return;
        }

        for (Listener listener : listeners)
        {
            listener.onBenachrichtigungsListeChanged();
        }
    }

    public void removeListener(final NotificationList.Listener pListener)
    {
        if (listeners != null)
        {
            listeners.remove(pListener);
        }
    }

    public void serviceCallFinished(final boolean pSuccessfully)
    {
        // Loading counts as finished even on failure; a failure only re-enables needsLoading.
        finishedLoading = true;
        if (!pSuccessfully)
        {
            needsLoading = true;
        }

    }

    public void setBenachrichtigungsliste(final Notification[] pBenachrichtigungsliste)
    {
        this.benachrichtigungsliste = pBenachrichtigungsliste;
        notifyListeners();
    }
}

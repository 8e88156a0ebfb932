/*
 * Reads a raw text resource of forbidden passwords, one per line, when it is constructed, and
 * answers exact-match lookups against that list.
 */
package app.calnerex.ui;

import android.content.Context;

import de.sparda.banking.privat.R;

import app.log.AppLogFacade;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.strings.NativeBridge;

public class PasswordBlacklist {

    private ArrayList<String> blacklist = new ArrayList<>();

    public PasswordBlacklist(Context context) {

        // If opening or reading fails, the error is only logged and the list keeps whatever lines
        // were read, possibly none; passwords that were not loaded are simply not blacklisted.
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.pw_blacklist);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, NativeBridge.a(8203)))) {

            String line;
            while ((line = reader.readLine()) != null) {
                blacklist.add(line);
            }

        } catch (FileNotFoundException e) {
            AppLogFacade.logError(PasswordBlacklist.class.getSimpleName(), NativeBridge.a(8205) + e.getMessage());
        } catch (IOException e) {
            AppLogFacade.logError(PasswordBlacklist.class.getSimpleName(), NativeBridge.a(8204) + e.getMessage());
        }
    }

    /**
     * Compares the password with every entry, linearly and case-sensitively; a null password
     * matches nothing and returns false.
     */
    public boolean isBlacklisted(String password) {

        for (String blacklistEntry : blacklist) {

            if (blacklistEntry.equals(password)) {
                return true;
            }
        }

        return false;
    }
}

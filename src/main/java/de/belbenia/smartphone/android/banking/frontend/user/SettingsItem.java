/*
 * Describes one row of the settings overview and, through the nested Type enum, what tapping that
 * row does. Each Type constant implements execute against a SettingsOverviewFragment.SettingsPage:
 * most open an activity by its class, some start one for a result with a code from RequestCode,
 * and the access rows first look up their identifier in the session's bank state. SettingsItem
 * itself holds its five values, set once in the constructor and read back through the getters.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.DialogInterface;

import app.dialog.messages.RequestCode;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.frontend.banking.AccountEditActivity;
import de.belbenia.smartphone.android.banking.frontend.banking.BankVerbindungenOverviewActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.KKASettingsActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings.GBSettingsActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view.RegistrierungGeraetebindungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.ZugangEinrichtenActivity;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.module.fingerprint.ui.settings.FingerprintSettingsActivity;
import de.sparda.banking.privat.R;

/**
 * One row of the settings overview: its title, an id, the bank access it stands for (or null), its
 * type, and whether the row takes part in editing (reorder and delete).
 */
public class SettingsItem {

    /**
     * What a row opens when it is tapped. The identifier is the identification of the row's
     * access, or null for rows without one.
     */
    public enum Type {
        GENERAL {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                page.navigateTo(GeneralSettingsActivity.class);
            }
        },
        FAVORITES {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                page.navigateTo(FavoritesActivity.class);
            }
        },
        GELDBOTE {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                page.navigateTo(GBSettingsActivity.class);
            }
        },
        REGISTRIERUNG_GERAETEBINDUNG {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                // Started for a result rather than by plain navigation, so the page's result
                // carries GERAETEBINDUNG_REQUEST_CODE and can be told apart from the other rows'
                // results.
                page.startActivityForResult(RegistrierungGeraetebindungOnBoardingActivity.class, RequestCode.GERAETEBINDUNG_REQUEST_CODE);
            }
        },
        KREDITKARTEN_ALERT {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                page.startActivityForResult(KKASettingsActivity.class, RequestCode.REQUEST_CODE_KKA_SETTINGS);
            }
        },
        /**
         * Marks the session for reset, as the activation and device registration flows do, so the
         * next logon starts the app activation afresh.
         */
        RESET_PROMON {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                // Only the flag is set here: no screen is opened, nothing is asked of the user and
                // no data is removed at this point.
                SessionManager.getInstance().setResetFlag(true);
            }
        },
        /**
         * After confirmation all user data is removed and the app returns to the logon screen.
         */
        RESET {
            @Override
            public void execute(final SettingsOverviewFragment.SettingsPage page, String identifier) {
                // The reset itself happens only in the listener below, so showing the dialog
                // changes nothing until a button is pressed.
                page.showDialog(page.getString(R.string.settings_warning_title), page.getString(R.string.settings_reset_entry),
                        page.getString(android.R.string.ok), null, page.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button also reaches this listener, with
                                // BUTTON_NEGATIVE, and is ignored, so only the positive button
                                // wipes data.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Data is removed first; the home refresh and the switch to
                                    // the logon screen then both run after the session has been
                                    // cleared.
                                    UserReset.ResetListener.performReset(page.getContext());
                                    MainActivity.refreshHomeOnUi(true);
                                    MainActivity.startScreen(MainScreen.LOGON, true);
                                }
                            }
                        });
            }
        },
        MANAGE_ACCOUNTS {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                page.startActivityForResult(BankVerbindungenOverviewActivity.class, RequestCode.MANAGE_ACCOUNTS_REQUEST_CODE);
            }
        },
        FINGERPRINT {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                page.navigateTo(FingerprintSettingsActivity.class);
            }
        },
        /** Opens the account editor for the access of the row. */
        PRIMAERBANK {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                // Shares editAccess with FREMDBANK; the two types behave the same when tapped.
                editAccess(page, identifier);
            }
        },
        FREMDBANK {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                editAccess(page, identifier);
            }
        },
        /** Starts the setup of a further access, as the accounts tile does. */
        ADD_ACCESS {
            @Override
            public void execute(SettingsOverviewFragment.SettingsPage page, String identifier) {
                // Both constructor arguments are null, and the start mode 1 is passed as given
                // before the setup is opened.
                ZugangEinrichtenActivity.ZugangArgs args = new ZugangEinrichtenActivity.ZugangArgs(null, null);
                args.setStartMode(1);
                // The result comes back under REQUEST_CODE_ADD_ACCESS, separate from the editor's
                // REQUEST_CODE_SETTINGS_DETAILS.
                page.navigateWithArgForResult(ZugangEinrichtenActivity.class, args, RequestCode.REQUEST_CODE_ADD_ACCESS);
            }
        };

        /**
         * Every constant must override this; identifier may be null, and only the access rows read
         * it.
         */
        public abstract void execute(SettingsOverviewFragment.SettingsPage page, String identifier);

        private static void editAccess(SettingsOverviewFragment.SettingsPage page, String identifier) {
            // A null identifier skips the session lookup, and an identifier the session no longer
            // knows makes getAccess return null. In both cases the tap does nothing and shows no
            // message.
            BankAccess access = identifier != null ? SessionManager.getInstance().bankState().getAccess(identifier) : null;
            if (access != null) {
                // The editor gets the access's bank code and user id, not the identifier string
                // the row carried.
                page.navigateWithArgForResult(AccountEditActivity.class,
                        new BankVerbindungenOverviewActivity.EditArgs(access.getBankCode(), access.getUserID()),
                        RequestCode.REQUEST_CODE_SETTINGS_DETAILS);
            }
        }
    }

    private final String title;
    private final String id;
    private final BankAccess access;
    private final Type type;
    private final boolean enabled;

    /**
     * No argument is checked, so access and the other values may be null; the getters hand them
     * back exactly as given.
     */
    public SettingsItem(String title, String id, BankAccess access, Type type, boolean enabled) {
        this.title = title;
        this.id = id;
        this.access = access;
        this.type = type;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public BankAccess getAccess() {
        return access;
    }

    public Type getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

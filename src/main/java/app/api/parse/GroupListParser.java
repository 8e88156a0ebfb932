/*
 * Builds Household objects from a top-level JSON array and turns each household's nested member
 * array into Member objects. Households and members are read with the same key names and the same
 * field-by-field checks, so the two blocks must be changed together. The groups list is created
 * once and only appended to. Calling parseGroups twice therefore puts both results in one list,
 * and a failure partway leaves the households already added.
 */
package app.api.parse;

import app.billing.model.Household;
import app.billing.model.Member;
import app.finance.util.DimensionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.NativeBridge;

public class GroupListParser {

    /**
     * Handed out directly by getGroups, so callers see later additions to this same list.
     */
    private ArrayList<Household> groups = new ArrayList<Household>();

    public ArrayList<Household> getGroups() {
        return groups;
    }

    /**
     * Returns false on the first exception, including a key that is present but whose value
     * getBoolean, getInt or getString cannot convert.
     */
    public boolean parseGroups(String body) {

        String membersKey = NativeBridge.getString(7224);
        String colorKey = NativeBridge.getString(7225);
        String nameKey = NativeBridge.getString(7226);
        String scoreKey = NativeBridge.getString(7227);
        String archivedKey = NativeBridge.getString(7228);
        String lockedKey = NativeBridge.getString(7229);
        String verifiedKey = NativeBridge.getString(7230);
        String enabledKey = NativeBridge.getString(7231);
        String idKey = NativeBridge.getString(7232);

        try {

            JSONObject data = new JSONObject(body);

            JSONArray content = data.getJSONArray(NativeBridge.getString(7233));

            for (int i = 0; i < content.length(); i++) {

                JSONObject itemJson = content.getJSONObject(i);

                Household item = new Household();

                if (itemJson.has(idKey)) {
                    item.setKey(itemJson.getLong(idKey));
                }

                if (itemJson.has(enabledKey)) {
                    item.setEnabled(itemJson.getBoolean(enabledKey));
                }

                if (itemJson.has(verifiedKey)) {
                    item.setVerified(itemJson.getBoolean(verifiedKey));
                }

                if (itemJson.has(lockedKey)) {
                    item.setLocked(itemJson.getBoolean(lockedKey));
                }

                if (itemJson.has(archivedKey)) {
                    item.setArchived(itemJson.getBoolean(archivedKey));
                }

                if (itemJson.has(scoreKey)) {
                    item.setScore(itemJson.getInt(scoreKey));
                }

                if (itemJson.has(nameKey)) {
                    item.setLabel(itemJson.getString(nameKey));
                }

                if (itemJson.has(colorKey)) {
                    // Any exception from DimensionUtils.parse ends the whole parse with false, not
                    // just this field.
                    item.setColor(DimensionUtils.parse(itemJson.getString(colorKey)));
                }

                // Set before the members check, so every household gets a non-null, possibly empty
                // member list even when the members key is absent.
                item.setMembers(new ArrayList<Member>());

                if (itemJson.has(membersKey)) {

                    JSONArray members = itemJson.getJSONArray(membersKey);

                    for (int j = 0; j < members.length(); j++) {

                        JSONObject memberJson = members.getJSONObject(j);

                        Member member = new Member();

                        if (memberJson.has(idKey)) {
                            member.setKey(memberJson.getLong(idKey));
                        }

                        if (memberJson.has(enabledKey)) {
                            member.setEnabled(memberJson.getBoolean(enabledKey));
                        }

                        if (memberJson.has(verifiedKey)) {
                            member.setVerified(memberJson.getBoolean(verifiedKey));
                        }

                        if (memberJson.has(lockedKey)) {
                            member.setLocked(memberJson.getBoolean(lockedKey));
                        }

                        if (memberJson.has(archivedKey)) {
                            member.setArchived(memberJson.getBoolean(archivedKey));
                        }

                        if (memberJson.has(scoreKey)) {
                            member.setScore(memberJson.getInt(scoreKey));
                        }

                        if (memberJson.has(nameKey)) {
                            member.setLabel(memberJson.getString(nameKey));
                        }

                        if (memberJson.has(colorKey)) {
                            member.setColor(DimensionUtils.parse(memberJson.getString(colorKey)));
                        }

                        // Appends through getMembers, which relies on it returning the list set
                        // just before the member loop.
                        item.getMembers().add(member);

                    }

                }

                // A household is added only after all its members parse. A failing member drops
                // that household and stops the outer loop.
                groups.add(item);

            }

        } catch (Exception e) {

            return false;

        }

        return true;

    }

}

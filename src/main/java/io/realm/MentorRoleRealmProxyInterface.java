/*
 * Declares accessor pairs for a skills list of RealmString elements and a location string.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface MentorRoleRealmProxyInterface {
    public RealmList<RealmString> realmGet$skills();
    public void realmSet$skills(RealmList<RealmString> value);
    public String realmGet$location();
    public void realmSet$location(String value);
}

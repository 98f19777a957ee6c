/*
 * Declares get and set accessor pairs for an attendee record. It holds text properties, two int
 * identifiers (id and userId), and a skills list of RealmString elements.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface AttendeeRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$role();
    public void realmSet$role(String value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    /**
     * Skills are a RealmList of RealmString wrappers rather than plain Strings, so each skill is
     * one wrapped element of that list.
     */
    public RealmList<RealmString> realmGet$skills();
    public void realmSet$skills(RealmList<RealmString> value);
    public String realmGet$location();
    public void realmSet$location(String value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$email();
    public void realmSet$email(String value);
}

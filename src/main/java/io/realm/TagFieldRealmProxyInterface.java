/*
 * Declares accessor pairs for a tag field. It has a long id, name, type and timestamp strings, and
 * two RealmString lists, value and validValues.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface TagFieldRealmProxyInterface {
    /**
     * The id is a long here, as in TextFieldRealmProxyInterface, while most other records use int
     * ids.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public RealmList<RealmString> realmGet$value();
    public void realmSet$value(RealmList<RealmString> value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public RealmList<RealmString> realmGet$validValues();
    public void realmSet$validValues(RealmList<RealmString> value);
}

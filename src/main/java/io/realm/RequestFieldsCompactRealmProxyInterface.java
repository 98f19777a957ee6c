/*
 * Declares accessor pairs for a plain description string and a categories list of RealmString
 * elements.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface RequestFieldsCompactRealmProxyInterface {
    public String realmGet$description();
    public void realmSet$description(String value);
    public RealmList<RealmString> realmGet$categories();
    public void realmSet$categories(RealmList<RealmString> value);
}

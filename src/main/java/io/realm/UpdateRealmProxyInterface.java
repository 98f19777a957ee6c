/*
 * Declares accessor pairs for an update record. It has an int id, title, description and category
 * strings, created and updated timestamps, and links as a RealmList of RealmString elements.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface UpdateRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public RealmList<RealmString> realmGet$links();
    public void realmSet$links(RealmList<RealmString> value);
    /**
     * Timestamps are strings, not date types, so these accessors do no date conversion.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}

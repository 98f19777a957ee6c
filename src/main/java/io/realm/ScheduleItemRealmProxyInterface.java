/*
 * Declares accessor pairs for a schedule entry. It has an int id and text for title, times,
 * description and location. Links and tags are two RealmString lists.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface ScheduleItemRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * Start and end times are plain strings, so ordering or comparing entries by time needs
     * parsing outside these accessors.
     */
    public String realmGet$startTime();
    public void realmSet$startTime(String value);
    public String realmGet$endTime();
    public void realmSet$endTime(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
    public RealmList<RealmString> realmGet$links();
    public void realmSet$links(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$tags();
    public void realmSet$tags(RealmList<RealmString> value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}

/*
 * Declares accessor pairs for a sponsor record. It has an int id, text properties including tier,
 * company id, website and twitter, and a list of Prize objects.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.Prize;

public interface SponsorRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$tier();
    public void realmSet$tier(String value);
    public String realmGet$companyId();
    public void realmSet$companyId(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$website();
    public void realmSet$website(String value);
    public String realmGet$twitter();
    public void realmSet$twitter(String value);
    /**
     * Prizes are held as a RealmList of Prize objects, each with its own accessor pairs declared
     * in PrizeRealmProxyInterface.
     */
    public RealmList<Prize> realmGet$prizes();
    public void realmSet$prizes(RealmList<Prize> value);
}

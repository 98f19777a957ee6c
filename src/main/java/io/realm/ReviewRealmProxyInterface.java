/*
 * Declares accessor pairs for a review record: int ids for the review and its reviewer, the
 * reviewer's name, a note, and created and updated timestamps as strings.
 */
package io.realm;

public interface ReviewRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public int realmGet$reviewerId();
    public void realmSet$reviewerId(int value);
    public String realmGet$reviewerName();
    public void realmSet$reviewerName(String value);
}

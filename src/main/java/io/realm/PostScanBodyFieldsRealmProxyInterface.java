/*
 * Declares accessor pairs for an int user id and an activity slug string.
 */
package io.realm;

public interface PostScanBodyFieldsRealmProxyInterface {
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$activitySlug();
    public void realmSet$activitySlug(String value);
}

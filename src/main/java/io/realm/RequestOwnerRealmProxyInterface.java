/*
 * Declares accessor pairs for a request owner: name, bio, avatar and email strings plus an int id.
 */
package io.realm;

public interface RequestOwnerRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$email();
    public void realmSet$email(String value);
}

/*
 * Declares a single get and set pair for the avatar text property.
 */
package io.realm;

public interface CollaboratorUserRealmProxyInterface {
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
}

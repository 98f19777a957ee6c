/*
 * Declares accessor pairs for a collaborator record. Its user property points at a separate
 * CollaboratorUser object instead of holding those fields inline.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.CollaboratorUser;

public interface CollaboratorRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public CollaboratorUser realmGet$user();
    public void realmSet$user(CollaboratorUser value);
}

/*
 * Declares accessor pairs for a role record with an int id, an int event id and a role string.
 */
package io.realm;

public interface RoleRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$role();
    public void realmSet$role(String value);
}

/*
 * Declares paired get and set accessors for six text properties of an activity record. Each
 * property is read and written as a String through its own method pair.
 */
package io.realm;

public interface ActivityRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$startTime();
    public void realmSet$startTime(String value);
    public String realmGet$endTime();
    public void realmSet$endTime(String value);
    public String realmGet$slug();
    public void realmSet$slug(String value);
}

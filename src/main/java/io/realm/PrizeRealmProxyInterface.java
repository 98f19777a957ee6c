/*
 * Declares accessor pairs for a prize record with an int id, an int quantity that cannot be null,
 * and name, prize and description strings.
 */
package io.realm;

public interface PrizeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$prize();
    public void realmSet$prize(String value);
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
}

/*
 * Declares accessor pairs for a text field with a long id and string name, value, type, created
 * and updated properties. Its value is a single String, where TagField holds a list.
 */
package io.realm;

public interface TextFieldRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}

/*
 * Declares accessor pairs for a login result: several text properties, including two token strings
 * and an expiry string, plus an int id.
 */
package io.realm;

public interface LoginResponseRealmProxyInterface {
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * Timestamp and expires are typed as String, so any date handling happens outside these
     * accessors.
     */
    public String realmGet$timestamp();
    public void realmSet$timestamp(String value);
    public String realmGet$token_jwt();
    public void realmSet$token_jwt(String value);
    public String realmGet$expires();
    public void realmSet$expires(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
}

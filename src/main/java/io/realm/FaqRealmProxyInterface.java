/*
 * Declares accessor pairs for a question-and-answer record keyed by an int id. Its links are
 * stored as a RealmList of RealmString elements.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.RealmString;

public interface FaqRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public RealmList<RealmString> realmGet$links();
    public void realmSet$links(RealmList<RealmString> value);
}

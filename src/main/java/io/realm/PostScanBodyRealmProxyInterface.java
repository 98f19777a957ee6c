/*
 * Declares accessor pairs for a name string and a fields property that references a separate
 * PostScanBodyFields object.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.post.PostScanBodyFields;

public interface PostScanBodyRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public PostScanBodyFields realmGet$fields();
    public void realmSet$fields(PostScanBodyFields value);
}

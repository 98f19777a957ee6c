/*
 * Declares accessor pairs for description and categories. Each is held as a field object,
 * TextField and TagField respectively, rather than as a bare value.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.TagField;
import org.ralnonor.hackthenorth.model.TextField;

public interface RequestFieldsRealmProxyInterface {
    public TextField realmGet$description();
    public void realmSet$description(TextField value);
    public TagField realmGet$categories();
    public void realmSet$categories(TagField value);
}

/*
 * Declares accessor pairs for a request record that links to other stored objects. These are its
 * fields in full and compact forms, its owner, and lists of reviews and collaborators. Its scalar
 * properties cover int ids, timestamps kept as strings, and event and pipeline slugs.
 */
package io.realm;

import org.ralnonor.hackthenorth.model.Collaborator;
import org.ralnonor.hackthenorth.model.RequestFields;
import org.ralnonor.hackthenorth.model.RequestFieldsCompact;
import org.ralnonor.hackthenorth.model.RequestOwner;
import org.ralnonor.hackthenorth.model.Review;

public interface RequestRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$eventSlug();
    public void realmSet$eventSlug(String value);
    public String realmGet$pipelineSlug();
    public void realmSet$pipelineSlug(String value);
    public int realmGet$stageId();
    public void realmSet$stageId(int value);
    /**
     * pipelineId uses the boxed Integer type, unlike the other int ids, so it can be null. Callers
     * that unbox it to int must check for null first.
     */
    public Integer realmGet$pipelineId();
    public void realmSet$pipelineId(Integer value);
    public RequestFields realmGet$fields();
    public void realmSet$fields(RequestFields value);
    public RequestOwner realmGet$user();
    public void realmSet$user(RequestOwner value);
    /**
     * Compact fields are a property separate from fields, so both the TextField/TagField form and
     * the plain form can be stored on the same request.
     */
    public RequestFieldsCompact realmGet$compactFields();
    public void realmSet$compactFields(RequestFieldsCompact value);
    public RealmList<Review> realmGet$reviews();
    public void realmSet$reviews(RealmList<Review> value);
    public RealmList<Collaborator> realmGet$collaborators();
    public void realmSet$collaborators(RealmList<Collaborator> value);
}

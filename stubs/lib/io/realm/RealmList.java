// Stand-in for Realm's RealmList: a plain ArrayList; the store copies it element by element.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(objects == null ? 0 : objects.length);
        if (objects != null) {
            for (E object : objects) {
                add(object);
            }
        }
    }
}

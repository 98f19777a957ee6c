/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package org.ralnonor.hackthenorth;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.ralnonor.hackthenorth.permission.C2D_MESSAGE";
    }
}

/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a constant string.
 */
package net.priterex.milisource.android;

public final class Manifest {
	
	
    public static final class permission {
        public static final String C2D_MESSAGE="net.priterex.milisource.android.permission.C2D_MESSAGE";
    }
}

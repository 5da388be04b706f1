/*
 * Holds custom permission names, each prefixed by the package, as constants for code.
 */
package org.valtebex.vegetable;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="org.valtebex.vegetable.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="org.valtebex.vegetable.permission.MAPS_RECEIVE";
	}
}

/*
 * Holds the app's custom permission name as a constant.
 */
package zennodex.TVgame.spaceflight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="zennodex.TVgame.spaceflight.permission.C2D_MESSAGE";
    }
}

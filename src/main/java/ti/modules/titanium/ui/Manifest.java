/*
 * Declares a single permission name string as a constant inside a nested class.
 */
package ti.modules.titanium.ui;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.example.mediaapp.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the app's C2D_MESSAGE permission name as a constant, reached as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.permission.C2D_MESSAGE";
    }
}

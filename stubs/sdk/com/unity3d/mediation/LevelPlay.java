// Stand-in for Unity LevelPlay (com.unity3d.mediation): takes the consent and metadata it is given.
package com.unity3d.mediation;

public class LevelPlay {
    public static void setConsent(boolean value) {
    }

    public static void setMetaData(String key, String value) {
    }
}

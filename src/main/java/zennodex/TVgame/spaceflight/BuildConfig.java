package zennodex.TVgame.spaceflight;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package sharp.jp.android.sakura_moment;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

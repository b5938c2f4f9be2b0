// Stand-in for JPush's alias/tags result callback (the app always passes null).
package cn.jpush.android.api;

public interface TagAliasCallback {
}

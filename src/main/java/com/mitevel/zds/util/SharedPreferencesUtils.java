/*
 * Stores and reads login, shop, user, push and prompt settings in one private SharedPreferences
 * file. Each save method puts a single key and commits at once, and each getter returns a fixed
 * default when the key is absent. The preferences and editor are static, so constructing any
 * instance reopens the file for all instances, and every later call goes through the same shared
 * editor.
 */
package com.mitevel.zds.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * Static and reassigned by every constructor, so all instances read through whichever file
     * handle was opened last.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write; commit writes synchronously on the calling thread
     * before the save method returns.
     */
    private static SharedPreferences.Editor editor;
    //preferences文件名称
    private static final String FILE_DATA = "aotumao_data";


    public SharedPreferencesUtils(Context context) {
        super();
        sharedPreferences = context.getSharedPreferences(FILE_DATA, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveIsFirst(boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    public boolean getIsFirst() {
        // Defaults to true, so a fresh install, or one after clearSharedPreference, reports a
        // first run until saveIsFirst(false) is stored.
        return sharedPreferences.getBoolean("isFirst", true);
    }

    public void saveIsLogin(boolean isLogin) {
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    public boolean getIsLogin() {
        return sharedPreferences.getBoolean("isLogin", false);
    }

    public void saveShopId(String shop_id) {
        editor.putString("shop_id", shop_id);
        editor.commit();
    }

    public String getShopId() {
        // The string getters return an empty string, never null, when nothing has been saved under
        // the key.
        return sharedPreferences.getString("shop_id", "");
    }

    public void savePortrait(String portrait) {
        editor.putString("portrait", portrait);
        editor.commit();
    }

    public String getPortrait() {
        return sharedPreferences.getString("portrait", "");
    }

    public void saveShopName(String shopname) {
        editor.putString("shopname", shopname);
        editor.commit();
    }

    public String getShopName() {
        return sharedPreferences.getString("shopname", "");
    }

    public void saveUserName(String username) {
        editor.putString("username", username);
        editor.commit();
    }

    public String getUserName() {
        return sharedPreferences.getString("username", "");
    }

    public void savePassword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public void saveJPushAlias(String alias) {
        editor.putString("alias", alias);
        editor.commit();
    }

    public String getJPushAlias() {
        return sharedPreferences.getString("alias", "");
    }

    public void saveJPushTag(String tag) {
        editor.putString("tag", tag);
        editor.commit();
    }

    public String getJPushTag() {
        return sharedPreferences.getString("tag", "");
    }

    public void saveSuccessShowAuthentication(boolean isShow) {
        editor.putBoolean("success_show_authentication", isShow);
        editor.commit();
    }

    public boolean getSuccessShowAuthentication() {
        return sharedPreferences.getBoolean("success_show_authentication", false);
    }

    public void saveFailureShowAuthentication(boolean isShow) {
        editor.putBoolean("failure_show_authentication", isShow);
        editor.commit();
    }

    public boolean getFailureShowAuthentication() {
        return sharedPreferences.getBoolean("failure_show_authentication", false);
    }

    public void saveAccount(boolean isSave) {
        editor.putBoolean("save_account", isSave);
        editor.commit();
    }

    public boolean getAccount() {
        return sharedPreferences.getBoolean("save_account", false);
    }

    public void clearSharedPreference() {
        // Removes every key in this file, including the login flag, so getIsLogin returns false
        // and getIsFirst returns true afterwards.
        editor.clear();
        editor.commit();
    }
}

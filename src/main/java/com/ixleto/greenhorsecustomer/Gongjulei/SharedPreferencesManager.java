/*
 * Stores the app's login tokens, profile fields and a few settings as strings in one private
 * preferences file, reached through a lazily created shared instance built on
 * MyApplication.instance. Every setter writes one key with commit(), which writes synchronously,
 * and every getter returns the stored string or a default when the key is absent. OkgoUtils reads
 * the installation id and user token from here, and writes the access and user tokens back after
 * its requests.
 */
package com.ixleto.greenhorsecustomer.Gongjulei;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixleto.greenhorsecustomer.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存一些常用的配置到sharedPreferences
 */
public class SharedPreferencesManager {
    /**
     * Opened once in the constructor; every accessor reads and writes through this handle.
     */
    private SharedPreferences sp;
    private Context context;
    private List<Activity> activities = new ArrayList<Activity>();
    /**
     * Created on the first getIntance call and reused after that. The public constructor can still
     * build other instances, and they open the same file, so they see the same values.
     */
    private static SharedPreferencesManager intance;


    public SharedPreferencesManager(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app. If the name changes, every stored value,
        // tokens included, reads back as its default.
        sp = context.getSharedPreferences("configshuju74",
                Context.MODE_PRIVATE);


    }

    public static SharedPreferencesManager getIntance() {
        if (intance == null) {
            // MyApplication.instance must already be set when this first runs; otherwise
            // getSharedPreferences is called on a null context and throws.
            intance = new SharedPreferencesManager(MyApplication.instance);
        }

        return intance;
    }

    public void setqian(String data) {
        Editor editor = sp.edit();
        editor.putString("idqian", data);
        // The boolean that commit() returns is not checked here or in any of the other setters.
        editor.commit();
    }

    public String getqian() {
        // Every getter except getRule falls back to an empty string when its key was never
        // written.
        return sp.getString("idqian", "");
    }

    public void setID(String data) {
        Editor editor = sp.edit();
        editor.putString("id", data);
        editor.commit();
    }

    public String getID() {
        return sp.getString("id", "");
    }

    public void settouxiang(String data) {
        Editor editor = sp.edit();
        editor.putString("touxiang", data);
        editor.commit();
    }

    public String gettouxiang() {
        return sp.getString("touxiang", "");
    }

    public void setmingzi(String data) {
        Editor editor = sp.edit();
        editor.putString("mingzi", data);
        editor.commit();
    }

    public void settuijian(String data) {
        Editor editor = sp.edit();
        editor.putString("tuijian", data);
        editor.commit();
    }

    public String gettuijian() {
        return sp.getString("tuijian", "");
    }

    public String getmingzi() {
        return sp.getString("mingzi", "");
    }

    public void setaccount(String account) {
        Editor editor = sp.edit();
        editor.putString("account", account);
        editor.commit();
    }

    public String getaccount() {
        return sp.getString("account", "");
    }

    public void setuser_token(String user_token) {
        Editor editor = sp.edit();
        editor.putString("user_token", user_token);
        editor.commit();
    }

    public String getuser_token() {
        // Stays empty until Okgousertoken stores a token, and Okgousertoken then sends the stored
        // value back as old_user_token.
        return sp.getString("user_token", "");
    }

    public void setaccess_token(String access_token) {
        Editor editor = sp.edit();
        editor.putString("access_token", access_token);
        editor.commit();
    }

    public String getaccess_token() {
        return sp.getString("access_token", "");
    }

    public void setinstallationId(String installationId) {
        Editor editor = sp.edit();
        editor.putString("installationId", installationId);
        editor.commit();
    }

    public String getinstallationId() {
        // OkgoUtils sends whatever is stored here as the xg_token header, or an empty string if
        // nothing was set.
        return sp.getString("installationId", "");
    }

    // Kotlin callers read these three as properties (user_token, access_token, installationId).
    public String getUser_token() {
        return getuser_token();
    }

    public String getAccess_token() {
        return getaccess_token();
    }

    public String getInstallationId() {
        return getinstallationId();
    }

    public void setPeisong(String peisong) {
        Editor editor = sp.edit();
        // Unlike most keys, this one is capitalised, so anything else that reads this file must
        // use "Peisong" exactly.
        editor.putString("Peisong", peisong);
        editor.commit();

    }

    public String getPeisong() {
        return sp.getString("Peisong", "");
    }

    public void setTousu(String tousu) {
        Editor editor = sp.edit();
        editor.putString("Tousu", tousu);
        editor.commit();
    }

    public String getTousu() {
        return sp.getString("Tousu", "");
    }

    public void setKefuming(String kefuming) {
        Editor editor = sp.edit();
        editor.putString("Kefuming", kefuming);
        editor.commit();
    }

    public String getKefuming() {
        return sp.getString("Kefuming", "");
    }

    public void setNickname(String nickname) {
        Editor editor = sp.edit();
        editor.putString("nickname", nickname);
        editor.commit();
    }

    public String getNickname() {
        return sp.getString("nickname", "");
    }

    public void setKefuname(String kefuname) {
        Editor editor = sp.edit();
        editor.putString("kefuname", kefuname);
        editor.commit();
    }

    public String getKefuname() {
        return sp.getString("kefuname", "");
    }

    public void setKefuyouke(String kefuyouke) {
        Editor editor = sp.edit();
        editor.putString("kefuyouke", kefuyouke);
        editor.commit();
    }

    public String getKefuyouke() {
        return sp.getString("kefuyouke", "");
    }

    public void setQuyuid(String Quyuid) {
        Editor editor = sp.edit();
        // The parameter name is capitalised but the key is lowercase "quyuid", and getQuyuid reads
        // that same lowercase key.
        editor.putString("quyuid", Quyuid);
        editor.commit();
    }

    public String getQuyuid() {
        return sp.getString("quyuid", "");
    }

    public void setRule(String rule) {
        Editor editor = sp.edit();
        editor.putString("rule", rule);
        editor.commit();
    }

    public String getRule() {
        // Unlike the other getters, an unset rule reads as "0" rather than an empty string.
        return sp.getString("rule", "0");
    }


}

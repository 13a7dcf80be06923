// Stand-in for ShareSDK (cn.sharesdk.framework): the signed-in user a platform holds after authorize/showUser.
package cn.sharesdk.framework;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {
    String userId, userName, userIcon, token;

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getUserIcon() { return userIcon; }

    public String getToken() { return token; }

    public String exportData() {
        try {
            return new JSONObject().put("userID", userId).put("nickname", userName)
                    .put("icon", userIcon).put("token", token).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    HashMap<String, Object> toMap() {
        HashMap<String, Object> m = new HashMap<>();
        m.put("userID", userId);
        m.put("nickname", userName);
        m.put("icon", userIcon);
        return m;
    }
}

/*
 * A lazily created singleton that keeps the user's Token in memory and in the "userInfo"
 * ObjectCache, so the token outlives the process.
 */
package com.renrimex.utils;

import com.renrimex.data.ObjectCache;
import com.renrimex.service.entity.user.Token;

public class PreferenceUtil {
    private ObjectCache cache_token = ObjectCache.getInstance("userInfo");

    private static PreferenceUtil preferenceUtil;

    private Token mToken;


    public static PreferenceUtil getInstance() {
        if (preferenceUtil == null) {
            preferenceUtil = new PreferenceUtil();

        }
        return preferenceUtil;
    }


    public void setToken(Token token) {
        this.mToken = token;
        cache_token.setObject("mToken", mToken);
    }

    public Token getToken() {
        // The cache is read only while no token is held, so a null result means the next call
        // tries again.
        if (mToken == null)
            mToken = cache_token.getObject("mToken", Token.class);
        return mToken;
    }

}

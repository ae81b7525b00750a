/*
 * Stand-in for the Alibaba account SDK (com.ali.auth) used by Baichuan: the signed-in user's session.
 */
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;
    public String ssoToken;
    public String havanaSsoToken;
}

package com.garremex.apps.mobile.yihua.bean.user;

/**
 * An empty token means keep the stored one. user_tpf_bind_data is set when a WeChat identity
 * is not bound yet.
 */
public class UserNetBean {
    private UserBean user;
    private String token;
    private String user_tpf_bind_data;

    public UserBean getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getUser_tpf_bind_data() {
        return user_tpf_bind_data;
    }

    public void setToken(String token) {
        this.token = token;
    }

}

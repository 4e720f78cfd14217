/*
 * Carries the arguments of UserLogin. Example sets all three fields, and the call returns the
 * token in ReturnValueResult.data.
 */
package EDoc2.IAppService.Model;

/**
 * 账号密码登录参数
 */
public class UserLoginDto {
    private String userName;
    private String password;
    /**
     * This is a String, even though Example fills it with digits.
     */
    private String clientType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}

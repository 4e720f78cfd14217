/*
 * Carries the arguments of UserLoginIntegrationByUserLoginName. That call returns a token like
 * UserLogin does, but takes a login name and integration key in place of a password.
 */
package EDoc2.IAppService.Model;

/**
 * 集成密钥登录参数
 */
public class UserLoginIntegrationByUserLoginNameDto {
    private String loginName;
    private String integrationKey;
    private String IPAddress;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getIntegrationKey() {
        return integrationKey;
    }

    public void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }
}

/*
 * Declares both login calls; each returns the token in data.
 */
package EDoc2.IAppService;

import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.UserLoginDto;
import EDoc2.IAppService.Model.UserLoginIntegrationByUserLoginNameDto;

/**
 * 组织服务：登录，data为token
 */
public interface IOrgAppService {

    ReturnValueResult<String> UserLogin(UserLoginDto userLoginDto);

    /**
     * Logs in by login name and integration key instead of a password.
     */
    ReturnValueResult<String> UserLoginIntegrationByUserLoginName(UserLoginIntegrationByUserLoginNameDto params);
}

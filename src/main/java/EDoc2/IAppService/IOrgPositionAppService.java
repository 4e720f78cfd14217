package EDoc2.IAppService;

import EDoc2.IAppService.Model.ReturnValueResult;

import java.util.HashMap;

/**
 * 职位服务
 */
public interface IOrgPositionAppService {

    /**
     * 最上级职位
     */
    ReturnValueResult<HashMap<String, Object>> GetTopPositionInfo(String token);
}

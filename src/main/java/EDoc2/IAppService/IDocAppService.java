package EDoc2.IAppService;

import EDoc2.IAppService.Model.ReturnValueResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文档服务：权限类型
 */
public interface IDocAppService {

    /**
     * 所有权限类型，名称为language语言
     */
    ReturnValueResult<ArrayList<HashMap<String, Object>>> GetPermCategoryList(String token, String language);

    /**
     * 文档的权限类型；includeSystem为false时不含系统权限类型
     */
    ReturnValueResult<ArrayList<HashMap<String, Object>>> GetFilePermCates(String token, String language, boolean includeSystem);
}

package com.melrenex.workflow.service;

import com.melrenex.model.workflow.ResultBean;

/**
 * 登录认证
 */
public interface EdocLoginService {

	/**
	 * 刷新用户缓存
	 * 
	 * @param token
	 * @return
	 */
	ResultBean refresh(String token);

	/**
	 * 登录
	 * 
	 * @param userId
	 * @param secrect
	 * @return
	 */
	ResultBean index(String userId, String secrect);

}

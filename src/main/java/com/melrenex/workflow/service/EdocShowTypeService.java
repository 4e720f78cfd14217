package com.melrenex.workflow.service;

import com.melrenex.model.workflow.ResultBean;

/**
 * Reads and stores the display type chosen by each user.
 */
public interface EdocShowTypeService {
	/**
	 * 根据noShowBills、selectedValue获取showType
	 */
	ResultBean getShowTypeBySelected(String selectedValue);
	/**
	 * 获取用户showType
	 * @param userId
	 * @return
	 */
	ResultBean getShowType(String userId);

	/**
	 * 更新用户showType
	 * @param userId
	 * @param showType
	 * @return
	 */
	ResultBean updateShowType(String userId, String showType);

}

package com.melrenex.workflow.service;

import com.melrenex.model.workflow.PageBean;
import com.melrenex.model.workflow.ResultBean;

/**
 * Process definition queries and deployment; calls carry a user id and, for most, a token for the
 * caller.
 */
public interface EdocProcessDefinitionService {

	/**
	 * Returns one page of process definitions filtered by keyword; index and pageSize set the page
	 * window.
	 */
	PageBean getProcessDefinitions(String userId, String token, int index, int pageSize, String keyword);

	/**
	 * 部署流程bpmn文件
	 */
	ResultBean deploy(String userId, String token, String bpmn, String name);

	/**
	 * 根据流程定义ID获取启动表单
	 * 
	 * @param userId
	 * @param processDefinitionId
	 * @return
	 */
	String getStartFormKey(String userId, String processDefinitionId);

	/**
	 * 根据流程定义ID获取启动表单
	 * 
	 * @param userId
	 * @param processDefinitionId
	 * @return
	 */
	String getStartFormKeyInCludeFormVersion(String userId, String processDefinitionId);

	/**
	 * 获取最新版本流程定义ID
	 * 
	 * @param processKey
	 * @param userId
	 * @return
	 */
	String getLastVersionProcessDefinitionByKey(String processKey, String userId);

	/**
	 * 获取所有流程定义信息
	 * 
	 * @param pageLen
	 * @param curPage
	 * @param userId
	 * @param processName
	 * @return
	 */
	PageBean getLastVersionProcessDefinitionsV5(int pageLen, int curPage, String userId, String processName);

}

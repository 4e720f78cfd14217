package com.melrenex.workflow.service;

import com.melrenex.model.workflow.BpmnDesignEntity;
import com.melrenex.model.workflow.PageBean;
import com.melrenex.model.workflow.ParamEntity;
import com.melrenex.model.workflow.ResultBean;

import java.io.File;

/**
 * Process management: saving designs, BPMN import and export, and the variables kept per process
 * definition.
 */
public interface EdocProcessManageService {

	/**
	 * 保存流程管理信息
	 * 
	 * @param design
	 * @param userId
	 * @param token
	 * @param processId
	 * @return
	 */
	ResultBean saveProcessManage(BpmnDesignEntity design, String userId, String token, String processId);

	/**
	 * 导出bpmn设计
	 * 
	 * @param userId
	 * @param processDefinitionId
	 * @param token
	 * @return
	 */
	public String exportBpmnDesign(String userId, String processDefinitionId, String token);

	/**
	 * 导入新的bpmn设计
	 * 
	 * @param bpmnFile
	 * @param userId
	 * @param fileName
	 * @param groupId
	 * @return
	 */
	public ResultBean importNewBpmnDesign(File bpmnFile, String userId, String fileName, String groupId);
	
	/**
	 * 删除流程
	 * 
	 * @param processId
	 * @param processName
	 * @param groupId
	 * @param userId
	 * @return
	 */
	public ResultBean deleteProcessManage(String processId, String processName, String groupId, String userId);

	/**
	 * Returns one page of the variables declared for a process definition; index and pageSize set
	 * the page window.
	 */
	public PageBean getBpmnVars(String userId, int index, int pageSize, String processDefinitionId);

	/**
	 * Saves or updates the variables of a process definition, passed together as one string in
	 * vars.
	 */
	public ResultBean newSaveOrUpdateBpmnVars(String userId, String processDefinitionId, String vars);

	/**
	 * 删除指定流程变量
	 * 
	 * @param userId
	 * @param processDefinitionId
	 * @param varName
	 * @return
	 */
	public ResultBean deleteBpmnVar(String userId, String processDefinitionId, String varName);
	
	/**
	 * 获取所有流程定义信息
	 * 
	 * @param params
	 * @param userId
	 * @return
	 */
	public PageBean getProcessByGroupId(ParamEntity params, String userId);
}

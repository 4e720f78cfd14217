package com.melrenex.workflow.service;

import com.melrenex.model.workflow.PageBean;
import com.melrenex.model.workflow.ResultBean;

/**
 * Lifecycle operations on running process instances: delete, abort, stop, start, and trace and log
 * queries.
 */
public interface EdocProcessInstanceService {

	/**
	 * 删除流程实例
	 * 
	 * @param cascade
	 * @param userId
	 * @param secrect
	 * @param processInstanceId
	 * @param reason
	 * @return
	 */
	ResultBean deleteProcessInstance(boolean cascade, String userId, String secrect,
			String processInstanceId, String reason);
	
	/**
	 * 删除流程实例
	 * 
	 * @param cascade
	 * @param userId
	 * @param token
	 * @param procInstanceIds
	 * @param reason
	 * @return
	 */
	public ResultBean deleteProcessInstanceByProcInstancIds(boolean cascade, String userId, String token, String procInstanceIds, String reason);
	
	/**
	 * 删除流程实例
	 * 
	 * @param becomeDraft
	 * @param userId
	 * @param secrect
	 * @param processInstanceId
	 * @param reason
	 * @return
	 */
	ResultBean abortProcessInstance(boolean becomeDraft, String userId,
			String secrect, String processInstanceId, String reason);

	/**
	 * 获取流程实例跟踪信息
	 * 
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param processInstanceId
	 * @return
	 */
	PageBean getProcessInstanceTraceInfo(String userId, int pageIndex,
			int pageSize, String processInstanceId);

	/**
	 * 获取流程日志信息
	 * 
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param processInstanceId
	 * @return
	 */
	PageBean getProcessLogs(String userId, int pageIndex, int pageSize,
			String processInstanceId);
	
	/**
	 * 启动流程实例
	 * @param userId
	 * @param processDefinitionId
	 * @param variables
	 * @return
	 */
	ResultBean startProcessInstance(String userId, String processDefinitionId,
			String variables);
	
	/***
	 * 终止流程
	 * @param userId
	 * @param processInstanceId
	 * @param suggestion
	 * @param processDefinitionId
	 * @param comment
	 * @return
	 */
	Object stopProcessInstance(String userId, String processInstanceId,
			String suggestion, String processDefinitionId, String comment);
	
	/**
	 * 保存流程摘要
	 * 
	 * @param userId
	 * @param summary
	 * @param processInstanceId
	 * @return
	 */
	public ResultBean updateProcessSummary(String userId, String summary, String processInstanceId);
}

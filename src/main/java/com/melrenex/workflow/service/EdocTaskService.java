package com.melrenex.workflow.service;

import com.melrenex.model.workflow.BpmNodeBean;
import com.melrenex.model.workflow.PageBean;
import com.melrenex.model.workflow.ResultBean;

import java.util.Map;

/**
 * Task actions such as complete, claim, add signer, reject, delegate and cancel delegation, plus
 * task counts and node lookups.
 */
public interface EdocTaskService {

	/**
	 * 获取任务数
	 * 
	 * @param userId
	 * @return
	 */
	Map<String, Object> getCountByUserId(String userId, String suggestion,
			String resultOfStageLeader, String endTime);

	/**
	 * 办理任务
	 * 
	 * @param userId
	 * @param response
	 * @param taskId
	 * @param assignee
	 * @param processDefinitionId
	 * @return
	 */
	ResultBean completeTask(String userId, String response, String taskId,
			String assignee, String processDefinitionId);

	/**
	 * 签收任务
	 * 
	 * @param userId
	 * @param taskId
	 * @param extData
	 * @return
	 */
	ResultBean claimTask(String userId, String taskId, String extData);

	/**
	 * 
	 * @param userId
	 * @param taskId
	 * @param before
	 * @param assignee
	 * @param plusUser
	 * @param processDefinitionId
	 */
	ResultBean plusSign(String userId, String taskId, boolean before,
			String assignee, String plusUser, String processDefinitionId);
	
	/**
	 * 
	 * @param userId
	 * @param taskId
	 * @param reason
	 */
	ResultBean rejectStarterActivity(String userId, String taskId,
			boolean becomeDraft, String reason, String processDefinitionId);

	/**
	 * 撤消任务主体
	 * 
	 * @param userId
	 * @param taskId
	 * @param reason
	 * @return
	 */
	ResultBean rejectPrevActivity(String userId, String taskId, String reason,
			String processDefinitionId);

	/**
	 * 全部
	 * 
	 * @param userId
	 * @param userCode
	 */
	ResultBean delegateAllTask(String userId, String userCode, String animoAgent);

	/**
	 * 委托任务
	 * 
	 * @param userId
	 * @param assignee
	 * @param includeAllTask
	 * @param taskIds
	 * @param processDefinitionIds
	 */
	ResultBean delegateTasks(String userId, String processDefinitionIds,
			boolean includeAllTask, String taskIds, String assignee);

	/**
	 * 取消代理，包括全部，及指定流程的取消
	 * 
	 * @param token
	 * @param taskId
	 * @param processDefinitionId
	 * @return
	 */
	ResultBean cancelDelegates(String token, String taskId, String processDefinitionId);
	
	/**
	 * 取消代理，包括全部，及指定流程的取消
	 * 
	 * @param token
	 * @param agent
	 * @param principal
	 * @return
	 */
	ResultBean cancelDelegateByAssignee(String token, String agent, String principal);

	/**
	 * 获取环节信息
	 * @param processDefinitionId
	 * @param activityId
	 * @return
	 */
	public BpmNodeBean getActivityInfo(String processDefinitionId, String activityId);
	
	/**
	 * 获取默认组待办信息
	 * 
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param subjectLike
	 * @return
	 * */
	PageBean getMyCandidateTasks(String userId, int pageIndex, int pageSize, String subjectLike);
}

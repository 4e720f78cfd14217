package com.melrenex.workflow.service;

import com.melrenex.model.workflow.PageBean;
import com.melrenex.model.workflow.ResultBean;

/**
 * Task lists and monitoring queries; paged calls take a page index and page size and return a
 * PageBean.
 */
public interface EdocTaskManagerService {

	/**
	 * 获取代办
	 */
	PageBean getAssignedInfos(String userId, int pageIndex, int pageSize,
			String subjectLike);

	/**
	 * 获取待阅
	 * 
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param subject
	 * @return
	 */
	PageBean getDelegateInfos(String userId, int pageIndex, int pageSize,
			String subject);

	/**
	 * 根据流程实例ID获取流程任务
	 * 
	 * @param userId
	 * @param processInstanceId
	 * @return
	 */
	ResultBean getRuntimeTaskByProcessInstanceId(String userId,
			String processInstanceId);

	/**
	 * 根据流程实例获取流程变量相关信息
	 * 
	 * @param userId
	 * @param processInstanceId
	 * @return
	 */
	ResultBean getVarByProcessInstanceId(String userId, String processInstanceId);

	/**
	 * 查询权限维护数据信息
	 * 
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param condition
	 * @return
	 */
	PageBean getTaskInfo(String userId, int pageIndex, int pageSize,
			String condition);

	/**
	 * 新增或更新流程定义权限
	 * @param token
	 * @param processDefinitionId
	 * @param processDefinitionName
	 * @param userId
	 * @param days
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	ResultBean saveDelegateInfo(String token, String processDefinitionId,
			String processDefinitionName, String userId,
			int days, String startTime, String endTime);

	/**
	 * 根据条件获取流程监控数据，参数包括分类信息groupType，状态type（待办，在途，未启动，归档，全部），以及分页信息，以及排序信息sort，
	 * 返回列表结果，以及分页信息
	 * 
	 * @param token
	 * @param processDefinitionId
	 *            流程分类ID，默认为all
	 * @param processInstanceId
	 * @param userId
	 *            用户
	 * @param condition
	 *            状态条件，包括全部，待办，在途，未启动，归档，锁定，未锁定等
	 * @param conditionValue
	 *            查找条件值，根据value进行like查询，查询对象包括流程名称，标题，流程状态
	 * @param pageIndex
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @param orderField
	 *            字段名：orderOne:正序，asc:逆序
	 * @return
	 */
	PageBean getProcessMonitor(String token, String processDefinitionId,
			String processInstanceId, String userId, String condition,
			String conditionValue, int pageIndex, int pageSize, String startDate,
			String endDate, String orderField);

	/**
	 * 我的工作-我的工作统计
	 */
	PageBean getMyInitator(String token, String processDefinitionId,
			String userId, String condition, String conditionValue,
			String startDate, int pageIndex, int pageSize, String orderField);
	
	/**
	 * 流程监控-我的归档
	 */
	PageBean getMyArchive(String token, String processDefinitionId,
			String userId, String condition,
			String conditionValue, String startDate, String endDate, int pageIndex,
			int pageSize, String orderField);

	/**
	 * 流程监控-我的已办
	 */
	PageBean getMyComplete(String token, String processDefinitionId,
			String userId, String condition,
			String conditionValue, String startDate, String endDate, int pageIndex,
			int pageSize, String orderField);

	/**
	 * 流程监控-我的已办
	 */
	PageBean getMyInbox(String token, String processDefinitionId,
			String userId, String condition,
			String conditionValue, String startDate, String endDate, int pageIndex,
			int pageSize, String orderField);

	/**
	 * 流程监控-我的已办
	 */
	PageBean getMyApply(String userId, int index, int pageSize, String condition);
}

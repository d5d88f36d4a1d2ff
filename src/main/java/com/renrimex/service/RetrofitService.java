/*
 * Declares the HTTP endpoints of a payroll and production backend as a Retrofit interface: each
 * method maps to a relative path under sbtc/ and returns an RxJava 1 Observable that emits a
 * ResponseDataBody wrapping the decoded model, list or String. Retrofit builds the implementation
 * at runtime. The request is only sent when the Observable is subscribed, and that needs an RxJava
 * call adapter registered on the Retrofit instance. GET methods and some POSTs carry their
 * arguments as URL query parameters. Form POSTs send @Field values, a @FieldMap or one jsonStr
 * field serialized by the caller, and two multipart methods upload an image body. Several server
 * paths are declared more than once with different parameter sets, so the method chosen decides
 * which parameters the server receives.
 */
package com.renrimex.service;

import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.home.model.EmployeeCodeModel;
import com.renrimex.salaryreport.home.model.HomeTotalModel;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.model.UpdateModel;
import com.renrimex.salaryreport.manage.model.CompleteDetailModel;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.my.model.WageStatisticsModel;
import com.renrimex.salaryreport.setting.model.OperationHeaderModel;
import com.renrimex.salaryreport.setting.model.OperationLogModel;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.salaryreport.staff.model.HasBeenOutModel;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.salaryreport.staff.model.HistoryStatisticsModel;
import com.renrimex.salaryreport.staff.model.SalaryNummModel;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.WagesDetailModel;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.model.StatisticsProdModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.tailor.model.CuttingPlanModel;
import com.renrimex.salaryreport.tailor.model.TailorHistoryItemModel;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.salaryreport.wagestable.model.WagesTableHistoryModel;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.Token;
import com.renrimex.service.entity.user.UploadHeadPicResponseModel;
import com.renrimex.service.entity.user.UploadResponseModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every path here is relative, so Retrofit resolves it against the base URL configured where this
 * interface is created. Methods that share a name are ordinary Java overloads, and Retrofit treats
 * each signature as a separate request definition.
 */
public interface RetrofitService {
	/**
	 * 获取首页统计
	 *
	 *
	 * @param emp_id 员工id
	 * @return
	 */
		@GET("sbtc/getIndexCount.do")
		rx.Observable<ResponseDataBody<HomeTotalModel>> getIndexCount(//
																													 @Query("emp_id") String emp_id);

	/**
	 * The phone number travels as a query parameter. The reply is parsed as a Token wrapper even
	 * though this call only requests a code.
	 */
	@GET("sbtc/getVerifyCode.do")
	rx.Observable<ResponseDataBody<Token>> getVerifyCode(@Query("phone") String phone);//获取验证码

	/**
	 * Shares the Staff response type with getEmpInfoByPhone, but this call sends only the phone
	 * and no verify_code.
	 */
	@GET("sbtc/getEmpCheckInfo.do")
	rx.Observable<ResponseDataBody<Staff>> getEmpCheckInfo(@Query("phone") String phone);//通过手机号获取员工信息



	/**
	 * 获取员工信息
	 *
	 * @param pageNo
	 * @return
	 */

	@GET("sbtc/empSalaryTailorList.do")
	rx.Observable<ResponseDataBody<WageStatisticsModel>> getEmpSalaryListsd(@Query("pageNo") int pageNo,//
																															   @Query("pageCount") int pageCount,//
																															   @Query("emp_id") long emp_id, @Query("type") Integer type,//
																															   @Query("begin_time") String begin_time,//
																															   @Query("end_time") String end_time);


	/**
	 * job_id is a primitive long, so it is always sent. A caller cannot leave it out by passing
	 * null.
	 */
	@GET("sbtc/addNewViewer.do")
	rx.Observable<ResponseDataBody<String>> getAddNewViewer(//
																									 @Query("job_id") long job_id);

	/**
	 * Both arguments are primitives, so tailor_id and is_delete are always present in the URL. The
	 * server's answer comes back as a plain String body.
	 */
	@GET("sbtc/reSubpackage.do")
	rx.Observable<ResponseDataBody<String>> reSubpackage(@Query("tailor_id") long tailor_id, @Query("is_delete") int is_delete);

	/**
	 * 查询设计方案
	 *
	 * @param tailor_id
	 * @return
	 */
	@GET("sbtc/getGoodsSubpackage.do")
	rx.Observable<ResponseDataBody<CuttingPlanModel>> getGoodsSubpackage(@Query("goods_id") long tailor_id);


	/**
	 * 申请记录列表
	 *
	 * @param page
	 * @param size
	 * @param begin_time
	 * @param end_time
	 * @return
	 */

	@GET("sbtc/applyList.do")
	rx.Observable<ResponseDataBody<List<ReceivedResumeModel>>> getApplyList(@Query("pageNo") int page, @Query("pageCount") int size,//
																																	 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * The name parameter is a String: if a caller passes null, Retrofit leaves it out of the URL.
	 * local_id and flag are longs and are always sent, so 0 still reaches the server as a value.
	 */
	@GET("sbtc/getJobList.do")
	rx.Observable<ResponseDataBody<List<PostPositionModel>>> getJobList(//
																														   @Query("name") String name, @Query("local_id") long local_id, @Query("flag") long flag,//
																														   @Query("pageNo") int page, @Query("pageCount") int pageCount);

	/**
	 * 获取款字典列表
	 *
	 * @return
	 */
	@GET("sbtc/goodsNumLists.do")
	rx.Observable<ResponseDataBody<List<CommodityWarehouseModel>>> getGoodsNumLists(
		@Query("goods_main_id") long goods_main_id,
		@Query("pageNo") int page, @Query("pageCount") int pageCount);

	/**
	 * typeIds goes out as one String, so the caller must join several type ids into the format the
	 * server expects before calling. A null name or typeIds is omitted from the URL.
	 */
	@GET("sbtc/goodsLists.do")//商品列表
	rx.Observable<ResponseDataBody<List<CommodityWarehouseModel>>> getGoodsLists(
		@Query("name") String name,
		@Query("typeIds") String typeIds,
		@Query("pageNo") int page, @Query("pageCount") int pageCount);


	/**
	 * 修改密码接口
	 *
	 * @param phone
	 * @param verify_code
	 * @param passwd
	 * @return
	 */
	@GET("sbtc/changePasswd.do")//修改密码接口
	rx.Observable<ResponseDataBody<Token>> getChangePassword(@Query("phone") String phone, @Query("verify_code") String verify_code, @Query("passwd") String passwd);


	/**
	 * Takes the same three query parameters as getChangePassword but targets the employee-side
	 * path. Both reply with a Token wrapper.
	 */
	@GET("sbtc/changeEmpPasswd.do")//修改密码接口(员工端)
	rx.Observable<ResponseDataBody<Token>> getchangeEmpPasswd(@Query("phone") String phone, @Query("verify_code") String verify_code, @Query("passwd") String passwd);


	/**
	 * 获取扣款记录
	 *
	 * @param employee_id
	 * @param salary_type 1:扣款列表，2:打款列表
	 * @return
	 */

	@GET("sbtc/empSalaryDetail.do")
	rx.Observable<ResponseDataBody<SalaryNummModel>> getEmpSalaryDetail(//
																															 @Query("employee_id") long employee_id, @Query("salary_type") long salary_type);

	/**
	 * 获取所有员工工资列表
	 *
	 * @param page
	 * @param pageCount
	 * @param status     1:未出，2:已出
	 * @param begin_time
	 * @param end_time
	 * @return
	 */

	@GET("sbtc/empSalaryLishiList.do")
	rx.Observable<ResponseDataBody<HistoryAndJiekuanModel>> getAllEmpSalaryDetails(//
																																					@Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") int status,//
																																					@Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * 获取员工工资列表 (预支/支付列表)
	 *
	 * @param page
	 * @param pageCount
	 * @param employee_id
	 * @param status
	 * @param type
	 * @param begin_time
	 * @param end_time
	 * @return
	 */

	@GET("sbtc/empSalaryLishiList.do")
	rx.Observable<ResponseDataBody<HistoryAndJiekuanModel>> getEmpSalaryDetails(//
																																			 @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("emp_id") long employee_id, @Query("status") int status, @Query("type") int type,//
																																			 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * 获取员工工资列表 (扣款/打款列表)
	 *
	 * @param page
	 * @param pageCount
	 * @param type
	 * @param begin_time
	 * @param end_time
	 * @return
	 */

	@GET("sbtc/empSalaryLishiList.do")
	rx.Observable<ResponseDataBody<HistoryAndJiekuanModel>> getEmpSalaryDetails(//
																																			 @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("type") int type,//
																																			 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * 获取员工工资列表
	 *
	 * @param page
	 * @param pageCount
	 * @param employee_id
	 * @param type
	 * @param begin_time
	 * @param end_time
	 * @return
	 */

	@GET("sbtc/empSalaryLists.do")
	rx.Observable<ResponseDataBody<HasBeenOutModel>> getEmpSalaryLists(//
																															@Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("emp_id") long employee_id, @Query("type") Integer type,//
																															@Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * The Java parameter employee_id is sent under the query name salary_id. The Integer named
	 * type is sent as status, and the Integer named types is sent as type. Because both are boxed,
	 * passing null drops that filter from the URL. The same path is declared earlier with emp_id
	 * and a WageStatisticsModel reply.
	 */
	@GET("sbtc/empSalaryTailorList.do")
	rx.Observable<ResponseDataBody<HasBeenOutModel>> getEmpSalaryTailorList(//
																																 @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("salary_id") long employee_id, @Query("status") Integer type,//
																																 @Query("type") Integer types,//
																																 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * Pages with pageNo and pageCount. It filters only by the begin_time and end_time strings,
	 * with no employee id, and decodes the reply as WageStatisticsModel.
	 */
	@GET("sbtc/salaryAbout.do")
	rx.Observable<ResponseDataBody<WageStatisticsModel>> getSalaryAbout(@Query("pageNo") int page, @Query("pageCount") int pageCount,
																															 @Query("begin_time") String begin_time, @Query("end_time") String end_time);//获取员工总工资

	/**
	 * subpk_id is a String here, so a null id is dropped from the URL rather than sent as an empty
	 * value.
	 */
	@GET("sbtc/subpkDetails.do")
	rx.Observable<ResponseDataBody<SizeEditAModel>> getSubpkDetails(@Query("subpk_id") String subpk_id);

	/**
	 * Takes only paging arguments. Both are ints, so page 0 or count 0 is sent as it stands.
	 */
	@GET("sbtc/subpkDetailsList.do")
	rx.Observable<ResponseDataBody<List<EmployeeCodeModel>>> getSubpkDetailsList(@Query("pageNo") int page, @Query("pageCount") int pageCount);//分包管理--获取内部员工列表

	/**
	 * Category dictionary with no arguments. It shares the List of SizeItemModel reply type with
	 * the position, color, craft and size dictionaries.
	 */
	@GET("sbtc/classfyLists.do") // 获取字典类型
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getClassfyLists();

	/**
	 * Same shape as getClassfyLists, but it reads the position dictionary path.
	 */
	@GET("sbtc/positionLists.do") // 获取职位类型
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getPositionLists();

	/**
	 * is_read is a primitive int, so every call filters by read state. There is no way to ask for
	 * read and unread messages together through this signature.
	 */
	@GET("sbtc/messageLists.do")//消息列表
	rx.Observable<ResponseDataBody<List<MessageModel>>> getMessageLists(@Query("is_read") int is_read,
																															 @Query("pageNo") int page, @Query("pageCount") int pageCount);

	/**
	 * No parameters and no paging: the whole history list arrives in one response.
	 */
	@GET("sbtc/historyList.do")//历史账单
	rx.Observable<ResponseDataBody<List<TailorHistoryItemModel>>> historyList();

	/**
	 * Both time bounds are Strings. If either is null, Retrofit omits it, and the server then sees
	 * an open range on that side.
	 */
	@GET("sbtc/getHistoryCount.do")//历史账单金额，件数
	rx.Observable<ResponseDataBody<HistoryStatisticsModel>> getHistoryCount(@Query("begin_time") String begin_time,
																																	 @Query("end_time") String end_time);

	@FormUrlEncoded
	@POST("sbtc/addHistory.do")//添加历史账单
	rx.Observable<ResponseDataBody<String>> addHistory(@Field("hisCount") Integer hisCount);

	/**
	 * A POST with no parameters. Retrofit sends an empty request body, since OkHttp requires one
	 * for POST. setRmWXnum targets the same path but decodes a DataEntity instead of a Token.
	 */
	@POST("sbtc/rmWXnum.do")//移除历史账单的微信账号
	rx.Observable<ResponseDataBody<Token>> rmWXnum(
	);

	@POST("sbtc/addWXnum.do")//添加历史账单的微信账号
	rx.Observable<ResponseDataBody<Token>> addWXnum(@Query("phone") String phone, //手机号
																						@Query("wx_name") String wx_name, //微信账号
																						@Query("openid") String openid, //微信openid
																						@Query("code") String code //微信账号
	);

	/**
	 * openid is sent in the URL of an otherwise empty POST.
	 */
	@POST("sbtc/weiXinCheck.do")//检测微信授权次数
	rx.Observable<ResponseDataBody<Token>> weiXinCheck(@Query("openid") String openid
	);

	/**
	 * The Java name id is sent as tailor_id. It is a primitive, so it is always present.
	 */
	@GET("sbtc/craftPriceList.do")//工序员工绑定接口
	rx.Observable<ResponseDataBody<WagesDetailModel>> getCraftPriceList(@Query("tailor_id") long id);

	/**
	 * historyId is a boxed Long, so passing null omits it and queries without a history filter.
	 * The other values are always sent, except that a null time string is dropped.
	 */
	@GET("sbtc/tailorPriceList.do")//根据商品ID和员工id查询订单（订单列表）
	rx.Observable<ResponseDataBody<List<GoodsWagesModel>>> getTailorPriceList(//
																																		 @Query("goods_main_id") long goods_main_id,//
																																		 @Query("pageNo") int page, @Query("pageCount") int pageCount,//
																																		 @Query("begin_time") String begin_time, @Query("end_time") String end_time,//
																																		 @Query("historyId") Long historyId

	);

	/**
	 * historyId is boxed here as well. A null value produces a request with no query parameters at
	 * all.
	 */
	@GET("sbtc/getGoodsHistory.do")//历史账单商品列表
	rx.Observable<ResponseDataBody<List<WagesTableHistoryModel>>> getGoodsHistory(@Query("historyId") Long historyId);

	/**
	 * The short overload sends only craft_id plus paging. The longer overload on the same path
	 * adds end_time and status.
	 */
	@GET("sbtc/employeeLists.do")//获取员工信息
	rx.Observable<ResponseDataBody<List<Staff>>> getEmployeeLists(@Query("craft_id") long id, @Query("pageNo") int page, @Query("pageCount") int pageCount);


	/**
	 * status is a primitive int and is always sent alongside craft_id. end_time is dropped if
	 * null.
	 */
	@GET("sbtc/employeeLists.do")//获取已出账员工信息
	rx.Observable<ResponseDataBody<List<Staff>>> getEmployeeLists(@Query("craft_id") long id, @Query("end_time") String end_time,
																												 @Query("status") int status,
																												 @Query("pageNo") int page, @Query("pageCount") int pageCount);

	/**
	 * POST whose phone and password both travel as URL query parameters, not in a form body. The
	 * reply is a Token wrapper, the same as the login path below.
	 */
	@POST("sbtc/empLogin.do") //员工登录
	rx.Observable<ResponseDataBody<Token>> empLogin(@Query("phone") String phone
		, @Query("passwd") String passwd//登录密码
	);

	/**
	 * Same parameter layout and Token reply as empLogin, but posted to a different path.
	 */
	@POST("sbtc/login.do") //工厂/领班登录
	rx.Observable<ResponseDataBody<Token>> login(@Query("phone") String phone
		, @Query("passwd") String passwd//登录密码
	);

	/**
	 * Registration is a GET. All seven values become query parameters. location_id is a primitive
	 * long, so 0 is sent when no location is chosen.
	 */
	@GET("sbtc/register.do")//注册
	rx.Observable<ResponseDataBody<Token>> getRegister(@Query("phone") String phone
		, @Query("verify_code") String verify_code
		, @Query("passwd") String passwd
		, @Query("company") String company
		, @Query("user_name") String userName
		, @Query("location_id") long location_id
		, @Query("location_name") String location_name
	);

	/**
	 * Sends a verification code, the password and a free-text msg. Unlike most account calls here,
	 * it decodes the reply as a plain String.
	 */
	@GET("sbtc/logOffUser.do")//注销账号
	rx.Observable<ResponseDataBody<String>> getUnRegister(@Query("phone") String phone
		, @Query("verify_code") String verify_code
		, @Query("passwd") String passwd
		, @Query("msg") String msg
	);

	/**
	 * The Java parameter is named phone, but its value is sent as the token query parameter.
	 */
	@GET("sbtc/gUserInfo.do") //获取用户信息
	rx.Observable<ResponseDataBody<Account>> getUserInfo(@Query("token") String phone);

	/**
	 * Same mapping as getUserInfo: the argument named phone is sent as token, and the reply is an
	 * Account.
	 */
	@GET("sbtc/empInfo.do") //获取员工信息
	rx.Observable<ResponseDataBody<Account>> getEmpInfo(@Query("token") String phone);

	/**
	 * One of several no-argument dictionary lookups, all decoded as List of SizeItemModel.
	 */
	@GET("sbtc/colorLists.do")
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getColorLists();

	/**
	 * The path is lowercase craftlists, unlike the addCraft path used for saving.
	 */
	@GET("sbtc/craftlists.do")
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getCraftlists();

	/**
	 * No paging or filters: the full size dictionary is returned in one call.
	 */
	@GET("sbtc/sizeLists.do")
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getSizeLists();

	/**
	 * This cutList overload filters by name, status and tailor_id. status is a long, so it is
	 * always sent, for example 1 for rough cut or 2 for fine cut.
	 */
	@GET("sbtc/cutList.do")//根据商品ID或裁剪员
	rx.Observable<ResponseDataBody<ShoesStatisticsModel>> getCutList(@Query("name") String name,//商品ID或裁剪员不能为空
																														@Query("status") long status,//状态，1:粗裁，2:精裁
																														@Query("tailor_id") long tailor_id,//企划单id
																														@Query("pageNo") int page,
																														@Query("pageCount") int pageCount);

	/**
	 * The second cutList overload drops name and status and adds is_finish and a time range, which
	 * selects the completed or deleted subset instead.
	 */
	@GET("sbtc/cutList.do")//统计已完成和已删除订单
	rx.Observable<ResponseDataBody<ShoesStatisticsModel>> getCutList(@Query("tailor_id") long tailor_id,//企划单id
																														@Query("is_finish") int is_finish,//1:已完成，2:已删除
																														@Query("pageNo") int page,
																														@Query("pageCount") int pageCount,//
																														@Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * emp_id is a String in this method, while most other calls take a long. The Java parameter
	 * name is ems_id, but it is sent as emp_id.
	 */
	@GET("sbtc/getGoodsListByEmpId.do")
	//获取员工/商品绑定的款列表
	rx.Observable<ResponseDataBody<List<StatisticsListModel>>> getGoodsListByEmpId(
		@Query("name") String name,
		@Query("status") int status,
		@Query("emp_id") String ems_id,
		@Query("pageNo") int page,
		@Query("pageCount") int pageCount,
		@Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * emp_id is again a String, and goods_main_id is a primitive long that is always sent.
	 */
	@GET("sbtc/getTailorListByGoodsIdAndEmpId.do")//根据状态（已完成，未完成），商品ID和emp_id查询企划单列表
	rx.Observable<ResponseDataBody<List<StatisticsProdModel>>> getTailorListByGoodsIdAndEmpId(@Query("status") int status,//企划单状态
																																										 @Query("emp_id") String emp_id,//员工ID
																																										 @Query("goods_main_id") long goods_main_id,//商品ID
																																										 @Query("pageNo") int page, @Query("pageCount") int pageCount,//
																																										 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * No arguments. It returns the list of log types whose ids are passed as type to
	 * getOperationLogList.
	 */
	@GET("sbtc/getOperationLogType.do")
	rx.Observable<ResponseDataBody<List<OperationHeaderModel>>> getOperationLogType();//获取操作日志头

	/**
	 * type is a primitive long and always filters the list. A null name or null time bound is left
	 * out of the URL.
	 */
	@GET("sbtc/getOperationLogList.do")
	rx.Observable<ResponseDataBody<List<OperationLogModel>>> getOperationLogList(@Query("type") long type,//日志的类型
																																				@Query("name") String name,//操作用户名
																																				@Query("pageNo") int page,//
																																				@Query("pageCount") int pageCount,//
																																				@Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * The Java parameter tailor_status is sent as status. is_finish is a primitive int and is
	 * always present.
	 */
	@GET("sbtc/fenBaoLists.do") //分包
	rx.Observable<ResponseDataBody<List<TailorModel>>> getFenBaoLists(@Query("name") String name, @Query("is_finish") int is_finish, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String tailor_status);

	/**
	 * Here is_finish is a String, unlike the int used on other paths, so a null value omits the
	 * filter entirely.
	 */
	@GET("sbtc/shouhuoLists.do") //收货
	rx.Observable<ResponseDataBody<List<TailorModel>>> getShouhuoLists(@Query("name") String name, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("is_finish") String is_finish,
																															@Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * flag is a boxed Integer, so null leaves it out. is_finish is always sent because it is a
	 * primitive.
	 */
	@GET("sbtc/getTailorList.do") //商品设计方案列表
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorList(@Query("name") String name, @Query("is_finish") int is_finish, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String tailor_status, @Query("flag") Integer flag);

	/**
	 * Every argument is a String. A null tailor_id, status or goods_main_id is omitted, while
	 * is_finish is always sent.
	 */
	@GET("sbtc/getSubpackListByTailorId.do")//获取内部员工列表
	rx.Observable<ResponseDataBody<List<SizeEditAModel>>> getSubpackListByTailorId(@Query("tailor_id") String tailor_id, @Query("is_finish") int is_finish,
																																					@Query("status") String status,
																																					@Query("goods_main_id") String goods_main_id
	);

	/**
	 * Takes one String id, sent as subpackage_id.
	 */
	@GET("sbtc/getSubAmount.do")//获取复核员列表
	rx.Observable<ResponseDataBody<List<CompleteDetailModel>>> getSubAmount(@Query("subpackage_id") String subpackage_id);

	/**
	 * Looks up staff by phone together with a verification code. The reply type matches
	 * getEmpCheckInfo.
	 */
	@GET("sbtc/getEmpInfoByPhone.do")//获取当前密码
	rx.Observable<ResponseDataBody<Staff>> getEmpInfoByPhone(@Query("phone") String phone, @Query("verify_code") String verify_code);

	/**
	 * The old and new numbers plus the code travel as query parameters of a GET.
	 */
	@GET("sbtc/changePhoneByCode.do")//修改手机号
	rx.Observable<ResponseDataBody<Token>> getChangePhone(

		@Query("oldPhone") String oldPhone,
		@Query("verify_code") String verify_code,
		@Query("newPhone") String newPhone
	);

	/**
	 * The Java name id is sent as tailor_id, and the server answers with a plain String.
	 */
	@GET("sbtc/copyTailor.do")
	rx.Observable<ResponseDataBody<String>> copyTailor(@Query("tailor_id") long id);

	/**
	 * Carries the same three query parameters as the password-change calls and also decodes a
	 * Token wrapper.
	 */
	@GET("sbtc/addEmployee2.do")//输入当前密码,修改为新密码
	rx.Observable<ResponseDataBody<Token>> addEmployee2(@Query("phone") String phone, @Query("verify_code") String verify_code, @Query("passwd") String passwd);

	/**
	 * No arguments. It returns the list of NewDetailsModel items from the privilege path.
	 */
	@GET("sbtc/privilege/list.do")
	rx.Observable<ResponseDataBody<List<NewDetailsModel>>> getPrivilegeList();

	/**
	 * The part name embeds a closing quote, so the Content-Disposition header Retrofit writes
	 * becomes name="file"; filename="avatar.jpg", and every upload uses that fixed filename.
	 */
	@Multipart
	@POST("sbtc/uploadPic.do")
	rx.Observable<ResponseDataBody<UploadResponseModel>> uploadAvatar(@Part("file\"; filename=\"avatar.jpg") RequestBody file);

	/**
	 * Uses the same part-name form as uploadAvatar but posts to the head-picture path and decodes
	 * UploadHeadPicResponseModel.
	 */
	@Multipart
	@POST("sbtc/uploadHeadUrl.do")
	rx.Observable<ResponseDataBody<UploadHeadPicResponseModel>> uploadHeadUrl(@Part("file\"; filename=\"avatar.jpg") RequestBody file);

	/**
	 * The whole employee record is sent as one form field, jsonStr. The caller must serialize it
	 * to JSON before the call.
	 */
	@FormUrlEncoded
	@POST("sbtc/addEmployee.do") //新增员工保存
	rx.Observable<ResponseDataBody<Staff>> setAddEmployee(@Field("jsonStr") String jsonStr);

	/**
	 * Sends three separate primitive form fields rather than a jsonStr, so all three ids are
	 * always present.
	 */
	@FormUrlEncoded
	@POST("sbtc/addCaijian.do") //员工管理--关联裁剪员
	rx.Observable<ResponseDataBody<EmployeeBindingProcess>> setAddCaijian(@Field("tailor_id") long tailor_id, @Field("craft_id") long craft_id, @Field("emp_id") long emp_id);

	/**
	 * The relation payload arrives as a single jsonStr field and is decoded as
	 * EmployeeBindingProcess, like setAddCaijian.
	 */
	@FormUrlEncoded
	@POST("sbtc/addRelation.do") //员工管理--关联员工
	rx.Observable<ResponseDataBody<EmployeeBindingProcess>> setAddRelation(@Field("jsonStr") String jsonStr);

	/**
	 * emp_id, company_id and status are all primitive longs and are always written into the form
	 * body.
	 */
	@FormUrlEncoded
	@POST("sbtc/changeCompany.do") //离职的员工重新加入公司
	rx.Observable<ResponseDataBody<DataEntity>> setChangeCompany(@Field("emp_id") long emp_id, @Field("company_id") long company_id, @Field("status") long status);

	/**
	 * The payload is one jsonStr form field. The reply is the generic DataEntity wrapper.
	 */
	@FormUrlEncoded
	@POST("sbtc/subpackageFinish.do") //员工申请领取裁剪
	rx.Observable<ResponseDataBody<DataEntity>> setSubpackageFinish(@Field("jsonStr") String jsonStr);

	/**
	 * Same calling shape as setSubpackageFinish, a single jsonStr field, but on the ready path.
	 */
	@FormUrlEncoded
	@POST("sbtc/subpackageReady.do") //(员工)实体企划单新增，
	rx.Observable<ResponseDataBody<DataEntity>> setSubpackageReady(@Field("jsonStr") String jsonStr);

	/**
	 * Removes bindings described inside jsonStr. The reply is decoded as a plain String, not a
	 * DataEntity.
	 */
	@FormUrlEncoded
	@POST("sbtc/delRelation.do") //(实体/企划单)删除关联员工工序绑定的关系
	rx.Observable<ResponseDataBody<String>> setdelRelation(@Field("jsonStr") String jsonStr);

	/**
	 * The Java name id is sent as the form field emp_id.
	 */
	@FormUrlEncoded
	@POST("sbtc/deleteEmp.do") //员工管理--删除员工
	rx.Observable<ResponseDataBody<DataEntity>> setDeleteEmp(@Field("emp_id") long id);

	/**
	 * The merge request is carried in one jsonStr field.
	 */
	@FormUrlEncoded
	@POST("sbtc/mergeTailor.do") //企划管理--合并
	rx.Observable<ResponseDataBody<DataEntity>> setMergeTailor(@Field("jsonStr") String jsonStr);

	/**
	 * The Java name id is sent as the form field tailor_id.
	 */
	@FormUrlEncoded
	@POST("sbtc/tailorDelete.do") //企划管理--删除
	rx.Observable<ResponseDataBody<DataEntity>> setTailorDelete(@Field("tailor_id") long id);

	/**
	 * The plan contents are serialized by the caller into jsonStr.
	 */
	@FormUrlEncoded
	@POST("sbtc/createTailor.do") //企划管理--创建企划单
	rx.Observable<ResponseDataBody<DataEntity>> setCreateTailor(@Field("jsonStr") String jsonStr);

	/**
	 * Posts the new color as jsonStr and decodes the updated dictionary list as the reply.
	 */
	@FormUrlEncoded
	@POST("sbtc/addColor.do") // 新增颜色保存
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getAddColor(@Field("jsonStr") String jsonStr);

	/**
	 * Follows the same jsonStr pattern as getAddColor, and the reply is the craft dictionary list.
	 */
	@FormUrlEncoded
	@POST("sbtc/addCraft.do") // 新增工序保存
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getAddCraft(@Field("jsonStr") String jsonStr);

	/**
	 * Follows the same jsonStr pattern. The reply type is List of SizeItemModel.
	 */
	@FormUrlEncoded
	@POST("sbtc/addSize.do") // 新增尺码保存
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> getAddSize(@Field("jsonStr") String jsonStr);

	/**
	 * The position payload goes in jsonStr, and the reply is a list shaped like the position
	 * dictionary.
	 */
	@FormUrlEncoded
	@POST("sbtc/addPosition.do") // 新增职位保存
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> setAddPosition(@Field("jsonStr") String jsonStr);

	@FormUrlEncoded
	@POST("sbtc/addSub.do") // //新增款保存
	rx.Observable<ResponseDataBody<DataEntity>> setAddSub(@FieldMap Map<String, String> maps);

	/**
	 * Category save using a single jsonStr field. The reply is the category list type.
	 */
	@FormUrlEncoded
	@POST("sbtc/addClassfy.do") // 新增品类保存
	rx.Observable<ResponseDataBody<List<SizeItemModel>>> setAddClassfy(@Field("jsonStr") String jsonStr);

	/**
	 * The price entries are serialized into jsonStr. The reply is DataEntity.
	 */
	@FormUrlEncoded
	@POST("sbtc/addCraftPrice.do") // 新增工序价格保存
	rx.Observable<ResponseDataBody<DataEntity>> setAddCraftPrice(@Field("jsonStr") String jsonStr);

	/**
	 * The map entries become form fields, and a null key or value makes Retrofit throw before
	 * anything is sent.
	 */
	@FormUrlEncoded
	@POST("sbtc/updAdvice.do")
	rx.Observable<ResponseDataBody<DataEntity>> setUpdAdvice(//
																										@FieldMap Map<String, String> maps);

	@FormUrlEncoded
	@POST("sbtc/putJobInfo.do")
	rx.Observable<ResponseDataBody<DataEntity>> setPutJobInfo(//
																										 @FieldMap Map<String, String> maps);

	/**
	 * The status change is described inside jsonStr.
	 */
	@FormUrlEncoded
	@POST("sbtc/changeJobInfoStatus.do")
	rx.Observable<ResponseDataBody<DataEntity>> setChangeJobInfoStatus(//
																															@Field("jsonStr") String jsonStr);

	/**
	 * The full applyJob overload sends id, job_id, emp_id and status. All four are primitives, so
	 * each is always written to the form body.
	 */
	@FormUrlEncoded
	@POST("sbtc/applyJob.do")
	rx.Observable<ResponseDataBody<DataEntity>> setApplyJobUpdate(@Field("id") long id,//
																												 @Field("job_id") long job_id,//
																												 @Field("emp_id") long emp_id,//
																												 @Field("status") long status);

	/**
	 * Posts the same applyJob path with only job_id, which the server receives without id, emp_id
	 * or status.
	 */
	@FormUrlEncoded
	@POST("sbtc/applyJob.do")
	rx.Observable<ResponseDataBody<DataEntity>> setApplyJob(@Field("job_id") long job_id);//申请应聘

	/**
	 * Empty POST to the same path as rmWXnum, decoded as DataEntity instead of Token.
	 */
	@POST("sbtc/rmWXnum.do") //清除微信账号
	rx.Observable<ResponseDataBody<DataEntity>> setRmWXnum();

	/**
	 * POST with both ids in the URL. The primitives mean both are always sent, even when 0.
	 */
	@POST("sbtc/sureSalary.do") //公司点击确认工资
	rx.Observable<ResponseDataBody<DataEntity>> getSureSalary(@Query("salary_id") long salary_id,//salary_id  剩余工资合计的id
																										 @Query("message_id") long message_id//message_id  消息状态
	);

	/**
	 * This paySure overload puts is_push and message_id in the URL of an empty POST. Both are ints
	 * here, while message_id is a long in getSureSalary.
	 */
	@POST("sbtc/paySure.do") //公司点击确认已支付
	rx.Observable<ResponseDataBody<DataEntity>> setPaySure(@Query("is_push") int is_push,
																									@Query("message_id") int message_id
	);

	/**
	 * The paySure overload that sends an arbitrary form map instead. A null key or value in the
	 * map makes Retrofit throw.
	 */
	@FormUrlEncoded
	@POST("sbtc/paySure.do") //公司点击确认已支付
	rx.Observable<ResponseDataBody<DataEntity>> setPaySure(//
																									@FieldMap Map<String, String> map);

	/**
	 * Form-map variant of the payoff call. The map must hold no null keys or values.
	 */
	@FormUrlEncoded
	@POST("sbtc/payoffSalary.do") //公司点击收货
	rx.Observable<ResponseDataBody<DataEntity>> setPayoffSalary(//
																											 @FieldMap Map<String, String> map);

	/**
	 * Same path as setPayoffSalary, but the data is one jsonStr field instead of a map.
	 */
	@FormUrlEncoded
	@POST("sbtc/payoffSalary.do") //公司点击收货
	rx.Observable<ResponseDataBody<DataEntity>> setPayoffSalarys(@Field("jsonStr") String jsonStr);

	/**
	 * Unlike most jsonStr posts, the reply here is decoded as a TailorModel rather than
	 * DataEntity.
	 */
	@FormUrlEncoded
	@POST("sbtc/subpackage.do") //分包提交
	rx.Observable<ResponseDataBody<TailorModel>> setSubpackage(@Field("jsonStr") String jsonStr);

	/**
	 * Another view of the getTailorList path that filters by is_delete instead of is_finish. It
	 * also adds a time range.
	 */
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getDeleteTailorLists(@Query("name") String name, @Query("is_delete") int is_delete, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String status,//
																																	 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * Sends tailor_id as a String together with name and is_finish, with no paging.
	 */
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailor(@Query("name") String name, @Query("tailor_id") String tailor_id, @Query("is_finish") int t_isfinish);

	/**
	 * This getTailorFinishLists overload filters by is_finish. The next overload of the same name
	 * filters by status and flag instead.
	 */
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorFinishLists(@Query("name") String name, @Query("is_finish") int is_finish, @Query("pageNo") int page, @Query("pageCount") int pageCount,//
																																	 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/*已完成*/
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorFinishLists(@Query("name") String name, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String status,//
																																	 @Query("begin_time") String begin_time, @Query("end_time") String end_time,
																																	 @Query("flag") int flag);

	/*首页已完成*/
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorHomeLists(@Query("name") String name, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String status,
																																 @Query("is_finish") int is_finish,
																																 @Query("begin_time") String begin_time, @Query("end_time") String end_time);


	/**
	 * This getTailorLists overload sends name, is_finish, paging and status. A null name or status
	 * is dropped from the URL.
	 */
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorLists(@Query("name") String name, @Query("is_finish") int is_finish, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String status);

	/**
	 * The changed profile fields are carried in jsonStr, and the reply is DataEntity.
	 */
	@FormUrlEncoded
	@POST("sbtc/modifyInfo.do")
	rx.Observable<ResponseDataBody<DataEntity>> modifyInfo(@Field("jsonStr") String jsonStr);

	/**
	 * The goods record is serialized into jsonStr by the caller.
	 */
	@FormUrlEncoded
	@POST("sbtc/addGoods.do")
	rx.Observable<ResponseDataBody<DataEntity>> setAddGoods(@Field("jsonStr") String jsonStr);

	/**
	 * A GET that confirms a salary using two primitive ids, both always sent.
	 */
	@GET("sbtc/empSalarySure.do")
	rx.Observable<ResponseDataBody<DataEntity>> getEmpSalarySure(@Query("tailor_id") long tailor_id,
																												@Query("relation_id") long relation_id
	);

	/**
	 * tailor_id is a String here, so a null value omits it from the request.
	 */
	@GET("sbtc/refuseTailorFinish.do")
	rx.Observable<ResponseDataBody<DataEntity>> refuseTailorFinish(@Query("tailor_id") String tailor_id);

	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorLists(@Query("name") String name, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String status, @Query("flag") Integer flag,//
																														 @Query("begin_time") String begin_time, @Query("end_time") String end_time, @Query("methodName") String methodName, @Query("historyId") Long historyId);


	/**
	 * No arguments. It returns the full location list as City objects.
	 */
	@GET("sbtc/getAllLocation.do")
	rx.Observable<ResponseDataBody<List<City>>> getAllLocation();

	/**
	 * No arguments. The reply is decoded as UpdateModel.
	 */
	@GET("sbtc/updateCheck.do") //检查更新
	rx.Observable<ResponseDataBody<UpdateModel>> updateCheck();

	/**
	 * Mirrors getEmpSalaryTailorList's parameter layout: the boxed type is sent as status and
	 * types is sent as type. It sends emp_id and adds a primitive tailor_id, so tailor_id is
	 * always present.
	 */
	@GET("sbtc//getSubpackageByEmpId.do")
	rx.Observable<ResponseDataBody<HasBeenOutModel>> getSubpackageByEmpId(//
																																 @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("emp_id") long emp_id, @Query("status") Integer type,//
																																 @Query("type") Integer types,//
																																 @Query("tailor_id") long tailor_id,//
																																 @Query("begin_time") String begin_time, @Query("end_time") String end_time);

	/**
	 * The shortest getTailorLists overload: only name, paging and status, with no finish or flag
	 * filters.
	 */
	@GET("sbtc/getTailorList.do")
	rx.Observable<ResponseDataBody<List<TailorModel>>> getTailorLists(@Query("name") String name, @Query("pageNo") int page, @Query("pageCount") int pageCount, @Query("status") String status);


}

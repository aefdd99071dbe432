package com.example.userappdemo.util;

public class DoctorApi {
    public static final String public_doctor ="http://203.0.113.10/services/doctor.asmx?wsdl";
    
    public static final String public_customer ="http://203.0.113.10/services/customer.asmx?wsdl";
    
    public static final String public_dangan ="http://203.0.113.10/services/dangan.asmx?wsdl";
    
    public static final String public_ease_customer ="http://203.0.113.10/services/HuanXin.asmx?wsdl";
    
    public static final String public_urls ="http://203.0.113.10/services/index.asmx?wsdl/";
    // 命名空间
    public static final String public_url="http://tempuri.org/";
    public static final String public_near="http://203.0.113.10/services/";
    
    
    
    /**
     *availableSoftVersion 版本查询功能
     **/
    public static final String VERSIONUPDATE="VersionUpdate";
    /**
     *public String DoLogin(string param)登录接口
     *post account:用户名；password：密码
     **/
    public static final String DOLOGIN="DoLogin";
    /**
     * public String GetMobileCheckCode(string param)获取验证码
     * post Mobile：手机号码；SmsType：类型（1代表注册 2代表修改密码）
     */
    public static final String GETMOBILECHECKCODE="GetMobileCheckCode";
    /**
     * public String DoRegister(string param)注册接口
     *post  Mobile   手机账号,PassWord   密码,MobileCode   验证码
     */
    public static final String DOREGISTER="DoRegister";
    /** 修改密码 */
    public static final String PASSWORDUPDATE="PasswordUpdate";
    /** 修改头像 */
    public static final String HEADUPDATE="HeadUpdate";
    /**
     * public String AccountRecharge(string param)充值接口   
     *post AccountNumber 账号 PayMethod支付方式（1支付宝支付，2微信支付，3现金支付 产商后台充值支付） Money充值金额
     **/
    public static final String ACCOUNTRECHARGE="AccountRecharge";
    /**
     * public String GetBannerList(string param)获取App首页轮播图信息
     */
    public static final String GETBANNERLIST="GetBannerList";
    /**
     * public String GetDiseaseList(string param)获取疾病配图信息
     *,Type 获取疾病信息类型（疾病分类，或与疾病相关图片或疾病词条信息）Type(Integer)表示获取信息类型，1表示疾病分类，充值疾病类型 2.疾病词条信息 3.与帖子疾病相关图片
     */
    public static final String GETDISEASELIST="GetDiseaseList";
    /**
     * public String GetDoctorPaged(string param)获取医生（专家）列表
     * DiseaseID(String)疾病分类编号（如头发为40）,DucType(String)医生类别（1华佗 3包打听）,OpenType(String)医生开放类别（1公开 3定制 2养气 4奇异）,ProjectID(String)项目分类编号,OrderType(String)排序类别（1信誉度，2人气）,SearchText(String)名称搜索关键字
     */
    public static final String GETDOCTORPAGED="GetDoctorPaged";
    /** 我的医生列表 */
    public static final String MYDOCTORPAGED="MyDoctorPaged";
    /**
     * public String GetDoctorByID(string param)获取医生信息
     * ID(Integer)医生编号
     */
    public static final String GETDOCTORBYID="GetDoctorByID";
    /**
     * public String GetDoctorTitleList(string param)获取项目中的所有医生职称信息（例如养生头发为 养气主管）
     * TypeID(Integer)项目分类编号
     */
    public static final String GETDOCTORTITLELIST="GetDoctorTitleList";
    /**
     * public String GetAccountInfo(string param)获取账户信息（自己独享，查询当前账户余额信息，积分信息等）
     * CustomerID(Integer)客户编号
     */
    public static final String GETACCOUNTINFO="GetAccountInfo";
    /**
     * public String CheckAlipayIsPayStatus(string param)获取当前支付宝产生的充值订单信息,是否是支付成功的
     * @OrderCode 交易号
     */
    public static final String CHECKALIPAYISPAYSTATUS="CheckAlipayIsPayStatus";
    /**
     * public String DailyMessageAdd(string param)添加每日留言
     * ,SourceType(Integer)数据来源（1华佗大门 2包打听 3预约 ）,Content(String)留言内容
     */
    public static final String DAILYMESSAGEADD="DailyMessageAdd";
    /**
     * public String MyDailyMessageList(string param)我的每日留言列表
     * type(Integer)每日留言类别,1最近咨询，2按疾病类别,3搜索关键字
     */
    public static final String MYDAILYMESSAGELIST="MyDailyMessageList";
    /**
     * public String DailyMessageDetail(string param)获取每日留言详细
     * OrderID(Integer)每日留言编号
     */
    public static final String DAILYMESSAGEDETAIL="DailyMessageDetail";
    /**
     * public String DailyMessageDel(string param)删除每日留言
     * ID(Integer)每日留言编号
     */
    public static final String DAILYMESSAGEDEL="DailyMessageDel";
    /**
     * public String MyLaboratoryList(string param)化验药品单获取列表
     * type(Integer)化验图片类别（例如检验报告meinv01）
     */
    public static final String MYLABORATORYLIST="MyLaboratoryList";
    /**
     * public String LaboratoryAdd(string param)化验药品单添加
     * 
     */
    public static final String LABORATORYADD="LaboratoryAdd";
    /**
     * public String LaboratoryDetail(string param)化验药品单详情
     * ID(Integer)编号
     */
    public static final String LABORATORYDETAIL="LaboratoryDetail";
    /**
     * public String LaboratoryDel(string param)删除化验药品单
     * ID(Integer)编号
     */
    public static final String LABORATORYDEL="LaboratoryDel";
    /**
     * public String MessageServer(string param)聊天记录存储 库尾；
     * OpenID(String)腾讯接口保存的唯一用户ID,AskID(Integer)腾讯接口保存的唯一的会话ID号,MemberID(Integer)客户编号(腾讯与当前系统客户有关联)
     */
    public static final String MESSAGESERVER="MessageServer";
    /**
     * public String MyMessagePaged(string param)我的聊天记录
     * ,AccessToken(String)令牌,ChatTargetOpenID(String)聊天目标openid（即与谁聊天，或客户与谁聊天）
     */
    public static final String MYMESSAGEPAGED="MyMessagePaged";
    /**
     * public String MessageDetail(string param)我的聊天记录聊天内容
     * ,AccessToken(String)令牌,ChatTargetOpenID(String)聊天目标openid（即与谁聊天，或客户与谁聊天）,AskID(Integer)会话ID,State(Integer)状态（1表示获取已读的，2表示获取未读）
     */
    public static final String MESSAGEDETAIL="MessageDetail";
    /** 删除聊天记录 */
    public static final String MESSAGEDEL="MessageDel";
    /**
     * public String MessageMarkDel(string param)删除会话
     * AccessToken(String)令牌,ChatTargetOpenID(String)聊天目标openid（即与谁聊天，或客户与谁聊天）,AskID(Integer)会话ID号
     */
    public static final String MESSAGEMARKDEL="MessageMarkDel";
    /**
     * public String MessageMarkDelAll(string param)删除所有会话
     * AccessToken(String)令牌，ChatTargetOpenID(String)聊天目标openid（即与谁聊天，或客户与谁聊天）
     */
    public static final String MESSAGEMARKDELALL="MessageMarkDelAll";
    /**
     * public String ChatMessagesInsert(string param)聊天内容保存；
     * @ChatTargetOpenID(String)聊天目标openid（即与谁聊天，或客户与谁聊天）,@AskID(Integer)聊天记录编号（由MessageServer()调用接口返回的唯一会话编号）,@OpenID(String)与AskID一致,@MessageType(String)消息类型:(1聊天消息，2工具消息)，@DataType(String)数据类型（1文本，2语音，3图片）,@DataValue(String)DATATYPE = 2,通话时长，DATATYPE=3图片路径， DATATYPE=1,文本内容（支持拥有的表情）
     */
    public static final String ChatMessagesInsert="ChatMessagesInsert";
    /**
     * public String ChatMessagesGet(string param)聊天内容提取  
     *post String OpenID   用户名
     *post String ChatTargetOpenID       聊天目标openid（即跟谁聊天，与谁聊天）
     */
    public static final String ChatMessagesGet="ChatMessagesGet";
    /**
     * public String AttentionAdd(string param)添加关注；
     *post CustomerID客户编号 ,DoctorID要关注的医生编号
     */
    public static final String ATTENTIONADD="AttentionAdd";
    /**
     *public String AttentionCancel(string param)取消关注；
     *post CustomerID客户编号 ,DoctorID要取消关注关注的医生编号
     */
    public static final String ATTENTIONCANCEL="AttentionCancel";
    /**
     *public String GetAttentionList(string param)关注列表；
     *post CustomerID客户编号 
     */
    public static final String GETATTENTIONLIST="GetAttentionList";
    /**
     *public String IsAttentioned(string param)是否已经关注；
     *post CustomerID客户编号 DoctorID医生编号
     */
    public static final String ISATTENTIONED="IsAttentioned";
    
    
    /** 咨询 */
    public static final String DOASK="DoAsk";
    /**
     * public String GetAskImageText(string param)获取咨询项目费用价格列表（图文）
     *post ProjectIDRegion项目分类编号  
     *para DoctorPrice医生价格,  ProjectPrice项目价格,  RealityPrice实际价格
     */
    public static final String GETASKIMAGETEXT="GetAskImageText";
    /**
     * public String SubmitAskImageText(string param)提交图文咨询请求
     *post CustomerID客户ID DiseaseID疾病分类编号  TypeID项目分类编号  VIP优先级（0普通 1获取点赞人数 2消息推荐 3优先咨询 ） DoctorID医生编号    Image[]图片数组（最多6个）Status状态（6完成订单， 7驳回订单 转向其此项目的医生或回访 发布新订单用于公开项目，如未推送之前不想推送，10 推送给谁则指定ids得属性）,  Discription描述; 
     *para OrderCode订单号
     */
    public static final String SUBMITASKIMAGETEXT="SubmitAskImageText";
    /**
     * public String MyAskImageTextList(string param)获取我的图文请求列表数据
     *post CustomerID客户ID  Finished否完成（true已完成记录，false正进行中）
     */
    public static final String MYASKIMAGETEXTLIST="MyAskImageTextList";
    /**
     * public String GetAskPhone(string param)获取咨询项目费用价格列表（电话）
     *post ProjectIDRegion项目分类编号  
     *para DoctorPrice医生价格,  PhonePrice电话价格项目价格,  RealityPrice实际价格
     */
    public static final String GETASKPHONE="GetAskPhone";
    /**
     * public String SubmitAskPhone(string param)提交电话咨询请求
     *post CustomerID客户ID ,DiseaseID疾病分类编号 ,DoctorID医生编号 ,TypeID项目分类编号,   ContactPhone联系方式,  ContactName联系人姓名,  ImageText描述 
     *para OrderCode订单号
     */
    public static final String SUBMITASKPHONE="SubmitAskPhone";
    /**
     *public String MyAskPhoneList(string param)获取我的电话请求列表数据
     *post CustomerID客户ID  
     */
    public static final String MYASKPHONELIST="MyAskPhoneList";
    /**
     *public String GetDortorTime(string param)(获取医生具体模块信息可预约的信息)
     *post DoctorID医生ID  CycleType按日期类型(0,一个月的天数。1周计算)
     *return 返回预约的信息
     */
    public static final String GetDortorTime="GetDortorTime";
    /**
     *预约上的疾病类别，项目类别，主诉 获取类别表（projectsbs表）
     * TypeID 项目分类列表 Type 1 为父类 2.位子类  3.为地址匹配的  注：当Type为3，是没有返回值信息得。
     * 
     **/
    public static final String GETASKYUYUE="GetAskYuYue";
    /**提交我的预约请求
     *@param CustomerID 客户ID
     *@param DiseaseID 疾病分类编号
     *@param DoctorID 医生编号
     *@param TypeID 项目分类编号
     *@param ContactPhone 联系方式
     *@param ContactName 联系人姓名
     *@return OrderCode 预约单号
     */
    public static final String SUBMITASKYUYUE="SubmitAskYuYue";
    /**获取我的预约请求列表数据
     *@param CustomerID 客户ID
     *@return DoctorID 医生ID，DoctorName 医生姓名，DoctorTitle 医生职称  OrderCode 预约单号，State 状态(空,无状态1,已支付2预约失败3预约取消4)， OrderTime 预约时间，DoctorHead 医生头像
     */
    public static final String MYASKYUYUELIST="MyAskYuYueList";
    /**按日期类型(0,一个月的天数。1周计算) 获取定制套餐列表；
     *@param CycleType 按日期类型(0,一个月的天数。1周计算)
     *@return CycleType 按日期类型Price 价格，ActualPrice 实际价格，Beizhu 备注ID 
     */
    public static final String GETDINGZHIPACKAGE="GetDingZhiPackage";
    /** 定制提交 */
    public static final String SUBMITDINGZHI="SubmitDingzhi";
    /**定制方案提交
     *@param CustomerID 客户ID
     *@param ProjectTypeID 项目分类ID
     *@param SupplierID 供应商ID
     *@param ServiceID 定制套餐ID
     *@param BookingDate 预约日期("yyyy-MM-dd")
     *@param BookingTime 预约时间 (无换成)
     *@param ContactPhone 联系方式
     */
    public static final String SUBMITDINGZHIESCORT="SubmitDingZhiEscort";
    /**定制方案清单
     *@param CustomerID 客户ID
     *@return DoctorHead 头像，DoctorID 医生ID，DoctorName 医生姓名，DoctorTitle 医生职称，CycleType 按日期类型'4','5','6',OrderCode 订单号， State 状态(预约中,已预约,...)OrderTime 预约时间 
     */
    public static final String MYDINGZHIPAGED="MyDingZhiPaged";
    /**定制方案明细
     *@param OrderCode 订单编号
     *@return OrderCode 订单号，ProjectTitle 项目名称，ImageUrl 图片地址，CycleType 按日期类型，CycleTitle 按日期类型，ProjectName 陪诊项目名字，DoctorID 医生ID，DoctorTitle 医生职称， ContactPhone 联系人电话，Mobile 联系方式，InstitutionName 医院名字，BookingDate 就诊日期
     */
    public static final String GETDINGZHIDETAIL="GetDingZhiDetail";
    /**定制套餐详情
     *@param CustomerID 客户编号
     *@return ProjectID 项目主类名，ProjectName 项目主类型所属名，CycleType 按日期类型 ，CycleName 按日期类型， Price 价格，ActualPrice 实际价格，Beizhu 备注
     */
    public static final String GETDINGZHIDOCTORPAGED="GetDingZhiDoctorPaged"; 
  
    
    
  //<!-- 建档 -->
    /**
     * public String GetDangAnByID(string param)通过ID获取档案信息（再次进来编辑）
     * ID(Integer)档案编号
     **/
    public static final String GETDANGANBYID="GetDangAnByID";
    /**
     * 自查档案，以及直接提交1级节点
     * public String GetDangAnSelfByID(string param)通过ID获取档案信息（首次进来编辑）
     * ID(Integer)档案编号
     */
    public static final String GETDANGANSELFBYID="GetDangAnSelfByID";
    /**
     * public String DangAnAdd(string param)1级节点提交
     *  CustomerID(Integer)客户编号
     */
    public static final String DANGANADD="DangAnAdd";
    /**
     * public String DangAnUpdate(string param)2级节点提交 用于客户修改档案
     *  CustomerID(Integer)客户编号
     */
    public static final String DANGANUPDATE="DangAnUpdate";
    /**
     * public String GetDangAnList(string param)获取档案列表
     * CustomerID(Integer)客户编号
     */
    public static final String GETDANGANLIST="GetDangAnList";
    
    
    
    
    
    /**
     * CallService 呼叫接口 配好参数
     * param uid(string)用户名
     */
    public static final String UsService="UsService";
    /**
     * 是否需要设置打开接口 配好参数
     * param uid(string)用户名
     */
    public static final String UsServiceIsBool="UsServiceIsBool";
    /**
     * 获筛选器接口 配好参数
     * param uid(string)用户名
     */
    public static final String GETPHOTOSERVICE="GetPhoneService";
    
    /**
     * 转换中音频的专家id不再是专家的编号而是医生的三个字母编号了:IsBool-是否只获取单独的注册华佗专家。
     * param uid(string)用户名
     */
    public static final String BOOLPAASUSER="boolPaaSUser";
    
    public final static String CUSTOMERSERVICE="CustomerService";
    
    
    /**
     * 获取医助 根据症状 配好参数
     * param uid(string)用户名
     */
    public static final String GetZiXunBody="GetZiXunBody";
    /**
     * 获取医助 处方 配好参数
     * param uid(string)用户名
     */
    public static final String GetX_BLLDrateRex_ChuFang="GetX_BLLDrateRex_ChuFang";
    
  
}

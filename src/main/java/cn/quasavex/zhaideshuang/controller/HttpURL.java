/*
 * Holds the server addresses a merchant client calls, as string constants grouped by feature:
 * login and shop data, coupons, orders, goods, marketing, offline sales, phone binding and
 * password recovery. Each constant is either a path relative to the server root or, when built
 * from BASE_URL, a complete absolute address, so a caller must know which kind it holds before
 * joining it to a host. Most paths target webapi/index.php and pick the handler through controller
 * and action query parameters. Others use seller/index.php, the api1 gateway keyed by a service
 * parameter, or static pages under htm. Several end in an open parameter such as seller_id= or id=
 * and expect the caller to append the value.
 */
package cn.quasavex.zhaideshuang.controller;

/**
 * Every member is a public static final String set from a literal or from BASE_URL plus a literal,
 * so each is a compile-time constant that Java inlines into the classes that use it; an edited
 * value reaches those callers only after they are recompiled as well.
 */
public class HttpURL {
    public static final String PIC_RULE = "";

    public static final String BASE_URL = "http://mall.example/";


    //login register refundPwd
    public static final String GET_SHOP_INFO = "webapi/index.php?controller=seller&action=shop_information";  //获取商铺详细新、、店铺基本信息
    /**
     * Uses the sellerPc controller while most neighbours use seller; both sit behind
     * webapi/index.php and differ only in the controller query value.
     */
    public static final String GET_PERSONAL_INFO = "webapi/index.php?controller=sellerPc&action=getSellerData";  //个人信息
    public static final String GET_CITY = "webapi/index.php?controller=seller&action=city";  //APP 根据省份编号获取市列表
    public static final String GET_PROVINCE = "webapi/index.php?controller=seller&action=province";  //获取省份列表
    public static final String GET_PROVINCE_CITY = "webapi/index.php?controller=seller&action=province_city";  //  获取所有省份 + 根据省份编号获取之下的市 (完整的信息)
    public static final String GET_LOCATION_CITY = "webapi/index.php?controller=seller&action=getCityInfo";  //APP 获取用户当前所在的城市
    public static final String LOGIN = "webapi/index.php?controller=sellerPc&action=sellerLogin";  //登录
    public static final String CERTIFICATION_STATUS = "webapi/index.php?controller=seller&action=store_state";  //获取商铺认证状态
    public static final String REGISTER = "webapi/index.php?controller=seller&action=add";  //register
    /**
     * Relative, like the rest of this group. It shares the telephone_code controller with
     * URL_FINDPSW_SECURITYCODE, but that one uses action add_ rather than add, so the two reach
     * separate handlers.
     */
    public static final String GET_VERIFICATION_CODE = "webapi/index.php?controller=telephone_code&action=add";

    public static final String IMPORT_INDUSTRY = "webapi/index.php?controller=goods&action=allImportCategory";  //导入行业分类信息
    public static final String IS_IMPORT_INDUSTRY = "webapi/index.php?controller=goods&action=isAllImport";  //判断是否入行业行业分类信息
    public static final String START_IMPORT_INDUSTRY = "webapi/index.php?controller=goods&action=allImport";  //开始导入行业商品信息


    //fans
    public static final String VISITOR_URL = BASE_URL + "webapi/index.php?controller=coupon&action=getSellerVisit";  //访客列表
    /**
     * Unlike VISITOR_URL just above, this entry is relative and goes to seller/index.php rather
     * than webapi. The fans section therefore mixes both styles, and each entry must be joined to
     * a base in its own way.
     */
    public static final String FANS_URL = "seller/index.php?controller=members&action=fans_list";  //粉丝Map

    //coupons
    public static final String SHOW_COUPON_URL = "webapi/index.php?controller=coupon&action=showCoupon";  //查询优惠券
    public static final String DELETE_COUPON_URL = "webapi/index.php?controller=coupon&action=delCoupon";  //删除优惠券
    public static final String ADD_COUPON_URL = "webapi/index.php?controller=coupon&action=addCoupon";  //添加优惠券
    public static final String EDIT_COUPON_URL = "webapi/index.php?controller=coupon&action=editCoupon";  //修改优惠券
    public static final String SEND_OUT_COUPON_URL = "webapi/index.php?controller=coupon&action=putCoupon";  //用户给新优惠券

    //customer
    public static final String BASIC_INFO_URL = BASE_URL + "webapi/index.php?controller=seller&action=basic_info";  //商户基本信息
    public static final String SHOP_CONFIRM = BASE_URL + "webapi/index.php?controller=seller&action=seller_info";  //店铺确认页面信息
    public static final String GET_SHOP_CATEEGORY = "webapi/index.php?controller=seller_category&action=getSellerCategory";  //获取商铺分类
    public static final String DELETE_FENLEI = "webapi/index.php?controller=seller_category&action=deleteCategory";  //删除分类
    /**
     * Goes through the api1 gateway, where the handler is chosen by a single service=Class.method
     * query value instead of the controller/action pair used by webapi paths.
     */
    public static final String APP_UPDATE = "api1/Public/demo/?service=User.getVersion";  //判断App 是否更新
    public static final String SAVE_AUTHENTICATION_INFO = "webapi/index.php?controller=seller&action=authentication";  //保存认证信息
    public static final String UPLOAD_PIC = "api1/Public/demo/?service=User.uploadData";  //上传图片
    public static final String EDIT_SHOP_NAME = "webapi/index.php?controller=seller&action=shop_name";  //修改商户保存
    public static final String EDIT_DETAIL_ADDRESS = "webapi/index.php?controller=seller&action=shop_address";  //编辑商家详细地址
    public static final String GET_ORDER_REMRK = "webapi/index.php?controller=order&action=getSellerNote";  //获取卖家备注
    public static final String GET_ORDER_DETAIL = "webapi/index.php?controller=order&action=getOrderById";  //根据订单ID获取订单详细
    public static final String ORDER_REMRK = "webapi/index.php?controller=order&action=setSellerNote";  //发送卖家备注
    public static final String GET_ORDER_LIST = "webapi/index.php?controller=order&action=getSellerOrderList";  //订单列表
    public static final String SEND_DELIVERY_GOODS = "webapi/index.php?controller=send_goods&action=sendDeliveGoods";  //发货
    public static final String GET_DELIVERY_GOODS = "webapi/index.php?controller=send_goods&action=getSendOrderinfo";  //查看订单物流种类
    public static final String GET_LOGISTICS_COMPANY = "webapi/index.php?controller=send_goods&action=getFreightCompany";  //获取物流快递公司
    public static final String LOGISTICS_INFORMATION = "webapi/index.php?controller=send_goods&action=getFreight";  //查看物流信息
    public static final String SELF_GOOD_NUM = "webapi/index.php?controller=goods&action=getCountGoods";  //商户后台展示 在售，待售，已经售完的商品数量
    public static final String SELF_GOOD_LIST = "webapi/index.php?controller=goods&action=getSellerGoods";  //获取商户在售，待售，已经售完的商品列表
    /**
     * Holds exactly the same string as SELF_GOOD_LIST, so both reach the same handler. They are
     * still separate constants, and editing one does not redirect callers of the other.
     */
    public static final String MYSHOP_INFO = "webapi/index.php?controller=goods&action=getSellerGoods"; // 我的商店--产品---仓库的商品
    public static final String SELF_GOOD_OPERATION = "webapi/index.php?controller=goods&action=goodsHandle";  //商七商品操作(下架，上架，删除)
    public static final String ADD_SELF_GOOD = "webapi/index.php?controller=goods&action=addGoods";  //添加商品
    public static final String ADD_GOOD_QRCODE = "webapi/index.php?controller=goods&action=addDataByScanCode";  //扫码添加商品
    public static final String GET_SELF_GOOD = "webapi/index.php?controller=goods&action=getGoodsDetail";  //获取商品详细
    public static final String EDIT_SELF_GOOD = "webapi/index.php?controller=goods&action=editGoods";  //编辑商品
    public static final String EDIT_STOCK = "webapi/index.php?controller=goods&action=quickEditStock";  // 商品编辑库存
    public static final String SALE_REFUND_APPROVAL = "webapi/index.php?controller=refund&action=getRefundInfo";  //售后审批订单信息
    public static final String SUBMIT_REFUND_APPROVAL = "webapi/index.php?controller=refund&action=disposeRefund";  //提交售后审批订单
    public static final String SUBMIT_SALE_APPROVAL = "webapi/index.php?controller=refund&action=afterSales";  //提交人工售后处理
    public static final String GET_REFOUND_LIST = "webapi/index.php?controller=refund&action=refund_list";  //获取退款列表
    public static final String GET_DELAY_DAYS = "webapi/index.php?controller=order&action=getDelayDaysSet"; //APP 根据商户ID 获取延长收货时间（天）
    public static final String SET_DELAY_DAYS = "webapi/index.php?controller=order&action=checkDelay";  //APP 根据商户延长收货时间（天）
    public static final String BILL_LIST = "webapi/index.php?controller=seller_bill&action=sellerBill";  //账单
    public static final String BILL_DETAILS = "webapi/index.php?controller=seller_bill&action=billDetail";  //账单详情
    /**
     * These three seller_manage entries are absolute, while SAVE_DISPATCH_TO_HOME on the same
     * controller is relative. Callers of the save entry must add the base themselves.
     */
    public static final String CHANGE_DISPATCH_TO_HOME = BASE_URL + "webapi/index.php?controller=seller_manage&action=changeOpen";  //修改商户配送信息
    public static final String GET_DISPATCH_TO_HOME = BASE_URL + "webapi/index.php?controller=seller_manage&action=getOpen";  //获取商户配送信息
    public static final String DISPATCH_TO_HOME = BASE_URL + "webapi/index.php?controller=seller_manage&action=getDeliverData";
    public static final String SAVE_DISPATCH_TO_HOME = "webapi/index.php?controller=seller_manage&action=saveDeliverData";
    public static final String SAVE_SHOP_INFO = "webapi/index.php?controller=seller&action=shop_option";
    public static final String EDIT_SHOP_PROFILE = "webapi/index.php?controller=seller&action=shop_summary";
    public static final String EDIT_SHOP_WELCOME = "webapi/index.php?controller=seller&action=shop_welcome_title";
    public static final String SET_SHOP_MODLE = BASE_URL + "webapi/index.php?controller=theme&action=setSellerTheme";   // 设置商户主题

    public static final String GET_MODULE_SET = "webapi/index.php?controller=seller_module&action=getSellerModule";   // 获取商户模块信息
    public static final String SAVE_DRAG_MODULE_SET = "webapi/index.php?controller=seller_module&action=modifySellerModule";   // 手机拖拽保存
    public static final String GET_GOODS_SET = "webapi/index.php?controller=seller_module&action=getOneSellerModule"; // 获取模块列表页面
    public static final String SAVE_GOODS_SET = "webapi/index.php?controller=seller_module&action=addAttributeModule";  //热销商品设置，商品推荐设置保存
    /**
     * Both theme banner entries are absolute, as are the other theme-controller constants around
     * them.
     */
    public static final String SAVE_SHOP_SIGNS = BASE_URL + "webapi/index.php?controller=theme&action=saveSellerUploadBanner";
    public static final String SET_SHOP_SIGNS = BASE_URL + "webapi/index.php?controller=theme&action=setSellerBanner";

    public static final String GET_SHOP_MODLE_LIST = BASE_URL + "webapi/index.php?controller=theme&action=getAllThemeList";

    public static final String GET_SHOP_LIST = BASE_URL + "webapi/index.php?controller=theme&action=getSellerAllBanner";  // 获取商户已经上传的图片

    public static final String GET_MESSAGE_LIST = "webapi/index.php?controller=push_news&action=getNewsList";
    public static final String GET_MESSAGE_DETAIL = "webapi/index.php?controller=push_news&action=getOneNews";
    /**
     * Ends in id= with no value, so the caller appends the goods id; for example,
     * MESSAGE_GOOD_DETAIL + 42 gives seller/index.php?controller=goods&action=goods_show&id=42.
     * The result is still relative and needs a base.
     */
    public static final String MESSAGE_GOOD_DETAIL = "seller/index.php?controller=goods&action=goods_show&id=" ;

    //interface
    public static final String NEW_GUIDE = BASE_URL + "htm/newguide/newguide.html";  //新手引导
    /**
     * Relative path under wesite that ends in seller_id=, so the seller id must be appended and
     * the result joined to a base.
     */
    public static final String SHARE_PROMOTION_URL = "wesite/index.php?controller=site&action=home&seller_id=";
    public static final String INVITE_REGISTER_URL = BASE_URL + "webapi/index.php?controller=generalize&action=registerGeneralize";  //邀请注册url
    public static final String SHOP_PROMOTION_URL = BASE_URL + "webapi/index.php?controller=generalize&action=shopGeneralize";  //商店的访问二维码
    /**
     * This and WITH_DRAW_ACCOUNT_URL are seller backend pages ending in seller_id=. The seller id
     * is appended directly, with no separator, because the & is already part of the string.
     */
    public static final String WITH_DRAW_CASH_URL = "seller/index.php?controller=withdraw&action=withdrawals&seller_id=";
    public static final String WITH_DRAW_ACCOUNT_URL = "seller/index.php?controller=sysconfig&action=receivables&seller_id=";
    public static final String REPORT_LIMIT_PURCHASE_GOODS = "webapi/index.php?controller=limited_purchase&action=xianGouGoodsReport";    // 营销报告 限购商品信息
    public static final String REPORT_LIMIT_PURCHASE_ORDER = "webapi/index.php?controller=limited_purchase&action=xianGouOrderReport";     // 营销报告 限购订单信息
    /**
     * Another open seller_id= page under seller/index.php, unlike the webapi limited_purchase
     * entries around it that carry no parameter.
     */
    public static final String MY_RECOMMEND_URL = "seller/index.php?controller=reporting&action=myRecommend&seller_id=";   //  数据报告--我的推荐
    public static final String LIMIT_PURCHASE_ADD = "webapi/index.php?controller=limited_purchase&action=add_activity";   // 营销中心--限购活动添加
    public static final String LIMIT_PURCHASE_HOME = "webapi/index.php?controller=limited_purchase&action=home";   // 营销中心--限购活动列表
    public static final String LIMIT_PURCHASE_ACTIVITY_SHOW = "webapi/index.php?controller=limited_purchase&action=avtivity_show";  // 营销中心--限购活动详细
    public static final String LIMIT_PURCHASE_DELETE = "webapi/index.php?controller=limited_purchase&action=del_activity";   // 限购活动删除


    //aboutUs
    public static final String REGISTRATION_PROTOCOL = "index.php?controller=registration_agreement&action=registration_agreements";  //注册协议
    /**
     * Builds the same address as NEW_GUIDE. The two are separate constants, so pointing one
     * elsewhere leaves the other unchanged.
     */
    public static final String HELP_CENTER = BASE_URL + "htm/newguide/newguide.html";  //帮助中心

    //home
    public static final String GET_SHOP_FANS = "webapi/index.php?controller=member&action=getSellerFans";   // 获取店铺粉丝
    /**
     * Home-screen entries are relative api1 gateway paths, except GET_SHOP_FANS above, which is a
     * webapi path.
     */
    public static final String HOME_TOP_NUM = "api1/Public/demo/?service=User.memberTj";
    public static final String HOME_BANNER_URL = "api1/Public/demo/?service=User.bannerList";
    public static final String BELONG_INDUSTRY = "api1/Public/demo/?service=Info.getGroup";  //所属行业


    //goods
    public static final String CLOUD_GOOD_LIST = "webapi/index.php?controller=goods_cloud&action=getCloud";  //获取商户云仓库数据
    public static final String CLOUD_GOOD_OPERATION = "webapi/index.php?controller=goods_cloud&action=goodsCloudHandle";    // 添加云仓库商品操作
    public static final String SELF_GOOD_RECOMMEND = "webapi/index.php?controller=goods&action=goods_recommend";  //拖拽调序 推荐和取消推荐
    public static final String SAVE_DRAG_CUSTOM_SORT = "webapi/index.php?controller=goods_sort&action=modifyGoodsSort";  // 拖拽保存推荐
    public static final String GET_ADJUST_CUSTOM_SORT = "webapi/index.php?controller=goods_sort&action=getGoodsSort";  // 排序调序商品推荐初始化列表
    public static final String DEL_DRAG_CUSTOM_SORT = "webapi/index.php?controller=goods_sort&action=goods_recommend";  // 排序调序删除商品推荐列表
    /**
     * First of five absolute entries in a block of otherwise relative goods paths, so these must
     * not be joined to a base again.
     */
    public static final String XD_FENLEI = BASE_URL + "webapi/index.php?controller=seller_category&action=getCategory";
    public static final String XD_ALL_ASSESS = BASE_URL + "webapi/index.php?controller=comment&action=getAllComment";   // 查询所有评论
    public static final String ADD_XD_FENLEI = BASE_URL + "webapi/index.php?controller=seller_category&action=addCategory";
    public static final String BIANJI_XD_FENLEI = BASE_URL + "webapi/index.php?controller=seller_category&action=editCategory";
    public static final String FENLEI_DOWN_GOODS = BASE_URL + "webapi/index.php?controller=goods&action=getCategoryGoods";
    public static final String GET_MALL_CATEEGORY = "webapi/index.php?controller=category&action=getCategory";

    /**
     * The two inventory-warning entries share the Storage_alarm controller and differ only in the
     * action, getstorage versus addstorage. Both are relative.
     */
    public static final String GET_INVENTORY_WARNING_VALUE = "webapi/index.php?controller=Storage_alarm&action=getstorage";  // 获取库存预警值
    public static final String SET_INVENTORY_WARNING_VALUE = "webapi/index.php?controller=Storage_alarm&action=addstorage";  // 设置库存预警值

    //offlineSale
    public static final String URL_POS_DATA = BASE_URL + "api1/Public/demo/?service=Info.getSalesAccount";  //POS机数据
    public static final String URL_SECURITYCODE = BASE_URL + "api1/Public/demo/?service=User.sellerSms";  //发送验证码线下销售添加账号的时候使用
    public static final String URL_OFFLINESALE_SAVE = BASE_URL + "api1/Public/demo/?service=User.salesAccount";  //线下销售保存
    public static final String URL_SCANGOODS = BASE_URL + "api1/Public/demo/?service=SearchGoods.scanGoods";  //扫描二维码获取商品条码
    public static final String URL_GOODS_SELECT = BASE_URL + "api1/Public/demo/?service=SearchGoods.addGoods";  //选择商品

    /**
     * Absolute api1 entry. The service value is passed exactly as written, so any change to its
     * text changes which handler the gateway selects.
     */
    public static final String URL_PURCHASE_SAVE = BASE_URL + "api1/Public/demo/?service=user.purchaseAccount";  //采购账户二次增加财务

    //bindingPhone
    public static final String URL_PHONE_BINDING = BASE_URL + "api1/Public/demo/?service=User.memberTell";  //绑定手机号码验证码发送
    public static final String URL_PHONE_NUMBER_EXIST = BASE_URL + "api1/Public/demo/?service=User.getUser";  //手机号码是否已经绑定

    //findPsw
    public static final String URL_FINDPSW_SECURITYCODE = BASE_URL + "webapi/index.php?controller=telephone_code&action=add_";  //查看手机号是否有
    /**
     * This and URL_NEW_PASSWORD1 differ only in the trailing 1 of the service method, so each
     * selects its own gateway handler.
     */
    public static final String URL_NEW_PASSWORD = BASE_URL + "api1/Public/demo/?service=Password.changePassWord";  //查找密码的发送验证码时候用
    public static final String URL_NEW_PASSWORD1 = BASE_URL + "api1/Public/demo/?service=Password.changePassWord1";  //查找密码的发送验证码时候用

    //注册验证码
    public static final String URL_REGISTER_SECURITY_CODE = BASE_URL + "api1/Public/demo/?service=User.sellerSms1";

}

/*
 * Collects string constants whose text nearly always repeats the field name exactly, in a mix of
 * snake_case and camelCase, plus one directory path. Each literal-initialised field is a
 * compile-time constant that Java copies into every class reading it, so changing a value needs
 * those readers rebuilt as well. The path field is the only one computed at runtime, when the
 * class is first initialised.
 */
package com.mitevel.zds.constant;

import android.os.Environment;

import java.io.File;

public class StrRes {
    /**
     * Reading a constant like this one does not initialise the class, because the compiler inlines
     * it; only reading the directory path near the end does.
     */
    public static final String id = "id";
    public static final String hint = "hint";
    /**
     * seller_cid, seller_id and seller_pid further down are three distinct strings; none matches
     * another.
     */
    public static final String seller_cid= "seller_cid";
    public static final String cost_price = "cost_price";
    public static final String username = "username";
    /**
     * telephone and mobile are separate keys with different text.
     */
    public static final String telephone = "telephone";
    public static final String mobile = "mobile";
    public static final String password = "password";
    public static final String authentication = "authentication";
    public static final String true_name = "true_name";
    public static final String company_name = "company_name";
    public static final String company_contacts = "company_contacts";
    public static final String data = "data";
    public static final String create_time = "create_time";
    public static final String status = "status";
    public static final String alias = "alias";
    public static final String up = "up";
    public static final String total = "total";
    public static final String index = "index";
    public static final String sex = "sex";
    public static final String nickname = "nickname";
    public static final String portrait = "portrait";
    public static final String token = "token";
    public static final String province = "province";
    public static final String city = "city";
    public static final String area_id = "area_id";
    public static final String address = "address";
    public static final String shopname = "shopname";
    public static final String detail_address = "detail_address";
    public static final String shop_profile = "shop_profile";
    public static final String shop_welcome = "shop_welcome";
    public static final String welcome_title = "welcome_title";
    public static final String welcome_photo = "welcome_photo";
    public static final String delivery_line = "delivery_line";
    public static final String delivery_fee = "delivery_fee";
    public static final String free_delivery_limit = "free_delivery_limit";
    public static final String delivery_code = "delivery_code";
    public static final String freight_id = "freight_id";
    /**
     * code and code_shop, the verification-code key further down, are different strings.
     */
    public static final String code = "code";
    public static final String path = "path";
    /**jpush 推送消息*/
    public static final String jpush = "jpush";
    public static final String push_id = "push_id";
    /**msg 消息标题*/
    public static final String msg = "msg";
    /**
     * url and linkUrl differ in case style as well as in text, so one cannot stand in for the
     * other.
     */
    public static final String url = "url";
    public static final String from = "from";
    public static final String logo = "logo";
    public static final String pic = "pic";
    /**店铺id*/
    public static final String shop_id = "shop_id";
    /**图片上传*/
    public static final String img = "img";
    /**图片上传*/
    public static final String imageUrl = "imageUrl";
    public static final String icon = "icon";

    /**
     * Values in camelCase keep that exact casing; an equality check against isShow does not match
     * isshow or is_show.
     */
    public static final String isShow = "isShow";
    public static final String isShowMain = "isShowMain";
    public static final String moduleData = "moduleData";

    public static final String tag = "tag";

    public static final String linkUrl = "linkUrl";
    public static final String title = "title";
    public static final String summary = "summary";
    public static final String jsonData = "jsonData";
    public static final String mosaic = "mosaic";
    /**供货商*/
    public static final String supplier_name = "supplier_name";
    /**规格值*/
    public static final String default_size = "default_size";
    /**商品类型*/
    public static final String type = "type";
    /**分类*/
    public static final String one_category = "one_category";
    /**子分类*/
    public static final String two_category = "two_category";
    /**排序*/
    public static final String sort_type = "sort_type";
    /**商品id*/
    public static final String goods_id = "goods_id";
    /**商品数量*/
    public static final String goods_number = "goods_number";
    public static final String spec_shop = "spec_shop";
    /**排序*/
    public static final String wechat_sort = "wechat_sort";
    /**微信号*/
    public static final String wechat_account = "wechat_account";
    /**签名*/
    public static final String seller_note = "seller_note";
    /**
     * sell_price, cost_price near the top and market_price below are three separate price keys.
     */
    public static final String sell_price = "sell_price";
    /**市场价*/
    public static final String market_price = "market_price";
    public static final String content = "content";
    public static final String unit = "unit";
    public static final String operation = "operation";
    public static final String category_id = "category_id";
    /**
     * The five id keys and the five name keys below pair up by numeric suffix, from 1 to 5; there
     * is no key here for 0 or for 6 and above.
     */
    public static final String category_id_1 = "category_id_1";
    public static final String category_id_2 = "category_id_2";
    public static final String category_id_3 = "category_id_3";
    public static final String category_id_4 = "category_id_4";
    public static final String category_id_5 = "category_id_5";
    public static final String category_name_1 = "category_name_1";
    public static final String category_name_2 = "category_name_2";
    public static final String category_name_3 = "category_name_3";
    public static final String category_name_4 = "category_name_4";
    public static final String category_name_5 = "category_name_5";
    public static final String name = "name";
    public static final String show_num_type = "show_num_type";
    public static final String show_type = "show_type";
    public static final String module_type = "module_type";
    public static final String show_num = "show_num";
    /**支付状态*/
    public static final String order_status = "order_status";
    /**该值为空时搜索列表不显示加购按钮*/
    public static final String add_good = "add_good";
    /**搜索关键词*/
    public static final String kw = "kw";
    /**
     * searchType is camelCase while kw and sort_type around it are snake_case; each literal must
     * be spelled exactly as written.
     */
    public static final String searchType = "searchType";
    /**是否单独*/
    public static final String is_dis = "is_dis";
    public static final String single_instance = "single_instance";
    public static final String single_name = "single_name";
    public static final String is_recommend = "is_recommend";
    public static final String recommend_name = "recommend_name";
    /**是否预售*/
    public static final String pre_sell = "pre_sell";
    public static final String days = "days";
    public static final String general_type = "general_type";
    /**库存预警*/
    public static final String store_storage_alarm = "store_storage_alarm";
    /**商品列表 图2*/
    public static final String pic2 = "pic2";
    /**即将发货*/
    public static final String send_time = "send_time";
    /**商品列表 图3*/
    public static final String pic3 = "pic3";
    /**商品列表 图1*/
    public static final String pic1 = "pic1";
    public static final String store_nums = "store_nums";
    /**
     * order_id and order_no further down are different strings, although both are described as
     * identifying an order.
     */
    public static final String order_id = "order_id";
    /**申请退款(dispose_id 表示用户提出申请)*/
    public static final String dispose_id = "dispose_id";
    /**
     * refund_id, dispose_id above and dis_refund_id below are three separate strings.
     */
    public static final String refund_id = "refund_id";
    /**商品id*/
    public static final String goodsIdString = "goodsIdString";
    /**支付密码*/
    public static final String pw = "pw";
    /**优惠券ID*/
    public static final String coupon_id = "coupon_id";
    /**是否删除*/
    public static final String is_del = "is_del";
    /** 密码修改标识 */
    public static final String pwdChange = "pwdChange";
    /**
     * current, page, pageIndex and pageNum are four distinct strings; only page carries a
     * description.
     */
    public static final String current = "current";
    /**当前页数*/
    public static final String page = "page";
    public static final String pageIndex = "pageIndex";
    /**
     * Unlike every other literal here, the text differs from the field name: it is the lowercase
     * plural pagenums, so searching for the string pageNum will not find this value.
     */
    public static final String pageNum = "pagenums";
    public static final String group_id = "group_id";
    public static final String user_ids = "user_ids";
    /**默认是否是首次*/
    public static final String isFirst = "isFirst";
    /**经纬度*/
    public static final String latlng = "latlng";
    public static final String info = "info";
    /**验证码 */
    public static final String code_shop = "code_shop";
    /**失败界面显示 认证信息 */
    public static final String failure_show_authentication = "failure_show_authentication";
    /**成功界面显示 认证信息 */
    public static final String success_show_authentication = "success_show_authentication";
    /** 标识成功登陆 */
    public static final String isLogin = "isLogin";
    /**存储账号以及密码*/
    public static final String save_account = "save_account";
    /**订单id*/
    public static final String order_no = "order_no";
    /**店铺 图片*/
    public static final String lunimg = "lunimg";
    /**店铺 背景*/
    public static final String ximg = "ximg";

    /** 订单列表下标*/
    public static final String currentIndex = "currentIndex";
    /** 首页点击各种条件标示*/
    public static final String position = "position";
    public static final String dis_refund_id = "dis_refund_id";
    public static final String read_status = "read_status";
    public static final String version_code_android = "version_code_android";

    /**
     * 云铺系列常量
     **/
    public static final String seller_id = "seller_id";
    /**
     * Besides being a plain key, this text is also the folder name inside AOTUMAO_IMAGE_DIR, so
     * renaming it changes that path.
     */
    public static final String AotumaoImage = "AotumaoImage";
    /**
     * Built once during class initialisation from the absolute external-storage root, a separator,
     * the folder name and a trailing separator, giving <root>/AotumaoImage/ where / is the
     * separator. The trailing separator lets a file name be appended directly. The string stays
     * fixed for the life of the process, and nothing here creates the folder on disk.
     */
    public static final String AOTUMAO_IMAGE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath().toString()
            + File.separator + AotumaoImage + File.separator;
    /**
     * fixedAspectRatio, aspectRatioX and aspectRatioY are separate keys; the two ratio keys differ
     * only in their last letter.
     */
    public static final String fixedAspectRatio = "fixedAspectRatio";

    public static final String aspectRatioX = "aspectRatioX";
    public static final String aspectRatioY = "aspectRatioY";

    public static final String withdrawcash = "withdrawcash";
    /**
     * keyword and kw, the search-keyword key above, are distinct strings and cannot be swapped for
     * each other.
     */
    public static final String keyword = "keyword";
    public static final String seller_pid = "seller_pid";
}

package com.mitevel.zds.bean;

/**
 * All fields are strings, including flags and amounts, so parse them before use.
 */
public class PersonalData {
    public String id;
    public String is_lock;// 锁定
    public String group_id;// 角色
    public String account;// 账户
    /**
     * Holds a password value as received, so avoid logging this object.
     */
    public String password; // 密码
    public String login_time;
    public String create_time; // 创建时间
    public String nickname;// 昵称
    public String true_name; // 真实姓名
    public String email;
    public String phone;// 电话
    public String sex;
    public String idcard;
    public String country;
    public String province;
    public String city;
    public String area;
    public String address; // 地址
    public String mobile;
    public String sort;
    public String is_vip; // 会员
    public String is_company;// 是否公司
    public String is_best; // 是否为优质店铺
    public String company_name;// 公司名字
    public String tax; // 税号
    public String logo;// 图标
    public String idcard_img;// 身份证
    public String company_idcard;// 法人身份证号
    public String paper_img; // 公司资质
    public String company_contacts;// 公司联系人
    public String server_num; // 搜索关键字
    public String summary; // 商铺描述
    public String home_url;//主页背景
    public String skin_id;
    public String is_del;   //是否没删除
    public String is_weixin; //是否启用商家微信支付
    public String wechat_account; //微信帐号
    public String payee_phone; //收款人手机号
    public String payee;  //微信收款人
    public String theme_id; // 主题id
    public String shop_name; //经销商名称
    public String business_name;
    public String seller_name;  //商家名称
    public String from_uid;      //  推荐商家
    public String refused_to;   //终端审核时被拒绝的原因
    public String welcome_photo;    //欢迎图片
    public String welcome_title;     //大标题
    public String welcome_remark;   //备注
    public String banner_id;        //  增加图片id，提升以图搜图的效率
    public String banner;            // 图片id 与上面id对应关系
    public String allBalance;         //余额
    public String balance;
    public String cash;        //可提现金额
    public String refused;  //终端审核时被拒绝的次数
    public String img_app;
    /**
     * A boolean stored as the strings "true" or "false".
     */
    public String store_storage_alarm; //库存是否警戒设置true=开启，false=关闭
    /**
     * Codes 0, 1 and 2 arrive as strings.
     */
    public String store_state; //库存提醒状态 0=正常，1=开启提醒，2=提醒不开启,
    public String is_all_import; //是否全部导入 0：不是 1：是
    public String bank_deposit;//开户银行
    public String account_number;//账号
    public String account_type;//账户类型
    public String collection_account;// 收款账号
}

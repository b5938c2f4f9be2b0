// Stand-in for the mall backend's account endpoints: login, register, codes, passwords, phone, basic data, uploads, version.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static mall.Mall.*;

class AccountApi {
    static void init() {
        on("webapi/sellerPc/sellerLogin", r -> {
            JsonObject u = row("sellers", "mobile", r.s("mobile"));
            if (u == null) {
                return failReply("该账号不存在");
            }
            if (!s(u, "password").equalsIgnoreCase(r.s("password"))) {
                return failReply("密码错误");
            }
            return okReply(obj("seller_id", s(u, "id"), "shop_name", s(u, "shop_name"), "userImg", s(u, "logo"),
                    "alias", "seller_" + s(u, "id"), "tag", "seller"), "登录成功");
        });
        on("webapi/telephone_code/add", r -> {
            String phone = r.s("telephone");
            if (!phone.matches("1\\d{10}")) {
                return failReply("手机号码格式不正确");
            }
            if (row("sellers", "mobile", phone) != null) {
                return failReply("该手机号已注册");
            }
            newCode(phone);
            return okReply("", "验证码已发送");
        });
        on("webapi/telephone_code/add_", r -> {
            if (row("sellers", "mobile", r.s("telephone")) == null) {
                return failReply("该手机号未注册");
            }
            return okReply(newCode(r.s("telephone")), "验证码已发送");
        });
        on("webapi/seller/add", r -> {
            String phone = r.s("telephone");
            if (r.s("code").isEmpty() || !r.s("code").equals(code(phone))) {
                return failReply("验证码错误");
            }
            if (row("sellers", "mobile", phone) != null) {
                return failReply("该手机号已注册");
            }
            JsonObject from = row("sellers", "mobile", r.s("from"));
            JsonObject u = insert("sellers", obj("mobile", phone, "password", md5(r.s("pw")), "shop_name", "",
                    "nickname", "", "logo", "", "sex", "0", "wechat_account", "", "allBalance", "0.00", "balance", "0.00",
                    "cash", "0.00", "cert_state", "2", "from_uid", from == null ? "" : s(from, "id"), "create_time", now()));
            db.getAsJsonObject("codes").remove(phone);
            return okReply(obj("seller_id", s(u, "id"), "alias", "seller_" + s(u, "id"), "tag", "seller"), "注册成功");
        });
        on("User.getUser", r -> {
            JsonObject u = row("sellers", "mobile", r.s("tell"));
            return u == null ? dataReply(0, "该手机号未注册", "") : dataReply(0, "", obj("id", s(u, "id"), "mobile", s(u, "mobile")));
        });
        on("User.sellerSms", r -> r.s("tell").matches("1\\d{10}") ? dataReply(0, "验证码已发送", newCode(r.s("tell")))
                : dataReply(1, "手机号码格式不正确", ""));
        on("User.memberTell", r -> {
            String phone = r.s("tell");
            JsonObject other = row("sellers", "mobile", phone);
            if (other != null) {
                return dataReply(1, "该手机号已被注册", "");
            }
            if (!r.has("code")) {
                return dataReply(0, "验证码已发送", newCode(phone));
            }
            if (!r.s("code").equals(code(phone))) {
                return dataReply(1, "验证码错误", "");
            }
            seller(r.s("id")).addProperty("mobile", phone);
            return dataReply(0, "绑定成功", "");
        });
        on("Password.changePassWord", r -> {
            JsonObject u = seller(r.s("id"));
            if (u == null || !s(u, "password").equalsIgnoreCase(md5(r.s("opwd")))) {
                return dataReply(1, "原密码错误", "");
            }
            u.addProperty("password", md5(r.s("pwd")));
            return dataReply(0, "密码修改成功", "");
        });
        on("Password.changePassWord1", r -> {
            JsonObject u = seller(r.s("id"));
            if (u == null) {
                return dataReply(1, "用户不存在", "");
            }
            u.addProperty("password", md5(r.s("pwd")));
            return dataReply(0, "密码修改成功", "");
        });
        on("webapi/seller/basic_info", r -> {
            JsonObject u = seller(r.s("seller_id"));
            if (u == null) {
                return failReply("商户不存在");
            }
            if (!r.has("nickname")) {
                return okReply(obj("logo", s(u, "logo"), "nickname", s(u, "nickname"), "sex", s(u, "sex"),
                        "wechat_account", s(u, "wechat_account")));
            }
            for (String k : new String[]{"nickname", "logo", "sex", "wechat_account"}) {
                u.addProperty(k, r.s(k));
            }
            return okReply("", "保存成功");
        });
        on("User.uploadData", r -> {
            if (r.files.isEmpty()) {
                return failReply("请选择图片");
            }
            JsonArray paths = new JsonArray();
            for (Part f : r.files) {
                String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
                String path = "upload/" + today().replace("-", "") + "/" + (files.size() + 1) + ext;
                files.put(path, f.bytes);
                paths.add(path);
            }
            return r.files.size() == 1 && !r.files.get(0).name.endsWith("[]") ? okReply(paths.get(0), "上传成功") : okReply(paths, "上传成功");
        });
        on("User.getVersion", r -> {
            JsonObject v = db.getAsJsonObject("version");
            int isForced = r.i("version_code_android", 0) >= v.get("code").getAsInt() ? 0 : s(v, "force").equals("1") ? 2 : 1;
            JsonObject o = obj("code", 0, "msg", s(v, "msg"), "isForced", isForced, "version_name", s(v, "name"), "url", s(v, "url"));
            return json(o);
        });
    }
}

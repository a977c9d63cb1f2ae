/*
 * handle routes /p/ to stored post pictures, /avatar/ to generated PNGs, and /service/<name> to
 * JSON calls. It returns false for any other path or unknown name, so StubServer can try other
 * services. All state lives in in-memory maps behind the synchronized handle. Circles, comments
 * and awards take ids from one counter that starts at 1000. wechat_login issues UUID sessions,
 * which are looked up from session_id. Every call after wechat_profile needs a session, and
 * take_money always refuses.
 */
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app service under /service/: sign-in (a stand-in for WeChat's: each code is a user), the
 * circle lists, posting a circle and the count of new circles, the pictures under /p/, profiles and
 * avatars, the real-name check (its SMS code is printed on the console, a stand-in for the SMS
 * service), tips (a billing stand-in: orders are recorded unpaid and nothing pays them) and
 * withdrawals. It starts with the users and circles of stubs/catalogue/circles.json.
 */
class AppService implements StubServer.Service {

    static class User {
        String openId;
        String code;
        String nickName;
        int sex;
        String country;
        String province;
        String city;
        String localImageUrl;
        int localImageVersion;
        long remainFee;
        long takeFee;
        int realStatus;
    }

    static class Comment {
        long commentId;
        long circleId;
        String authorUserId;
        String authorNickName;
        String textMsg;
        long addTime;
    }

    static class Circle {
        long circleId;
        String appName;
        String userId;
        int userType = 1;
        long addTime;
        String nickName;
        String textMsg;
        String authorLogoPath;
        boolean excellent;
        List<String> pictures = new ArrayList<>();
        List<Comment> commentList = new ArrayList<>();
    }

    static class Award {
        long awardId;
        long circleId;
        long commentId;
        int fee;
        String payUserId;
        String payNickName;
        String toUserId;
        String toNickName;
        int status;
        String tradeState = "NOTPAY";
        long startTime;
        double platformFeeRate = PLATFORM_FEE_RATE;
    }

    static class RealInfo {
        String openId;
        String realName;
        String phoneNumber;
        String identityCard;
        long submitTime;
        int status;
        String failMsg;
    }

    static final double PLATFORM_FEE_RATE = 0.05;

    static class Seed {
        List<User> users;
        List<Map<String, Object>> circles;
    }

    final Map<String, User> usersByCode = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final List<Circle> circles = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<Award> awards = new ArrayList<>();
    private final Map<String, RealInfo> realInfos = new HashMap<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private long nextId = 1000;

    @SuppressWarnings("unchecked")
    AppService(String dir) throws IOException {
        Seed seed;
        try (Reader reader = new FileReader(new File(dir, "circles.json"))) {
            seed = StubServer.GSON.fromJson(reader, new TypeToken<Seed>() {}.getType());
        }
        for (User user : seed.users) {
            user.openId = "u_" + user.code;
            user.localImageUrl = "/avatar/" + user.openId + ".png";
            user.localImageVersion = 1;
            usersByCode.put(user.code, user);
        }
        long now = System.currentTimeMillis();
        for (Map<String, Object> entry : seed.circles) {
            Circle circle = newCircle(usersByCode.get(entry.get("userCode")), (String) entry.get("textMsg"),
                    now - ((Number) entry.get("minutesAgo")).longValue() * 60000);
            circle.excellent = (Boolean) entry.get("excellent");
            for (Map<String, Object> c : (List<Map<String, Object>>) entry.get("comments")) {
                User author = usersByCode.get(c.get("userCode"));
                Comment comment = new Comment();
                comment.commentId = nextId++;
                comment.circleId = circle.circleId;
                comment.authorUserId = author.openId;
                comment.authorNickName = author.nickName;
                comment.textMsg = (String) c.get("textMsg");
                comment.addTime = circle.addTime;
                circle.commentList.add(comment);
            }
        }
    }

    private Circle newCircle(User user, String text, long addTime) {
        Circle circle = new Circle();
        circle.circleId = nextId++;
        circle.userId = user.openId;
        circle.nickName = user.nickName;
        circle.authorLogoPath = user.localImageUrl;
        circle.textMsg = text;
        circle.addTime = addTime;
        circles.add(0, circle);
        return circle;
    }

    static Map<String, Object> result(int retCode, String retMsg, Object result) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("retCode", retCode);
        json.put("retMsg", retMsg);
        json.put("result", result);
        return json;
    }

    static Map<String, Object> page(List<?> all, StubServer.Call call) {
        int size = Math.max(1, call.intParam("page_size", 20));
        int from = Math.max(0, (call.intParam("page_no", 1) - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("record", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        page.put("hasNextPage", from + size < all.size());
        return result(0, "", page);
    }

    @Override
    public synchronized boolean handle(StubServer.Call call) throws IOException {
        if (call.path.startsWith("/p/")) {
            byte[] picture = pictures.get(call.path.substring(call.path.lastIndexOf('/') + 1));
            if (picture == null) {
                call.notFound();
            } else {
                call.send(200, "image/jpeg", picture);
            }
            return true;
        }
        if (call.path.startsWith("/avatar/")) {
            call.send(200, "image/png", avatar(call.path));
            return true;
        }
        if (!call.path.startsWith("/service/")) {
            return false;
        }
        String name = call.path.substring("/service/".length());
        User me = sessions.get(call.param("session_id"));
        if (name.equals("wechat_login")) {
            String code = call.param("code");
            if (code.isEmpty()) {
                call.json(result(1, "登录失败", null));
                return true;
            }
            User user = usersByCode.get(code);
            if (user == null) {
                user = new User();
                user.code = code;
                user.openId = "u_" + code;
                user.nickName = code;
                user.localImageUrl = "/avatar/" + user.openId + ".png";
                user.localImageVersion = 1;
                usersByCode.put(code, user);
            }
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, user);
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("sessionId", sessionId);
            session.put("userType", 1);
            session.put("bindAppName", call.param("app_name"));
            session.put("bindUserId", user.openId);
            call.json(result(0, "登录成功", session));
        } else if (name.equals("circle_list") || name.equals("excellent_list") || name.equals("user_circle_list")) {
            List<Circle> found = new ArrayList<>();
            for (Circle circle : circles) {
                if ((name.equals("circle_list"))
                        || (name.equals("excellent_list") && circle.excellent)
                        || (name.equals("user_circle_list") && circle.userId.equals(call.param("user_id")))) {
                    found.add(circle);
                }
            }
            call.json(page(found, call));
        } else if (name.equals("new_circle_count")) {
            long since = Long.parseLong(call.param("fetch_time").isEmpty() ? "0" : call.param("fetch_time"));
            int count = 0;
            for (Circle circle : circles) {
                if (circle.addTime > since) {
                    count++;
                }
            }
            call.json(result(0, "", count));
        } else if (name.equals("post_circle")) {
            if (me == null) {
                call.json(result(1, "请先登录", null));
                return true;
            }
            Circle circle = newCircle(me, call.param("text"), System.currentTimeMillis());
            circle.appName = call.param("app_name");
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                circle.pictures.add(file.getKey());
                pictures.put(circle.circleId + "_" + file.getKey(), file.getValue());
            }
            call.json(result(0, "发表成功", null));
        } else if (name.equals("wechat_profile")) {
            User user = userById(call.param("user_id"));
            call.json(user == null ? result(1, "用户不存在", null) : result(0, "", user));
        } else if (me == null) {
            call.json(result(1, "请先登录", null));
        } else if (name.equals("my_wechat_profile")) {
            call.json(result(0, "", me));
        } else if (name.equals("update_profile")) {
            if (call.param("nick_name").trim().isEmpty()) {
                call.json(result(1, "昵称不能为空", null));
                return true;
            }
            me.nickName = call.param("nick_name").trim();
            call.json(result(0, "修改成功", null));
        } else if (name.equals("pay_unified_order")) {
            call.json(order(me, call));
        } else if (name.equals("my_pay_list") || name.equals("to_me_list")) {
            List<Award> found = new ArrayList<>();
            for (Award award : awards) {
                if (me.openId.equals(name.equals("my_pay_list") ? award.payUserId : award.toUserId)) {
                    found.add(award);
                }
            }
            call.json(page(found, call));
        } else if (name.equals("take_money")) {
            call.json(me.remainFee <= 0 ? result(1, "余额为0，无法提现", null) : result(1, "提现暂不可用", null));
        } else if (name.equals("take_money_list")) {
            call.json(page(new ArrayList<>(), call));
        } else if (name.equals("real_info")) {
            call.json(result(0, "", realInfos.get(me.openId)));
        } else if (name.equals("gen_check_code")) {
            String phone = call.param("phone_number");
            if (!phone.matches("\\d{11}")) {
                call.json(result(1, "手机号无效", null));
                return true;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            checkCodes.put(phone, code);
            System.out.println("SMS check code for " + phone + ": " + code);
            call.json(result(0, "验证码已发送", null));
        } else if (name.equals("post_real")) {
            String phone = call.param("phone_number");
            if (!call.param("check_code").equals(checkCodes.get(phone))) {
                call.json(result(1, "验证码错误", null));
                return true;
            }
            checkCodes.remove(phone);
            RealInfo info = new RealInfo();
            info.openId = me.openId;
            info.realName = call.param("real_name");
            info.identityCard = call.param("identity_card");
            info.phoneNumber = phone;
            info.submitTime = System.currentTimeMillis();
            info.status = 1;
            realInfos.put(me.openId, info);
            me.realStatus = 1;
            call.json(result(0, "提交成功，等待审核", null));
        } else {
            return false;
        }
        return true;
    }

    private User userById(String userId) {
        for (User user : usersByCode.values()) {
            if (user.openId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Records a tip for a comment as an unpaid order; the receiver's share is the fee less the
     * platform rate.
     */
    private Map<String, Object> order(User me, StubServer.Call call) {
        int fee = call.intParam("fee", 0);
        Comment comment = null;
        for (Circle circle : circles) {
            for (Comment c : circle.commentList) {
                if (c.commentId == call.intParam("comment_id", -1) && c.circleId == call.intParam("circle_id", -1)) {
                    comment = c;
                }
            }
        }
        if (comment == null || fee <= 0) {
            return result(1, comment == null ? "评论不存在" : "金额无效", null);
        }
        Award award = new Award();
        award.awardId = nextId++;
        award.circleId = comment.circleId;
        award.commentId = comment.commentId;
        award.fee = (int) Math.round(fee * (1 - PLATFORM_FEE_RATE));
        award.payUserId = me.openId;
        award.payNickName = me.nickName;
        award.toUserId = comment.authorUserId;
        award.toNickName = comment.authorNickName;
        award.startTime = System.currentTimeMillis();
        awards.add(0, award);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("appid", call.param("app_name"));
        order.put("partnerid", String.valueOf(award.awardId));
        order.put("prepayid", "prepay_" + award.awardId);
        order.put("packageName", "Sign=WXPay");
        order.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        order.put("timestamp", String.valueOf(award.startTime / 1000));
        // The sign is the hex hash code of the map's text, not a WeChat Pay signature computed
        // over the sorted parameters with a merchant key.
        order.put("sign", Integer.toHexString(order.toString().hashCode()));
        return result(0, "", order);
    }

    /** A user's avatar: a square in a colour of the user's own. */
    private static byte[] avatar(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(path.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 32, 32);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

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
 * circle lists, posting a circle and the count of new circles, and the pictures under /p/. It
 * starts with the users and circles of stubs/catalogue/circles.json.
 */
class AppService implements StubServer.Service {

    static class User {
        String userId;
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

    static class Seed {
        List<User> users;
        List<Map<String, Object>> circles;
    }

    final Map<String, User> usersByCode = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final List<Circle> circles = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private long nextId = 1000;

    @SuppressWarnings("unchecked")
    AppService(String dir) throws IOException {
        Seed seed;
        try (Reader reader = new FileReader(new File(dir, "circles.json"))) {
            seed = StubServer.GSON.fromJson(reader, new TypeToken<Seed>() {}.getType());
        }
        for (User user : seed.users) {
            user.userId = "u_" + user.code;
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
                comment.authorUserId = author.userId;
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
        circle.userId = user.userId;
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
                user.userId = "u_" + code;
                user.nickName = code;
                usersByCode.put(code, user);
            }
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, user);
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("sessionId", sessionId);
            session.put("userType", 1);
            session.put("bindAppName", call.param("app_name"));
            session.put("bindUserId", user.userId);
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
        } else {
            return false;
        }
        return true;
    }
}

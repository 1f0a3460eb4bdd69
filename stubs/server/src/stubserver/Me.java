// Stand-in for the app's backend (the real server is not available): the "me" tab — profile, organisations, messages, cards, credits, feedback, questionnaires.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Data (me.json): "profiles" (per sid: birthdate, city, org, lesson hours total/attend, questionnaire
 *  answers, exam, prefer), "orgdetails" (mobile, city of the home area's "orgs", whose orgname is also the name), "teachers" (more
 *  of the lessons area's, orgid), "cards" (status "0" usable, "1" used), "creditlog" (channel "1" earned,
 *  "2" used), "feedback", "questions" (group XXFF/PLFS/PLGC/JZCU of the learning preference,
 *  KJQK/MQDJ/XQSJ of the exam). The student's teacher is the lessons area's "myteacher" {sid, tid};
 *  messages are the home area's (tid = the user); name, sex, picture and credits are the "users" record's. */
public final class Me {
    private Me() { }

    public static void register(StubServer s) {
        Store st = s.store();

        // GrxxParam {sid} -> {resultStu {name, picpath, credits, answers}, resultCourse {attend, total, remain, giftcount}, resultSharH5}
        s.on("getPersonalDetailsById", r -> {
            JsonObject u = r.user, p = profile(st, r.userId());
            JsonObject stu = Store.pick(p, "examsys", "mqleve", "leantime", "jxmethed", "jzerror", "trainstyle", "plprocess");
            for (String f : new String[]{"name", "picpath", "credits"}) stu.add(f, u.get(f));
            int total = num(p, "total"), attend = num(p, "attend"), cards = 0;
            for (JsonElement c : st.listBy("cards", "sid", r.userId()))
                if ("0".equals(Store.str(c.getAsJsonObject(), "status"))) cards++;
            for (JsonElement c : st.listBy("coupons", "sid", r.userId()))
                if (String.valueOf(Store.str(c.getAsJsonObject(), "valitime")).compareTo(now("yyyy-MM-dd HH:mm:ss")) > 0) cards++;
            JsonObject course = new JsonObject();
            course.addProperty("attend", attend);
            course.addProperty("total", total);
            course.addProperty("remain", total - attend);
            course.addProperty("giftcount", cards);
            String page = "<html><head><meta charset=\"utf-8\"><title>推荐有礼</title></head><body><h2>推荐有礼</h2><p>"
                    + Store.str(u, "name") + " 邀请你来聚塔钢琴学琴，注册即送一节体验课。</p><p>邀请码：" + Store.str(u, "mobile") + "</p></body></html>";
            JsonObject d = new JsonObject();
            d.add("resultStu", stu);
            d.add("resultCourse", course);
            d.addProperty("resultSharH5", s.saveFile("share_" + r.userId() + ".html", page.getBytes(StandardCharsets.UTF_8)));
            return d;
        });

        // GetPersonalXxParam {sid} -> [ {picpath, name, sex, birthdate, city, org, orgname, teacher, teachername} ] (org null when none)
        s.on("getPersonalXx", r -> {
            JsonObject p = profile(st, r.userId());
            JsonObject d = Store.pick(r.user, "picpath", "name", "sex");
            d.add("birthdate", p.get("birthdate"));
            d.add("city", p.get("city"));
            JsonObject org = st.find("orgs", "id", Store.str(p, "org"));
            JsonObject teacher = st.find("teachers", "id", Store.str(st.find("myteacher", "sid", r.userId()), "tid"));
            d.addProperty("org", org == null ? null : Store.str(org, "id"));
            d.addProperty("orgname", org == null ? null : Store.str(org, "orgname"));
            d.addProperty("teacher", org == null || teacher == null ? "" : Store.str(teacher, "id"));
            d.addProperty("teachername", org == null || teacher == null ? "" : Store.str(teacher, "name"));
            JsonArray a = new JsonArray();
            a.add(d);
            return a;
        });

        // GkkLbtParam -> every organisation {id, orgname, picpath, name, mobile, city}; with sid (MsgParam)
        // only the organisation the user learns at
        s.on("getAllOrg", r -> {
            JsonArray a = new JsonArray();
            String mine = String.valueOf(Store.str(profile(st, r.userId()), "org"));
            for (JsonElement e : st.list("orgs")) {
                JsonObject o = Home.served(s, Store.pick(e.getAsJsonObject(), "id", "orgname", "picpath"));
                JsonObject more = st.find("orgdetails", "id", Store.str(o, "id"));
                o.add("name", o.get("orgname"));
                for (String f : new String[]{"mobile", "city"}) o.add(f, more == null ? null : more.get(f));
                if (r.str("sid").isEmpty() || mine.equals(Store.str(o, "id"))) a.add(o);
            }
            return a;
        });

        // JgTeacherParam {orgid} -> [ {id, name} ] of that organisation
        s.on("getJgTeacher", r -> picks(st.listBy("teachers", "orgid", r.str("orgid")), "id", "name"));

        // PersonalxxParam + multipart uploadData (new avatar) or empty uploadData0; neworg/newteacher replace org/teacher when set
        s.on("insertGrxx", r -> {
            if (r.str("name").isEmpty()) throw new Reply("请输入真实姓名", "10001");
            String org = r.str("neworg").isEmpty() ? r.str("org") : r.str("neworg");
            String teacher = r.str("newteacher").isEmpty() ? r.str("teacher") : r.str("newteacher");
            JsonObject t = st.find("teachers", "id", teacher);
            if (!org.isEmpty() && st.find("orgs", "id", org) == null) throw new Reply("机构不存在", "10001");
            if (!teacher.isEmpty() && (t == null || !org.equals(Store.str(t, "orgid")))) throw new Reply("请选择该机构的老师", "10001");
            Request.Part pic = r.part("uploadData");
            synchronized (st) {
                JsonObject u = r.user, p = profile(st, r.userId());
                if (pic != null && pic.bytes.length > 0)
                    u.addProperty("picpath", s.saveFile("avatar_" + r.userId() + "_" + System.nanoTime() + ".jpg", pic.bytes));
                else if (!r.str("picpath").isEmpty()) u.addProperty("picpath", r.str("picpath"));
                u.addProperty("name", r.str("name"));
                u.addProperty("sex", "2".equals(r.str("sex")) ? 2 : 1);
                p.addProperty("birthdate", r.str("birthdate"));
                p.addProperty("city", r.str("city"));
                p.addProperty("org", org.isEmpty() ? null : org);
                JsonObject mine = st.find("myteacher", "sid", r.userId());
                if (mine == null) {
                    mine = new JsonObject();
                    mine.addProperty("sid", r.userId());
                    st.add("myteacher", mine);
                }
                mine.addProperty("tid", teacher.isEmpty() ? null : teacher);
            }
            return null;
        });

        // MsgParam {sid} -> the user's messages (the home area's, tid = the user) [ {id, title, content, createtime} ]
        s.on("getMsgNo", r -> picks(st.listBy("messages", "tid", r.userId()), "id", "title", "content", "createtime"));

        // GetCJParam {sid} -> the user's lesson cards
        s.on("getZkc", r -> picks(st.listBy("cards", "sid", r.userId()), "id", "cotime", "gcardname", "givetime", "valperiod", "period", "status"));

        // UseZkkParam {cardid} (sent through insertXxph): a usable card of the user adds one lesson hour, once
        s.on("useKsk", r -> {
            synchronized (st) {
                JsonObject c = st.find("cards", "id", r.str("cardid"));
                if (c == null || !r.userId().equals(Store.str(c, "sid"))) throw new Reply("课时卡不存在", "10001");
                if (!"0".equals(Store.str(c, "status"))) throw new Reply("该卡已使用", "10001");
                c.addProperty("status", "1");
                JsonObject p = profile(st, r.userId());
                p.addProperty("total", num(p, "total") + 1);
            }
            return null;
        });

        // GetXfParam {sid, channel} -> credit records of that channel, credit signed (+ earned, - used);
        // the shop area's "redemptions" are used credits too
        s.on("getXf", r -> {
            JsonArray a = new JsonArray();
            boolean used = "2".equals(r.str("channel"));
            for (JsonElement e : st.listBy("creditlog", "sid", r.userId())) {
                JsonObject c = e.getAsJsonObject();
                if (r.str("channel").equals(Store.str(c, "channel"))) a.add(credit(c, "remark", used));
            }
            if (used) for (JsonElement e : st.listBy("redemptions", "sid", r.userId())) a.add(credit(e.getAsJsonObject(), "name", used));
            return a;
        });

        // YjfkParam {content} -> kept in "feedback"
        s.on("insertYjfk", r -> {
            if (r.str("content").isEmpty()) throw new Reply("请输入投诉与意见", "10001");
            JsonObject f = new JsonObject();
            f.addProperty("sid", r.userId());
            f.addProperty("content", r.str("content"));
            f.addProperty("createtime", now("yyyy-MM-dd HH:mm"));
            st.add("feedback", f);
            return null;
        });

        // KjqkParam {exam} / XxphParam {prefer}: the exam and preference texts of the profile
        s.on("insertKjqk", r -> text(st, r, "exam"));
        s.on("insertXxph", r -> text(st, r, "prefer"));

        // ReParam -> the choices of the learning-preference / exam questionnaires
        s.on("getXsph", r -> choices(st, "resultXXFFList", "XXFF", "resultPLFSList", "PLFS", "resultPLGCList", "PLGC", "resultJZCUList", "JZCU"));
        s.on("getKjqk", r -> choices(st, "resultKJQKList", "KJQK", "resultMQDJList", "MQDJ", "resultXQSJList", "XQSJ"));

        // UploadXxphParam / UploadKjqkParam: one known choice per question, kept in the profile
        s.on("uploadXsph", r -> answer(st, r, "jxmethed", "XXFF", "trainstyle", "PLFS", "plprocess", "PLGC", "jzerror", "JZCU"));
        s.on("uploadKjqk", r -> answer(st, r, "examsys", "KJQK", "mqleve", "MQDJ", "leantime", "XQSJ"));
    }

    /** The user's profile record, made empty when the user has none yet. */
    private static JsonObject profile(Store st, String uid) {
        synchronized (st) {
            JsonObject p = st.find("profiles", "sid", uid);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("sid", uid);
                st.add("profiles", p);
            }
            return p;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** {id, remark, credit "+n"/"-n", createtime} of a credit record or a redemption (remark from its own field). */
    private static JsonObject credit(JsonObject c, String remark, boolean used) {
        JsonObject d = Store.pick(c, "id", "createtime");
        d.addProperty("remark", Store.str(c, remark));
        d.addProperty("credit", (used ? "-" : "+") + Store.str(c, "credit"));
        return d;
    }

    private static int num(JsonObject o, String field) {
        String v = Store.str(o, field);
        return v == null ? 0 : Integer.parseInt(v);
    }

    private static JsonArray picks(JsonArray records, String... fields) {
        JsonArray a = new JsonArray();
        for (JsonElement e : records) a.add(Store.pick(e.getAsJsonObject(), fields));
        return a;
    }

    private static Object text(Store st, Request r, String field) {
        if (r.str(field).isEmpty()) throw new Reply("请输入内容", "10001");
        synchronized (st) {
            profile(st, r.userId()).addProperty(field, r.str(field));
        }
        return null;
    }

    /** {name: [ {dicName} ]} for pairs of answer name and question group. */
    private static JsonObject choices(Store st, String... nameGroup) {
        JsonObject d = new JsonObject();
        for (int i = 0; i < nameGroup.length; i += 2) d.add(nameGroup[i], picks(st.listBy("questions", "group", nameGroup[i + 1]), "dicName"));
        return d;
    }

    private static Object answer(Store st, Request r, String... fieldGroup) {
        synchronized (st) {
            for (int i = 0; i < fieldGroup.length; i += 2) {
                boolean known = false;
                for (JsonElement q : st.listBy("questions", "group", fieldGroup[i + 1]))
                    known |= r.str(fieldGroup[i]).equals(Store.str(q.getAsJsonObject(), "dicName"));
                if (!known) throw new Reply("请选择每一项", "10001");
            }
            JsonObject p = profile(st, r.userId());
            for (int i = 0; i < fieldGroup.length; i += 2) p.addProperty(fieldGroup[i], r.str(fieldGroup[i]));
        }
        return null;
    }
}

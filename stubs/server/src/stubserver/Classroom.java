// Stand-in for the app's backend (the real server is not available): the lesson room — its meeting id, start,
// the student's rating, the problem tags, the lesson records with their photos and the record's phrase lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Data: the user's lessons are the lessons area's "courses" (sid = the user, tid of "teachers"), found by id or
 *  orderid; they get meetid, classflag ("1" in class) and toteachelu (the student's stars); "problemtags" (problem
 *  tags: sid, courseid, question, starttime, endtime); the lesson records join the home area's "offlineLessons"
 *  (sid = the user, teacherid/teachname/teachpic of the lesson's teacher, or of the user's teacher ("myteacher")
 *  when the record names no lesson of the user, classhours, "pictures" = URLs, h5URL = its page, which names the
 *  course, time and teacher); the phrase lists "dic_lxbs", "dic_lxfw", "dic_lxsx", "dic_lxjz", "dic_lxyd" ({dicName}). */
public final class Classroom {
    private Classroom() { }

    public static void register(StubServer s) {
        Store st = s.store();

        // InsertMeetIdParam {conferenceid, orderid}: the meeting the student opened for the lesson
        s.on("insertMeetId", r -> {
            lesson(st, r, "orderid").addProperty("meetid", r.str("conferenceid"));
            return null;
        });

        // StartKcParam {cid, flag}: the lesson has begun (flag "1")
        s.on("startKc", r -> {
            JsonObject l = lesson(st, r, "cid");
            l.addProperty("classflag", r.str("flag"));
            l.addProperty("begintime", now());
            return null;
        });

        // UpdateXsKhJlParam {studentid, courseid, toteachelu}: the student's rating of the teacher, 1-5 stars
        s.on("updateXsKc", r -> {
            JsonObject l = lesson(st, r, "courseid");
            if (!r.str("toteachelu").matches("[1-5]")) throw new Reply("评分无效", "10001");
            l.addProperty("toteachelu", r.str("toteachelu"));
            return null;
        });

        // InsertQuestionParam {courseid, starttime, question} -> data [ {id} ]
        s.on("insertQuestion", r -> {
            JsonObject l = lesson(st, r, "courseid");
            if (r.str("question").isEmpty()) throw new Reply("问题不能为空", "10001");
            JsonObject q = new JsonObject();
            q.addProperty("sid", r.userId());
            q.addProperty("courseid", Store.str(l, "id"));
            q.addProperty("question", r.str("question"));
            q.addProperty("starttime", r.str("starttime"));
            q.addProperty("endtime", "");
            JsonArray a = new JsonArray();
            a.add(Store.pick(st.add("problemtags", q), "id"));
            return a;
        });

        // InsertQuestionEndParam {cpid, endtime}: the tag of one of the user's lessons is switched off
        s.on("insertQuEnd", r -> {
            synchronized (st) {
                JsonObject q = st.find("problemtags", "id", r.str("cpid"));
                if (q == null || !r.userId().equals(Store.str(q, "sid"))) throw new Reply("问题不存在", "10001");
                q.addProperty("endtime", r.str("endtime"));
            }
            return null;
        });

        // InsertXxKcJlParam / InsertXxKcJlParam2 + multipart uploadData0..n: a lesson record with its photos
        Endpoint record = r -> {
            if (r.str("course").isEmpty() || r.str("studentid").isEmpty()) throw new Reply("请填写完整的记录", "10001");
            JsonObject rec = r.param.deepCopy();
            rec.remove("mobiletype");
            rec.addProperty("sid", r.userId());
            rec.addProperty("kind", r.key);
            JsonObject l = find(st, r, r.str("courseid"));
            JsonObject t = st.find("teachers", "id", Store.str(l != null ? l : st.find("myteacher", "sid", r.userId()), "tid"));
            rec.addProperty("teacherid", Store.str(t, "id"));
            rec.addProperty("teachname", Store.str(t, "name"));
            rec.addProperty("teachpic", Store.str(t, "picpath"));
            synchronized (st) {
                String id = st.nextId("offlineLessons");
                JsonArray pictures = new JsonArray();
                for (Request.Part p : r.parts) {
                    if (p.filename != null && !p.filename.isEmpty() && p.bytes.length > 0)
                        pictures.add(s.saveFile("record" + id + "_" + pictures.size() + "_" + p.filename, p.bytes));
                }
                rec.add("pictures", pictures);
                rec.addProperty("id", id);
                rec.addProperty("h5URL", "record" + id + ".html");
                s.saveFile("record" + id + ".html", ("<html><head><meta charset=\"utf-8\"></head><body>" + r.str("course") + " · "
                        + r.str("classhours") + " · " + Store.str(t, "name") + "</body></html>").getBytes(StandardCharsets.UTF_8));
                st.add("offlineLessons", rec);
            }
            return null;
        };
        s.on("saveOffinleJl", record);
        s.on("saveCourserecord", record);

        // GkkLbtParam {} -> data [ {dicName} ]: the phrases the record's pickers offer
        for (String key : new String[]{"getLxbs", "getLxfw", "getLxsx", "getLxjz", "getLxyd"}) {
            s.on(key, r -> st.list("dic_" + r.key.substring(3).toLowerCase()));
        }
    }

    /** The user's lesson whose id or orderid is the param field; ret 20000 when there is none. */
    private static JsonObject lesson(Store st, Request r, String field) {
        JsonObject l = find(st, r, r.str(field));
        if (l == null) throw new Reply("课程不存在", "20000");
        return l;
    }

    /** The user's lesson whose id or orderid is v, or null. */
    static JsonObject find(Store st, Request r, String v) {
        for (JsonElement e : st.listBy("courses", "sid", r.userId())) {
            JsonObject l = e.getAsJsonObject();
            if (v.equals(Store.str(l, "id")) || v.equals(Store.str(l, "orderid"))) return l;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

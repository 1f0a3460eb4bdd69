// Stand-in for the app's backend (the real server is not available): the lessons tab — timetable, my teacher, booking, sheet music.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.imageio.ImageIO;

/** Keys getStuKclb, getStuTeac, stuYyTeachKc, addTjkcXx, getKcfsz, saveKc, getAllWskLb, getSkyp, uploadSkyp, deleteSkyp.
 *  Data: "teachers"; "myteacher" {sid, tid} (a student's teacher); "courses", a teacher's lesson slots {id, tid,
 *  date (seeded as "day": days from today), starttime, endtime ("HH:mm"), price}, once booked also {sid, orderid,
 *  classflag "0" not held, "1" in class, "2" ended}; "kcfsz" the lesson lengths a teacher offers {id, tid, period
 *  (minutes), price}; "sheetmusic" a lesson's pictures {id, orderid, file: served with the bytes uploaded under that
 *  name, else as a page of staves}; "kcrequests" asks for a lesson {sid, tid, remark}. */
public final class Lessons {
    private static final byte[] SHEET = sheet();

    private Lessons() { }

    public static void register(StubServer s) {
        Store st = s.store();
        for (JsonElement e : st.list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("day")) c.addProperty("date", LocalDate.now().plusDays(c.remove("day").getAsLong()).toString());
        }

        // StuKclbParam {date, sid} -> data [ the user's booked lessons that day, with teacher and student ]
        s.on("getStuKclb", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sorted(st.listBy("courses", "sid", r.userId()))) {
                if (!r.str("date").equals(Store.str(c, "date"))) continue;
                JsonObject t = st.find("teachers", "id", Store.str(c, "tid"));
                JsonObject o = Store.pick(c, "id", "orderid", "date", "starttime", "endtime", "classflag");
                o.addProperty("orderflag", "1");
                o.addProperty("studentid", r.userId());
                o.addProperty("studentname", Store.str(r.user, "name"));
                o.addProperty("stupic", Store.str(r.user, "picpath"));
                o.addProperty("name", Store.str(t, "name"));
                o.addProperty("teachpic", Store.str(t, "picpath"));
                out.add(o);
            }
            return out;
        });

        // StuTeacParam {date, sid} -> data {resultMyTeachList: the user's teacher, resultSlbList: the teacher's slots that day}
        s.on("getStuTeac", r -> {
            JsonObject t = teacherOf(st, r.userId());
            JsonArray slots = new JsonArray();
            for (JsonObject c : sorted(st.listBy("courses", "tid", Store.str(t, "id")))) {
                if (!r.str("date").equals(Store.str(c, "date"))) continue;
                JsonObject o = Store.pick(c, "id", "starttime", "endtime");
                o.addProperty("orderflag", Store.str(c, "sid") == null ? "0" : "1");
                slots.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("resultMyTeachList", Store.pick(t, "id", "picpath", "name", "orgname", "sex", "introduct", "evaluate"));
            d.add("resultSlbList", slots);
            return d;
        });

        // StuYyTeacKcParam {sid, syllabusid}: books a free slot; it joins the user's timetable
        s.on("stuYyTeachKc", r -> {
            synchronized (st) {
                JsonObject c = st.find("courses", "id", r.str("syllabusid"));
                if (c == null) throw new Reply("课程不存在", "10001");
                if (Store.str(c, "sid") != null) throw new Reply("该课程已被预约", "10001");
                book(c, r.userId());
            }
            return null;
        });

        // AddTjkcXxParam {sid, tid, remark "yyyy/MM/dd HH:mm"}: asks the teacher to schedule a lesson
        s.on("addTjkcXx", r -> {
            if (st.find("teachers", "id", r.str("tid")) == null) throw new Reply("暂无老师", "10001");
            if (!r.str("remark").matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}")) throw new Reply("请选择日期和时间", "10001");
            JsonObject q = new JsonObject();
            q.addProperty("sid", r.userId());
            q.addProperty("tid", r.str("tid"));
            q.addProperty("remark", r.str("remark"));
            st.add("kcrequests", q);
            return null;
        });

        // KcfszParam {tid: the app sends the student's own id} -> data [ {id, tid, period, price} ] of the student's teacher
        s.on("getKcfsz", r -> st.listBy("kcfsz", "tid", Store.str(teacherOf(st, r.str("tid")), "id")));

        // SaveKcParam {date, start "HH:mm", period, price, tid}: a lesson of that length with the user's teacher,
        // on the user's timetable at once; the price is the teacher's offer's; refused when it overlaps a lesson of either
        s.on("saveKc", r -> {
            JsonObject t = teacherOf(st, r.userId()), offer = null;
            for (JsonElement e : st.listBy("kcfsz", "tid", Store.str(t, "id")))
                if (r.str("period").equals(Store.str(e.getAsJsonObject(), "period"))) offer = e.getAsJsonObject();
            if (offer == null) throw new Reply("请选择时长!", "10001");
            if (!r.str("date").matches("\\d{4}-\\d{2}-\\d{2}") || !r.str("start").matches("\\d{2}:\\d{2}"))
                throw new Reply("时间错误", "10001");
            int start = minutes(r.str("start")), end = start + Integer.parseInt(r.str("period"));
            if (end > 24 * 60) throw new Reply("时间错误", "10001");
            synchronized (st) {
                for (JsonElement e : st.list("courses")) {
                    JsonObject c = e.getAsJsonObject();
                    boolean ours = r.userId().equals(Store.str(c, "sid")) || Store.str(t, "id").equals(Store.str(c, "tid"));
                    if (ours && r.str("date").equals(Store.str(c, "date"))
                            && start < minutes(Store.str(c, "endtime")) && minutes(Store.str(c, "starttime")) < end)
                        throw new Reply("该时间段已有课程", "10001");
                }
                JsonObject c = new JsonObject();
                c.addProperty("tid", Store.str(t, "id"));
                c.addProperty("date", r.str("date"));
                c.addProperty("starttime", r.str("start"));
                c.addProperty("endtime", String.format("%02d:%02d", end / 60, end % 60));
                c.addProperty("price", Store.str(offer, "price"));
                book(st.add("courses", c), r.userId());
            }
            return null;
        });

        // PpkcParam {sid} -> data [ the user's lessons not yet held, from today: {date, starttime, endtime, orderid} ]
        s.on("getAllWskLb", r -> {
            String today = LocalDate.now().toString();
            JsonArray out = new JsonArray();
            for (JsonObject c : sorted(st.listBy("courses", "sid", r.userId())))
                if (!"2".equals(Store.str(c, "classflag")) && Store.str(c, "date").compareTo(today) >= 0)
                    out.add(Store.pick(c, "date", "starttime", "endtime", "orderid"));
            return out;
        });

        // SkypParam {orderid: the lesson's order id or id} -> data [ {id, picpath} ]: the sheet music of one of the user's lessons
        s.on("getSkyp", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.listBy("sheetmusic", "orderid", Store.str(lessonOf(st, r, r.str("orderid")), "orderid"))) {
                String file = Store.str(e.getAsJsonObject(), "file");
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
                o.addProperty("picpath", s.saveFile(file, s.file(file) != null ? s.file(file) : SHEET));
                out.add(o);
            }
            return out;
        });

        // SkypParam {orderid} + multipart uploadData0..n: adds the pictures to the sheet music of one of the user's lessons
        s.on("uploadSkyp", r -> {
            synchronized (st) {
                String orderId = Store.str(lessonOf(st, r, r.str("orderid")), "orderid");
                int added = 0;
                for (Request.Part p : r.parts) {
                    if (p.filename == null || p.bytes.length == 0) continue;
                    JsonObject m = new JsonObject();
                    m.addProperty("id", st.nextId("sheetmusic"));
                    String url = s.saveFile("sheet" + Store.str(m, "id") + "_" + p.filename, p.bytes);
                    m.addProperty("orderid", orderId);
                    m.addProperty("file", url.substring(url.lastIndexOf('/') + 1));
                    st.add("sheetmusic", m);
                    added++;
                }
                if (added == 0) throw new Reply("请选择乐谱图片", "10001");
            }
            return null;
        });

        // SkypParam {id}: removes a picture of one of the user's lessons
        s.on("deleteSkyp", r -> {
            synchronized (st) {
                JsonObject m = st.find("sheetmusic", "id", r.str("id"));
                if (m == null) throw new Reply("乐谱不存在", "10001");
                lessonOf(st, r, Store.str(m, "orderid"));
                st.remove("sheetmusic", m);
            }
            return null;
        });
    }

    private static void book(JsonObject course, String userId) {
        course.addProperty("sid", userId);
        course.addProperty("orderid", "O" + Store.str(course, "id"));
        course.addProperty("classflag", "0");
    }

    private static JsonObject teacherOf(Store st, String userId) {
        JsonObject t = st.find("teachers", "id", Store.str(st.find("myteacher", "sid", userId), "tid"));
        if (t == null) throw new Reply("暂无老师", "10001");
        return t;
    }

    /** The user's lesson whose id or order id is v. */
    private static JsonObject lessonOf(Store st, Request r, String v) {
        JsonObject c = Classroom.find(st, r, v);
        if (c == null) throw new Reply("课程不存在", "10001");
        return c;
    }

    private static List<JsonObject> sorted(JsonArray courses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : courses) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing(c -> Store.str(c, "date") + Store.str(c, "starttime")));
        return out;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** A page of empty staves: the picture served for a seeded sheet. */
    private static byte[] sheet() {
        BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(Color.BLACK);
        for (int staff = 0; staff < 5; staff++)
            for (int line = 0; line < 5; line++) g.drawLine(20, 40 + staff * 70 + line * 8, 280, 40 + staff * 70 + line * 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

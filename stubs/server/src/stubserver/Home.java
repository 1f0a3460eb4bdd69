// Stand-in for the app's backend (the real server is not available): the home tab — banners, public
// classes, organisations, the next lesson, messages, companion and offline-lesson records, sheet music.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/** Data: "home" {servicePhone, orgOpen, introduct {picpath, h5URL}}, "banners", "pubclassTypes",
 *  "pubclassBanners", "pubclasses" (type = category id, home "1" = on the home page, paytype 0 = free,
 *  price), "orgs", "messages" (tid = the user), "companions" and "offlineLessons" (sid = the user), "scores";
 *  the user's lessons are the lessons area's "courses" (sid, tid of "teachers", orderid, date, starttime,
 *  endtime, classflag "2" = ended, meetid once the room is open). Picture, video and page fields name files
 *  served at /files/ (see served), or hold a full URL. */
public final class Home {
    private static final long MINUTE = 60000L;
    private static final String[] FILE_FIELDS = {"picpath", "picture", "videolink", "teachpic", "h5URL", "stulinkpath"};
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mO4e/cuAAUyApj98CkjAAAAAElFTkSuQmCC");

    private Home() { }

    public static void register(StubServer s) {
        Store st = s.store();

        // LbtParam {type} -> {resultHMBannerList, resultPubclassList (all home ones), resultORGBannerList,
        // resultIntroductList, resultPTMobile, PXJGOPENFLAG}
        s.on("getLbtData", r -> {
            JsonObject home = st.get("home").getAsJsonObject();
            JsonArray classes = new JsonArray();
            for (JsonElement e : st.listBy("pubclasses", "home", "1")) classes.add(pubclass(s, e));
            JsonArray intro = new JsonArray();
            intro.add(served(s, home.getAsJsonObject("introduct")));
            JsonObject d = new JsonObject();
            d.add("resultHMBannerList", rows(s, st.list("banners"), "picpath", "stulinkpath"));
            d.add("resultPubclassList", classes);
            d.add("resultORGBannerList", rows(s, st.list("orgs"), "id", "orgname", "picpath", "h5URL"));
            d.add("resultIntroductList", intro);
            d.addProperty("resultPTMobile", Store.str(home, "servicePhone"));
            d.addProperty("PXJGOPENFLAG", Store.str(home, "orgOpen"));
            return d;
        });

        // JqkcParam {sid} -> the user's lessons that have not ended, soonest first, with the time
        // left as daystr/hourstr/minstr (minstr negative once the lesson has begun)
        s.on("getJqkcData", r -> {
            long now = System.currentTimeMillis();
            List<JsonObject> coming = new ArrayList<>();
            for (JsonElement e : st.listBy("courses", "sid", r.userId())) {
                JsonObject c = e.getAsJsonObject();
                if (!"2".equals(Store.str(c, "classflag")) && millis(c, "endtime") > now) coming.add(c);
            }
            coming.sort(Comparator.comparingLong(l -> millis(l, "starttime")));
            JsonArray out = new JsonArray();
            for (JsonObject l : coming) {
                JsonObject t = st.find("teachers", "id", Store.str(l, "tid"));
                JsonObject o = Store.pick(l, "orderid", "date", "starttime", "endtime");
                o.addProperty("courseid", Store.str(l, "id"));
                o.addProperty("studentid", r.userId());
                o.addProperty("teachname", Store.str(t, "name"));
                o.addProperty("teachpic", Store.str(t, "picpath"));
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(millis(l, "starttime"));
                o.addProperty("weekstr", "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1));
                long left = Math.floorDiv(millis(l, "starttime") - now, MINUTE);
                o.addProperty("daystr", String.valueOf(Math.max(left, 0) / 1440));
                o.addProperty("hourstr", String.valueOf(Math.max(left, 0) % 1440 / 60));
                o.addProperty("minstr", String.valueOf(left < 0 ? left : left % 60));
                out.add(o);
            }
            return out;
        });

        // EnterClassParam {cid = lesson id} -> ret 00000 with [{id, meetid, orderid, teachpic, stupic}]
        // from 10 minutes before the start until the end of the user's lesson
        s.on("isEnterClass", r -> {
            JsonObject l = st.find("courses", "id", r.str("cid"));
            if (l == null || !r.userId().equals(Store.str(l, "sid"))) throw new Reply("课程不存在", "10001");
            long now = System.currentTimeMillis();
            if (now < millis(l, "starttime") - 10 * MINUTE) throw new Reply("上课前10分钟才能进入教室", "10001");
            if ("2".equals(Store.str(l, "classflag")) || now > millis(l, "endtime")) throw new Reply("课程已结束", "10001");
            JsonObject d = Store.pick(l, "id", "meetid", "orderid");
            d.addProperty("teachpic", Store.str(st.find("teachers", "id", Store.str(l, "tid")), "picpath"));
            d.addProperty("stupic", Store.str(r.user, "picpath"));
            JsonArray a = new JsonArray();
            a.add(d);
            return a;
        });

        // GetMsgListParam {tid} -> the user's messages [{id, sid (sender), msgid, title, content, createtime}]
        s.on("getMsgList", r -> rows(s, st.listBy("messages", "tid", r.userId()), "id", "sid", "msgid", "title", "content", "createtime"));

        // GkkLbtParam -> {resultDicList [{id, dicName}], resultBannerList [{picpath}]}
        s.on("getGkkLbtData", r -> {
            JsonObject d = new JsonObject();
            d.add("resultDicList", st.list("pubclassTypes"));
            d.add("resultBannerList", rows(s, st.list("pubclassBanners"), "picpath"));
            return d;
        });

        // GkkDataParam {type} -> the public classes of that category (all of them without a type)
        s.on("getPubclassByType", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.str("type").isEmpty() ? st.list("pubclasses") : st.listBy("pubclasses", "type", r.str("type")))
                out.add(pubclass(s, e));
            return out;
        });

        // FbkcParam {sid, title, type, videolink} -> publishes a free public class in that category
        s.on("addPubclass", r -> {
            if (r.str("title").isEmpty()) throw new Reply("请输入课程名称", "10001");
            if (st.find("pubclassTypes", "id", r.str("type")) == null) throw new Reply("请选择课程分类", "10001");
            JsonObject c = new JsonObject();
            c.addProperty("type", r.str("type"));
            c.addProperty("title", r.str("title"));
            c.addProperty("videolink", r.str("videolink"));
            c.addProperty("picture", "");
            c.addProperty("paytype", 0);
            c.addProperty("price", "0");
            c.addProperty("home", "0");
            c.addProperty("sid", r.userId());
            st.add("pubclasses", c);
            return null;
        });

        // XxkcjlParam {sid} -> the user's companion (陪练) records
        s.on("getAllCompanionList", r -> rows(s, st.listBy("companions", "sid", r.userId()),
                "id", "teachname", "teachpic", "date", "starttime", "endtime", "remark"));

        // XxkcjlParam {sid} -> the user's offline-lesson records
        s.on("getXxkcjl", r -> rows(s, st.listBy("offlineLessons", "sid", r.userId()),
                "id", "classhours", "teachname", "teachpic", "h5URL"));

        // GkkLbtParam -> the sheet-music library [{id, name, author, picpath}]
        s.on("getMusicLibrary", r -> rows(s, st.list("scores"), "id", "name", "author", "picpath"));
    }

    private static JsonObject pubclass(StubServer s, JsonElement e) {
        return served(s, Store.pick(e.getAsJsonObject(), "id", "title", "picture", "videolink", "paytype", "price"));
    }

    /** These fields of each record, its files served (see served). */
    static JsonArray rows(StubServer s, JsonArray records, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) out.add(served(s, Store.pick(e.getAsJsonObject(), fields)));
        return out;
    }

    /** A copy of the record in which each seed file name of a file field (several joined by ";") is the URL
     *  the server serves it at: the bytes saved under that name, else a placeholder (a small page for .html,
     *  a one-pixel picture for .png, nothing for others). Other values (URLs, "#", "") stay as they are. */
    static JsonObject served(StubServer s, JsonObject record) {
        JsonObject d = record.deepCopy();
        for (String f : FILE_FIELDS) {
            if (Store.str(d, f) == null) continue;
            String[] names = Store.str(d, f).split(";", -1);
            for (int i = 0; i < names.length; i++)
                if (names[i].matches("[\\w.-]+")) names[i] = s.saveFile(names[i], file(s, names[i]));
            d.addProperty(f, String.join(";", names));
        }
        return d;
    }

    private static byte[] file(StubServer s, String name) {
        if (s.file(name) != null) return s.file(name);
        if (name.endsWith(".html"))
            return ("<html><head><meta charset=\"utf-8\"></head><body>" + name + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return name.endsWith(".png") ? PICTURE : new byte[0];
    }

    /** The lesson's date at its start or end time. */
    private static long millis(JsonObject lesson, String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(Store.str(lesson, "date") + " " + Store.str(lesson, time)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad lesson time " + lesson, e);
        }
    }
}

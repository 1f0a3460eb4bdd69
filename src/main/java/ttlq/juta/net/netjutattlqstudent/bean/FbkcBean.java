package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of addAddress, addTjkcXx, buyScWp, deleteKc, insertGrxx, insertMeetId, insertQuEnd, saveCourserecord, saveOffinleJl, startKc, stuYyTeachKc, updateXsKc, uploadKjqk, uploadXsph. */
public class FbkcBean {
    private String msg;
    private String ret;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
}

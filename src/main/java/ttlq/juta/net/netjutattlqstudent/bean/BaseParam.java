package ttlq.juta.net.netjutattlqstudent.bean;

import com.google.gson.Gson;

/** Common part of every request bean; toString() is the JSON that is sent Base64-encoded in the URL. */
public class BaseParam {
    private String mobiletype;

    public void setMobiletype(String mobiletype) { this.mobiletype = mobiletype; }

    @Override
    public String toString() { return new Gson().toJson(this); }
}

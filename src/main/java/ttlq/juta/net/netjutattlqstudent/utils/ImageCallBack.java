package ttlq.juta.net.netjutattlqstudent.utils;

/** Result of a DownImageUtil download, on the main thread. */
public interface ImageCallBack {
    void onSuccess(String localFilePath);

    void onFailed();
}

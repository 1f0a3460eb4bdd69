/*
 * Edits the server, account and password kept in the app's default SharedPreferences, not the
 * "JuTa" file. The password is held as an MD5 digest. initData fills the fields from stored values
 * or the defaults. Back key, title bar save and restore all go through saveAndFinish.
 * saveAndFinish checks that no field is empty, writes only when something changed, and marks
 * MgrActivity.mBSettingChanged.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import ttlq.juta.net.netjutattlqstudent.utils.MD5Util;
import ttlq.juta.net.netjutattlqstudent.utils.VideoSDKHelper;

@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();

    private EditText mServerEditText = null;
    private EditText mAccountEditText = null;
    private EditText mPswdEditText = null;
    /**
     * Used both as the getString fallbacks when a key is absent and by the restore button.
     */
    public static final String  DEFAULT_ACCOUNT = "13800000000";
    /**
     * Already a digest, computed once at class load, so the field and the store only ever hold the
     * default in hashed form.
     */
    public static final  String DEFAULT_PSWD = MD5Util.MD5("<PASSWORD>");
    public static final String DEFAULT_SERVER = "www.cloudroom.com";
    public static final String KEY_PSWD = "password";
    public static final String KEY_SERVER = "server";
    public static final String KEY_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TtlqApplication.getmInstance().onActivityCreate(this);
        mServerEditText = findViewById(R.id.et_server);
        mAccountEditText = findViewById(R.id.et_account);
        mPswdEditText = findViewById(R.id.et_pswd);

        initData();
    }

    private void initData(){
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
        String server = sf.getString(KEY_SERVER, DEFAULT_SERVER);
        String account = sf.getString(KEY_ACCOUNT, DEFAULT_ACCOUNT);
        String pswd = sf.getString(KEY_PSWD, DEFAULT_PSWD);
        mServerEditText.setText(server);
        mAccountEditText.setText(account);
        // The password field shows the stored digest, not the typed password.
        mPswdEditText.setText(pswd);

        // 将光标移到文本末尾
        Editable etext = mServerEditText.getText();
        Selection.setSelection(etext, etext.length());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so the default handling never runs; onKeyUp does the save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back saves if every field is valid, then finishes in every case.
            saveAndFinish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // The fields are set to the defaults and then saved. Because the password text equals
            // DEFAULT_PSWD, it is stored without being hashed again.
            case R.id.btn_restore: // 恢复默认
                mServerEditText.setText(DEFAULT_SERVER);
                mAccountEditText.setText(DEFAULT_ACCOUNT);
                mPswdEditText.setText(DEFAULT_PSWD);
                saveAndFinish();
                break;
            case R.id.titlebar_iv_left:// 返回
                finish();
                break;
            case R.id.titlebar_tv_right:
                saveAndFinish();
                break;
        }
    }

    private void saveAndFinish() {
        String server = mServerEditText.getText().toString();
        String account = mAccountEditText.getText().toString();
        String pswd = mPswdEditText.getText().toString();
        // The first empty field shows its toast and nothing is saved; finish below still runs.
        if (TextUtils.isEmpty(server)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_server);
        } else if (TextUtils.isEmpty(account)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_account);
        } else if (TextUtils.isEmpty(pswd)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_pswd);
        } else {
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
            String oldPswd = sf.getString(KEY_PSWD,DEFAULT_PSWD);
            String oldAccount = sf.getString(KEY_ACCOUNT, DEFAULT_ACCOUNT);
            String oldServer = sf.getString(KEY_SERVER, DEFAULT_SERVER);
            // If server, account and password all match the stored values, nothing is written and
            // the flag is left unchanged.
            if (!oldAccount.equals(account) || !oldServer.equals(server) || !oldPswd.equals(pswd)) {
                boolean needMD5 = true;
                // Text equal to DEFAULT_PSWD or to the stored digest (the field shows it) is kept
                // as is. Any other text is hashed before saving, e.g. a typed "abc" is stored as
                // MD5("abc").
                if (DEFAULT_PSWD.equals(pswd) || oldPswd.equals(pswd)) {
                    needMD5 = false;
                }
                save(server, account, needMD5 ? MD5Util.MD5(pswd) : pswd);
                // Static flag, set only when new values were written.
                MgrActivity.mBSettingChanged = true;
            }
        }
        finish();
    }

    /**
     * An empty value removes its key, so later reads fall back to the defaults. Calls from
     * saveAndFinish never pass empty values, because those were rejected earlier.
     */
    private void save(String server, String account, String pswd) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        if (TextUtils.isEmpty(server)) {
            editor.remove(KEY_SERVER);
        } else
            editor.putString(KEY_SERVER, server);
        if (TextUtils.isEmpty(account)) {
            editor.remove(KEY_ACCOUNT);
        } else
            editor.putString(KEY_ACCOUNT, account);
        if (TextUtils.isEmpty(pswd)) {
            editor.remove(KEY_PSWD);
        } else
            editor.putString(KEY_PSWD, pswd);
        // commit writes synchronously, so the values are stored before saveAndFinish calls finish.
        editor.commit();
    }
}

/*
 * Shop tab: a picture banner and three course-type tiles, both filled from server responses, plus
 * links to other screens. onCreateView reuses one cached root view, looks up its views, then posts
 * a message to the handler. The handler sends two independent asynchronous requests, getSCLbt for
 * the banner and getSclb for the tiles. The getSclb callback writes the tile ids into type_id, and
 * onClick reads them: a tile whose id is still null shows a toast instead of opening the course
 * list. Both requests run again every time the view is created.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loonggg.rvbanner.lib.RecyclerViewBanner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetSCLbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetSclbParam;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtParam;
import ttlq.juta.net.netjutattlqstudent.bean.SclbBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Shop tab: a banner filled from getSCLbt and three course-type tiles filled from getSclb. Both
 * requests are sent every time the view is created.
 */
public class ScFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so a recreated view reuses the already inflated layout and
     * whatever the callbacks wrote into it, instead of inflating it again.
     */
    private View mRootView;
    private RelativeLayout rela, rela1, rela2, rela3, rela4;
    private ImageView img1, img2;
    /**
     * img, txt and type_id are parallel arrays: index i of each describes the same tile, and all
     * three are filled together in the getSclb callback.
     */
    private ImageView[] img = new ImageView[3];
    private TextView[] txt = new TextView[3];
    RecyclerViewBanner recyclerViewBanner1 = null;
    private SharedPreferences sp;
    /**
     * Stays null until the getSclb callback stores the server id for that tile; onClick uses the
     * null check to choose between opening the course list and showing a toast.
     */
    private String[] type_id = new String[3];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_sc, container, false);
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // sp is read inside the handler, so user_id and user_token are taken when the request is
        // built; a missing key passes the getString default null on to SystemDatas.data.
        sp = getActivity().getSharedPreferences("JuTa", Context.MODE_PRIVATE);

        initViews();
        // The message is handled later on the same looper, after onCreateView has returned and
        // initViews has bound every view the callbacks write to.
        handler.sendEmptyMessage(0x123);
        return mRootView;
    }

    /**
     * Runs on every onCreateView, even for a cached root, so the fields always point into
     * mRootView; all five rela containers and both images share this fragment as click listener.
     */
    private void initViews() {

        img1 = mRootView.findViewById(R.id.img1);
        img2 = mRootView.findViewById(R.id.img2);
        img[0] = mRootView.findViewById(R.id.img11);
        img[1] = mRootView.findViewById(R.id.img22);
        img[2] = mRootView.findViewById(R.id.img33);
        txt[0] = mRootView.findViewById(R.id.txt11);
        txt[1] = mRootView.findViewById(R.id.txt22);
        txt[2] = mRootView.findViewById(R.id.txt33);

        rela = mRootView.findViewById(R.id.rela);
        rela1 = mRootView.findViewById(R.id.rela1);
        rela2 = mRootView.findViewById(R.id.rela2);
        rela3 = mRootView.findViewById(R.id.rela3);
        rela4 = mRootView.findViewById(R.id.rela4);

        recyclerViewBanner1 = mRootView.findViewById(R.id.rv_banner_1);

        rela.setOnClickListener(this);
        rela1.setOnClickListener(this);
        rela2.setOnClickListener(this);
        rela3.setOnClickListener(this);
        rela4.setOnClickListener(this);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the fragment. dispatchMessage never reads msg.what: any message sends both requests.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GkkLbtParam param = new GkkLbtParam();
            param.setMobiletype("1");
            String lb = Base64Tool.encodedStr(param.toString());
            // The URL is the service path, then the Base64 of the parameter object's string, then
            // the text from SystemDatas.data(user id, token, current millis); enqueue delivers the
            // result asynchronously.
            HelloWordModel.getInstance(getActivity()).getSCLbt(SystemDatas.GetService_URL("getSCLbt") + lb + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<GetSCLbtBean>() {
                @Override
                public void onResponse(Call<GetSCLbtBean> call, Response<GetSCLbtBean> response) {
                    // A null body is passed to onFailure, which does nothing, so the banner keeps
                    // what it showed before.
                    if (response.body() == null) { onFailure(call, null); return; }

                    // ret is only consulted when data is null or empty; when it equals "10003",
                    // Tools.LoginOutActivity is called.
                    if (response.body().getData() != null && response.body().getData().size() >= 1) {
                        final List<Banner> banners = new ArrayList();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            banners.add(new Banner(response.body().getData().get(i).getPicpath()));

                            // The banner data and both listeners are set once, on the last pass,
                            // when banners already holds every picture path; with three entries
                            // that is at i == 2.
                            if (i == response.body().getData().size() - 1) {
                                recyclerViewBanner1.setRvBannerData(banners);

                                recyclerViewBanner1.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                                    @Override
                                    public void switchBanner(int position, AppCompatImageView imageView) {
                                        // position indexes the same banners list given to
                                        // setRvBannerData, so this loads that entry's picture
                                        // path.
                                        Glide.with(imageView.getContext())
                                                .load(banners.get(position).getUrl())
                                                .into(imageView);
                                    }
                                });

                                // Banner clicks are received but trigger nothing.
                                recyclerViewBanner1.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
                                    @Override
                                    public void onClick(int position) {

                                    }
                                });
                            }
                        }
                    } else if (response.body().getRet().equals("10003")) {
                        Tools.LoginOutActivity(getActivity());
                    }

                }

                @Override
                public void onFailure(Call<GetSCLbtBean> call, Throwable t) {

                }
            });

            GetSclbParam param1 = new GetSclbParam();
            param1.setMobiletype("1");
            String lb1 = Base64Tool.encodedStr(param1.toString());
            HelloWordModel.getInstance(getActivity()).getSclb(SystemDatas.GetService_URL("getSclb")+lb1+SystemDatas.data(sp.getString("user_id",null), sp.getString("user_token",null),System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<SclbBean>() {
                @Override
                public void onResponse(Call<SclbBean> call, Response<SclbBean> response) {
                    // Unlike the banner callback, a null body throws inside this try and the catch
                    // swallows it, leaving the tiles unchanged.
                    try {

                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                            // The loop reads indices 0 to 2. With two entries, get(2) throws and
                            // the catch ends the loop: tiles 0 and 1 are filled, type_id[2] stays
                            // null, and tapping the third tile shows the toast.
                            for (int i = 0; i < 3; i++) {
                                type_id[i] = response.body().getData().get(i).getId();

                                // The tile text is the dictionary name plus a fixed suffix;
                                // onClick passes this same text on as the "name" extra.
                                txt[i].setText(response.body().getData().get(i).getDicName() + "课程");
                                // Names are tested in this order and the first match sets the
                                // icon; a name matching none keeps the icon from the layout.
                                if (response.body().getData().get(i).getDicName().contains("钢琴")) {
                                    img[i].setImageResource(R.drawable.icon_gangqin);
                                } else if (response.body().getData().get(i).getDicName().contains("小提琴")) {
                                    img[i].setImageResource(R.drawable.icon_xiaotiqin);
                                } else if (response.body().getData().get(i).getDicName().contains("古筝")) {
                                    img[i].setImageResource(R.drawable.icon_guzheng);
                                }
                            }
                        }else if(response.body().getRet().equals("10003")){
                            Tools.LoginOutActivity(getActivity());
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<SclbBean> call, Throwable t) {

                }
            });
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rela:
                startActivity(new Intent(getActivity(), OrderActivity.class));
                break;
            case R.id.rela1:
                // type_id[0] is non-null only after a getSclb response has filled index 0; the
                // same rule holds for the two tiles below.
                if (type_id[0] != null) {
                    Intent intent = new Intent(getActivity(), GqkcActivity.class);
                    intent.putExtra("typeid", type_id[0]);
                    intent.putExtra("name", txt[0].getText());
                    startActivity(intent);
                } else {
                    ToastUtil.show(getActivity(), "暂对应课程套餐!");
                }
                break;
            case R.id.rela2:
                if (type_id[1] != null) {
                    Intent intent2 = new Intent(getActivity(), GqkcActivity.class);
                    intent2.putExtra("typeid", type_id[1]);
                    intent2.putExtra("name", txt[1].getText());
                    startActivity(intent2);
                } else {
                    ToastUtil.show(getActivity(), "暂对应课程套餐!");
                }
                break;
            case R.id.rela3:
                if (type_id[2] != null) {
                    Intent intent3 = new Intent(getActivity(), GqkcActivity.class);
                    intent3.putExtra("typeid", type_id[2]);
                    intent3.putExtra("name", txt[2].getText());
                    startActivity(intent3);
                } else {
                    ToastUtil.show(getActivity(), "暂对应课程套餐!");
                }
                break;
            case R.id.rela4:
                startActivity(new Intent(getActivity(), ScTypeActivity.class));
                break;

            // img1 is registered as clickable, but its click does nothing.
            case R.id.img1:
                break;
            case R.id.img2:
                startActivity(new Intent(getActivity(), XfscActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Wraps one picture path from getSCLbt; the banner and switchBanner both index the list of
     * these by position.
     */
    private class Banner {
        String url;

        public Banner(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

}

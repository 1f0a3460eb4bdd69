/*
 * Shows the consumption list for channel "1": each time the view is created it posts a message,
 * and the handler builds a request from the stored user_id and user_token. The handler sends it
 * through the HelloWordModel singleton and fills a ListView with an XfAdapter1. The TextView txt
 * and the ListView take turns: only one of the two is visible after any handled response.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetXfParam;
import ttlq.juta.net.netjutattlqstudent.bean.XfBean;
import ttlq.juta.net.netjutattlqstudent.model.XfAdapter1;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 消费
 */
public class Fragment1_xf  extends Fragment {
	/**
	 * The "JuTa" preferences, read for user_id and user_token. They must be assigned before the
	 * handler runs, which onCreateView does before posting.
	 */
	private SharedPreferences sp;
	private View mRootView;
	private TextView txt;
	ListView listView;
	XfAdapter1 xfAdapter1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls. Detaching it from any old parent
		// below lets it be returned again without an "already has a parent" error.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment1_xf, container, false);
		}

		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		sp=getActivity().getSharedPreferences("JuTa", Context.MODE_PRIVATE);
		txt=mRootView.findViewById(R.id.txt);
		listView=mRootView.findViewById(R.id.lv);
		// The what value is never read: dispatchMessage below fetches for any message, so each
		// onCreateView triggers one request.
		handler.sendEmptyMessage(291);
		return mRootView;
	}
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			GetXfParam param=new GetXfParam();
			param.setMobiletype("1");
			param.setSid(sp.getString("user_id",null));
			param.setChannel("1");
			String paramstring= Base64Tool.encodedStr(param.toString());
			HelloWordModel.getInstance(getActivity()).getXf(SystemDatas.GetService_URL("getXf")+paramstring+SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis()+"")).enqueue(new retrofit2.Callback<XfBean>() {
				@Override
				public void onResponse(Call<XfBean> call, Response<XfBean> response) {
					// Exceptions here, such as a null body, are swallowed, and the views keep
					// their previous visibility.
					try{
						if (response.body().getMsg().equals("成功")){
							// A null or empty data list counts as "nothing to show" and reveals
							// txt instead of the list.
							if((response.body().getData()!=null)&&(response.body().getData().size()>=1)){
								xfAdapter1=new XfAdapter1(response.body().getData(),getActivity());
								listView.setAdapter(xfAdapter1);
								xfAdapter1.notifyDataSetChanged();
								txt.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							}else {
								txt.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}else {
							// A ret of "10003" goes to Tools.LoginOutActivity. Other failures just
							// show the txt view.
							if(response.body().getRet().equals("10003")){
								Tools.LoginOutActivity(getActivity());
							}else {
								txt.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
					}catch (Exception e){
					}
				}
				@Override
				public void onFailure(Call<XfBean> call, Throwable t) {
				}
			});
		}
	};
}

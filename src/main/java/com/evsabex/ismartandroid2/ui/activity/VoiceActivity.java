/*
 * Runs a voice-control screen. Tapping the microphone starts iFlytek speech recognition; partial
 * results collect in a buffer, and the final result becomes a chat bubble and is passed to
 * VoiceManager. VoiceManager replies through the VoiceResultListener methods, which add bubbles,
 * speak them through the synthesizer and stop the loading spinner. onCreate must run init first:
 * init loads scenes, picks a room (finishing if there is none), creates the recognizer and
 * synthesizer and sets their parameters. The flags isVoiceBtn and isAnimation are shared by click,
 * recognizer and animation callbacks to track whether listening is on. Up to six scene buttons
 * launch PerformSceneActivity.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.VoiceArrayAdapter;
import com.evsabex.ismartandroid2.adapter.VoiceCmdData;
import com.evsabex.ismartandroid2.adapter.VoiceItemAdapter;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.interaction.AddRoomActionToSceneControl;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;
import com.evsabex.ismartandroid2.ui.widge.CustomButton;
import com.evsabex.ismartandroid2.ui.widge.ListViewRebound;
import com.evsabex.ismartandroid2.voice.VoiceManager;
import com.evsabex.ismartandroid2.voice.VoiceResultListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.resource.Resource;
import com.iflytek.speech.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音控制
 */
public class VoiceActivity extends BaseActivity implements View.OnClickListener,
		VoiceResultListener {
	private static final String TAG = "VoiceActivity";
	private Context mContext;
	private SpeechRecognizer mIat;
	private SharedPreferences mSharedPreferences;
	private iSmartApplication isapp;
	private TextView roomNameView;

	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private CustomButton btnVoice;
	private ListViewRebound listview;

	private ImageView imgLoading;
	private VoiceArrayAdapter adapter;
	/**
	 * True from startImageScaleAnimation until stopImageScaleAnimation; the delayed ring runnables
	 * and stopAnitiom check it.
	 */
	private boolean isAnimation = false;// 语音图标动画是否执行
	/**
	 * Toggled on each microphone tap; true means a recognition session was requested and is in
	 * progress.
	 */
	private boolean isVoiceBtn = false;// true:语音聆听图片显示
	/**
	 * Backing list of the chat adapter; items are appended and the adapter is notified after each
	 * change.
	 */
	private List<VoiceItemAdapter> itemList = new ArrayList<VoiceItemAdapter>();
	private List<Room> mRoomList;
	private List<SmartLockModel> passwordList = new ArrayList<SmartLockModel>();
	private List<Device> mDeviceList;
	private List<Scene> mSceneList;
	private VoiceManager voiceManager;
	private SharedPreferences spf;
	/**
	 * Accumulates the partial texts of one utterance and is emptied after the last result is
	 * handled.
	 */
	private StringBuffer voiceString = new StringBuffer("");
	/**
	 * Read only by addSpeekList: when speaking fails, its entries are copied into the chat list
	 * and it is emptied.
	 */
	private List<VoiceCmdData> voiceQueueSpeek = new ArrayList<VoiceCmdData>();
	private Toast mToast;

	private Handler mHandler;

	private SpeechSynthesizer mTts;
	/**
	 * Set by setParam: 0 when the locale country is CN, otherwise 1.
	 */
	private int mLan = 1;
	
	/*--------新增场景设置 ---------*/
	private LinearLayout linText;
    private LinearLayout linScence;
    
    /**
     * Group 2 captures the text between the verb and the save phrase, and group 4 the text before
     * the closing scene word.
     */
    private static final String sceneRegexCN = ".*(把|将)(.*)(状态保存为|状态保存成)(.*)(场景).*";
    /**
     * English counterpart with the same group layout: group 2 is the target and group 4 the scene
     * name.
     */
    private static final String sceneRegexEN = ".*(save the current status of|Save the current status of)(.*)(to)(.*)(scene).*";
    /**
     * Filled in onCreate from the trimmed login_name in CONFIG preferences; empty when none is
     * stored.
     */
    private String userName = "";
    
    /**
     * Six slots; index 0 to 5 matches the scene_one to scene_six buttons handled in onClick.
     */
    private SceneView[] sceneViewList =new SceneView[6];
    
    /**
     * Binds one scene button's container, button and label to the scene placed in it; isSet marks
     * the slot as taken.
     */
    private class SceneView{
        public LinearLayout parentView;
        public Button image;
        public TextView text;
        public String title;
        public Scene scene;
        public boolean isSet = false;
    }
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_control_activity);
		// Lets the screen appear over the lock screen and switch the display on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		mHandler = new Handler();
		// init may call finish() and return early when no room exists, leaving mIat and mTts null.
		init();
		/*自动语音启动提醒*/
		if(!getIntent().getBooleanExtra("showSceneButton", false))
		{
			// Listening starts by itself 200 ms after creation unless the caller asked for the
			// scene buttons.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 没有房间时界面已关闭，识别对象未创建
					if (!isFinishing()) {
						voiceOnClick(btnVoice);
					}
				}
			}, 200);
		}
		/*--------新增场景设置应用---------*/
		initSenceAction();
		
		// Read after init, so a login name stored later by LoginActivity is not seen here until
		// the activity is recreated.
		userName = getSharedPreferences("CONFIG", MODE_PRIVATE).getString("login_name", "").trim();
	}
	
	private void initSenceAction() {
		 
		// 获取context
		mContext = this;
		isapp = (iSmartApplication) getApplication(); 

	}


	@Override
	protected void onStop() {
		super.onStop();
		mSharedPreferences.edit()
				.putBoolean("isVoiceControlActive", false).commit();
	}

	@Override
	public void onClick(View v) {
		GLog.v("LZP", "onClick");
		// The intent and bundle are built on every click but only sent for the six scene buttons.
		Intent intent = new Intent(this, PerformSceneActivity.class);
		Bundle conData = new Bundle();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_voice:
			voiceOnClick(v);
			break;
		case R.id.scene_one:
			// The slot index must match the order wired in initSceneView; the chosen scene is
			// passed with startNow set to true.
			conData.putSerializable("scene", sceneViewList[0].scene);
            conData.putBoolean("startNow", true);
            intent.putExtras(conData);
            startActivity(intent);
			break;
		case R.id.scene_two:
			conData.putSerializable("scene", sceneViewList[1].scene);
            conData.putBoolean("startNow", true);
            intent.putExtras(conData);
            startActivity(intent);
			break;
		case R.id.scene_three:
			
			conData.putSerializable("scene", sceneViewList[2].scene);
            conData.putBoolean("startNow", true);
            intent.putExtras(conData);
            startActivity(intent);
			break;
		case R.id.scene_four:
			
			conData.putSerializable("scene", sceneViewList[3].scene);
            conData.putBoolean("startNow", true);
            intent.putExtras(conData);
            startActivity(intent);
			break;
		case R.id.scene_five:
			
			conData.putSerializable("scene", sceneViewList[4].scene);
            conData.putBoolean("startNow", true);
            intent.putExtras(conData);
            startActivity(intent);
			break;
		case R.id.scene_six:
			
			conData.putSerializable("scene", sceneViewList[5].scene);
            conData.putBoolean("startNow", true);
            intent.putExtras(conData);
            startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取当前用户名和密码
		String loginName = mSharedPreferences.getString("login_name",
				"");
		String loginPassword = mSharedPreferences.getString(
				"login_password", "");
		// Either value missing or empty sends the user to login; request code 1 is used, but
		// onActivityResult does not check it.
		if (loginName == null || loginPassword == null || "".equals(loginName)
				|| "".equals(loginPassword)) {
			GLog.d("sxx", "checklogin null");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("hideForgetPassword", true);
			this.startActivityForResult(intent, 1);
		}
		// Set on every resume, even while the login screen is being opened; onStop clears it.
		mSharedPreferences.edit()
				.putBoolean("isVoiceControlActive", true).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is Activity.RESULT_CANCELED, so leaving login without success closes
		// this screen too.
		if (resultCode == 0) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时释放连接
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
		if(mTts != null){
			mTts.stopSpeaking();
			mTts.destroy();
		}
		// Cleared so a late showTipDialog call, which checks mContext, does nothing after
		// destruction.
		mContext =null;
	}

	/**
	 * 点击麦克风
	 * 
	 * @param v
	 */
	private void voiceOnClick(View v) {
		// 如果语音场景按钮正在显示，则隐藏
        if (linScence.getVisibility() == View.VISIBLE) {
            // The panel is hidden at once and the hide animation then plays on it.
            Animation bottomInAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.voice_scene_button_hide);
            linScence.setVisibility(View.GONE);
            linScence.startAnimation(bottomInAnimation);
        }

		// Flip first so the branch below reflects the new state; a failed start flips it back.
		isVoiceBtn = !isVoiceBtn;
		if (isVoiceBtn) {// 开始语音识别
			// Keeps the iFlytek UI language in step with the device locale before each session.
			if(!Resource.getLanguage().equals(getResources().getConfiguration().locale)){
				Resource.setUILanguage(getResources().getConfiguration().locale);
			}
			// A non-zero return means listening did not start, so the toggle is undone and no
			// rings are shown.
			int ret = mIat.startListening(recognizerListener);
			if (ret != 0) {
				// 提示错误
				showTip(getString(R.string.ifly_init_fail));
				isVoiceBtn = !isVoiceBtn;
			} else {
				// 显示聆听动画
				startImageScaleAnimation();
			}
			// 如果正在播报语音，则先停止
			if (mTts.isSpeaking()) {
				mTts.stopSpeaking();
			}
		} else {// 取消语音识别
			// Tapping while listening stops the rings and recording, then shows the spinner, which
			// keeps the microphone unclickable until imageLoadStop runs.
			stopImageScaleAnimation();
			mIat.stopListening();
			imageLoading();
		}
	}
	
    /**
     * Must run after mSceneList, linScence and linText are set, since it reads all three.
     */
    private void initSceneView() {
        
        // Every slot is created before any field is set, so the fill loops below never meet a null
        // slot.
        for(int i=0;i<sceneViewList.length;i++)
        {
        	sceneViewList[i] = new SceneView();
        }
        //***修改顺序的时候，要和下面的代码顺序做适当调整！！！***
        sceneViewList[0].parentView = (LinearLayout)findViewById(R.id.scene_view_one);     
        sceneViewList[0].text = (TextView) findViewById(R.id.scene_one_text);
        sceneViewList[0].image = (Button) findViewById(R.id.scene_one);
        sceneViewList[0].image.setOnClickListener(this);

        sceneViewList[1].parentView = (LinearLayout)findViewById(R.id.scene_view_two);
        sceneViewList[1].text = (TextView) findViewById(R.id.scene_two_text);
        sceneViewList[1].image = (Button) findViewById(R.id.scene_two);
        sceneViewList[1].image.setOnClickListener(this);

        sceneViewList[2].parentView = (LinearLayout)findViewById(R.id.scene_view_three);
        sceneViewList[2].text = (TextView) findViewById(R.id.scene_three_text);
        sceneViewList[2].image = (Button) findViewById(R.id.scene_three);
        sceneViewList[2].image.setOnClickListener(this);

        sceneViewList[3].parentView = (LinearLayout)findViewById(R.id.scene_view_four);
        sceneViewList[3].text = (TextView) findViewById(R.id.scene_four_text);
        sceneViewList[3].image = (Button) findViewById(R.id.scene_four);
        sceneViewList[3].image.setOnClickListener(this);
        
        sceneViewList[4].parentView = (LinearLayout)findViewById(R.id.scene_view_five);
        sceneViewList[4].text = (TextView) findViewById(R.id.scene_five_text);
        sceneViewList[4].image = (Button) findViewById(R.id.scene_five);
        sceneViewList[4].image.setOnClickListener(this);

        sceneViewList[5].parentView = (LinearLayout)findViewById(R.id.scene_view_six);
        sceneViewList[5].text = (TextView) findViewById(R.id.scene_six_text);
        sceneViewList[5].image = (Button) findViewById(R.id.scene_six);
        sceneViewList[5].image.setOnClickListener(this);

        //遍历所有场景，把官方场景依次填入空闲的场景按钮
        for(Scene scene : mSceneList) {
        	if(scene.getName().equals("ixdelor_home"))
        	{
        		for(int i=0;i<sceneViewList.length;i++)
        		{
        			if(!sceneViewList[i].isSet)
        			{
        				sceneViewList[i].isSet = true;
        				sceneViewList[i].parentView.setVisibility(View.VISIBLE);
        		        sceneViewList[i].text.setText(R.string.ixdelor_home);
        		        sceneViewList[i].image.setBackgroundResource(R.drawable.scene_home_selector);
        		        sceneViewList[i].title = scene.getName();
        		        sceneViewList[i].scene = scene;
        		        break;
        			}
        		}
        	}else if (scene.getName().equals("ixdelor_out")){
        		for(int i=0;i<sceneViewList.length;i++)
        		{
        			if(!sceneViewList[i].isSet)
        			{
        				sceneViewList[i].isSet = true;
        				sceneViewList[i].parentView.setVisibility(View.VISIBLE);
        		        sceneViewList[i].text.setText(R.string.ixdelor_out);
        		        sceneViewList[i].image.setBackgroundResource(R.drawable.scene_out_selector);
        		        sceneViewList[i].title = scene.getName();
        		        sceneViewList[i].scene = scene;
        		        break;
        			}
        		}
        	}else if (scene.getName().equals("ixdelor_sleep")){
        		for(int i=0;i<sceneViewList.length;i++)
        		{
        			if(!sceneViewList[i].isSet)
        			{
        				sceneViewList[i].isSet = true;
        				sceneViewList[i].parentView.setVisibility(View.VISIBLE);
        		        sceneViewList[i].text.setText(R.string.ixdelor_sleep);
        		        sceneViewList[i].image.setBackgroundResource(R.drawable.scene_sleep_selector);
        		        sceneViewList[i].title = scene.getName();
        		        sceneViewList[i].scene = scene;
        		        break;
        			}
        		}
        	}else if (scene.getName().equals("ixdelor_eat")){
        		for(int i=0;i<sceneViewList.length;i++)
        		{
        			if(!sceneViewList[i].isSet)
        			{
        				sceneViewList[i].isSet = true;
        				sceneViewList[i].parentView.setVisibility(View.VISIBLE);
        		        sceneViewList[i].text.setText(R.string.ixdelor_eat);
        		        sceneViewList[i].image.setBackgroundResource(R.drawable.scene_eat_selector);
        		        sceneViewList[i].title = scene.getName();
        		        sceneViewList[i].scene = scene;
        		        break;
        			}
        		}
        	}else if (scene.getName().equals("ixdelor_movie")){
        		for(int i=0;i<sceneViewList.length;i++)
        		{
        			if(!sceneViewList[i].isSet)
        			{
        				sceneViewList[i].isSet = true;
        				sceneViewList[i].parentView.setVisibility(View.VISIBLE);
        		        sceneViewList[i].text.setText(R.string.ixdelor_movie);
        		        sceneViewList[i].image.setBackgroundResource(R.drawable.scene_movie_selector);
        		        sceneViewList[i].title = scene.getName();
        		        sceneViewList[i].scene = scene;
        		        break;
        			}
        		}
        	}else if (scene.getName().equals("ixdelor_read")){
        		for(int i=0;i<sceneViewList.length;i++)
        		{
        			if(!sceneViewList[i].isSet)
        			{
        				sceneViewList[i].isSet = true;
        				sceneViewList[i].parentView.setVisibility(View.VISIBLE);
        		        sceneViewList[i].text.setText(R.string.ixdelor_read);
        		        sceneViewList[i].image.setBackgroundResource(R.drawable.scene_read_selector);
        		        sceneViewList[i].title = scene.getName();
        		        sceneViewList[i].scene = scene;
        		        break;
        			}
        		}
        	}
        }
        // Only when the caller asked for scene buttons does the screen choose between the scene
        // panel and the chat text.
        if(getIntent().getBooleanExtra("showSceneButton", false)){
        	boolean isSetScene = false;
            for(int i=0; i<sceneViewList.length; i++) {
                if(sceneViewList[i].isSet) {
                    isSetScene = true;
                    break;
                }
            }

            //如果有场景按钮，显示场景按钮
            if(isSetScene) {
                linScence.setVisibility(View.VISIBLE);
                linText.setVisibility(View.GONE);
            } else {    // 如果没有场景按钮，显示语音文字聊天界面
                linScence.setVisibility(View.GONE);
                linText.setVisibility(View.VISIBLE);
            }
        }

    }

	private void init() {
		// Loaded first because initSceneView fills its buttons from this list.
		mSceneList = SceneManager.getInstance(this).getScenes();
		linScence=(LinearLayout)findViewById(R.id.lin_scence);
		// 偏好设置
		spf = this.getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
		mSharedPreferences = getSharedPreferences("CONFIG",
				Context.MODE_PRIVATE);
		// Assigned before initSceneView, which may change this view's visibility.
		linText = (LinearLayout) findViewById(R.id.lin_text);
		
		/* -------------------------------场景按钮 ------------------------------------------- */
		initSceneView();


		imgLoading = (ImageView) findViewById(R.id.img_circle_loading);
		img1 = (ImageView) findViewById(R.id.img_circle1);
		img2 = (ImageView) findViewById(R.id.img_circle2);
		img3 = (ImageView) findViewById(R.id.img_circle3);

		btnVoice = (CustomButton) findViewById(R.id.btn_voice);
		listview = (ListViewRebound) findViewById(R.id.listview);
		adapter = new VoiceArrayAdapter(getApplicationContext(),
				R.layout.voice_item_left, R.layout.voice_item_right, itemList);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// 返回按钮
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		roomNameView = (TextView) findViewById(R.id.btn_room_name);
		iSmartApplication app = (iSmartApplication) getApplication();
		Room currentRoom = app.getCurrentRoom();
		// With no current room, the first stored room is used for the title; if the list is empty
		// the screen closes.
		if (currentRoom == null) {
			List<Room> rooms = RoomManager.getInstance(this).getRooms();
			if (rooms.size() > 0){
				roomNameView.setText(replaceString(rooms.get(0).getName()));
				currentRoom = rooms.get(0);
			}
			if (currentRoom == null) {
				SystemUtil
						.toast(this, getString(R.string.no_room_selected), 0);
				// Returning here skips the listeners, the VoiceManager and the iFlytek setup
				// below.
				finish();
				return;
			}
		} else {
			roomNameView.setText(replaceString(app.getCurrentRoom().getName()));
		}

		listview.setAdapter(adapter);
		btnVoice.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// The VoiceManager is created before setIflyTek, which calls getDataAndUploadWords on it.
		voiceManager = new VoiceManager(this);

		voiceManager.setVoiceResultListener(this);

		setIflyTek();

		// 获取智能锁信息
		DeviceManager.getInstance().getSmartLockInfoList(
				new DataModifyHandler<List<SmartLockModel>>() {

					@Override
					public void onResult(List<SmartLockModel> results,
							Exception e) {
						passwordList = results;
					}
				});
	}

	/**
	 * 官方名称（ixdelor_开头）替换为对应的字符串资源
	 * 
	 * @param s
	 * @return
	 */
	private String replaceString(String s) {
		// Names starting with ixdelor_ are resource names, for example "ixdelor_home" resolves to
		// the R.string.ixdelor_home text; any other name is shown as typed.
		return s.startsWith("ixdelor_") ? SystemUtil.getStringByName(this, s)
				: s;
	}

	private void setIflyTek() {
		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mTts = SpeechSynthesizer.createSynthesizer(VoiceActivity.this, mInitListener1);
		setParam();
		voiceManager.getDataAndUploadWords();
	}

	/**
	 * 按全部条目的高度滚动列表
	 */
	private void setListViewScrollTop() {
		// Measures every item with unspecified size specs (measure(0, 0)) and sums their heights.
		// The change from the last total is passed to snapBy. Example: old total 300, items 120 +
		// 80 + 150 = 350, so distance = 50.
		int oldMax = listview.getLastMaxY();
		int totalMaxY = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View listItem = adapter.getView(i, null, listview);
			listItem.measure(0, 0);
			totalMaxY = totalMaxY + listItem.getMeasuredHeight();
		}
		listview.setLastMaxY(totalMaxY);
		int distance = totalMaxY - oldMax;
		listview.snapBy(distance, -100);
	}

	/**
	 * 按除最后一条外的条目高度设置最大滚动距离
	 */
	private void setListViewScrollMaxY() {
		int totalMaxY = 0;
		// The last item is excluded (len = count - 1), so with zero or one item the loop does not
		// run and only the divider height remains. Example: items 100, 80, 60 with a divider of 2
		// give 100 + 80 + 2 = 182.
		for (int i = 0, len = adapter.getCount() - 1; i < len; i++) {
			View listItem = adapter.getView(i, null, listview);
			listItem.measure(0, 0);
			totalMaxY = totalMaxY + listItem.getMeasuredHeight();
		}
		totalMaxY += listview.getDividerHeight();
		listview.setMaxY(totalMaxY);
	}

	@SuppressLint("SdCardPath")
	public void setParam() {
		// The accent preference applies only to the Chinese branch; English recognition sets no
		// accent.
		String lag = spf
				.getString("iat_language_preference", "mandarin");
		// Only the locale country is checked, so any CN locale gets Chinese recognition and voice,
		// and every other country gets English.
		if (getResources().getConfiguration().locale.getCountry().equals(
				"CN")) {
			// 设置语言
			mLan = 0;
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("accent", lag);
			mTts.setParameter("voice_name", "xiaoyan");
		}else{
			mLan = 1;
			mIat.setParameter("language", "en_us");
			mTts.setParameter("voice_name", "Catherine");
		}	
		
		// 设置语音前端点
		mIat.setParameter("vad_bos",
				spf.getString("iat_vadbos_preference", "4000"));
		// 设置语音后端点
		mIat.setParameter("vad_eos",
				spf.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号
		mIat.setParameter("asr_ptt",
				spf.getString("iat_punc_preference", "1"));
		// 设置音频保存路径
		mIat.setParameter("asr_audio_path",
				"/sdcard/iSmartAndroid/wavaudio.pcm");

		// Speech is synthesised in the cloud; speed, pitch and volume default to "50", and stream
		// "3" is AudioManager.STREAM_MUSIC.
		mTts.setParameter("engine_type", "cloud");
		mTts.setParameter("speed",
				 spf.getString("speed_preference", "50"));
		mTts.setParameter("pitch",
				 spf.getString("pitch_preference", "50"));
		mTts.setParameter("volume",
				 spf.getString("volume_preference", "50"));
		mTts.setParameter("stream_type",
				 spf.getString("stream_preference", "3"));
				

		GLog.i("----------setParam():");
	}

	/**
	 * 停止动画状态
	 */
	private void stopAnitiom() {
		// Posted to the UI thread because recognizer callbacks call it. isVoiceBtn is flipped back
		// only while the rings run, so a session the user already stopped by tapping keeps its
		// toggle.
		runOnUiThread(new Runnable() {
			public void run() {
				if (linText.getVisibility() != View.GONE) {
					linText.setVisibility(View.GONE);
				}
				if (isAnimation) {
					isVoiceBtn = !isVoiceBtn;
					stopImageScaleAnimation();
				}
			}
		});
	}

	/**
	 * 显示提示信息
	 */
	private void showTip(String msg) {
		// Reuses one Toast so quick messages replace each other instead of stacking.
		runOnUiThread(new Runnable() {
			public void run() {
				mToast.setText(msg);
				mToast.show();
			}
		});
	}

	/**
	 * 开始风火轮图片动画
	 */
	private void imageLoading() {
		// Guarded so a second call while spinning does not restart the rotation.
		if (imgLoading.getVisibility() == View.VISIBLE)
			return;
		// The microphone stays disabled until imageLoadStop re-enables it.
		btnVoice.setClickable(false);
		imgLoading.setVisibility(View.VISIBLE);
		imgLoading.startAnimation(getRotateAnimation());
	}

	/**
	 * 停止风火轮图片动画
	 */
	private void imageLoadStop() {
		btnVoice.setClickable(true);
		imgLoading.clearAnimation();
		imgLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * 停止聆听动画
	 */
	private void stopImageScaleAnimation() {
		// Cleared first so pending ring runnables posted by startImageScaleAnimation see it and do
		// nothing.
		isAnimation = false;
		img1.clearAnimation();
		img2.clearAnimation();
		img3.clearAnimation();
		img1.setVisibility(View.INVISIBLE);
		img2.setVisibility(View.INVISIBLE);
		img3.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始聆听动画
	 */
	private void startImageScaleAnimation() {
		// Starts three rings 0, 800 and 1600 ms apart; each cycle lasts 2400 ms, so the rings stay
		// a third of a cycle out of step.
		isAnimation = true;
		imgLoading.clearAnimation();
		imgLoading.setVisibility(View.INVISIBLE);
		img1.setAnimation(getAnimationSet());
		img1.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// If listening stopped before the delay ran out, the later ring is not shown.
				if (isAnimation) {
					img2.setAnimation(getAnimationSet());
					img2.setVisibility(View.VISIBLE);
				}
			}
		}, 800);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isAnimation) {
					img3.setAnimation(getAnimationSet());
					img3.setVisibility(View.VISIBLE);
				}
			}
		}, 1600);

	}

	/**
	 * 动画集合
	 * 
	 * @return
	 */
	private AnimationSet getAnimationSet() {
		// Passing true makes the fade and the scale share one interpolator and run as a pair.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(getAlphaAnimation());
		animationSet.addAnimation(getScaleAnimation());
		return animationSet;
	}

	/**
	 * Loading动画
	 * 
	 * @return
	 */
	private Animation getRotateAnimation() {
		// One full turn a second about the view's centre, repeating until imageLoadStop clears it.
		Animation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	/**
	 * 放大动画
	 * 
	 * @return
	 */
	private Animation getScaleAnimation() {
		// Grows from 1x to 4x about the centre over 2400 ms, matching the fade's duration so each
		// ring swells as it fades.
		Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(2400);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	/**
	 * 透明动画
	 * 
	 * @return
	 */
	private Animation getAlphaAnimation() {
		// Fades from fully opaque to 0.1 over the same 2400 ms.
		Animation animation = new AlphaAnimation(1.0f, 0.1f);
		animation.setDuration(2400);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		return animation;
	}

	/**
	 * 在聊天列表左侧显示提示信息并播报
	 * 
	 * @param result
	 */
	private void understanderErr(String result) {
		// Marked as a left-side, not-OK message; addSpeekList both shows and speaks it.
		VoiceCmdData data = new VoiceCmdData(result);
		data.setIsLeft(true);
		data.setIsOk(false);
		addSpeekList(data);
	}

	/**
	 * 显示一个Toast
	 * 
	 * @param resId
	 */

	@Override
	public void showToast(int resId) {
		SystemUtil.toast(this, resId, 0);
	}

	/**
	 * 上传语音识别结果
	 * 
	 * @param voiceStr
	 */
	private void uploadVoiceRecognizeResult(String voiceStr) {
		String loginName = getSharedPreferences("CONFIG", MODE_PRIVATE)
				.getString("login_name", "");
		// The brand string is the device brand with an "andr_" prefix; both callbacks only log the
		// server reply.
		String brand = "andr_"+Build.BRAND;
		RemoteDeviceControlService.getinstance()
				.uploadVoiceRecognizeResult(voiceStr, loginName, brand,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, String content) {
								GLog.v(TAG, "onSuccess:" + content);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								GLog.v(TAG, "onFailure:" + content);
							}
						});
		GLog.i("-------uploadVoiceRecognizeResult-----voiceStr:" + voiceStr);
	}

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			GLog.e("SpeechRecognizer init() code = " + code);
			// The microphone is made clickable only when the recognizer reports code 0.
			if (code == 0) {
				btnVoice.setClickable(true);
			}
		}
	};
	
	/**
	 * Synthesizer init result is only logged; no state depends on it.
	 */
	private InitListener mInitListener1 = new InitListener() {

		@Override
		public void onInit(int state) {
			GLog.e("SpeechRecognizer init() code = " + state);
		}
	};

	/**
	 * The bubble is added before speaking, so it shows whether or not speech starts. A non-zero
	 * speak code is shown with the error text and flushes voiceQueueSpeek into the chat. The list
	 * is then refreshed and its scroll limit recomputed.
	 */
	private void addSpeekList(VoiceCmdData data) {
		VoiceItemAdapter item = new VoiceItemAdapter(data.getResult(),
				data.getIsLeft(), data.getIsOk());
		itemList.add(item);
		int code;
		code = mTts.startSpeaking(data.getResult(), null);
		if (code != 0) {
			showTip(getString(R.string.voice_error) + code);
			for (VoiceCmdData queuedData : voiceQueueSpeek) {
				VoiceItemAdapter queuedItem = new VoiceItemAdapter(queuedData.getResult(),
						queuedData.getIsLeft(), queuedData.getIsOk());
				itemList.add(queuedItem);
			}
			voiceQueueSpeek.clear();
		}
		adapter.notifyDataSetChanged();
		setListViewScrollMaxY();

	}

	private LexiconListener lexiconListener = new LexiconListener() {

		@Override
		public void onLexiconUpdated(String lexiconId, SpeechError error) {
			// A failed word-list upload is only logged; recognition still runs without the custom
			// words.
			if (error != null) {
				GLog.e("LexiconListener===>fail");
			}

		}
	};

	@Override
	public void excuteDeviceResult(String txt) {
		GLog.i("----txt=" + txt);
		// Shown as a left-side, not-OK bubble. The spinner stops only once voiceManager reports it
		// is no longer running, so a reply that arrives mid-command keeps the microphone disabled.
		final VoiceItemAdapter itemTemp = new VoiceItemAdapter(txt, true, false);
		runOnUiThread(new Runnable() {
			public void run() {
				itemList.add(itemTemp);
				adapter.notifyDataSetChanged();
				setListViewScrollMaxY();
				if (!voiceManager.isRunning()) {
					imageLoadStop();
				}
			}
		});
	}

	public void matchResult(String match) {
	}

	public void postExcuteResult(String[] postResult) {
		// Any non-null result speaks the OK text. For voiceSceneAction and voiceMusic the spinner
		// also stops and an OK bubble is added, which addSpeekList speaks again. A null result
		// shows and speaks the not-understood text.
		if (postResult != null) {
			mTts.startSpeaking(getResources().getString(R.string.voice_OK), null);
			if (postResult[0].equalsIgnoreCase("voiceSceneAction")
					|| postResult[0].equalsIgnoreCase("voiceMusic")) {
				imageLoadStop();
				understanderErr(getResources().getString(R.string.voice_OK));
			}

		} else {
			understanderErr(getResources().getString(R.string.dont_understand));
			imageLoadStop();
		}
	}

	@Override
	public void uploadWord(String gramWord) {
		// Cloud engine and UTF-8 text encoding are set before the upload to the "userword"
		// lexicon.
		mIat.setParameter("engine_type", "cloud");  
		mIat.setParameter("text_encoding","utf-8");  
		
		// 上传用户词表
		mIat.updateLexicon("userword", gramWord.toString(), lexiconListener);
		
	}


	// 语音听写监听
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onEndOfSpeech() {
		}

		public void onError(SpeechError error) {
			// Shows the error text, then resets the rings, the toggle and the spinner so the next
			// tap can start again.
			showTip(error.getPlainDescription(true));
			stopAnitiom();
			imageLoadStop();
		}

		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial JSON result is parsed to text and appended; only the last one triggers
			// handling.
			String text = JsonParser.parseIatResult(results.getResultString());
			GLog.i("--------onResult()------text:" + text);
			voiceString.append(text);
			if (isLast) {
				stopAnitiom();
				imageLoading();
				setListViewScrollTop();
				// The bubble drops full-width commas, but voiceManager gets the unchanged text.
				// Example: "a，b" is shown as "ab". The buffer is emptied afterwards for the next
				// utterance.
				VoiceItemAdapter item = new VoiceItemAdapter(voiceString
						.toString().replace("，", ""), false, true);
				itemList.add(item);
				adapter.notifyDataSetChanged();
				voiceManager.voiceMsg(voiceString.toString());
				voiceString.setLength(0);
			}

		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
    
    @Override
    public void showTipDialog(final String deviceName, final String sceneName,
    		final List<Room> mItemRoomList, boolean isExitScene) {
    	// mContext is null after onDestroy, so a late call shows no dialog.
    	if(mContext == null){
    		return;
    	}
    	runOnUiThread(new Runnable() {
            public void run() {
                // 显示布局
                final Dialog dialog = new Dialog(mContext, R.style.dialog_transparent);
                View view = LayoutInflater.from(mContext).inflate(R.layout.sence_dialog, null);
                dialog.setContentView(view);
                TextView tipMessage = (TextView) view.findViewById(R.id.tip_text);
                LinearLayout mLin = (LinearLayout) view.findViewById(R.id.ll_sence);
                final EditText editView = (EditText) view.findViewById(R.id.wifi_name_edit);
                Button buttonSure = (Button) view.findViewById(R.id.btn_sure);
                Button buttonNext = (Button) view.findViewById(R.id.btn_next);
                Button buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
                
                // ** is replaced by deviceName and ## by sceneName; the create-message below swaps
                // which name fills which mark.
                String tip =  getString(R.string.is_Save_Sence_message).replace("**",deviceName).replace("##", sceneName);
                
                //生成场景，提示用户创建
                if(!isExitScene) {
                    tip =  getString(R.string.is_Create_Sence_message).replace("**",sceneName).replace("##",deviceName); 
                    
                    buttonSure.setText(R.string.save);
                    buttonNext.setVisibility(View.GONE);
                    mLin.setVisibility(View.VISIBLE);
                    editView.setText(sceneName);
                }
                tipMessage.setText(tip);
                final AddRoomActionToSceneControl mSceneControl = new AddRoomActionToSceneControl(VoiceActivity.this);
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

                // 确定按钮
                buttonSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mSceneControl.saveAction(mItemRoomList,sceneName, false);
                         // After saving, the scene list is reloaded; voice control reads the
                         // scenes afresh for each command, so later commands see the new scene.
                         mSceneList.clear();
                         mSceneList = SceneManager.getInstance(VoiceActivity.this).getScenes();
                         dialog.dismiss();
                    }
                });

                buttonNext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Calls saveAction with true as the third argument, unlike the sure
                        // button, and does not reload mSceneList.
                        mSceneControl.saveAction(mItemRoomList,sceneName, true);
                        dialog.dismiss();
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    		}
    	});
    	
    }

	@Override
	public void finish() {
		super.finish();
		// Every exit path, including the no-room and cancelled-login cases, plays the voice exit
		// animation instead of the default transition.
		overridePendingTransition(0,R.anim.voice_activity_exit_anim);
	}
}

/*
 * Shows live video from one networked camera full screen, picked by the DID argument, and adds
 * spoken commands. The application's shared camera calls back with frames and connection states.
 * Each frame is parked in bitmap, and a single-thread executor posts PLAY_VIDEO_MODEL so mHandle
 * draws it on the UI thread; failure states post DISCONNECTED, which closes the activity. Buttons
 * map to camera calls for panning, recording, listening, talkback, flipping and screenshots, and a
 * boolean flag tracks each toggle. Recognized speech goes to VoiceManager, which answers through
 * the VoiceResultListener methods. onCreate starts the camera and speech engines, onResume binds
 * the views, and onDestroyView and onDestroy release them.
 */
package com.evsabex.ismartandroid2.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.voicecontrol.VoiceControl;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.VoiceCmdData;
import com.evsabex.ismartandroid2.adapter.VoiceItemAdapter;
import com.evsabex.ismartandroid2.camera.AbstractCamera;
import com.evsabex.ismartandroid2.camera.CameraCallBackInterface;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.interaction.AddRoomActionToSceneControl;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.LoginActivity;
import com.evsabex.ismartandroid2.voice.VoiceManager;
import com.evsabex.ismartandroid2.voice.VoiceResultListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.resource.Resource;
import com.iflytek.speech.util.JsonParser;
import com.tutk.IOTC.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 摄像机全屏视频fragment
 */
public class CameraFullScreenFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        CameraCallBackInterface, VoiceResultListener {
    /**
     * Filled in by InitCameraVideo. controls is indexed by UP..RIGHT and cameraSetting by
     * TAKE_PICTURE..VOICE, so the array sizes must match the highest index plus one.
     */
    Button[] controls = new Button[4];
    Button[] cameraSetting = new Button[8];
    private RelativeLayout roomCameraSettingViews;

    /**
     * UP..RIGHT are both the indexes into controls and the direction codes 0..3 passed unchanged
     * to setControDirection.
     */
    private static final int UP = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    /**
     * FULL_SCREEN has the same value as LEFT, but it indexes cameraSetting, not controls, so the
     * two never clash.
     */
    private static final int FULL_SCREEN = 2;
    private static final int TAKE_PICTURE = 0;
    private static final int RECORING = 1;
    private static final int SPEAKING = 3;
    private static final int LISTENING = 4;
    private static final int VIDEO_FLIP_UP_AND_DOWN = 5;
    private static final int VIDEO_FLIP_LEFT_AND_RIGHT = 6;
    private static final int VOICE = 7;

    /**
     * These flags belong to this fragment instance, so a new screen starts with all of them
     * cleared, matching the default button state.
     */
    private boolean upDownFlag = false;
    private boolean leftRightFlag = false;
    private boolean recordingFlag = false;
    private boolean listeningFlag = false;
    private boolean speakingFlag = false;
    private boolean voiceFlag = false;

    ImageView vidoeView;
    private SurfaceView playSurface = null;
    private SurfaceHolder playHolder = null;
    private surfaceCallback videoCallback = new surfaceCallback();

    Bitmap bitmap;
    private ExecutorService mSendService; // 通知界面刷新视频画面的线程池
    /**
     * Created without an explicit looper, so it runs on the looper of the thread that builds the
     * fragment. Every case touches views or the activity, so that thread must be the UI thread.
     */
    Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Shows the newest parked frame and then clears bitmap. A burst of frames
                // therefore draws only the latest one, and later messages that find bitmap null do
                // nothing.
                case PLAY_VIDEO_MODEL:
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (vidoeView.getDrawingCache() != null) {
                            // Recycles the ImageView's drawing-cache bitmap, if it has one, before
                            // the new frame replaces what it shows.
                            vidoeView.getDrawingCache().recycle();
                        }
                        vidoeView.setImageBitmap(bitmap);
                        bitmap = null;
                    }
                    break;
                case SCREENSHOT:
                    // Re-enables the screenshot button that onClick disabled. While capture keeps
                    // retrying, the button stays disabled.
                    cameraSetting[0].setEnabled(true);
                    Toast.makeText(getActivity(), R.string.take_a_screenshot, Toast.LENGTH_SHORT).show();
                    break;
                case SCREENSHOT_AGAIN:
                    takePictureFromVideoBitmap();
                    break;
                case DISCONNECTED:
                    // The message can arrive after the fragment has left its activity, so a null
                    // activity means there is nothing to finish.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes for mHandle. Their values only need to differ from each other.
     */
    private static final int PLAY_VIDEO_MODEL = 0xfe; // 播放视频模式
    private static final int DISCONNECTED = 0xff;

    private static final int SCREENSHOT = 0x10; // 截屏
    private static final int SCREENSHOT_AGAIN = 0x11; // 再次截屏
    private static final int SCREEN_ENABLE = 0x12;

    private int streamType = 3;
    /**
     * Read from the "DID" argument in onCreate. It picks the video stream to start and names the
     * screenshot subfolder.
     */
    private String strDID = null;
    private AbstractCamera camera;

    private iSmartApplication isapp;
    private List<Scene> mSceneList;

    @Override
    public void matchResult(String matchResult) {
        GLog.i("stefan:--matchResult--" + matchResult);
        // Stored so that postExcuteResult can echo the recognized phrase in its toast.
        this.matchResult = matchResult;
    }

    @Override
    public void excuteDeviceResult(String deviceResult) {
        GLog.i("stefan:--excuteDeviceResult--" + deviceResult);
    }

    private String matchResult;

    @Override
    public void postExcuteResult(String[] excuteResult) {
        // A non-null array means the command was carried out. It needs at least one element,
        // because element 0 is compared with the two action names.
        if (excuteResult != null) {
            mTts.startSpeaking(getResources().getString(R.string.voice_OK), null);
            showToast(matchResult + " " + getResources().getString(R.string.voice_OK));

            if (excuteResult[0].equalsIgnoreCase("voiceSceneAction")
                    || excuteResult[0].equalsIgnoreCase("voiceMusic")) {
                // For scene and music actions, understanderErr speaks the OK text a second time
                // through addSpeekList, on top of the startSpeaking call above.
                understanderErr(getResources().getString(R.string.voice_OK));
            }
        } else {
            showToast(matchResult + " " + getResources().getString(R.string.dont_understand));
            understanderErr(getResources().getString(R.string.dont_understand));
        }
    }

    private void showToast(final String result){
        // Posts to the UI thread because voice callbacks may arrive on other threads. It assumes
        // the fragment is still attached, since getActivity is dereferenced directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast tst = Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT);
                tst.setGravity(Gravity.TOP, 0, 0);
                tst.show();
            }
        });
    }
    //////////////////////////////////// 科大讯飞////////////////////////////////////

    // 语音合成对象
    private SpeechSynthesizer mTts;

    private SpeechRecognizer mIat;// 语音识别对象

    // 从setting界面获得相应的值的变量
    private SharedPreferences spf;
    private SharedPreferences mSharedPreferences;

    private VoiceManager voiceManager; // 音频管理类----

    @Override
    public void uploadWord(final String dataString) {
        GLog.i("stefan:--uploadWord--" + dataString);
        // The engine type and encoding are set on the recognizer just before "userword" is
        // uploaded. Only a failed upload is reported, and only as a log line in lexiconListener.
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("text_encoding", "utf-8");
        // 需要上传的词表和监听器
        mIat.updateLexicon("userword", dataString.toString(), lexiconListener);
    }

    @Override
    public void showTipDialog(final String gridName, final String showGridName, final List<Room> actionList, final boolean isExistScene) {
        // The dialog needs a live activity for its context and for runOnUiThread, so a detached
        // fragment skips it.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View layout = inflater.inflate(R.layout.sence_dialog, null);
                dialog.setContentView(layout);
                TextView view = (TextView) layout.findViewById(R.id.tip_text);
                LinearLayout senceLayout = (LinearLayout) layout.findViewById(R.id.ll_sence);
                EditText sceneName = (EditText) layout.findViewById(R.id.wifi_name_edit);
                Button btnSure = (Button) layout.findViewById(R.id.btn_sure);
                Button btnNext = (Button) layout.findViewById(R.id.btn_next);
                Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);

                // The message templates hold two placeholders, "**" and "##". For an existing
                // scene, gridName fills "**" and showGridName fills "##"; the create template
                // below swaps them.
                String tip = getString(R.string.is_Save_Sence_message);
                tip = tip.replace("**", gridName);
                tip = tip.replace("##", showGridName);
                // A new scene gets a single Save button and a name field prefilled with
                // showGridName. The "save and continue" button is hidden.
                if (!isExistScene) {
                    tip = getString(R.string.is_Create_Sence_message);
                    tip = tip.replace("**", showGridName);
                    tip = tip.replace("##", gridName);
                    btnSure.setText(R.string.save);
                    btnNext.setVisibility(View.GONE);
                    senceLayout.setVisibility(View.VISIBLE);
                    sceneName.setText(showGridName);
                }

                view.setText(tip);
                final AddRoomActionToSceneControl addAction = new AddRoomActionToSceneControl(getActivity());
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);

                btnSure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 保存并退出
                        addAction.saveAction(actionList, showGridName, false);
                        if (mSceneList != null) {
                            mSceneList.clear();
                        }
                        mSceneList = SceneManager.getInstance(getActivity()).getScenes();
                        dialog.dismiss();
                    }
                });

                btnNext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 保存并继续
                        addAction.saveAction(actionList, showGridName, true);
                        dialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    private void showTip(final String str) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posted to the UI thread because it is called from the recognizer's onError callback.
     */
    private void stopAnitiom() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraSetting[VOICE].clearAnimation();
            }
        });

    }

    private void understanderErr(String str) {
        // Wraps the text as a left-side, not-OK VoiceCmdData. addSpeekList only speaks it aloud.
        VoiceCmdData vcd = new VoiceCmdData(str);
        vcd.setIsLeft(true);
        vcd.setIsOk(false);
        addSpeekList(vcd);
    }

    private List<VoiceCmdData> voiceQueueSpeek = new ArrayList<VoiceCmdData>();

    private void addSpeekList(VoiceCmdData vcd) {
        // Speaks with no synthesizer listener. A non-success code is shown as the voice_error text
        // followed by the numeric code.
        int code = mTts.startSpeaking(vcd.getResult(), null);

        if (code != ErrorCode.SUCCESS) {
            showTip(getString(R.string.voice_error) + code);
        }

    }

    private VoiceControl mVoiceControl;
    /**
     * setParam sets this to 0 for a CN locale and 1 for any other.
     */
    private int mLan = 1; // 默认是英文
    private String userName = "";

    /**
     * Collects partial recognizer results until onResult receives isLast, then is passed on whole
     * and emptied.
     */
    private StringBuffer voiceString = new StringBuffer("");

    private List<SmartLockModel> passwordList = new ArrayList<SmartLockModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be given arguments containing "DID"; getArguments is dereferenced
        // without a check.
        strDID = getArguments().getString("DID");
        getArguments().getString("username");
        getArguments().getString("password");
        // The camera object is shared through the application. Registering this fragment routes
        // frame and connection callbacks here, replacing any earlier listener.
        camera = iSmartApplication.getApp().getCamera();
        camera.setCallBackInterface(this);
        // Starts the stream on channel 0 after 300 ms through mHandle. Because the runnable is
        // queued on that handler, removeCallbacksAndMessages in onDestroyView also cancels it if
        // the view goes first.
        mHandle.postDelayed(new Runnable() {
            public void run() {
                camera.startCameraVideo(strDID, 0);
            }
        }, 300);
        mSendService = Executors.newSingleThreadExecutor();
        // 初始化动画
        initAnimation();

        initVoice();
    }

    private void initVoice() {
        // spf supplies the speech settings used by setParam; mSharedPreferences ("CONFIG") holds
        // the saved login and the isVoiceControlActive flag.
        isapp = (iSmartApplication) getActivity().getApplication();

        // 获取讯飞语音云配置和应用配置
        spf = getActivity().getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        mSharedPreferences = getActivity().getSharedPreferences("CONFIG", Context.MODE_PRIVATE);

        voiceManager = new VoiceManager(getActivity()); // 实例化音频管理类

        // Results from VoiceManager come back through this fragment's listener methods:
        // matchResult, postExcuteResult, uploadWord and showTipDialog.
        voiceManager.setVoiceResultListener(this);

        setIflyTek();
    }

    private void setIflyTek() {
        // 讯飞语音云实例化
        mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
        mTts = SpeechSynthesizer.createSynthesizer(getActivity(), mInitListener1);
        setParam();
        // 将数据库中的实体名词上传到讯飞语音云识别服务器上
        voiceManager.getDataAndUploadWords();
    }

    private boolean isVoiceBtn = false;

    /**
     * 开启或停止语音识别
     */
    private void voiceOnClick(View v) {

        // Toggles between starting and stopping recognition. If startListening fails, the flag is
        // flipped back so the next call tries to start again.
        isVoiceBtn = !isVoiceBtn;
        GLog.i("stefan", "isVoice" + isVoiceBtn);
        if (isVoiceBtn) {
            // 设置界面语言
            if (!Resource.getLanguage().equals(getResources().getConfiguration().locale))
                Resource.setUILanguage(getResources().getConfiguration().locale);

            int ret = mIat.startListening(recognizerListener);
            if (ret != ErrorCode.SUCCESS) {
                showTip(getString(R.string.ifly_init_fail));
                isVoiceBtn = !isVoiceBtn;
            } else {
                // voiceFlag keeps the pulse from being started twice. The animation listeners read
                // it to keep the pulse going.
                if (!voiceFlag) {
                    GLog.v("LZP", "ACTION_DOWN");
                    voiceFlag = true;
                    cameraSetting[VOICE].startAnimation(animationSmall);
                }
            }
            // Silences any spoken reply when a new listening session begins.
            if (mTts.isSpeaking()) {
                mTts.stopSpeaking();
            }
        } else {
            voiceFlag = false;
            cameraSetting[VOICE].clearAnimation();
            mIat.stopListening();
        }
    }

    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            GLog.i("SpeechRecognizer init() code = " + code);
            if (code == ErrorCode.SUCCESS) {
                // The voice button becomes clickable only when the recognizer reports a successful
                // init.
                cameraSetting[VOICE].setClickable(true);
            }
        }
    };

    /**
     * 初始化语音合成监听器。
     */
    private InitListener mInitListener1 = new InitListener() {
        @Override
        public void onInit(int code) {
            GLog.i("SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * 词表上传监听器
     */
    private LexiconListener lexiconListener = new LexiconListener() {
        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (error != null) {
                GLog.i("LexiconListener===>" + "fail");
            }
        }
    };

    /**
     * 识别监听器。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            GLog.i("stefan", "onBeginOfSpeech");
        }

        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {

            // Each callback carries one JSON fragment. JsonParser pulls out its text and appends
            // it to voiceString.
            String text = JsonParser.parseIatResult(results.getResultString());
            GLog.i("--------onResult()------text:" + text);
            voiceString.append(text);
            GLog.i("stefan", "isLast：" + isLast);
            // On the final fragment, the joined text is passed to voiceManager.voiceMsg and the
            // buffer is reset for the next utterance.
            if (isLast) {
                cameraSetting[VOICE].clearAnimation();
                VoiceItemAdapter adapter = new VoiceItemAdapter(voiceString.toString().replace("，", ""), false, true);
                voiceManager.voiceMsg(voiceString.toString());
                voiceString.setLength(0);

            }

        }

        @Override
        public void onEndOfSpeech() {
            GLog.i("stefan", "onEndOfSpeech");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        @Override
        public void onError(SpeechError error) {
            // Shows the SDK's error text and stops the pulse on the UI thread.
            showTip(error.getPlainDescription(true));
            stopAnitiom();
            GLog.i("stefan", "onError");
        }

        @Override
        public void onVolumeChanged(int v, byte[] arg1) {

        }
    };

    @SuppressLint("SdCardPath")
    /**
     * 初始化设置参数
     */
    public void setParam() {
        // The accent preference is used only for the Chinese setup and defaults to "mandarin".
        String lag = spf.getString("iat_language_preference", "mandarin");
        // 设置语言
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            mLan = 0;
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", lag);
            mTts.setParameter("voice_name", "xiaoyan");
        } else {
            mLan = 1;
            mIat.setParameter("language", "en_us");
            mTts.setParameter("voice_name", "Catherine");
        }
        // 设置属性--语音识别
        mIat.setParameter("vad_bos", spf.getString("iat_vadbos_preference", "4000"));
        mIat.setParameter("vad_eos", spf.getString("iat_vadeos_preference", "1000"));
        mIat.setParameter("asr_ptt", spf.getString("iat_punc_preference", "1"));
        // 识别音频保存路径
        mIat.setParameter("asr_audio_path", "/sdcard/iSmartAndroid/wavaudio.pcm");

        // 设置属性--语音之后的合成
        mTts.setParameter("engine_type", "cloud");
        // 设置合成语速
        mTts.setParameter("speed", spf.getString("speed_preference", "50"));
        // 设置合成音调
        mTts.setParameter("pitch", spf.getString("pitch_preference", "50"));
        // 设置合成音量
        mTts.setParameter("volume", spf.getString("volume_preference", "50"));
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", spf.getString("stream_preference", "3"));

        GLog.i("----------setParam():");
    }

    //////////////////////////////////// 科大讯飞////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up later in InitCameraVideo, once getView is
        // non-null.
        return inflater.inflate(R.layout.camera_full_screen_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so views and listeners are bound again each time the screen
        // returns to the foreground.
        InitCameraVideo();

        String username = mSharedPreferences.getString("login_name", "");
        String password = mSharedPreferences.getString("login_password", "");
        // 未保存登录信息时跳转登录界面
        if (null == username || null == password || "".equals(username) || "".equals(password)) {
            GLog.i("sxx", "checklogin null");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("hideForgetPassword", true);
            startActivityForResult(intent, 0x01);
        }
        // Set true here and false in onStop, so the flag covers the time this screen is visible.
        // commit writes it before returning.
        mSharedPreferences.edit().putBoolean("isVoiceControlActive", true).commit();

    }

    @Override
    public void onStop() {
        super.onStop();
        mSharedPreferences.edit().putBoolean("isVoiceControlActive", false).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        // Talkback and listening are stopped only if they are active. The flags themselves are
        // left unchanged.
        if (speakingFlag) {
            camera.stopSpeaking();
        }
        if (listeningFlag) {
            camera.stopListening();
        }
        super.onPause();
    }

    public void InitCameraVideo() {
        // Requires the inflated layout. Every ID below must exist in it, or the listener loops
        // dereference null.
        roomCameraSettingViews = (RelativeLayout) getView().findViewById(R.id.room_camera_setting_views);

        controls[UP] = (Button) getView().findViewById(R.id.camera_control_up);
        controls[DOWN] = (Button) getView().findViewById(R.id.camera_control_down);
        controls[LEFT] = (Button) getView().findViewById(R.id.camera_control_left);
        controls[RIGHT] = (Button) getView().findViewById(R.id.camera_control_right);
        for (Button control : controls) {
            control.setOnClickListener(this);
        }
        cameraSetting[TAKE_PICTURE] = (Button) getView().findViewById(R.id.room_camera_take_picture);
        cameraSetting[RECORING] = (Button) getView().findViewById(R.id.room_camera_recoring);
        cameraSetting[FULL_SCREEN] = (Button) getView().findViewById(R.id.room_camera_full_screen);
        cameraSetting[SPEAKING] = (Button) getView().findViewById(R.id.room_camera_speaking);
        cameraSetting[LISTENING] = (Button) getView().findViewById(R.id.room_camera_listening);
        cameraSetting[VIDEO_FLIP_UP_AND_DOWN] = (Button) getView().findViewById(R.id.room_camera_video_flip_up_and_down);
        cameraSetting[VIDEO_FLIP_LEFT_AND_RIGHT] = (Button) getView().findViewById(R.id.room_camera_video_flip_left_and_right);
        cameraSetting[VOICE] = (Button) getView().findViewById(R.id.bt_room_voice);

        for (Button camera_setting : cameraSetting) {
            camera_setting.setOnClickListener(this);
        }
        // Talkback and voice also get touch listeners for press-and-hold. onTouch returns false,
        // so their clicks still reach onClick, which has no case for them.
        cameraSetting[SPEAKING].setOnTouchListener(this);
        cameraSetting[VOICE].setOnTouchListener(this);

        vidoeView = (ImageView) getView().findViewById(R.id.room_top_pic);
        vidoeView.setOnClickListener(this);

        playSurface = (SurfaceView) getView().findViewById(R.id.playSurface);
        playHolder = playSurface.getHolder();
        // The SurfaceView gets an RGB_565 format and a callback that does nothing. Frames are
        // drawn into vidoeView by mHandle instead.
        playHolder.setFormat(PixelFormat.RGB_565);
        playHolder.addCallback(videoCallback);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_control_up:
                // The constant doubles as the camera's direction code, for example
                // camera_control_left sends 2.
                camera.setControDirection(UP);
                break;
            case R.id.camera_control_down:
                camera.setControDirection(DOWN);
                break;
            case R.id.camera_control_left:
                camera.setControDirection(LEFT);
                break;
            case R.id.camera_control_right:
                camera.setControDirection(RIGHT);
                break;
            case R.id.room_camera_full_screen:
                // Leaving full screen means finishing the hosting activity.
                getActivity().finish();
                break;
            case R.id.room_camera_take_picture:
                // Disabled until the SCREENSHOT message arrives, so repeated taps don't start
                // overlapping captures.
                cameraSetting[TAKE_PICTURE].setEnabled(false);
                takePictureFromVideoBitmap();
                break;
            case R.id.room_camera_recoring: // 录像
                // 停止录像
                if (recordingFlag) {
                    GLog.i("LZPCamera", "Stop Recoring");
                    // Mode 1 starts recording and 0 stops it, as the log lines show. The button
                    // background tracks recordingFlag.
                    camera.setRecoringMode(0);
                    recordingFlag = false;
                    cameraSetting[RECORING].setBackground(getResources().getDrawable(R.drawable.zq_room_camera_video));
                } else {
                    GLog.i("LZPCamera", "Start Recoring");
                    camera.setRecoringMode(1);
                    recordingFlag = true;
                    cameraSetting[RECORING].setBackground(getResources().getDrawable(R.drawable.zq_room_camera_video_c));
                }
                break;
            case R.id.room_camera_listening: // 监听
                if (listeningFlag) {
                    camera.stopListening();
                    listeningFlag = false;
                    cameraSetting[LISTENING].setBackground(getResources().getDrawable(R.drawable.zq_camera_listing));
                    cameraSetting[SPEAKING].setVisibility(View.GONE);
                    cameraSetting[VOICE].setVisibility(View.VISIBLE);
                } else {
                    camera.startListening();
                    camera.stopSpeaking();
                    listeningFlag = true;
                    cameraSetting[LISTENING].setBackground(getResources().getDrawable(R.drawable.zq_room_camera_talkback_c));
                    cameraSetting[SPEAKING].setVisibility(View.VISIBLE);
                    cameraSetting[VOICE].setVisibility(View.GONE);

                }
                break;
            case R.id.room_camera_video_flip_up_and_down: // 上下翻转

                // Up-down on sends 1 and left-right on sends 2. Switching either one off sends 0,
                // whatever the other flag is.
                if (upDownFlag) {
                    camera.setVdioFlip(0);
                    upDownFlag = false;
                    cameraSetting[VIDEO_FLIP_UP_AND_DOWN].setBackground(getResources().getDrawable(R.drawable.zq_camera_up_and_down));
                } else {
                    camera.setVdioFlip(1);
                    upDownFlag = true;
                    GLog.i("LZP", "room_camera_video_flip_up_and_down");
                    cameraSetting[VIDEO_FLIP_UP_AND_DOWN].setBackground(getResources().getDrawable(R.drawable.zq_room_camera_onin_c));
                }
                break;
            case R.id.room_camera_video_flip_left_and_right: // 左右翻转
                if (leftRightFlag) {
                    camera.setVdioFlip(0);
                    leftRightFlag = false;
                    cameraSetting[VIDEO_FLIP_LEFT_AND_RIGHT].setBackground(getResources().getDrawable(R.drawable.zq_camera_left_and_right));
                } else {
                    camera.setVdioFlip(2);
                    leftRightFlag = true;
                    cameraSetting[VIDEO_FLIP_LEFT_AND_RIGHT].setBackground(getResources().getDrawable(R.drawable.zq_room_camera_about_c));
                }
                break;
            // Tapping the video swaps the settings bar and the direction pad.
            case R.id.room_top_pic:
                changeControlViewStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GLog.i("LZP", "onKey");
        switch (v.getId()) {
            case R.id.room_camera_speaking:
                // Press-and-hold talkback. Press stops listening, starts speaking and starts the
                // pulse; release starts listening again, stops speaking and clears the pulse.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 开启对讲
                        if (!speakingFlag) {
                            GLog.i("LZP", "ACTION_DOWN");
                            camera.stopListening();
                            camera.startSpeaking();
                            speakingFlag = true;
                            cameraSetting[SPEAKING].startAnimation(animationSmall);
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 停止对讲
                        camera.startListening();
                        camera.stopSpeaking();
                        GLog.i("LZP", "ACTION_UP");
                        speakingFlag = false;
                        cameraSetting[SPEAKING].clearAnimation();
                        break;
                }
                break;
            case R.id.bt_room_voice:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // voiceFlag stops a second ACTION_DOWN from restarting recognition while a
                        // session is running. On failure isVoiceBtn is flipped, the same toggle
                        // that voiceOnClick uses.
                        if (!voiceFlag) {
                            GLog.v("LZP", "ACTION_DOWN");
                            int ret = mIat.startListening(recognizerListener);
                            if (ret != ErrorCode.SUCCESS) {
                                showTip(getString(R.string.ifly_init_fail));
                                isVoiceBtn = !isVoiceBtn;
                            } else {
                                if (!voiceFlag) {
                                    GLog.v("LZP", "ACTION_DOWN");
                                    voiceFlag = true;
                                    cameraSetting[VOICE].startAnimation(animationSmall);
                                }
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release ends the press session. It silences any reply and calls
                        // stopListening, which ends audio capture so the recognizer can deliver
                        // its final onResult.
                        voiceFlag = false;
                        if (mTts.isSpeaking()) {
                            mTts.stopSpeaking();
                        }
                        cameraSetting[VOICE].clearAnimation();
                        mIat.stopListening();
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }

    /**
     * 抓图
     */
    public void takePictureFromVideoBitmap() {
        // Runs on a new thread so file I/O and PNG encoding stay off the UI thread. Results come
        // back through mHandle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Path: external storage, then iSmartAndroid, then "Camera Screenshot", then
                    // the DID, with one PNG per capture named by the current time in milliseconds.
                    String quesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iSmartAndroid"
                            + File.separator + "Camera Screenshot" + File.separator + strDID;
                    File dirFile = new File(quesDir);
                    if (!dirFile.exists() || !dirFile.isDirectory()) {
                        dirFile.mkdirs();
                    }
                    long photoDate = System.currentTimeMillis();
                    File file = new File(quesDir + File.separator + photoDate + ".png");
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        GLog.i("LZP", e.toString());
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // mHandle sets bitmap to null after drawing each frame, so a capture only
                    // succeeds if a frame has arrived but not yet been shown. Otherwise the empty
                    // file is deleted and SCREENSHOT_AGAIN starts another attempt. This repeats
                    // until a frame is caught.
                    if (bitmap != null) {
                        GLog.i("LZP", "Screenshot");
                        // PNG is lossless, so Android ignores the quality value of 100.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        mHandle.sendEmptyMessage(SCREENSHOT);
                    } else {
                        // 暂无画面，删除空文件后重新截图
                        file.delete();
                        mHandle.sendEmptyMessage(SCREENSHOT_AGAIN);
                    }
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failed stream open, also leads to another capture
                    // attempt.
                    mHandle.sendEmptyMessage(SCREENSHOT_AGAIN);
                }
            }
        }).start();
    }

    public void changeControlViewStatus() {
        // Each direction button loads its own Animation instance. The settings bar and the pad use
        // opposite animation resources, and these swap between the two branches.
        if (roomCameraSettingViews.getVisibility() == View.VISIBLE) {
            roomCameraSettingViews.setVisibility(View.INVISIBLE);
            roomCameraSettingViews.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.zq_room_camera_setting_views_animation));
            for (int i = 0; i < controls.length; i++) {
                controls[i].setVisibility(View.VISIBLE);
                Animation translate = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.zq_room_camera_control_button_animation);
                controls[i].startAnimation(translate);
            }
        } else {
            roomCameraSettingViews.setVisibility(View.VISIBLE);
            roomCameraSettingViews.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.zq_room_camera_control_button_animation));
            for (int i = 0; i < controls.length; i++) {
                controls[i].setVisibility(View.INVISIBLE);
                Animation translate = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.zq_room_camera_setting_views_animation);
                controls[i].startAnimation(translate);
            }

        }
    }

    @Override
    public void callBackVideoBitmap(Bitmap bitmap) {
        GLog.i("LZP", "callBackVideoBitmap");
        // Frames arrive from the camera's thread and overwrite the parked bitmap. The executor
        // only posts a redraw message, so drawing stays on the UI thread.
        this.bitmap = bitmap;
        mSendService.execute(new mThread());
    }

    @Override
    public void callBackConnectionInfo(int state) {
        // 连接失败类状态时关闭界面
        if (state == 2 || state == 7 || state == 11 || state == 8 || state == 5 || state == 12 || state == 9) {
            Message msg = mHandle.obtainMessage();
            msg.what = DISCONNECTED;
            mHandle.sendMessage(msg);
        }
    }

    private class mThread implements Runnable {

        @Override
        public void run() {
            // The only job of the executor task is to send PLAY_VIDEO_MODEL; the frame itself is
            // read from the bitmap field.
            Message msg = new Message();
            msg.what = PLAY_VIDEO_MODEL;
            mHandle.sendMessage(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandle != null) {
            // 删除所有的界面更新
            mHandle.removeCallbacksAndMessages(null);
        }
        // Recycles the last frame if it was never drawn, since after this point no handler message
        // will take it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLog.i("", "CameraFullScreenFragment onDestroy");
        // 退出时释放连接
        if (mIat != null) {
            // Cancels any recognition in progress and releases both speech engines. Both are
            // checked for null in case setup stopped partway.
            mIat.cancel();
            mIat.destroy();
        }
        if (mTts != null) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
    }

    /**
     * Camera callbacks that this screen does not use are left empty.
     */
    @Override
    public void callBackIOCtrlData(Camera camera, int avChannel, int msgType, byte[] data) {
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }

    @Override
    public void callBackWifiParams(String did, int status0, String ssid, int mode, int security, int mrate,
                                   int channel, int strength, int quality, String ipExist, String ip, String mask, String gate, int nDNS1, int nDNS2,
                                   int on, int authtype, String strAuthParam) {
    }

    @Override
    public void callBackDatetimeParams(String did, int year, int month, int day, String time) {
    }

    @Override
    public void callBackPPPPMsgNotifyData(String did, int messageType, int param) {
    }

    @Override
    public void callBackWifiScanResult(String ssid, String mac, String security, int count, int signal, int mode,
                                       int quality, int channel, int index, byte[] extend) {

    }

    private ScaleAnimation animationSmall;
    private ScaleAnimation animationLarge;

    private void initAnimation() {
        // Shrinks to 80 percent around the button's centre in 400 ms. fillAfter holds the end
        // size, so the grow animation can start from 0.8.
        animationSmall = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSmall.setFillAfter(true);
        animationSmall.setDuration(400);
        animationSmall.setAnimationListener(animationListenerSmall);

        animationLarge = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationLarge.setFillAfter(true);
        animationLarge.setDuration(400);
        animationLarge.setAnimationListener(animationListenerLarge);
    }

    private Animation.AnimationListener animationListenerSmall = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        // The two listeners restart each other while speakingFlag or voiceFlag is true, giving an
        // 800 ms pulse. When both flags are false the chain stops after the current half, and
        // clearAnimation stops it at once.
        @Override
        public void onAnimationEnd(Animation animation) {
            GLog.i("LZP", "animationSmall end");
            if (speakingFlag) {
                cameraSetting[SPEAKING].startAnimation(animationLarge);
            }
            if (voiceFlag) {
                cameraSetting[VOICE].startAnimation(animationLarge);
            }
        }
    };
    private Animation.AnimationListener animationListenerLarge = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            GLog.i("LZP", "animationLarge end");
            if (speakingFlag) {
                cameraSetting[SPEAKING].startAnimation(animationSmall);
            }
            if (voiceFlag) {
                cameraSetting[VOICE].startAnimation(animationSmall);
            }
        }
    };

    @Override
    public void showToast(int resid) {

    }

    /**
     * Registered on playHolder, but every surface event is ignored.
     */
    private class surfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}

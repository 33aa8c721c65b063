/*
 * Shows a scene's ordered list of actions, lets the user reorder, delete or add them, and runs the
 * scene on a background thread while each row shows that action's send state. onCreate reads the
 * scene, an optional map of action results and a startNow flag from the intent, then init loads
 * the actions into sceneDataList. SwipeAdapter renders that list, and the SceneRunner reads it
 * through getActionCount and getActionData. The runner reports progress through
 * onActionStateChange, which switches to the UI thread to refresh rows, store some results in
 * shared preferences and re-enable editing once the run ends. While a run is in progress, checks
 * on mRunner.isRunning block reordering, the add button and row delete buttons.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.device.RGBLight;
import com.ixdelor.ismartandroid2.device.RGBYWLightControl;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.scene.ActionListener;
import com.ixdelor.sdk.scene.SceneAdapter;
import com.ixdelor.sdk.scene.SceneRunner;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.SceneActionManager;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.evsabex.ismartandroid2.ui.widge.BaseSwipeListViewListener;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;
import com.evsabex.ismartandroid2.ui.widge.DragSortController;
import com.evsabex.ismartandroid2.ui.widge.DragSortListView;
import com.evsabex.ismartandroid2.ui.widge.MenuHorizontalScrollView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PerformSceneActivity extends BaseActivity implements View.OnClickListener, ActionListener, SceneAdapter, DragSortListView.DropListener {
    private static final String TAG = "PerformSceneActivity";
    private String titlestr;
    private Scene mScene;
    private TextView sceneTip;
    private Button addBtn;
    private Button sceneBtn;
    private DragSortListView mSwipeListView;
    private SwipeAdapter mAdapter;
    /**
     * One list instance is shared by SwipeAdapter, the runner's adapter callbacks and the drop and
     * delete handlers. It is assigned only in initView and otherwise changed in place, so the
     * adapter keeps seeing the same data.
     */
    private List<ActionView> sceneDataList;
    /**
     * Maps an action id to a send state, taken from the "devicesData" extra. When present, the
     * screen shows the results of an automatic run: the title changes, the add button is hidden
     * and rows start with these states.
     */
    private Map<Integer, Integer> dataMap;

    private SceneRunner mRunner;
    /**
     * Read in onCreate and consumed once in onResume, where it triggers the same path as tapping
     * the scene button.
     */
    private boolean startNow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // These window flags make the screen turn on and let this activity show over the lock
        // screen, so the scene screen can appear without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.perform_scene_layout);
        // The intent must carry extras, and the scene is logged on the next line, so callers are
        // expected to pass a "scene" extra.
        mScene = (Scene) getIntent().getExtras().getSerializable("scene");
        GLog.i(TAG, "getId:" + mScene.getId());
        dataMap = (Map<Integer, Integer>) getIntent().getExtras().getSerializable("devicesData");
        Button btn = (Button) findViewById(R.id.editBtn);
        btn.setText(R.string.add);
        if (null != dataMap) {
            TextView tv = (TextView) findViewById(R.id.title);
            tv.setText(R.string.sence_auto_excute_result);
            btn.setVisibility(View.INVISIBLE);
        }
        if (mScene != null) {
            titlestr = mScene.getName();
        } else {
            titlestr = getIntent().getStringExtra("title");
        }
        // The runner gets this activity as both its listener for state changes and its adapter for
        // reading the action list. Both must be set before any execute call.
        mRunner = new SceneRunner();
        mRunner.setListener(this);
        mRunner.setAdapter(this);
        startNow = getIntent().getExtras().getBoolean("startNow", false);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GLog.i(TAG, "onStart");
        // Recomputes the empty-list tip and the run button each time the activity becomes visible,
        // after init has created the views.
        checkVisibeState();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startNow is cleared before the click, so returning to the activity does not run the
        // scene a second time.
        // This reads sceneDataList, so it relies on onCreate having already called init().
        if(sceneDataList.size() > 0 && !mRunner.isRunning()) {
            updatePerformSceneBtn(true);
        } else {
            updatePerformSceneBtn(false);
        }
        if (startNow) {
            startNow = false;
            sceneBtn.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.editBtn:
                // Adding actions is blocked while a run is in progress, because the runner is
                // reading sceneDataList at that time.
                if (!mRunner.isRunning()) {
                    gotoActivity();
                }
                break;
            case R.id.scene_btn:
                runSceneAction();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the rows are refreshed first so delete buttons pick up the running
     * state, then the run button, add button colour and dragging are turned off. Only after that
     * does execution start off the UI thread.
     */
    private void runSceneAction() {
        mAdapter.notifyDataSetChanged();
        updatePerformSceneBtn(false);
        addBtn.setTextColor(getResources().getColor(R.color.tab_selector_text_color_false));
        mSwipeListView.setDragEnabled(false);
        new Thread(new ActionExecuteRunable()).start();
    }

    class ActionExecuteRunable implements Runnable {

        @Override
        public void run() {
            // Runs on the worker thread started in runSceneAction, so the runner's progress
            // callbacks arrive in onActionStateChange off the UI thread.
            mRunner.execute(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of request and result code, because AddActionActivity may have
        // changed the stored actions. The list is refilled in place so the adapter's reference
        // stays valid.
        sceneDataList.clear();
        sceneDataList.addAll(SceneActionManager.getInstance(this).loadActions(mScene));
        mAdapter.notifyDataSetChanged();
        checkVisibeState();
    }

    private void init() {
        setTitle();
        initView();
    }

    private void setTitle() {
        TextView tv = (TextView) findViewById(R.id.title);
        String title = titlestr;
        // Names holding "ixdelor_" are treated as resource keys and resolved to localized strings
        // through SystemUtil.
        if (title.contains("ixdelor_")) {
            title = replaceString(title);
        }
        tv.setText(title);
    }

    private void initView() {
        // Loads the scene's actions from SceneActionManager; this list becomes the shared
        // sceneDataList that later code mutates.
        sceneDataList = SceneActionManager.getInstance(this).loadActions(mScene);
        GLog.i(TAG, "action count:" + sceneDataList.size());
        if (null != dataMap) {
            // mark every action as failed, then apply the reported states
            for (int i = 0; i < sceneDataList.size(); i++) {
                // State 3 is drawn as the error icon by stateSeletor, so any action missing from
                // dataMap ends up shown as failed.
                sceneDataList.get(i).status.setSendState(3);
            }

            for (int i = 0; i < sceneDataList.size(); i++) {
                int actionId =sceneDataList.get(i).action.getActionId();
                if (dataMap.containsKey(actionId)) {
                    sceneDataList.get(i).status.setSendState(dataMap.get(actionId));
                }
            }
        }
        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        addBtn = (Button) findViewById(R.id.editBtn);
        sceneTip = (TextView) findViewById(R.id.scene_tip);
        sceneBtn = (Button) findViewById(R.id.scene_btn);
        mSwipeListView = (DragSortListView) findViewById(R.id.example_lv_list);
        // The adapter is handed sceneDataList itself, so later removals and reorders on that list
        // show up after notifyDataSetChanged.
        mAdapter = new SwipeAdapter(this, R.layout.package_row, sceneDataList, mSwipeListView);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mSwipeListView.setAdapter(mAdapter);
        mSwipeListView.setDropListener(this);
        // A single DragSortController serves as both the float view manager and the touch
        // listener, so it decides when a drag starts and how the dragged row is drawn.
        DragSortController controller = new DragSortController(mSwipeListView);
        mSwipeListView.setFloatViewManager(controller);
        mSwipeListView.setOnTouchListener(controller);
        sceneBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    /**
     * An empty list hides the list view and shows the tip instead. The run button's state is then
     * derived from whether any row has its swipe menu open.
     */
    private void checkVisibeState() {
        if (sceneDataList.size() > 0) {
            mSwipeListView.setVisibility(View.VISIBLE);
            sceneTip.setVisibility(View.GONE);
        } else {
            mSwipeListView.setVisibility(View.GONE);
            sceneTip.setVisibility(View.VISIBLE);
        }
        updatePerformSceneBtn(checkCanBeSend(sceneDataList));
	}

    /**
     * Returns false as soon as one row has editing set, meaning its swipe menu is open. An empty
     * list returns true.
     */
    private boolean checkCanBeSend(List<ActionView> sceneDataList) {
		boolean canBeSend = true;
		for (ActionView v : sceneDataList) {
			if (v.editing) {
				canBeSend = false;
				break;
			}
		}
		return canBeSend;
	}

    /**
     * Besides the click flag, swaps the background drawable so the button looks disabled; the
     * green drawable marks it as runnable and the "_c" variant as blocked.
     */
    private void updatePerformSceneBtn(boolean canBeSend) {
		sceneBtn.setClickable(canBeSend);
		sceneBtn.setBackgroundResource(canBeSend ? R.drawable.zq_public_green_btn : R.drawable.zq_public_green_btn_c);
	}

    /**
     * The activity passes the title and the scene itself. Request code 10 is not checked on
     * return, because onActivityResult reloads the actions for any result.
     */
    private void gotoActivity() {
        Intent intent = new Intent(this, AddActionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", titlestr);
        bundle.putSerializable("sceneInfo", mScene);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

    private String replaceString(String name) {
        return SystemUtil.getStringByName(this,name);
    }

    @Override
    public void onActionStateChange(final ActionData action) {
        GLog.i(TAG, "onActionStateChange,state:" + action.getSendState() + "---:" + action.getDeviceType() + "---:" + action.getData());
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                saveResult(action);
                if (!mRunner.isRunning()) {
                    updatePerformSceneBtn(true);
                    addBtn.setTextColor(getResources().getColor(R.color.white_opaque));
                    mSwipeListView.setDragEnabled(true);
                }
            }
        });

    }

    /**
     * Acts only for device type 0xf220 when the send state is 2, the state drawn as success. It
     * keeps per-device values under keys prefixed by the lowercased MAC. Data 100 sets
     * airPowerStatus to 0. Values 216–227 store temperature key−200 with airMode 2, and values
     * 116–127 store key−100 with airMode 5. For example, 222 stores airTemperature 22, airMode 2
     * and airPowerStatus 1. Any other value writes nothing.
     */
    private void saveResult(ActionData action) {
        if (action.getDeviceType() == 0xf220) {
            if (action.getSendState() == 2) {
                String mac = action.getDeviceMac().toLowerCase(Locale.CHINA);
                SharedPreferences sharedPreferences = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
                // The action data must be a decimal integer string; otherwise Integer.valueOf
                // throws NumberFormatException.
                int key = Integer.valueOf(action.getData()).intValue();
                if (key == 100) {
                    sharedPreferences.edit().putInt(mac + "airPowerStatus", 0).commit();
                } else {
                    if(key > 215&&key < 228){
                        sharedPreferences.edit().putInt(mac + "airTemperature", key - 200).commit();
                        sharedPreferences.edit().putInt(mac + "airMode", 2).commit();
                        sharedPreferences.edit().putInt(mac + "airPowerStatus", 1).commit();
                    }else if(key > 115&&key < 128){
                        sharedPreferences.edit().putInt(mac + "airTemperature", key - 100).commit();
                        sharedPreferences.edit().putInt(mac + "airMode", 5).commit();
                        sharedPreferences.edit().putInt(mac + "airPowerStatus", 1).commit();
                    }

                }
                GLog.i(TAG, "ir key:"+key+" mac:" + mac + " state:" + sharedPreferences.getInt(mac + "airPowerStatus", 0));
            }
        }
    }

    @Override
    public int getActionCount() {
        return sceneDataList.size();
    }

    @Override
    public ActionData getActionData(int idx) {
        // Returns the status object that the adapter renders, so send-state changes the runner
        // makes on it show up after notifyDataSetChanged.
        return sceneDataList.get(idx).status;
    }

    @Override
    public void drop(int from, int to) {
        //更改数据库
        if(!mRunner.isRunning()) {
            ActionView removeView = sceneDataList.remove(from);
            sceneDataList.add(to,removeView);
            for(int i=0; i<sceneDataList.size(); i++){
                SceneAction action = sceneDataList.get(i).action;
                action.setOrders(i+1);
                mScene.updateAction(this,action,null);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A drag controller keyed to the row's scroll view (R.id.hsv) as the drag handle. It starts
     * drags only from the right half of the list, builds the floating row through the adapter and
     * keeps the dragged row from going above the first row.
     */
    private class DragController extends DragSortController {

        private SwipeAdapter mAdapter;
        DragSortListView mDslv;

        public DragController(DragSortListView dslv, SwipeAdapter mAdapter) {
            super(dslv, R.id.hsv, 0, 0);
            mDslv = dslv;
            this.mAdapter = mAdapter;
        }

        @Override
        public int startDragPosition(MotionEvent event) {
            int res = super.dragHandleHitPosition(event);
            int width = mDslv.getWidth();
            if ((int) event.getX() > width / 2) {
                return res;

            } else {
                return -1;
            }
        }

        @Override
        public View onCreateFloatView(int position) {
            return mAdapter.getView(position, null, mDslv);
        }


        @Override
        public void onDragFloatView(View floatView, Point floatPoint,
                                    Point touchPoint) {
            final int firstPos = mDslv.getFirstVisiblePosition();
            final int lvDivHeight = mDslv.getDividerHeight();

            // getChildAt(0 - firstPos) returns a child only when adapter position 0 is the first
            // visible row. The clamp therefore applies only when the list is scrolled to the top,
            // and keeps the float below that first row.
            View floatPositionItem = mDslv.getChildAt(0 - firstPos);

            if (floatPositionItem != null) {
                final int limit = floatPositionItem.getBottom() + lvDivHeight;
                if (floatPoint.y <= limit) {
                    floatPoint.y = limit;
                }
            }
        }

        @Override
        public void onDestroyFloatView(View floatView) {

        }
    }

    /**
     * Swipe listener callbacks that keep sceneDataList and the stored scene in step with swipe
     * gestures. They also track which rows have their menu open, so the run button stays blocked
     * while any row is being edited.
     */
    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Only the first entry of reverseSortedPositions is removed from the list and from the
            // stored scene.
            ActionView view = sceneDataList.remove(reverseSortedPositions[0]);
            mScene.removeAction(PerformSceneActivity.this,view.action,null);
            checkVisibeState();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onOpened(int position, boolean toRight) {
            super.onOpened(position, toRight);
            if (null != sceneDataList) {
                // An open menu marks the row as editing and blocks the run button at once;
                // onClosed clears the mark and recomputes the button from all rows.
                sceneDataList.get(position).editing = true;
                updatePerformSceneBtn(false);
            }
        }

        @Override
        public void onClosed(int position, boolean fromRight) {
            super.onClosed(position, fromRight);
            if (null != sceneDataList) {
                sceneDataList.get(position).editing = false;
                checkVisibeState();
            }
        }
    }

    /**
     * Renders each ActionView as a swipeable row with a delete button, a device icon and name, a
     * room or detail line, a command label or colour preview, and a send-state indicator. As a
     * MenuHorizontalScrollView listener it also keeps at most one row's menu open at a time.
     */
    public class SwipeAdapter extends ArrayAdapter<ActionView> implements
            MenuHorizontalScrollView.MenuHorizontalScrollViewListener {
        private LayoutInflater mInflater;
        private List<ActionView> dataList;
        private int mScreenWidth;
        private DragSortListView mSwipeListView;
        private MenuHorizontalScrollView preScrollView;

        public SwipeAdapter(Context context, int textViewResourceId, List<ActionView> dataList, DragSortListView mSwipeListView) {
            super(context, textViewResourceId, dataList);
            this.dataList = dataList;
            this.mSwipeListView = mSwipeListView;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The screen width is read once and used below to size every row's content area.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ActionView data = dataList.get(position);
            View view;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.package_row, parent, false);
                ViewHolder vh = new ViewHolder();
                vh.layout = (MenuHorizontalScrollView) view.findViewById(R.id.hsv);
                vh.mSceneImg = (CustomeImageView) view.findViewById(R.id.scene_img);
                vh.mDeviceText = (TextView) view.findViewById(R.id.deviceName);
                vh.mRoomText = (TextView) view.findViewById(R.id.roomName);
                vh.mBackDelete = (Button) view.findViewById(R.id.del_btn);
                vh.mState = (ImageView) view.findViewById(R.id.perform_scene_state);
                vh.mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                vh.mOvertime = (TextView) view.findViewById(R.id.over_time);
                vh.mActionState = (TextView) view.findViewById(R.id.action_state);
                vh.mActionImgState = (ImageView) view.findViewById(R.id.action_state_img);
                ViewGroup.LayoutParams lp = view.findViewById(R.id.ll_content).getLayoutParams();
                // The content area is set to the full screen width so it fills the row, leaving
                // the delete button beyond it, reachable by horizontal scrolling.
                lp.width = mScreenWidth;
                vh.layout.setMenuId(R.id.del_btn);
                vh.layout.setListener(this);
                view.setTag(vh);
            } else {
                view = convertView;
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            // The click listener is rebound on every call because row views are recycled and the
            // position changes. Deleting removes the action from both the list and the stored
            // scene.
            vh.mBackDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionView view = dataList.remove(position);
                    mScene.removeAction(PerformSceneActivity.this,view.action,null);
                    notifyDataSetChanged();
                }
            });
            if (mRunner.isRunning()) {
                vh.mBackDelete.setEnabled(false);
            } else {
                vh.mBackDelete.setEnabled(true);
            }
            // Resets a recycled row to its closed position, so a menu left open on another item
            // does not carry over.
            vh.layout.scrollTo(0, 0);

            Room room = null;
            if (null != data.deviceInfo) {
                vh.mDeviceText.setText(data.deviceInfo.getName());
                // A device whose room was deleted shows no room name.
                room = RoomManager.getInstance(PerformSceneActivity.this).getRoomById(data.deviceInfo.getRoomId());
                String roomName = room != null ? room.getName() : "";
                if (roomName.contains("ixdelor_")) {
                    roomName = replaceString(roomName);
                }
                vh.mRoomText.setVisibility(View.VISIBLE);
                vh.mRoomText.setText(roomName);
            }
            GLog.i(TAG, "devicetype:"+data.action.getDevType());
            // For these device types the device name holds several "&&"-separated names, and the
            // action data is the index of the one to show. For example, name "A&&B&&C" with data
            // "1" shows "B".
            if (data.action.getDevType() == 29
                    || data.action.getDevType() == 30
                    || data.action.getDevType() == 31
                    || data.action.getDevType() == 28
                    || data.action.getDevType() == 24
                    || data.action.getDevType() == 25
                    || data.action.getDevType() == 26
                    || data.action.getDevType() == 27 ) {
                vh.mSceneImg.setImageResource(ImageUtil.getDeviceIconByType(data.deviceInfo.getRctype()));

                vh.mDeviceText.setText(data.deviceInfo.getName().split("&&")[Integer.parseInt(data.action.getData())]);
            } else if (data.action.getDevType() == 0xF372) {
                vh.mDeviceText.setText(R.string.smart_security);
                vh.mSceneImg.setImageResource(ImageUtil.getDeviceIconByType("SECURITY"));
                if (null != room) {
                    GatewayInfo gateway = room.getGateway(PerformSceneActivity.this);
                    if (null != gateway) {
                        vh.mRoomText.setText(gateway.getDeviceInfo().getName());
                    }
                }
            } else if (data.action.getDevType() == 0xF880) {
                String key = data.action.getData();
                // For command 1 the data must split on the full-width comma into exactly three
                // parts: the first is shown as the name and the second as the volume. Any other
                // part count leaves the texts as set above.
                if (data.action.getCmd() == 1) {
                    String[] keys = key.split("，");
                    if (keys.length == 3) {
                        String musicname = keys[0];
                        String volum = keys[1];
                        vh.mDeviceText.setText(musicname);
                        vh.mRoomText.setText(getString(R.string.volum) + volum);
                    }
                } else if (data.action.getCmd() == 2) {
                    vh.mDeviceText.setText(getString(R.string.music));
                    vh.mRoomText.setVisibility(View.GONE);
                }
                vh.mSceneImg.setImageResource(R.drawable.zq_scene_music);
            } else if (data.action.getDevType() == 21) {
                // The first "&&" part is the base label and each further part is a channel. Bit i
                // of the data marks channel i+1 as on. For example, "A&&x&&y&&z" with data 5 (bits
                // 0 and 2) shows "A:13", and with data 0 it shows just "A".
                String names = data.deviceInfo.getName();
                String[] keys = names.split("&&");
                int count = keys.length - 1;
                String roomName = keys[0];
                int power = Integer.valueOf(data.action.getData());
                // append the number of every switched-on channel
                for (int i = 0; i < count; i++) {
                    if ((power & ((int) Math.pow(2, i))) == ((int) Math.pow(2, i)) ) {
                        if(!roomName.contains(":")) {
                            roomName = roomName + ":";
                        }
                        roomName += (i+1);
                    }
                }
                vh.mDeviceText.setText(roomName);
                vh.mSceneImg.setImageResource(ImageUtil.getDeviceIconByType(data.deviceInfo.getRctype()));
            } else {
                vh.mSceneImg.setImageResource(ImageUtil.getDeviceIconByType(data.deviceInfo.getRctype()));
            }


            // Type 16 with command 3 shows a colour swatch instead of a text label. The action
            // data is converted to bytes, and the colour is derived per light type from those
            // bytes; other light types leave the swatch unchanged.
            if (data.action.getDevType() == 16
                    && data.action.getCmd() == 3) {
                vh.mActionState.setVisibility(View.GONE);
                vh.mActionImgState.setVisibility(View.VISIBLE);
                byte[] value = ConvertUtils.boxAddrStringToByteArray(data.action.getData());
                if (value != null) {
                    if (data.deviceInfo.getRctype().equals("RGBLIGHT")) {
                        int[] color = RGBLight.calcColor(value);
                        vh.mActionImgState.setBackgroundColor(Color.rgb(color[0], color[1], color[2]));
                    }else if(data.deviceInfo.getRctype().equals("YWLIGHT") || data.deviceInfo.getRctype().equals("YWLIGHTCONTROL")){
                        // Bytes 4–5 and 6–7 are two big-endian values. The rate is their sum over
                        // 512, and cct is cw scaled by that rate. For example, cw=256 and ww=256
                        // give rate 1, cct 256, a blue channel of (1−0.5)·255=127 and alpha 255.
                        int cw = (value[4] & 0xFF) * 256 + (value[5] & 0xFF);
                        int ww = (value[6] & 0xFF) * 256 + (value[7] & 0xFF);
                        float rate = (float) (ww + cw) / 512;
                        int cct = (int) (cw / rate);
                        int colorRgb = Color.argb(Math.round(255*rate), 0xFF, 0xF1, (int)((1 - (float)cct/512) * 255));
                        vh.mActionImgState.setBackgroundColor(colorRgb);
                    }else if(data.deviceInfo.getRctype().equals("2.4GDimmer5") || data.deviceInfo.getRctype().equals("2.4GDimmer2")){
                        int[] color = RGBYWLightControl.calcColor(value);
                        int rv = color[0];
                        int gv = color[1];
                        int bv = color[2];
                        int cw = color[3];
                        int ww = color[4];
                        // With no RGB component the swatch is derived from cw alone. Below 5 it is
                        // plain white; otherwise alpha scales with cw/255 and blue drops by up to
                        // 0x5A. For example, cw=255 gives alpha 255 and blue 0xA5.
                        if(rv == 0 && gv == 0 && bv == 0){
                            float rate = (float) cw / 255;
                            if(cw < 5){
                                vh.mActionImgState.setBackgroundColor(0xFFFFFFFF);
                            }else{
                                int colorRgb = Color.argb((int) (255*rate), 0xFF, 0xF1, 0xFF - (int) (rate*0x5A));
                                vh.mActionImgState.setBackgroundColor(colorRgb);
                            }
                        }else{
                            int colorRgb = Color.rgb(rv, gv, bv);
                            vh.mActionImgState.setBackgroundColor(colorRgb);
                        }
                    }

                }
            } else {
                vh.mActionState.setVisibility(View.VISIBLE);
                vh.mActionImgState.setVisibility(View.GONE);
                if (data.action.getDevType() == 0xF220) {
                    // Data is an integer; 100 shows the close text. Above 200 it shows data−200
                    // degrees, otherwise data−100, so 225 shows "25℃" and 120 shows "20℃".
                    int temp = Integer.parseInt(data.action.getData());
                    String str;
                    if (temp != 100) {
                        if (temp > 200) {
                            temp = temp - 200;
                            str =  temp + "℃";
                        } else {
                            temp = temp - 100;
                            str =  temp + "℃";
                        }
                    }else{
                        str = getResources().getString(R.string.close);
                    }
                    vh.mActionState.setText(str);
                }else if(data.action.getDevType() == 0xF372){
                    if(data.action.getCmd() == 1){
                        vh.mActionState.setText(R.string.set_up_defence);
                    }else{
                        vh.mActionState.setText(R.string.remove_defence);
                    }
                }else if(data.action.getDevType() == 0xF880){
                    if(data.action.getCmd() == 1){
                        vh.mActionState.setText(getString(R.string.play_string));
                    }else{
                        vh.mActionState.setText(getString(R.string.stop_string));
                    }
                } else {
                    // Other device types show the action's own name, resolved through SystemUtil
                    // as a string resource name.
                    String name = replaceString(data.action
                            .getActionName());
                    vh.mActionState.setText(name);
                }
            }
            // A missing IR box takes precedence and shows the error icon. A command that was never
            // learned shows the "did not learn" text instead. Only when neither flag is set is the
            // runner's send state shown.
            if (data.notStudy || data.noIRBox) {
                if (data.noIRBox) {
                    vh.mProgressBar.setVisibility(View.INVISIBLE);
                    vh.mOvertime.setVisibility(View.INVISIBLE);
                    vh.mState.setBackgroundResource(R.drawable.zq_setting_erro_icon);
                    vh.mState.setVisibility(View.VISIBLE);
                } else if (data.notStudy) {
                    vh.mState.setVisibility(View.INVISIBLE);
                    vh.mProgressBar.setVisibility(View.INVISIBLE);
                    vh.mOvertime.setText(R.string.did_not_learn);
                    vh.mOvertime.setVisibility(View.VISIBLE);
                }
            } else {
                stateSeletor(vh, data.status.getSendState());
            }
            GLog.i(TAG, "action order:"+data.action.getOrders());
            return view;
        }

        /**
         * State 1 shows the progress bar, 2 the success icon and 3 the error icon. Any other value
         * hides all three indicators.
         */
        private void stateSeletor(SwipeAdapter.ViewHolder vh, int state) {

            switch (state) {
                case 1:
                    vh.mOvertime.setVisibility(View.INVISIBLE);
                    vh.mState.setVisibility(View.INVISIBLE);
                    vh.mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 2:
                    vh.mProgressBar.setVisibility(View.INVISIBLE);
                    vh.mOvertime.setVisibility(View.INVISIBLE);
                    vh.mState.setBackgroundResource(state == 2 ? R.drawable.zq_setting_ok_icon : R.drawable.zq_setting_erro_icon);
                    vh.mState.setVisibility(View.VISIBLE);
                    break;
                default:
                    vh.mState.setVisibility(View.INVISIBLE);
                    vh.mProgressBar.setVisibility(View.INVISIBLE);
                    vh.mOvertime.setVisibility(View.INVISIBLE);
                    break;

            }
        }

        @Override
        public void onShowMenu(MenuHorizontalScrollView scrollView) {
            // Remembers the row whose menu was last shown. When a different row opens its menu,
            // the previous one is hidden first, so at most one menu stays open.
            if (preScrollView == null) {
                preScrollView = scrollView;
            } else {
                // 判断是否同一个
                if (preScrollView != scrollView) {
                    preScrollView.hideMenu();
                    preScrollView = scrollView;
                }
            }
        }

        class ViewHolder {
            MenuHorizontalScrollView layout;
            CustomeImageView mSceneImg;
            TextView mDeviceText;
            TextView mRoomText;
            Button mBackDelete;
            ImageView mState;
            ProgressBar mProgressBar;
            TextView mOvertime;
            TextView mActionState;
            ImageView mActionImgState;
        }
    }

    /**
     * Pairs a stored scene action with its device, flags that change how the row is drawn, and the
     * ActionData whose send state the runner updates. editing is true while the row's swipe menu
     * is open.
     */
    public static class ActionView {
        public SceneAction action;
        public Device deviceInfo;
        public boolean noIRBox;
        public boolean notStudy;
        public boolean editing;
        public ActionData status;
        public String cmdData;
    }

}

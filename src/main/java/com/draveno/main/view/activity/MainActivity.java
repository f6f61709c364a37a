/*
 * Main screen that hosts four page proxies in a ViewPager driven by a tab group, asks for
 * confirmation before exiting on back, and reacts to a room code copied to the clipboard. init
 * builds the proxies, keeps all of them alive offscreen, registers the activity with
 * ActivityMannger and resumes push; onDestroy undoes the registration and closes any tip dialog.
 * Every onResume posts a clipboard check. When the clip text starts and ends with "8", the check
 * strips the markers to get room_id and shows a confirm dialog. On confirm it queries
 * MainAPI.getHomeWord and opens the first course returned. Only the first onResume runs the
 * version check.
 */
package com.draveno.main.view.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.business.acmannger.ActivityMannger;
import com.draveno.common.custom.TabButtonGroup;
import com.draveno.common.interfaces.CommonCallback;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ProcessResultUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.VersionUtil;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.detail.business.download.DownLoadModel;
import com.draveno.im.utils.ImPushUtil;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.proxy.home.HomeMessageViewProxy;
import com.draveno.main.view.proxy.home.HomePageViewProxy;
import com.draveno.main.view.proxy.home.HomeProjectCenterViewProxy;
import com.draveno.main.view.proxy.home.HomeUserCenterViewProxy;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity {

    @BindView(R2.id.viewPager)
    ViewPager mViewPager;
    @BindView(R2.id.tab_group)
    TabButtonGroup mTabGroup;
    @BindView(R2.id.tv_tyro_point)
    TextView mTvRedPoint;

    /**
     * Time in ms of the last back press that showed the exit hint; 0 until the first press.
     */
    private long mLastClickBackTime;
    private boolean isCheckPrivacy = false;
    private String SP_PRIVACY = "sp_privacy_main";
    private HomePageViewProxy mHomePageViewProxy;

    private HomeUserCenterViewProxy mHomeUserCenterViewProxy;

    /**
     * True until the first onResume, which flips it so later resumes skip the version check.
     */
    private boolean mFirstResume = true;


    private HomeProjectCenterViewProxy mHomeProjectCenterViewProxy;
    private HomeMessageViewProxy mHomeMessageViewProxy;

    /**
     * Created in init; askPermissions checks that it is non-null before checking the version.
     */
    private ProcessResultUtil mProcessResultUtil;
    /**
     * The current clipboard dialog: no new one is built while it is showing, and onDestroy
     * dismisses it.
     */
    private Dialog mTipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        // Links the tabs to the pager so that selecting a tab and swiping pages stay in step.
        mTabGroup.setViewPager(mViewPager);
        mHomePageViewProxy = new HomePageViewProxy();

        mHomeProjectCenterViewProxy = new HomeProjectCenterViewProxy();

        mHomeMessageViewProxy = new HomeMessageViewProxy();

        mHomeUserCenterViewProxy = new HomeUserCenterViewProxy();
        List<RxViewProxy> data = Arrays.asList(
                mHomePageViewProxy,
                mHomeProjectCenterViewProxy,
                mHomeMessageViewProxy,
                mHomeUserCenterViewProxy
        );
        // The limit equals the page count (4), so the pager keeps every page proxy instead of
        // destroying pages while the user swipes.
        mViewPager.setOffscreenPageLimit(data.size());
        ViewProxyPageAdapter viewProxyPageAdapter = new ViewProxyPageAdapter(getViewProxyMannger(), data);
        viewProxyPageAdapter.isPrint = true;
        viewProxyPageAdapter.attachViewPager(mViewPager);


        ActivityMannger.getInstance().setBaseActivity(this);
        this.mProcessResultUtil = new ProcessResultUtil(this);
        ImPushUtil.getInstance().resumePush();

        DownLoadModel.getInstance().setContext(this);
    }


    /**
     * 连点两次返回，退出程序
     */
    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 shows the hint and stores 10000; a press at t=11500 is 1500
        // ms later, not over 2000, so finish() runs; a press at t=12500 instead would be 2500 ms
        // later and only show the hint again.
        long time = System.currentTimeMillis();
        if (time - mLastClickBackTime > 2000) {
            mLastClickBackTime = time;
            ToastUtil.show(R.string.main_click_next_exit);
        } else {
            finish();
        }
    }


    private void checkPermissions(CommonCallback<Boolean> callback) {
        mProcessResultUtil.requestPermissions(new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        }, callback);
    }


    @Override
    protected void onResume() {
        super.onResume();
       // Runs on every resume, so a code copied in another app is noticed when the user comes
       // back.
       getClipboardData();
        if (!mFirstResume) {
            return;
        }
        mFirstResume = false;
        // Despite its name, askPermissions only triggers the version check.
        askPermissions();
    }

    //获取剪贴板里边的数据
    private ClipboardManager manager;
    private String room_id;

    private void getClipboardData() {
        // Deferred with post so the check runs after onResume returns, not inside it.
        this.getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                if (mTipDialog != null && mTipDialog.isShowing()) return; // one dialog, however often we return
                manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Requires a primary clip with at least one item, so getItemAt(0) has an item to
                // read.
                if (manager != null && manager.hasPrimaryClip() && manager.getPrimaryClip().getItemCount() > 0) {
                    // String.valueOf turns a null text, such as from a non-text clip, into "null",
                    // which then fails the prefix test.
                    String clipText = String.valueOf(manager.getPrimaryClip().getItemAt(0).getText());
                    if (clipText.startsWith("8") && clipText.endsWith("8")) {
                        // Example: a clip of the fixed prefix literal followed by "1234-8" loses
                        // "-8" here, then the prefix below, leaving room_id "1234". replaceAll
                        // takes a regex, but "-8" has no special characters.
                        room_id = clipText.replaceAll("-8", "");
                        room_id = room_id.replace("8【长按复制后打开示例学堂APP】示例学堂房间号口令`:/ ","");
                        mTipDialog = new DialogUitl.Builder(MainActivity.this)
                                .setContent("已识别到房间号口令："+room_id+"，请点击确定进入对应页面！")
                                .setClickCallback(new DialogUitl.SimpleCallback() {
                                    @Override
                                    public void onConfirmClick(Dialog dialog, String content) {
                                        // The request is asynchronous. A missing info_0 shows the
                                        // server message, an empty or null "course" list does
                                        // nothing, and otherwise the first project is opened.
                                        MainAPI.getHomeWord(room_id).subscribe(new DefaultObserver<Data<JSONObject>>() {
                                            @Override
                                            public void onNext(Data<JSONObject> model) {
                                                if (model.getInfo_0() == null) { ToastUtil.show(model.getMsg()); return; }
                                                List<ProjectBean> list = ProjectDataHelper.formatProject(model.getInfo_0().getJSONArray("course"));
                                                if (list == null || list.isEmpty()) return;

                                                IntentInsHelper.forward(MainActivity.this, new Intent(), list.get(0));
                                            }
                                        });


                                        //清除剪切板内容
                                        try {
                                            // The clipboard is cleared at once on confirm, so the
                                            // same code does not reopen the dialog on the next
                                            // resume. Any exception here is ignored so the confirm
                                            // handler still completes.
                                            manager.setPrimaryClip(ClipData.newPlainText(null, null));
                                        } catch (Exception e){

                                        }
                                        System.out.println("wky-clipboard");

                                    }
                                })
                                .setConfrimString("确定").build();
                        mTipDialog.show();
                    }

                }
            }
        });
    }

    //根据口令返回数据
    private Observable<Data<JSONObject>>  requestWord(String word) {
       MainAPI.getHomeWord(word).subscribe(new DefaultObserver<Data<JSONObject>>() {
            @Override
            public void onNext(Data<JSONObject> model) {
                ToastUtil.show(model.getMsg());
                JSONObject jsonObject = model.getInfo_0();

           }
        });
       return MainAPI.getHomeWord(word);
    }



    /**
     * Reads the cached app config. It does nothing when the config is null; otherwise it shows the
     * update dialog with the description and APK URL when the configured version is not the
     * latest.
     */
    private void checkVersion() {
        ConfigBean bean = CommonAppConfig.getConfig();
        if (bean != null && !VersionUtil.isLatest(bean.getVersion())) {
            VersionUtil.showDialog(mContext, bean.getUpdateDes(), bean.getDownloadApkUrl());
        }
    }

    /**
     * 检查版本更新
     */
    private void askPermissions() {

        // The version check runs only once init has created the ProcessResultUtil.
        if (mProcessResultUtil != null) {
            checkVersion();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setBaseActivity in init, so ActivityMannger stops holding this finished
        // activity.
        ActivityMannger.getInstance().removeActivity(this);
        ActivityMannger.getInstance().releaseBaseActivity(this);
        // mTipDialog is still null if no clipboard code was ever shown.
        DialogUitl.dismiss(mTipDialog);
    }
}

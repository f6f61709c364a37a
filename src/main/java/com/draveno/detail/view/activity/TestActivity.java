/*
 * Shows a container whose height follows screen orientation. It also fetches a question list each
 * time the activity resumes. The first choice from each reply goes into a
 * ResponderQuestionViewProxy, which is shown in a centred dialog fragment that uses the activity's
 * view proxy manager.
 */
package com.draveno.detail.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DpUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.QuestionParseBean;
import com.draveno.detail.live.view.dialog.ContainerCenterDialogFragment;
import com.draveno.detail.live.view.proxy.ResponderQuestionViewProxy;

import java.util.List;

public class TestActivity extends BaseActivity {
    private FrameLayout mContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mContainer = findViewById(R.id.container);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait sets the container to 200 dp tall and landscape makes it match its parent.
        // Either way, the cast requires the container's parent to give it FrameLayout layout
        // params. This callback only runs when the activity handles orientation changes itself;
        // otherwise the activity is recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
            layoutParams.height = DpUtil.dp2px(200);
            mContainer.requestLayout();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContainer.requestLayout();
        }
    }


    private void showViewProxyCenterProxyDialog(BaseViewProxy baseViewProxy) {
        ContainerCenterDialogFragment fragment = new ContainerCenterDialogFragment();
        fragment.setViewProxy(baseViewProxy, getViewProxyMannger());
        // The tag comes from the fragment's hash code, so each shown dialog gets its own tag and
        // none replaces another.
        fragment.show(getSupportFragmentManager(), "" + fragment.hashCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen opens another dialog. Bound to
        // pause, so a reply that comes while the screen is away shows nothing.
        LiveAPI.getQuestionList("3", "2", "12", "1").compose(this.<QuestionParseBean>bindToLifecycle()).subscribe(new DefaultObserver<QuestionParseBean>() {
            @Override
            public void onNext(QuestionParseBean questionParseBean) {
                // The choice list must hold at least one element, because get(0) throws on an
                // empty list.
                List choice = questionParseBean.getChoice();
                ResponderQuestionViewProxy responderQuestionViewProxy = new ResponderQuestionViewProxy();
                // The first choice reaches the proxy through its argument map under "data", and it
                // is put there before the dialog shows the proxy.
                responderQuestionViewProxy.getArgMap().put("data", choice.get(0));
                showViewProxyCenterProxyDialog(responderQuestionViewProxy);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }
}

/*
 * Blocks touches to the list while a lock flag is set, letting through only touches inside one
 * chosen view. Two LiveEventBus channels feed the shared state: "is_recordding" sets the lock, and
 * "recordding_button" supplies the view that stays touchable. dispatchTouchEvent reads both fields
 * on every event.
 */
package com.draveno.homework.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.draveno.common.utils.ViewUtil;

public class LockRecyclerView extends RecyclerView {


    /**
     * Set from the bus as the negation of the posted Boolean, and false until the first event
     * arrives.
     */
    private boolean isLock;
    private View canClickView;


    public LockRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LockRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Observers are registered only after inflation from layout and are tied to the context's
        // lifecycle. The context must therefore be a LifecycleOwner, or the cast throws
        // ClassCastException.
        LiveEventBus.get("is_recordding",Boolean.class).observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Posting true unlocks and drops the allowed view. Posting false locks, but while
                // no allowed view has been set every touch still passes.
                isLock = !b;
                if(!isLock){
                    canClickView = null;
                }
            }
        });
        LiveEventBus.get("recordding_button", View.class).observe((LifecycleOwner) getContext(), new Observer<View>() {
            @Override
            public void onChanged(View view) {
                canClickView = view;
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // For example, when locked with a button set, a tap inside its bounds goes to super. A tap
        // elsewhere returns true without dispatching, so it is consumed and reaches no child.
        boolean useSuper;
        if (isLock) {
            if(canClickView != null){
                if(ViewUtil.inRangeOfView(canClickView, e)){

                    useSuper = true;
                }else {

                    useSuper =  false;
                }
            }else {

                useSuper =  true;
            }
        } else {

            useSuper =  true;
        }
        return  useSuper ? super.dispatchTouchEvent(e) : true;
    }


}

/*
 * Keeps a first-in, first-out queue of pending strings, created on first add. add notifies the
 * optional listener and then enqueues. poll takes the oldest item, or null if nothing is queued.
 * clearOffer drops everything still pending.
 */
package com.draveno.detail.live.test.busniess;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 赞
 */
public class PraiseHelper {
    private Queue<String> mQueue;
    private OfferListner mOfferListner;

    public interface OfferListner{
        void offer();
    }

    public void setOfferListner(OfferListner offerListner) {
        mOfferListner = offerListner;
    }

    public void add(String offer){
        if (mQueue==null){
            mQueue=new LinkedList<>();
        }
        if (mOfferListner!=null){
            // The listener runs before the item is queued, so a poll made inside offer() does not
            // see the new item yet.
            mOfferListner.offer();
        }
        mQueue.add(offer);
    }

    public String poll(){
        if (mQueue!=null){
            return mQueue.poll();
        }
        return null;
    }

    /**
     * 清空待提交的队列
     */
    public void clearOffer(){
        if (mQueue!=null){
            mQueue.clear();
        }
    }

}

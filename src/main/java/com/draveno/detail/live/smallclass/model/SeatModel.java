package com.draveno.detail.live.smallclass.model;

import androidx.lifecycle.ViewModel;

import com.draveno.detail.live.smallclass.bean.SeatInfo;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位表: the small class's video seats, shared by the room's containers (activity-scoped). A tile
 * takes the first free seat, so the teacher, who comes first, sits in seat 0.
 */
public class SeatModel extends ViewModel {
    /** As many seats as the largest container (full screen) shows. */
    public static final int SEAT_COUNT = 17;
    private List<SeatInfo> mSeatInfoArray;

    /** Empties every seat (creating them the first time). */
    public void init() {
        if (mSeatInfoArray == null) {
            mSeatInfoArray = new ArrayList<>(SEAT_COUNT);
            for (int i = 0; i < SEAT_COUNT; i++) {
                mSeatInfoArray.add(new SeatInfo());
            }
        }
        for (SeatInfo seatInfo : mSeatInfoArray) {
            seatInfo.clear();
        }
    }

    public List<SeatInfo> getSeatInfoArray() {
        if (mSeatInfoArray == null) {
            init();
        }
        return mSeatInfoArray;
    }

    /**
     * Seats the tile in the first free seat; a tile already seated or one with no seat left is not
     * seated again.
     */
    public void takeSeat(BaseElementViewProxy element) {
        if (element == null || indexOf(element) >= 0) {
            return;
        }
        for (SeatInfo seatInfo : getSeatInfoArray()) {
            if (seatInfo.isEmpty()) {
                seatInfo.setElement(element);
                seatInfo.setUserInfo(element.getCurrentUser());
                return;
            }
        }
    }

    /**
     * Frees the tile's seat; the tiles seated after it move up one seat, so the shown seats stay
     * filled.
     */
    public void leaveSeat(BaseElementViewProxy element) {
        int index = indexOf(element);
        if (index < 0) {
            return;
        }
        for (int i = index; i < mSeatInfoArray.size(); i++) {
            SeatInfo seat = mSeatInfoArray.get(i);
            SeatInfo next = i + 1 < mSeatInfoArray.size() ? mSeatInfoArray.get(i + 1) : null;
            seat.setElement(next == null ? null : next.getElement());
            seat.setUserInfo(next == null ? null : next.getUserInfo());
        }
    }

    private int indexOf(BaseElementViewProxy element) {
        List<SeatInfo> seats = getSeatInfoArray();
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).isSameElement(element)) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Builds the chat face panel. getFaceMap pairs each name of FACE_NAMES, wrapped in brackets, with
 * the drawable at the same index of FACE_RES, once per process. The constructor splits those names
 * into pages. instantiateItem makes a GridView per page, whose FaceGridAdapter shows that page's
 * faces and a trailing delete cell. Taps go to the listener as a face name with its drawable, or
 * as a delete.
 */
package com.draveno.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.draveno.common.R;
import com.draveno.common.interfaces.OnFaceClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of chat faces for a ViewPager: each page is a grid of cellsPerPage cells, the faces in
 * order and a delete cell last. A face tap reports its name (such as "[微笑]") and drawable, the
 * delete cell reports a delete. The faces and their drawables are {@link #getFaceMap()}.
 */
public class ImChatFacePagerAdapter extends PagerAdapter {
    /**
     * Paired by index with FACE_RES; getFaceMap loops over this array's length, so FACE_RES needs
     * at least as many entries.
     */
    private static final String[] FACE_NAMES = {
            "微笑", "大笑", "偷笑", "害羞", "得意", "调皮", "惊讶", "发呆",
            "流泪", "大哭", "难过", "生气", "疑问", "晕", "睡", "酷",
            "可爱", "鼓掌", "点赞", "握手", "加油", "OK", "爱心", "玫瑰"};
    private static final int[] FACE_RES = {
            R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4,
            R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8,
            R.drawable.face_9, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12,
            R.drawable.face_13, R.drawable.face_14, R.drawable.face_15, R.drawable.face_16,
            R.drawable.face_17, R.drawable.face_18, R.drawable.face_19, R.drawable.face_20,
            R.drawable.face_21, R.drawable.face_22, R.drawable.face_23, R.drawable.face_24};
    /**
     * Shared by every adapter instance and built lazily under the class lock.
     */
    private static Map<String, Integer> sFaceMap;

    private final Context mContext;
    private final OnFaceClickListener mListener;
    private final int mFacesPerPage;
    private final int mColumns;
    private final List<String> mNames;
    private final int mCount;

    /**
     * @param cellsPerPage grid cells on a page, the delete cell included (21 gives 3 rows of 7,
     *                     from 28 on rows are 10 wide)
     */
    public ImChatFacePagerAdapter(Context context, int cellsPerPage, OnFaceClickListener listener) {
        mContext = context;
        mListener = listener;
        // One cell is kept for delete; Math.max keeps at least one face per page, so the divisor
        // below is never zero.
        mFacesPerPage = Math.max(1, cellsPerPage - 1);
        mColumns = cellsPerPage >= 28 ? 10 : 7;
        mNames = new ArrayList<>(getFaceMap().keySet());
        // Ceiling division: with 24 faces and cellsPerPage 21, mFacesPerPage is 20 and (24 + 19) /
        // 20 gives 2 pages, the second holding 4 faces.
        mCount = (mNames.size() + mFacesPerPage - 1) / mFacesPerPage;
    }

    /** Face name ("[微笑]") to its drawable, in panel order. */
    public static synchronized Map<String, Integer> getFaceMap() {
        if (sFaceMap == null) {
            // A LinkedHashMap keeps FACE_NAMES order, which becomes mNames and so the panel order.
            Map<String, Integer> map = new LinkedHashMap<>();
            for (int i = 0; i < FACE_NAMES.length; i++) {
                map.put("[" + FACE_NAMES[i] + "]", FACE_RES[i]);
            }
            // Read-only, so callers sharing the map cannot change it.
            sFaceMap = Collections.unmodifiableMap(map);
        }
        return sFaceMap;
    }

    /** The drawable of a face name, or 0 when it is not a face. */
    public static int getFaceRes(String faceName) {
        Integer res = getFaceMap().get(faceName);
        // 0 for names outside the map, such as any other bracketed text.
        return res == null ? 0 : res;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the grid itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // In the 21-cell example, page 1 starts at face 20 and ends at 24, the list size.
        int from = position * mFacesPerPage;
        // A view onto mNames rather than a copy; mNames is only read after construction, so the
        // view stays valid.
        final List<String> faces = mNames.subList(from, Math.min(from + mFacesPerPage, mNames.size()));
        GridView grid = new GridView(mContext);
        grid.setNumColumns(mColumns);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(android.R.color.transparent);
        grid.setVerticalSpacing(dp(6));
        grid.setPadding(dp(8), dp(8), dp(8), dp(8));
        grid.setAdapter(new FaceGridAdapter(faces));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (mListener == null) {
                    return;
                }
                // The delete cell sits right after the faces, at index faces.size(), because
                // FaceGridAdapter counts one more cell than there are faces.
                if (index == faces.size()) {
                    mListener.onFaceDeleteClick();
                } else {
                    String name = faces.get(index);
                    mListener.onFaceClick(name, getFaceRes(name));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private int dp(int value) {
        // Scales by screen density and truncates: at density 2.0, dp(8) is 16 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /** One page's cells: its faces, then the delete cell. */
    private class FaceGridAdapter extends BaseAdapter {
        private final List<String> mFaces;

        FaceGridAdapter(List<String> faces) {
            mFaces = faces;
        }

        @Override
        public int getCount() {
            // One extra cell for delete, also on a short last page.
            return mFaces.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < mFaces.size() ? mFaces.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when possible; layout, image and description are reset every
            // time since the cell may have shown another face or the delete icon.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(32)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position < mFaces.size()) {
                imageView.setImageResource(getFaceRes(mFaces.get(position)));
                imageView.setContentDescription(mFaces.get(position));
            } else {
                imageView.setImageResource(R.drawable.face_delete);
                imageView.setContentDescription(mContext.getString(R.string.face_delete));
            }
            return imageView;
        }
    }
}

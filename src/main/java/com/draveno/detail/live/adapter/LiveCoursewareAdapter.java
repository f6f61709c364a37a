package com.draveno.detail.live.adapter;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Progress;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;
import com.draveno.detail.business.download.DownLoadParser;
import com.draveno.detail.live.bean.CoursewareBean;
import com.draveno.detail.widet.ProgressPieView;

import java.util.List;

/**
 * 课件列表: each file's name and its download button (btn_download, a child click), which shows
 * the download's progress and is greyed once the file is downloaded. The row's button is handed
 * to its bean, so progress reaches it directly.
 */
public class LiveCoursewareAdapter extends BaseRecyclerAdapter<CoursewareBean, BaseReclyViewHolder> {

    public LiveCoursewareAdapter(@Nullable List<CoursewareBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_courseware;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, CoursewareBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ProgressPieView pieView = helper.getView(R.id.btn_download);
        // A recycled button leaves the bean it showed before.
        for (CoursewareBean bean : getData()) {
            if (bean != item && bean.getProgressPieView() == pieView) {
                bean.setProgressPieView(null);
            }
        }
        item.setProgressPieView(pieView);
        Progress progress = item.getProgress();
        boolean finished = progress != null && progress.status == Progress.FINISH;
        pieView.setText(progress == null ? helper.itemView.getContext().getString(R.string.courseware_download)
                : DownLoadParser.parseProgress(progress));
        pieView.setTextColor(ResourceUtil.getColor(helper.itemView.getContext(), finished ? R.color.gray_dc : R.color.global));
        pieView.setBackground(ResourceUtil.getDrawable(finished ? R.drawable.bound_color_graydc_radius_2
                : R.drawable.bound_color_global_radius_2, true));
        helper.addOnClickListener(R.id.btn_download);
    }
}

/*
 * Feeds a list of courses into list rows, showing each course's name and, depending on its refer
 * type, its prices. Rows are recycled through a ViewHolder kept in the view's tag. Every row
 * except the last shows a divider line.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.network.COURSE_CUSTOM_info_Request;
import com.zenrilor.orc.util.EmptyChecker;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

	private Context mContext;

	private List<Course> Courses;

	public CourseAdapter(Context mContext, List<Course> Courses) {
		this.mContext = mContext;
		this.Courses = Courses;
	}

	/**
	 * The list reference is replaced outright, not copied, before the redraw, so later changes to
	 * that list show up on the next redraw.
	 */
	public void notifyChangeData(List<Course> Courses) {
		this.Courses = Courses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Courses.size();
	}

	@Override
	public Course getItem(int position) {
		return Courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with its course when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated and bound once; recycled rows reuse the holder stored in their
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final Course courseInfo = getItem(position);
        setData(holder, courseInfo);
        
        // Only the last row hides its divider; with 3 courses, rows 0 and 1 show it and row 2 does
        // not. GONE also removes the divider's space.
        if (position < getCount() - 1) {
        	holder.mLine.setVisibility(View.VISIBLE);
		} else {
			holder.mLine.setVisibility(View.GONE);
		}

        return convertView;
	}
	
	private void setData(ViewHolder holder, Course courseInfo) {
		holder.mCourseName_TextView.setText(courseInfo.getCourse_name());
		// Refer types are compared with the enum names, ignoring case. mentor_custom hides the
		// price area but keeps its space. course_custom with a non-zero course id shows both
		// prices. Anything else shows only the course price, with the original price hidden but
		// still taking its space. An empty course price is shown as "0".
		if (courseInfo.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.mentor_custom.name())) {
			holder.mPrice_layout.setVisibility(View.INVISIBLE);
		} else if (courseInfo.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.course_custom.name()) && courseInfo.getCourse_id() != 0) {
			holder.mPrice_layout.setVisibility(View.VISIBLE);
			holder.mOriginalPrice_TextView.setVisibility(View.VISIBLE);
			holder.mOriginalPrice_TextView.setText(courseInfo.getOriginal_price());
			holder.mCoursePrice_TextView.setText(EmptyChecker.isEmpty(courseInfo.getCourse_price()) ? "0" : courseInfo.getCourse_price());
		}else {
			holder.mPrice_layout.setVisibility(View.VISIBLE);
			holder.mOriginalPrice_TextView.setVisibility(View.INVISIBLE);
			
			holder.mCoursePrice_TextView.setText(EmptyChecker.isEmpty(courseInfo.getCourse_price()) ? "0" : courseInfo.getCourse_price());
		}
	}

	static class ViewHolder{
        @InjectView(R.id.course_name)
		TextView mCourseName_TextView;
        @InjectView(R.id.line)
        TextView mLine;
        @InjectView(R.id.price_layout)
        LinearLayout mPrice_layout;
        @InjectView(R.id.original_price)
        TextView mOriginalPrice_TextView;
        @InjectView(R.id.course_price)
        TextView mCoursePrice_TextView;
        
        public ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

}

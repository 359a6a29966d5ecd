/*
 * ArrayAdapter that shows each Facultysubject as one row: the first name of the employee's user,
 * on a cyan background. getView reuses convertView when one is given and otherwise inflates the
 * layout id passed to the constructor. It then fills tvFacultyName from the item at that position.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsavan.emp.hib.Facultysubject;

import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.lectureattendance.AddLectureDetailActivity;

public class FacultySubjectListAdapter extends ArrayAdapter<Facultysubject> {
    final String TAG = "AutocompleteCustomArrayAdapter.java";
    Context mContext;
    int layoutResourceId;
    List<Facultysubject> facultysubjects;

    public FacultySubjectListAdapter(Context mContext, int layoutResourceId, List<Facultysubject> data) {

        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.facultysubjects = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                // The context is cast to AddLectureDetailActivity to get its inflater, so the
                // adapter must be built with that activity. Any exception in this block, including
                // a null anywhere in the employee-to-user chain, is only printed, and the view is
                // returned as it stands.
                LayoutInflater inflater = ((AddLectureDetailActivity) mContext).getLayoutInflater();
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }

            Facultysubject facultysubject = facultysubjects.get(position);

            final TextView tvFacultyName = (TextView) convertView.findViewById(R.id.tvFacultyName);
            tvFacultyName.setText(facultysubject.getEmployee().getUser().getFirstName());
            tvFacultyName.setBackgroundColor(Color.CYAN);

        } catch (NullPointerException nEx) {
            nEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }
}

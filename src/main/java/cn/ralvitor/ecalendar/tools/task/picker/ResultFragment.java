/*
 * Fragment base that only holds a public ResultListener, set through setListener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.support.v4.app.Fragment;

public class ResultFragment extends Fragment {

    public ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

}

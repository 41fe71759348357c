/*
 * Pages through the tasks of one contents item, with one zoomable image view per task.
 * instantiateItem adds a view with a preloader image, then starts a MassiveImageLoader for that
 * task's image URLs and keeps it in asyncTasks at the page's position. destroyItem cancels that
 * load when the pager drops the page, and stopAllProcesses cancels every load still held. The task
 * array is also written to the static PageActivity.tasks, which that activity shares.
 */
package com.zennevex.android.vklasse.adapter;

import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zennevex.android.vklasse.PageActivity;
import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Task;
import com.zennevex.android.vklasse.utils.MassiveImageLoader;
import com.zennevex.android.vklasse.utils.TouchImageView;
import com.koushikdutta.ion.Ion;

public class TouchImageAnswerBookAdapter extends PagerAdapter {

    private PageActivity pageActivity;
    private Task[] tasks;
    /**
     * One slot per task, filled as pages are created; slots for pages never created stay null, and
     * stopAllProcesses skips them.
     */
    private AsyncTask[] asyncTasks;

    public TouchImageAnswerBookAdapter(PageActivity pageActivity, ContentsItem item){
        this.pageActivity = pageActivity;
        tasks = item.getTasks();
        PageActivity.tasks = tasks;
        asyncTasks = new AsyncTask[tasks.length];
    }


    @Override
    public int getCount() {
        return tasks.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        //position - relative page position

        TouchImageView view = new TouchImageView(container.getContext()); //Создается
        // The width fills the container; the height is fixed at 500 pixels.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 500);

        //Стилизованный прелоадер
        Ion.with(view).load("android.resource://" + pageActivity.getApplicationContext().getPackageName() + "/drawable/preloader");

        // Re-creating a page overwrites that position's slot with a new loader.
        asyncTasks[position] = new MassiveImageLoader(tasks[position].getImage_urls(), view, false, pageActivity.getApplicationContext());
        asyncTasks[position].execute();
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // cancel(true) may interrupt the loader's background thread.
        asyncTasks[position].cancel(true);
        Log.d("DEBUG", "Canceled: " + position);
        container.removeView((View) object);
    }

    public void stopAllProcesses(){
        for (AsyncTask asyncTask : asyncTasks)
            if (asyncTask != null)
                asyncTask.cancel(true);
    }
}

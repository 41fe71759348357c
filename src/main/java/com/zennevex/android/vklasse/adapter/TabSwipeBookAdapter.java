/*
 * Supplies the pages of a swipe pager for one book. getItem builds a fresh BookItemFragment and
 * hands it the entity, the isBook flag and the class id through the fragment's own setArguments,
 * choosing which entity and flag depending on whether an opposite entity was given. getCount
 * reports one page in both branches, so the pager asks only for position 0, and every title is the
 * same string.
 */
package com.zennevex.android.vklasse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennevex.android.vklasse.BookActivity;
import com.zennevex.android.vklasse.fragment.BookItemFragment;
import com.zennevex.android.vklasse.model.Entity;

public class TabSwipeBookAdapter extends FragmentPagerAdapter {


    /**
     * opposite stays null when the shorter constructor is used; getItem and getCount branch on
     * that.
     */
    private Entity entity, opposite;

    private boolean isBook;

    private BookActivity bookActivity;

    private int classId;

    public TabSwipeBookAdapter(FragmentManager fm, Entity entity,
            Entity opposite, boolean isBook,
            BookActivity bookActivity, int classId) {
        super(fm);
        this.entity = entity;
        this.opposite = opposite;
        this.isBook = isBook;
        this.bookActivity = bookActivity;
        this.classId = classId;
    }

    public TabSwipeBookAdapter(FragmentManager fm, Entity entity,
            boolean isBook, BookActivity bookActivity, int classId) {
        super(fm);
        this.entity = entity;
        this.isBook = isBook;
        this.bookActivity = bookActivity;
        this.classId = classId;
    }

    @Override
    public Fragment getItem(int num) {

        BookItemFragment frag = new BookItemFragment();

        if(opposite == null) {
            frag.setArguments(entity, isBook, classId);
        } else {
            // With an opposite set, the fragment always gets isBook false; it shows the opposite
            // entity when isBook is true, otherwise the entity itself.
            frag.setArguments(isBook ? opposite : entity, false, classId);
        }

        return frag;
    }

    @Override
    public int getCount() {
        if(opposite != null) {
            return 1;
        } else {
            return 1;
        }

    }

    @Override
	public CharSequence getPageTitle(int position) {
        // Reads the entity's own opposite, not this adapter's field.
        if(entity.getOpposite() == null) {
            return "Решебник";
        }
        return position == 0 ? "Решебник" : "Решебник";
	}

}

package com.zenrilor.hxchat.widget.emoji;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

import java.util.Arrays;

/**
 * Pages of the chat emoji keyboard: the People faces, 20 a page, each page an
 * EmojiKeyboardGridViewFragment. The activity holding the pager must implement the fragment's
 * click and backspace listeners.
 */
public class EmojiKeyboardPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_SIZE = 20;

    public EmojiKeyboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        int from = position * PAGE_SIZE;
        // The last page may be short. For example, 45 faces give pages 0–19, 20–39 and 40–44. The
        // min stops copyOfRange from padding the page with nulls.
        Emojicon[] page = Arrays.copyOfRange(People.DATA, from, Math.min(from + PAGE_SIZE, People.DATA.length));
        return EmojiKeyboardGridViewFragment.newInstance(page);
    }

    @Override
    public int getCount() {
        // Ceiling division: 45 faces give (45 + 19) / 20 = 3 pages, and 40 give exactly 2.
        return (People.DATA.length + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}

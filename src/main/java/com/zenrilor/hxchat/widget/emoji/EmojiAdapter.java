package com.zenrilor.hxchat.widget.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.zenrilor.melkor.R;

/**
 * Cells of one emoji keyboard page. The blank filler ("empty") shows nothing and the backspace
 * cell ("backspace") shows its label; every other cell shows its emoji. The cells draw with the
 * device's emoji font, so useSystemDefault changes nothing here.
 */
public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    /**
     * useSystemDefault is accepted and dropped.
     */
    public EmojiAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
        super(context, R.layout.chat_emoji_item, data);
    }

    public static Emojicon emptyEmoji() {
        return Emojicon.fromChars("empty");
    }

    public static Emojicon backspaceEmoji() {
        return Emojicon.fromChars("backspace");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, because the
            // AdapterView adds the cell itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_emoji_item, parent, false);
        }
        TextView cell = (TextView) convertView.findViewById(R.id.emoji_item_text);
        String emoji = getItem(position).getEmoji();
        // The filler and backspace cells are recognised by these exact strings, so they must match
        // what emptyEmoji() and backspaceEmoji() build.
        if ("empty".equals(emoji)) {
            // Cleared explicitly, because a recycled cell would otherwise keep the previous emoji.
            cell.setText("");
        } else if ("backspace".equals(emoji)) {
            cell.setText(R.string.chat_emoji_backspace);
        } else {
            cell.setText(emoji);
        }
        return convertView;
    }
}

/*
 * Shows one page of an emoji keyboard as a grid, holding at most 20 emojis plus a backspace cell.
 * newInstance stores the emoji array and a system-default flag in the arguments Bundle.
 * onViewCreated reads them back, builds a padded array and hands it to an EmojiAdapter. Grid
 * clicks go to the host activity, which onAttach requires to implement both nested listener
 * interfaces. RepeatListener is a separate touch helper that keeps calling a click listener while
 * a view is held down.
 */
package com.zenrilor.hxchat.widget.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrilor.melkor.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiKeyboardGridViewFragment extends Fragment implements AdapterView.OnItemClickListener {

  private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";

  /**
   * Calls the click listener once at ACTION_DOWN, again after initialInterval, then every
   * normalInterval until ACTION_UP, CANCEL or OUTSIDE. For example, with 400 and 100 the clicks
   * come at 0, 400, 500, 600 and so on after touch-down.
   */
  public static class RepeatListener implements View.OnTouchListener {

        private Handler handler = new Handler();

        private int initialInterval;
        private final int normalInterval;
        private final View.OnClickListener clickListener;
        private View downView;

        /**
         * Each run first schedules the next run, using downView as the token, and then clicks.
         * This is how the repeat goes on, and why clearing that token, or setting downView to
         * null, ends it.
         */
        private Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                if (downView == null) {
                    return;
                }
                // Clears any other run still queued under the same token, so only one repeat chain
                // is ever pending for the held view.
                handler.removeCallbacksAndMessages(downView);
                handler.postAtTime(this, downView, SystemClock.uptimeMillis() + normalInterval);
                clickListener.onClick(downView);
            }
        };

        /**
         * @param initialInterval The interval after first click event
         * @param normalInterval The interval after second and subsequent click
         *       events
         * @param clickListener The OnClickListener, that will be called
         *       periodically
         */
        public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
            // Fails fast on a null listener or a negative interval; a zero interval is allowed.
            if (clickListener == null)
                throw new IllegalArgumentException("null runnable");
            if (initialInterval < 0 || normalInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downView = view;
                // Drops this runnable whatever token it was posted with, so a new press never
                // leaves an older repeat chain running beside the new one.
                handler.removeCallbacks(handlerRunnable);
                handler.postAtTime(handlerRunnable, downView, SystemClock.uptimeMillis()
                    + initialInterval);
                clickListener.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A null token, as after an earlier UP, makes Handler remove all of its pending
                // callbacks and messages. Nulling downView afterwards also stops a run that is
                // already executing from rescheduling.
                handler.removeCallbacksAndMessages(downView);
                downView = null;
                return true;
            }
            // Other actions, such as ACTION_MOVE, are not consumed and do not affect the repeat.
            return false;
        }

    }

  private boolean mUseSystemDefault = false;
  private Emojicon[] mEmojis;
  private OnEmojiClickedListener mOnEmojiClickedListener;
  private OnEmojiBackspaceClickedListener mOnEmojiBackspaceClickedListener;
  private View mView;

  protected static EmojiKeyboardGridViewFragment newInstance(Emojicon[] emojicons) {
	  return newInstance(emojicons, false);
  }

  /**
   * Arrays are Serializable, so the whole emoji array travels in the arguments under the
   * "emojicons" key that onViewCreated reads.
   */
  protected static EmojiKeyboardGridViewFragment newInstance(Emojicon[] emojicons, boolean useSystemDefault) {
	  EmojiKeyboardGridViewFragment emojiGridFragment = new EmojiKeyboardGridViewFragment();
	  Bundle args = new Bundle();
	  args.putSerializable("emojicons", emojicons);
	  args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
	  emojiGridFragment.setArguments(args);
	  return emojiGridFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reuse the cached root view, detaching it from its previous parent first.
	if (mView != null) {
      // A view that still has a parent cannot be attached to a new container, so it is detached
      // before being returned for reuse.
      ViewGroup parent = (ViewGroup) mView.getParent();
      if (parent != null) {
        parent.removeView(mView);
      }
    } else {
      mView = inflater.inflate(R.layout.chat_emoji_keyboard_gridview, container, false);
    }
    return mView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    GridView gridView = (GridView) view.findViewById(R.id.emoji_keyboard_gridview);
	Bundle args = getArguments();
	// Keep at most 20 emojis, pad with empty ones up to 20 and append the backspace key.
	if (args == null) {
      // Without arguments the grid has no cells at all, not even backspace.
      mEmojis = new Emojicon[0];
      mUseSystemDefault = false;
    } else {
      Object[] emojicons = (Object[]) getArguments().getSerializable("emojicons");
      emojicons = Arrays.copyOf(emojicons, Math.min(20, emojicons.length));
      List<Object> list = new ArrayList<Object>(Arrays.asList(emojicons));
      // With 7 emojis this adds 13 empty cells, and the backspace cell makes 21. With 25 emojis
      // the copy above keeps 20, adds no filler, and the result is again 21.
      for (int x = list.size(); x < 20; x++) {
        list.add(EmojiAdapter.emptyEmoji());
      }
      list.add(EmojiAdapter.backspaceEmoji());
      // Every list element must be an Emojicon, or storing it in the typed array throws
      // ArrayStoreException.
      mEmojis = list.toArray(new Emojicon[list.size()]);
      mUseSystemDefault = args.getBoolean(USE_SYSTEM_DEFAULT_KEY);
    }
    gridView.setAdapter(new EmojiAdapter(view.getContext(), mEmojis, mUseSystemDefault));
    gridView.setOnItemClickListener(this);

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the padded 21-cell array, not the original input, under the same key the arguments
    // use.
    outState.putSerializable("emojicons", mEmojis);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnEmojiClickedListener) {
      mOnEmojiClickedListener = (OnEmojiClickedListener) activity;
    } else {
      throw new IllegalArgumentException(activity + " must implement interface "
          + OnEmojiClickedListener.class.getSimpleName());
    }
    if (activity instanceof OnEmojiBackspaceClickedListener) {
      mOnEmojiBackspaceClickedListener = (OnEmojiBackspaceClickedListener) activity;
    } else {
      throw new IllegalArgumentException(activity + " must implement interface "
          + OnEmojiBackspaceClickedListener.class.getSimpleName());
    }
  }

  @Override
  public void onDetach() {
    // Clearing both references makes clicks after detach do nothing, because onItemClick checks
    // each one for null.
    mOnEmojiClickedListener = null;
    mOnEmojiBackspaceClickedListener = null;
    super.onDetach();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // An item whose emoji text is "empty" is ignored, and "backspace" goes to the backspace
    // listener. Any other item, including one with null emoji text, is passed on as a chosen
    // emoji.
    Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
    if (emojicon.getEmoji() != null) {
      if (emojicon.getEmoji().equals("empty")) {
        return;
      }
      if (emojicon.getEmoji().equals("backspace")) {
        if (mOnEmojiBackspaceClickedListener != null) {
          mOnEmojiBackspaceClickedListener.onEmojiBackspaceClicked();
        }
        return;
      }
    }
    if (mOnEmojiClickedListener != null) {
      mOnEmojiClickedListener.onEmojiClicked(emojicon);
    }
  }

  public interface OnEmojiClickedListener {
    void onEmojiClicked(Emojicon emojicon);
  }

  public interface OnEmojiBackspaceClickedListener {
    void onEmojiBackspaceClicked();
  }
}

/*
 * Binds nickname_edit and counter_txt from the source into a MeModifyUserNameActivity by id,
 * casting each found view to its field. A missing view fails the lookup with the quoted field
 * name, and reset clears both references.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class MeModifyUserNameActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.me.MeModifyUserNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname_edit, "field 'nickname_edit'");
    target.nickname_edit = finder.castView(view, R.id.nickname_edit, "field 'nickname_edit'");
    view = finder.findRequiredView(source, R.id.counter_txt, "field 'counter_txt'");
    target.counter_txt = finder.castView(view, R.id.counter_txt, "field 'counter_txt'");
  }

  @Override public void reset(T target) {
    target.nickname_edit = null;
    target.counter_txt = null;
  }
}

/*
 * Builds and runs a chat screen around one conversation held by the chat SDK. intentFrom flattens
 * the launch object into string and boolean extras. onCreate reads them back, wires the views and
 * clicks, and starts up to two profile requests that may later change the title, the partner
 * avatar and the sell button. On a fresh start, onCreate also turns the extras into a first
 * message. Every outgoing message goes through send, which stamps it, stores it in the
 * conversation, reloads the list and hands it to the SDK. MessageAdapter renders rows only from
 * mMessages, a copy of the conversation that refresh refills, so a new message shows only after
 * refresh runs.
 */
package com.zenrilor.hxchat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.zenrilor.hxchat.Constant;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.hxchat.domain.HXBanner;
import com.zenrilor.hxchat.domain.HXCourse;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.hxchat.utils.TimeStampUtils;
import com.zenrilor.hxchat.widget.emoji.EmojiKeyboardGridViewFragment;
import com.zenrilor.hxchat.widget.emoji.EmojiKeyboardPagerAdapter;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.FeedBase;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.ORDER_info;
import com.zenrilor.melkor.model.USER_PROFILE_info_as_mentor;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.model.local.HXUserCourseInfo;
import com.zenrilor.melkor.network.USER_PROFILE_info_as_mentor_Request;
import com.zenrilor.melkor.network.USER_PROFILE_info_simples_Request;
import com.zenrilor.melkor.network.holder.SpiceHolderImp;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.pay.CourseIntroductionActivity;
import com.zenrilor.melkor.ui.pay.InstructorCourseActvity;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.Helper;
import com.zenrilor.orc.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One-to-one chat with a user (or the official account "99"): the conversation's messages by
 * kind (text, picture, system notice, article, course and course-change cards), a text box with
 * an emoji keyboard, a picture button, and buttons that open the partner's courses to buy or, for
 * a mentor, the courses to sell to the partner. The object the screen is opened with is sent
 * once as the first message.
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener,
        EmojiKeyboardGridViewFragment.OnEmojiClickedListener,
        EmojiKeyboardGridViewFragment.OnEmojiBackspaceClickedListener {

    /**
     * Intent extra keys. intentFrom writes them, and onCreate, onResume and sendExtra read them
     * back, so a key renamed on one side must be renamed on the other.
     */
    private static final String EXTRA_ID = "helpHeId";
    private static final String EXTRA_NAME = "helpHeName";
    private static final String EXTRA_AVATAR = "helpHeAvatar";
    private static final String EXTRA_UNREAD_ON_LEFT = "showUnreadMessageCountOnLeft";
    private static final String EXTRA_KEYBOARD = "showKeyboardWhenAppear";
    private static final String EXTRA_KIND = "extraKind";
    private static final String EXTRA_VALUE = "extraValue";
    private static final String EXTRA_BUY_COURSE = "extraBuyCourse";
    /**
     * Values stored under EXTRA_KIND. sendExtra sends nothing for a kind it does not match,
     * including when intentFrom set no kind at all.
     */
    private static final String KIND_ARTICLE = "article";
    private static final String KIND_COURSE = "course";
    private static final String KIND_COURSE_CHANGE = "courseChange";
    private static final String KIND_TEXT = "text";
    /**
     * Request code that onActivityResult matches to pick out the picture picker's result.
     */
    private static final int REQUEST_PICTURE = 1;
    /** A time line is shown above a message sent more than 5 minutes after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /**
     * Partner's chat id, used as the conversation key and as the message receiver.
     */
    private String mPeerId;
    /**
     * Numeric form of mPeerId, with 0 as the fallback passed to NumberOrStringUtil.getInt. A 0
     * here skips the profile request and hides both course buttons.
     */
    private int mPeerUserId;
    /**
     * Partner avatar URL. It starts from the extra and is replaced when requestPeerProfile
     * succeeds, after which the rows are redrawn.
     */
    private String mPeerAvatar;
    private EMConversation mConversation;
    /**
     * The adapter's only data source. refresh empties it and copies the whole conversation back
     * in.
     */
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private MessageAdapter mAdapter;
    /**
     * Runs the profile requests for this screen and is recycled in onDestroy.
     */
    private SpiceHolderImp mSpice;

    private TextView mBack;
    private TextView mTitle;
    private TextView mSellCourse;
    private ListView mList;
    private EditText mInput;
    private ViewPager mEmojiPager;

    /**
     * The extra becomes the first message: a FeedBase an article card, an HXUserCourseInfo a
     * course card, an HXCourseChangeInfo a course-change card, an ORDER_info a refund request
     * text, a String a text. None of them is Parcelable, so what is needed travels as strings.
     */
    public static Intent intentFrom(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                    boolean showUnreadMessageCountOnLeft, Object extra, boolean showKeyboardWhenAppear) {
        // Every extra is a string, a string array or a boolean, so the receiving screen rebuilds
        // each object itself in sendExtra.
        Intent intent = new Intent(from, ChatActivity.class);
        intent.putExtra(EXTRA_ID, helpHeId);
        // Without user info no name or avatar is put. onCreate then titles the screen with the id
        // and, for a numeric id, fetches the profile.
        if (helpHeInfo != null) {
            intent.putExtra(EXTRA_NAME, helpHeInfo.getUser_name());
            intent.putExtra(EXTRA_AVATAR, helpHeInfo.getAvatar());
        }
        intent.putExtra(EXTRA_UNREAD_ON_LEFT, showUnreadMessageCountOnLeft);
        intent.putExtra(EXTRA_KEYBOARD, showKeyboardWhenAppear);
        if (extra instanceof FeedBase) {
            FeedBase feed = (FeedBase) extra;
            // Uses the title as the article text, or the content when the title is empty. For
            // example, title "" with content "Hello" gives "Hello". A null text or image becomes
            // "", so all three array slots are non-null.
            String text = TextUtils.isEmpty(feed.getTitle()) ? feed.getContent() : feed.getTitle();
            intent.putExtra(EXTRA_KIND, KIND_ARTICLE);
            // The array order is id, text, image. sendExtra reads indexes 0, 1 and 2 in that same
            // order.
            intent.putExtra(EXTRA_VALUE, new String[]{String.valueOf(feed.getFeed_id()),
                    text == null ? "" : text, feed.getFeed_image() == null ? "" : feed.getFeed_image()});
        } else if (extra instanceof HXUserCourseInfo) {
            HXUserCourseInfo info = (HXUserCourseInfo) extra;
            intent.putExtra(EXTRA_KIND, KIND_COURSE);
            // The course is serialised to JSON here and parsed back in sendExtra. The buy flag
            // travels separately under EXTRA_BUY_COURSE.
            intent.putExtra(EXTRA_VALUE, BaseResponse.ObjectToJSONString(info.getCourse()));
            intent.putExtra(EXTRA_BUY_COURSE, info.getBuyCourse());
        } else if (extra instanceof HXCourseChangeInfo) {
            intent.putExtra(EXTRA_KIND, KIND_COURSE_CHANGE);
            intent.putExtra(EXTRA_VALUE, BaseResponse.ObjectToJSONString(((HXCourseChangeInfo) extra).getCourseChangeInfo()));
        } else if (extra instanceof ORDER_info && ((ORDER_info) extra).getOrder_info() != null) {
            ORDER_info.Order_infoEntity order = ((ORDER_info) extra).getOrder_info();
            intent.putExtra(EXTRA_KIND, KIND_TEXT);
            // The refund request is formatted here with the caller's context. It arrives as plain
            // text built from the order number, course name and price.
            intent.putExtra(EXTRA_VALUE, from.getString(R.string.chat_refund_request,
                    order.getOrder_sn(), order.getCourse_name(), order.getOrder_price()));
        } else if (extra instanceof String) {
            intent.putExtra(EXTRA_KIND, KIND_TEXT);
            intent.putExtra(EXTRA_VALUE, (String) extra);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        // Created before requestPeerProfile and requestMentor run, since both execute through it.
        mSpice = new SpiceHolderImp(this);
        Intent intent = getIntent();
        mPeerId = intent.getStringExtra(EXTRA_ID);
        mPeerUserId = NumberOrStringUtil.getInt(mPeerId, 0);
        mPeerAvatar = intent.getStringExtra(EXTRA_AVATAR);
        // Every later read and write of messages goes through this conversation object.
        mConversation = EMChatManager.getInstance().getConversation(mPeerId);

        mBack = (TextView) findViewById(R.id.chat_back);
        mTitle = (TextView) findViewById(R.id.chat_title);
        mSellCourse = (TextView) findViewById(R.id.chat_sell_course);
        mList = (ListView) findViewById(R.id.chat_list);
        mInput = (EditText) findViewById(R.id.chat_input);
        mEmojiPager = (ViewPager) findViewById(R.id.chat_emoji_pager);
        View buyCourse = findViewById(R.id.chat_buy_course);
        // All these views share onClick, which dispatches on the view id.
        int[] clickable = {R.id.chat_back, R.id.chat_buy_course, R.id.chat_sell_course, R.id.chat_emoji_btn,
                R.id.chat_picture_btn, R.id.chat_send_btn, R.id.chat_input};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        String name = intent.getStringExtra(EXTRA_NAME);
        // An absent or empty name falls back to the raw id as the title.
        mTitle.setText(TextUtils.isEmpty(name) ? mPeerId : name);
        // Only an absent name starts the fetch; an empty name shows the id and fetches nothing.
        // The numeric id is also required, because the request takes an integer.
        if (name == null && mPeerUserId != 0) {
            requestPeerProfile();
        }
        // The official account sells no courses, so neither course button shows for it.
        boolean coursePeer = mPeerUserId != 0 && !Constants.XIAO_HUAI_ID.equals(mPeerId);
        buyCourse.setVisibility(coursePeer ? View.VISIBLE : View.GONE);
        // The sell button starts hidden every time; only a successful requestMentor shows it.
        mSellCourse.setVisibility(View.GONE);
        if (coursePeer) {
            requestMentor();
        }

        // The adapter must be set before sendExtra below, because send calls refresh, which
        // notifies mAdapter.
        mAdapter = new MessageAdapter();
        mList.setAdapter(mAdapter);
        mEmojiPager.setAdapter(new EmojiKeyboardPagerAdapter(getSupportFragmentManager()));

        // The caller chooses whether the screen opens with the soft keyboard up and the input
        // focused.
        if (intent.getBooleanExtra(EXTRA_KEYBOARD, false)) {
            mInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Only on a fresh start, so a recreated screen does not send the extra twice.
        if (savedInstanceState == null) {
            sendExtra(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears pending chat notifications and marks this conversation read before the unread
        // count is fetched and the change is broadcast.
        HXSDKHelper.getInstance().getNotifier().reset();
        mConversation.resetUnreadMsgCount();
        HXHelper.sendBroadcastUnreadMessageCountChanged();
        int unread = HXHelper.getUnreadMessageCount();
        // The back button shows the count only when the caller asked for it and the count is above
        // zero. For example, 3 unread gives the chat_back_unread text filled with 3; 0 gives the
        // plain back text.
        if (getIntent().getBooleanExtra(EXTRA_UNREAD_ON_LEFT, false) && unread > 0) {
            mBack.setText(getString(R.string.chat_back_unread, unread));
        } else {
            mBack.setText(R.string.chat_back);
        }
        // Reloads here so that messages which arrived while the screen was hidden appear.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSpice.recycleManager();
    }

    private void refresh() {
        mMessages.clear();
        mMessages.addAll(mConversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last row after each reload, so the newest message is in view.
        mList.setSelection(mMessages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.chat_buy_course:
                openCourses(true);
                break;
            case R.id.chat_sell_course:
                openCourses(false);
                break;
            case R.id.chat_emoji_btn:
                // Toggles the emoji keyboard. Opening it first hides the soft keyboard, so only
                // one input panel is up at a time.
                if (mEmojiPager.getVisibility() == View.VISIBLE) {
                    mEmojiPager.setVisibility(View.GONE);
                } else {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mInput.getWindowToken(), 0);
                    mEmojiPager.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.chat_input:
                // Tapping the text box closes the emoji keyboard so the soft keyboard can take its
                // place.
                mEmojiPager.setVisibility(View.GONE);
                break;
            case R.id.chat_picture_btn:
                // The picked picture comes back in onActivityResult under REQUEST_PICTURE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
                break;
            case R.id.chat_send_btn:
                // The trimmed text is what gets sent. For example, "  hi " sends "hi". Input made
                // only of spaces sends nothing and leaves the box as it is.
                String text = mInput.getText().toString().trim();
                if (text.length() > 0) {
                    send(textMessage(text));
                    mInput.setText("");
                }
                break;
        }
    }

    /** The partner's courses to buy, or (sell mode) this mentor's courses offered to the partner. */
    private void openCourses(boolean buy) {
        // Both modes open the same screen for the partner's numeric id; isBuyCourse selects buying
        // or selling.
        Intent intent = new Intent(this, InstructorCourseActvity.class);
        intent.putExtra("instructor_userID", mPeerUserId);
        intent.putExtra("isBuyCourse", buy);
        startActivity(intent);
    }

    @Override
    public void onEmojiClicked(Emojicon emojicon) {
        // Selection ends can be -1 when there is no cursor, so they are clamped to 0. min and max
        // handle a selection made backwards. When start equals end, the emoji is inserted at the
        // cursor.
        int start = Math.max(mInput.getSelectionStart(), 0);
        int end = Math.max(mInput.getSelectionEnd(), 0);
        mInput.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the character (a whole emoji) before the cursor. */
    @Override
    public void onEmojiBackspaceClicked() {
        Editable text = mInput.getText();
        int start = mInput.getSelectionStart();
        int end = mInput.getSelectionEnd();
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // Steps back one code point rather than one char, so an emoji stored as a surrogate
            // pair is removed whole. Example: with "a" plus a two-char emoji and the cursor at 3,
            // chars 1 to 3 are deleted.
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content URI are ignored.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picture is copied first, so the image body is built from a local file in app
            // storage.
            File file = copyPicture(data.getData());
            if (file != null) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                message.addBody(new ImageMessageBody(file));
                send(message);
            } else {
                MelkorToast.toast(this, getString(R.string.chat_send_fail));
            }
        }
    }

    /** Copies the picked picture into the app's files, where the message keeps pointing; null if unreadable. */
    private File copyPicture(Uri uri) {
        // Each copy goes into files/chat, named after the current time in milliseconds.
        File dir = new File(getFilesDir(), "chat");
        // If the folder cannot be made, opening the output stream fails and the catch returns
        // null.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            IOUtils.write(out, in);
            // The finally block still runs after this return, so both streams are closed on
            // success too.
            return file;
        } catch (Exception e) {
            // Removes a partly written file, so a failed copy leaves nothing behind.
            file.delete();
            return null;
        } finally {
            // Closes both streams on every path; either one is still null if opening failed.
            IOUtils.close_silently(in, out);
        }
    }

    private void sendExtra(Intent intent) {
        // Rebuilds the launch object from its strings and sends it as one message. Each card kind
        // is a text message whose body is the card's title, with the card data attached by
        // CommonUtils.
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_ARTICLE.equals(kind)) {
            String[] article = intent.getStringArrayExtra(EXTRA_VALUE);
            EMMessage message = textMessage(article[1]);
            CommonUtils.setArticleAtMessage(message, new HXBanner(HXBanner.TYPE.FEED, article[0], article[1], article[2]));
            send(message);
        } else if (KIND_COURSE.equals(kind)) {
            // When parsing yields null, no course message is sent.
            Course course = BaseResponse.ObjectFromJSONString(intent.getStringExtra(EXTRA_VALUE), Course.class);
            if (course != null) {
                EMMessage message = textMessage(course.getCourse_name());
                // The buy flag defaults to true when the extra is absent, as it is for intents
                // built other than through intentFrom.
                CommonUtils.setCourseAtMessage(message, toHXCourse(course, intent.getBooleanExtra(EXTRA_BUY_COURSE, true)));
                send(message);
            }
        } else if (KIND_COURSE_CHANGE.equals(kind)) {
            HXCourseChange change = BaseResponse.ObjectFromJSONString(intent.getStringExtra(EXTRA_VALUE), HXCourseChange.class);
            if (change != null) {
                EMMessage message = textMessage(change.getChangInfoName());
                CommonUtils.setCourseChangeAtMessage(message, change);
                send(message);
            }
        } else if (KIND_TEXT.equals(kind)) {
            send(textMessage(intent.getStringExtra(EXTRA_VALUE)));
        }
    }

    /**
     * Course card data: when buying, the partner is the course's teacher and promoter; when
     * recommending, this user is.
     */
    private HXCourse toHXCourse(Course course, boolean buy) {
        // The chosen id fills both the teacher and promoter slots; fields the course does not
        // supply are empty strings. Example: buying from partner "42" stores "42" as teacher, and
        // openCourse later compares that id with the current user to choose the mode.
        String teacher = buy ? mPeerId : JohnUser.getSharedUser().getUserIDAsString();
        return new HXCourse(String.valueOf(course.getCourse_id()), "", "", course.getCourse_name(),
                course.getCourse_price(), "", teacher, course.getRefer_type(), String.valueOf(course.getRefer_id()),
                "", "", "", teacher);
    }

    private EMMessage textMessage(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Null text becomes an empty body, so callers can pass an extra that may be missing.
        message.addBody(new TextMessageBody(text == null ? "" : text));
        return message;
    }

    private void send(EMMessage message) {
        // Every outgoing message passes through here, so this version attribute is on every
        // message this screen sends.
        message.setAttribute(Constant.kHNMessageExtpuaHomeAppVersion, Constant.kHXMessageVersion);
        message.setReceipt(mPeerId);
        // The message is stored and shown before the network send, so the row appears at once and
        // stays in the conversation even when sending fails; a failure only shows a toast.
        mConversation.addMessage(message);
        refresh();
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // The toast is posted to the UI thread because the SDK callback is not relied on
                // to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty configured tip replaces the built-in failure text.
                        String tip = JohnUser.getSharedUser().safeFindConfigBase(Constants.Config.BASE.CHAT_MSG_SEND_FAIL_TIP);
                        MelkorToast.toast(ChatActivity.this, TextUtils.isEmpty(tip) ? getString(R.string.chat_send_fail) : tip);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void requestPeerProfile() {
        USER_PROFILE_info_simples_Request request = new USER_PROFILE_info_simples_Request(new Integer[]{mPeerUserId});
        // ALWAYS_EXPIRED treats any cached copy as stale, so the profile is fetched fresh on each
        // call.
        mSpice.getMelkorSpiceMgr().execute(request, request.getCacheKey(), DurationInMillis.ALWAYS_EXPIRED,
                new RequestListener<USER_PROFILE_info_simples.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                    }

                    @Override
                    public void onRequestSuccess(USER_PROFILE_info_simples.Response result) {
                        // Takes the first user in the list. A failed response or an empty list
                        // leaves the title and avatar as they were.
                        if (result.isSuccess() && !result.getData().getList().isEmpty()) {
                            UserInfoBase user = result.getData().getList().get(0);
                            mTitle.setText(user.getUser_name());
                            mPeerAvatar = user.getAvatar();
                            // Redraws the rows so received bubbles pick up the new avatar.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /** Shows the sell button when this user is a mentor with at least one course. */
    private void requestMentor() {
        // The request is for the current user's id together with the app version, not for the
        // partner. A failure leaves the sell button hidden.
        USER_PROFILE_info_as_mentor_Request request = new USER_PROFILE_info_as_mentor_Request(
                JohnUser.getSharedUser().getUserID(), Helper.getAppVersion(this));
        mSpice.getMelkorSpiceMgr().execute(request, request.getCacheKey(), DurationInMillis.ALWAYS_EXPIRED,
                new RequestListener<USER_PROFILE_info_as_mentor.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                    }

                    @Override
                    public void onRequestSuccess(USER_PROFILE_info_as_mentor.Response result) {
                        if (result.isSuccess() && result.getData().getCourse_count() > 0) {
                            mSellCourse.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /** Opens a course from a card: as its seller when this user is the teacher, else as a buyer from the teacher. */
    private void openCourse(String courseId, String teacherId) {
        // Card ids arrive as strings, with 0 as the parse fallback. A course id of 0 ends the tap
        // here.
        int course = NumberOrStringUtil.getInt(courseId, 0);
        int teacher = NumberOrStringUtil.getInt(teacherId, 0);
        if (course == 0) {
            return;
        }
        // When the teacher is the current user, the course opens with false and the partner's id;
        // otherwise with true and the teacher's id. Example: teacher 42 and current user 7 opens
        // it with true and 42.
        if (teacher == JohnUser.getSharedUser().getUserID()) {
            startActivity(CourseIntroductionActivity.intentFrom(this, course, false, mPeerUserId));
        } else {
            startActivity(CourseIntroductionActivity.intentFrom(this, course, true, teacher));
        }
    }

    private void showBigImage(EMMessage message) {
        // Gathers every image message of the current list in order and passes them, with the
        // tapped one, to the viewer as Parcelable extras.
        ArrayList<EMMessage> images = new ArrayList<EMMessage>();
        for (EMMessage m : mMessages) {
            if (m.getType() == EMMessage.Type.IMAGE) {
                images.add(m);
            }
        }
        Intent intent = new Intent(this, ShowBigImageActivity.class);
        intent.putExtra("message", message);
        intent.putParcelableArrayListExtra("messages", images);
        startActivity(intent);
    }

    private String notSupportedText() {
        // A non-empty configured text replaces the built-in not-supported text.
        String text = JohnUser.getSharedUser().safeFindConfigBase(Constants.Config.BASE.CHAT_MSGTYPE_NOT_SUPPORTED);
        return TextUtils.isEmpty(text) ? getString(R.string.chat_msgtype_not_supported) : text;
    }

    /** Message rows: a time line when due, then a centred notice (system) or a bubble beside the sender's avatar. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever refresh alters the list.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are reused, so every view below is set or reset for each message rather than
            // assumed to be in its inflated state.
            if (view == null) {
                view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_message_item, parent, false);
            }
            final EMMessage message = getItem(position);
            TextView time = (TextView) view.findViewById(R.id.chat_item_time);
            // The time line shows on the first row, or when the gap from the previous message
            // exceeds TIME_GAP. For example, 10:00 then 10:06 shows it, while 10:00 then 10:04
            // does not.
            boolean showTime = position == 0
                    || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP;
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            time.setText(TimeStampUtils.wxRelativeDateSinceNow(new Date(message.getMsgTime())));

            // The ext type is checked before the SDK message type, so card types take priority
            // over a plain TXT body.
            int type = CommonUtils.getMessageExtType(message);
            TextView system = (TextView) view.findViewById(R.id.chat_item_system);
            View row = view.findViewById(R.id.chat_item_row);
            // System notices read a text body, hide the avatar row and return early, skipping all
            // bubble setup.
            if (type == Constant.kHXMessageExtTypeSystem) {
                system.setVisibility(View.VISIBLE);
                row.setVisibility(View.GONE);
                system.setText(((TextMessageBody) message.getBody()).getMessage());
                return view;
            }
            system.setVisibility(View.GONE);
            row.setVisibility(View.VISIBLE);

            boolean mine = message.direct == EMMessage.Direct.SEND;
            ImageView avatarLeft = (ImageView) view.findViewById(R.id.chat_item_avatar_left);
            ImageView avatarRight = (ImageView) view.findViewById(R.id.chat_item_avatar_right);
            // INVISIBLE rather than GONE keeps both avatar slots in the layout, so the row keeps
            // its width.
            avatarLeft.setVisibility(mine ? View.INVISIBLE : View.VISIBLE);
            avatarRight.setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
            // Your own avatar comes from the shared user, and is null when there is none. The
            // partner's comes from mPeerAvatar, which requestPeerProfile may update.
            String avatar = mine ? (MelkorUser.getSharedUser() == null ? null : MelkorUser.getSharedUser().getAvatar()) : mPeerAvatar;
            ImageLoader.getInstance().displayImage(avatar, mine ? avatarRight : avatarLeft,
                    UniversalImageloaderHelper.getCircleTouxiangOption());
            ((LinearLayout) view.findViewById(R.id.chat_item_holder)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);

            View bubble = view.findViewById(R.id.chat_item_bubble);
            bubble.setBackgroundResource(mine ? R.drawable.chat_bubble_send : R.drawable.chat_bubble_recv);
            ImageView image = (ImageView) view.findViewById(R.id.chat_item_image);
            TextView text = (TextView) view.findViewById(R.id.chat_item_text);
            TextView desc = (TextView) view.findViewById(R.id.chat_item_desc);
            // Resets to the text-only state left by a reused row.
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            desc.setVisibility(View.GONE);
            bubble.setOnClickListener(null);
            // Setting any click listener, even null, can leave the view clickable, so clickable is
            // cleared after the listener is removed.
            bubble.setClickable(false);

            // Unknown ext types are checked first and show the not-supported text instead of their
            // body.
            if (CommonUtils.isMessageExtTypeUnknown(type)) {
                text.setText(notSupportedText());
            } else if (type == Constant.kHXMessageExtTypeArticle) {
                final HXBanner banner = CommonUtils.getArticleAtMessage(message);
                showCard(image, banner.getImage(), text, banner.getText(), desc, getString(R.string.chat_card_article));
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only FEED banners navigate; the id parses to a long with 0 as the
                        // fallback.
                        if (banner.getType() == HXBanner.TYPE.FEED) {
                            Nav.toDynamyticActivity(ChatActivity.this, NumberOrStringUtil.getLong(banner.getId(), 0));
                        }
                    }
                });
            } else if (type == Constant.kHXMessageExtTypeCourse) {
                final HXCourse course = CommonUtils.getCourseAtMessage(message);
                showCard(image, course.getCourseImageURL(), text, course.getCourseteamName(), desc,
                        getString(R.string.chat_card_course, course.getCoursePrice()));
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCourse(course.getCourseID(), course.getTeacherID());
                    }
                });
            } else if (type == Constant.kHXMessageExtTypeCourseChangeInfo) {
                final HXCourseChange change = CommonUtils.getCourseChangeAtMessage(message);
                // Order-type changes and other course changes share one card and differ only in
                // the title string.
                String title = getString(Constants.BuyOrderInfoType.equals(change.getChangInfoType())
                        ? R.string.chat_card_order_title : R.string.chat_card_course_change_title, change.getChangInfoName());
                // No image URL is passed, so showCard leaves the image hidden for this card.
                showCard(image, null, text, title, desc, getString(R.string.chat_card_course_change,
                        change.getChangInfoPrice(), change.getChangInfoRemark(), change.getChangInfoTime()));
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCourse(change.getChangInfoCourseID(), change.getChangInfoTeacherID());
                    }
                });
            } else if (message.getType() == EMMessage.Type.TXT) {
                text.setText(((TextMessageBody) message.getBody()).getMessage());
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                text.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // The local file path is turned into a file URI string for the image loader.
                ImageLoader.getInstance().displayImage(
                        Uri.fromFile(new File(((ImageMessageBody) message.getBody()).getLocalUrl())).toString(), image);
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigImage(message);
                    }
                });
            } else {
                text.setText(notSupportedText());
            }
            return view;
        }

        private void showCard(ImageView image, String imageUrl, TextView title, String titleText, TextView desc, String descText) {
            // The image is shown only for a non-empty URL; otherwise it stays GONE from the reset
            // in getView. The title goes in the main text and the description in the second line.
            if (!TextUtils.isEmpty(imageUrl)) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, image);
            }
            title.setText(titleText);
            desc.setVisibility(View.VISIBLE);
            desc.setText(descText);
        }
    }
}

/*
 * Robolectric tests of CommonUtils and TimeStampUtils, with the default locale forced to US during
 * each test and restored after it. They check how a message's kind is chosen from id attributes
 * and then the type attribute. They also check that each card writer and reader round-trip, the
 * digest text per message type, and the relative time labels across day, week and year boundaries.
 */
package com.zenrilor.hxchat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.zenrilor.hxchat.domain.HXBanner;
import com.zenrilor.hxchat.domain.HXCourse;
import com.zenrilor.hxchat.domain.HXCourseChange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The rules the chat screens rest on: what kind a message is, the card attributes, the one-line digest and the time
 * labels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {

    /**
     * The locale in place before the test, put back in tearDown so other tests keep it.
     */
    private Locale locale;

    @Before
    public void setUp() {
        // Weeks start on Sunday, as in the US.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Builds an outgoing text message with no attributes, which reads as kind 0.
     */
    private static EMMessage text(String body) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(body));
        return message;
    }

    @Test
    public void messageKindComesFromTheIdsThenTheTypeAttribute() {
        // Kind 0 is a plain message. A non-empty system id gives kind 1.
        assertEquals(0, CommonUtils.getMessageExtType(text("hi")));
        EMMessage system = text("notice");
        system.setAttribute("kHXMessageExtKeySystemId", "3");
        assertEquals(1, CommonUtils.getMessageExtType(system));
        // An id set to "" counts as absent.
        EMMessage emptySystem = text("hi");
        emptySystem.setAttribute("kHXMessageExtKeySystemId", "");
        assertEquals(0, CommonUtils.getMessageExtType(emptySystem));
        // The system id wins over an article id.
        system.setAttribute("kHXMessageExtKeyArticleID", "8");
        assertEquals(1, CommonUtils.getMessageExtType(system));

        // With no id attribute set, an int kHXMessageExtType is returned as is, here 9. A non-int
        // value such as "x" yields 0.
        EMMessage typed = text("new kind");
        typed.setAttribute("kHXMessageExtType", 9);
        assertEquals(9, CommonUtils.getMessageExtType(typed));
        assertTrue(CommonUtils.isMessageExtTypeUnknown(9));
        typed.setAttribute("kHXMessageExtType", "x");
        assertEquals(0, CommonUtils.getMessageExtType(typed));
        // Kinds 0 to 4 are the known ones, so -1 and 5 count as unknown.
        for (int known = 0; known <= 4; known++) {
            assertFalse(CommonUtils.isMessageExtTypeUnknown(known));
        }
        assertTrue(CommonUtils.isMessageExtTypeUnknown(-1));
        assertTrue(CommonUtils.isMessageExtTypeUnknown(5));
    }

    @Test
    public void cardsReadBackWhatWasWritten() {
        EMMessage article = text("");
        CommonUtils.setArticleAtMessage(article, new HXBanner(HXBanner.TYPE.FEED, "12", "Squats", "http://img/1"));
        // Card kinds are 2 for an article, 3 for a course and 4 for a course change.
        assertEquals(2, CommonUtils.getMessageExtType(article));
        HXBanner banner = CommonUtils.getArticleAtMessage(article);
        assertEquals("12", banner.getId());
        assertEquals("Squats", banner.getText());
        assertEquals("http://img/1", banner.getImage());

        // The course constructor takes 13 strings. The checks below pin positions 1, 4, 5, 7 and
        // 13 to id, name, price, teacher and promoter.
        EMMessage course = text("");
        CommonUtils.setCourseAtMessage(course, new HXCourse("4", "http://img/c", "text", "Camp", "199.00", "21 days",
                "10001", "1", "6", "0", "SN1", "2", "10003"));
        assertEquals(3, CommonUtils.getMessageExtType(course));
        HXCourse readCourse = CommonUtils.getCourseAtMessage(course);
        assertEquals("4", readCourse.getCourseID());
        assertEquals("Camp", readCourse.getCourseteamName());
        assertEquals("199.00", readCourse.getCoursePrice());
        assertEquals("10001", readCourse.getTeacherID());
        assertEquals("10003", readCourse.getPromoterUserID());

        // For the change constructor the checks pin positions 1, 6, 7, 8 and 11 to refer id,
        // price, type, course id and promoter.
        EMMessage change = text("");
        CommonUtils.setCourseChangeAtMessage(change, new HXCourseChange("6", "Camp", "2025-03-07 10:00:00", "Friday",
                "10001", "5 days", "2", "4", "0", "1", "10003"));
        assertEquals(4, CommonUtils.getMessageExtType(change));
        HXCourseChange readChange = CommonUtils.getCourseChangeAtMessage(change);
        assertEquals("6", readChange.getChangInfoReferID());
        assertEquals("5 days", readChange.getChangInfoPrice());
        assertEquals("2", readChange.getChangInfoType());
        assertEquals("4", readChange.getChangInfoCourseID());
        assertEquals("10003", readChange.getChangInfoPromoterUserID());

        // A card whose id is empty reads back as a plain message; a missing attribute reads as "".
        EMMessage noId = text("");
        // A course card whose id is empty is kind 0, even though its other fields were written.
        CommonUtils.setCourseAtMessage(noId, new HXCourse("", "", "", "Camp", "", "", "", "", "", "", "", "", ""));
        assertEquals(0, CommonUtils.getMessageExtType(noId));
        assertEquals("", CommonUtils.getArticleAtMessage(text("")).getImage());
    }

    @Test
    public void digestNamesTheKindOrGivesTheText() {
        Context context = RuntimeEnvironment.getApplication();
        // Empty text falls back to [Message], and is_voice_call adds a [Call] prefix. Images and
        // sent locations get fixed labels, while a received location names its sender.
        assertEquals("How are you?", CommonUtils.getMessageDigest(text("How are you?"), context));
        assertEquals("[Message]", CommonUtils.getMessageDigest(text(""), context));
        EMMessage call = text("3 minutes");
        call.setAttribute("is_voice_call", true);
        assertEquals("[Call] 3 minutes", CommonUtils.getMessageDigest(call, context));
        EMMessage image = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        image.addBody(new ImageMessageBody(new File("a.png")));
        assertEquals("[Picture]", CommonUtils.getMessageDigest(image, context));
        assertEquals("[Location]", CommonUtils.getMessageDigest(EMMessage.createSendMessage(EMMessage.Type.LOCATION), context));
        EMMessage location = EMMessage.createReceiveMessage(EMMessage.Type.LOCATION);
        location.setFrom("10001");
        assertEquals("10001 shared a location", CommonUtils.getMessageDigest(location, context));
    }

    /**
     * The month argument is 1-based and shifted to Calendar's 0-based month. The date is built in
     * the default time zone.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    @Test
    public void timeLabelsGoFromTimeToWeekdayToDate() {
        // Same day gives a period word plus 24-hour time: 14:05 afternoon, 05:59 early morning,
        // 12:30 noon, 18:00 evening.
        Date today = at(2025, 3, 13, 9, 0); // a Thursday
        assertEquals("下午14:05", TimeStampUtils.wxRelativeDateSinceDate(at(2025, 3, 13, 14, 5), today));
        assertEquals("凌晨05:59", TimeStampUtils.wxShortRelativeDateSinceDate(at(2025, 3, 13, 5, 59), today));
        assertEquals("中午12:30", TimeStampUtils.wxRelativeDateSinceDate(at(2025, 3, 13, 12, 30), today));
        assertEquals("晚上18:00", TimeStampUtils.wxRelativeDateSinceDate(at(2025, 3, 13, 18, 0), today));
        // Yesterday shows its word. The long form adds the time and the short form omits it.
        // Earlier days of the same Sunday-start week show the weekday.
        assertEquals("昨天 早上08:15", TimeStampUtils.wxRelativeDateSinceDate(at(2025, 3, 12, 8, 15), today));
        assertEquals("昨天", TimeStampUtils.wxShortRelativeDateSinceDate(at(2025, 3, 12, 8, 15), today));
        assertEquals("周一 下午16:00", TimeStampUtils.wxRelativeDateSinceDate(at(2025, 3, 10, 16, 0), today));
        assertEquals("周日", TimeStampUtils.wxShortRelativeDateSinceDate(at(2025, 3, 9, 16, 0), today));
        // Last Saturday is in the week before.
        assertEquals("3月8日", TimeStampUtils.wxShortRelativeDateSinceDate(at(2025, 3, 8, 16, 0), today));
        // Outside the current week the long form adds the period word and time to the month-day
        // label.
        assertEquals("3月8日 下午16:00", TimeStampUtils.wxRelativeDateSinceDate(at(2025, 3, 8, 16, 0), today));

        // Across the new year: 1 January and 31 December share the week number, not the week.
        assertEquals("1月1日", TimeStampUtils.wxShortRelativeDateSinceDate(at(2025, 1, 1, 10, 0), at(2025, 12, 31, 10, 0)));
        // and the week of 1 January 2026 began on Sunday 28 December 2025.
        assertEquals("周一", TimeStampUtils.wxShortRelativeDateSinceDate(at(2025, 12, 29, 10, 0), at(2026, 1, 1, 10, 0)));
    }
}

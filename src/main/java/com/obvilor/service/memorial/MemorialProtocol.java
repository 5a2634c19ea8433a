/*
 * Groups the data carriers and string key constants for the memorial-day protocol. This covers
 * listing, getting, uploading, modifying and deleting calendar entries, plus getting, uploading
 * and modifying the BigAunt data carried as MenstruationDay. MemorialDayPayload holds one memorial
 * day in text form: fillFrom fills it from a MemorialDay, and MemorialDay.fromProtocol turns it
 * back, with status supplied separately. The get, upload and modify responses extend the payload,
 * and their key classes extend MemorialDayKeys, so they inherit the shared field names. The nested
 * key classes hold only constants.
 */
package com.obvilor.service.memorial;

import java.util.Comparator;
import java.util.List;

public class MemorialProtocol
{
    /**
     * Carries one sequence id string; its two key classes name the request and reply codes for the
     * last-modify-time exchange.
     */
    static class LastModifyTimeResponse
    {
        public String mLastModifySequenceId;

        static class ReturnLastModifyTimeKeys
        {
            static final String CODE = "code";
            static final String RETURN_LAST_MODIFY_TIME = "returnLastModifyTime";
            static final String LAST_MODIFY_TIME = "lastModifyTime";
        }

        static class GetLastModifyTimeKeys
        {
            static final String CODE = "code";
            static final String GET_LAST_MODIFY_TIME = "getLastModifyTime";
        }
    }

    /**
     * A memorial day in all-string form; it has no status field, which is why
     * MemorialDay.fromProtocol takes status as an argument.
     */
    static class MemorialDayPayload
    {
        public String mCreateTime;
        public String mLastModifyTime;
        public String mMemorialDate;
        public String mUserType;
        public String mNotifyType;
        public String mCalendarType;
        public String mTitle;

        /**
         * Copies each field through the getters and turns enums into their text codes, for example
         * NotifyType.EVERY_YEAR becomes "4"; a record with a null enum field throws
         * NullPointerException at getText.
         */
        void fillFrom(MemorialDay memorialDay)
        {
            mCreateTime = memorialDay.getCreateTime();
            mLastModifyTime = memorialDay.getLastModifyTime();
            mMemorialDate = memorialDay.getMemorialDate();
            mUserType = memorialDay.getUserType().getText();
            mNotifyType = memorialDay.getNotifyType().getText();
            mCalendarType = memorialDay.getCalendarType().getText();
            mTitle = memorialDay.getTitle();
        }

        /**
         * Field names shared by the get, upload and modify key classes, which extend this class to
         * inherit them.
         */
        static class MemorialDayKeys
        {
            static final String CODE = "code";
            static final String NAME = "name";

            static final String MODIFY_TIME = "modifyTime";
            static final String DATE = "date";
            static final String CALENDAR_TYPE = "calendarType";
            static final String NOTIFY_TYPE = "notifyType";
            static final String MODERN_OR_TRADITIONAL = "modernOrTraditional";
            static final String TITLE = "title";
        }
    }

    /**
     * List reply in which each item carries only its create and last-modify times.
     */
    static class CalendarListResponse
    {
        public List<CalendarListItem> mList;

        static class CalendarListItem
        {
            public String mCreateTime;
            public String mLastModifyTime;

            /**
             * Raw Comparator: it casts both arguments to CalendarListItem, so any other type
             * throws ClassCastException, and a null mCreateTime throws NullPointerException. It
             * orders by String.compareTo, which for equal-length digit strings matches numeric
             * order; for example "00000000111111111" sorts before "00000000222222222".
             */
            static class CreateTimeComparator implements Comparator
            {
                @Override
                public int compare(Object el1, Object el2)
                {
                    CalendarListItem item1 = (CalendarListItem) el1;
                    CalendarListItem item2 = (CalendarListItem) el2;

                    return item1.mCreateTime.compareTo(item2.mCreateTime);
                }
            }
        }

        static class GetListKeys
        {
            static final String CODE = "code";
            static final String GET_LIST = "getList";
        }

        static class ReturnListKeys
        {
            static final String CODE = "code";
            static final String RETURN_LIST = "returnList";
            static final String LIST = "list";
            static final String NAME = "name";
            static final String MODIFY_TIME = "modifyTime";
        }
    }

    /**
     * Reply to getCalendar: it inherits the payload fields and fillFrom, and ReturnCalendarKeys
     * adds only its reply code to the inherited field names.
     */
    static class GetCalendarResponse extends MemorialDayPayload
    {
        static class GetCalendarKeys
        {
            static final String CODE = "code";
            static final String GET_CALENDAR = "getCalendar";
            static final String NAME = "name";
        }

        static class ReturnCalendarKeys extends MemorialDayKeys
        {
            static final String RETURN_CALENDAR = "returnCalendar";
        }
    }

    /**
     * Upload reply: the payload fields plus mAddSuccess, with result codes naming the success and
     * failure replies.
     */
    static class UploadCalendarResponse extends MemorialDayPayload
    {
        static class UploadCalendarResultCodes
        {
            static final String CODE = "code";
            static final String UPLOAD_SUCCEED = "uploadSucceed";
            static final String UPLOAD_FAILED = "uploadFailed";
        }

        static class UploadCalendarKeys extends MemorialDayKeys
        {
            static final String UPLOAD_CALENDAR = "uploadCalendar";
        }

        public boolean mAddSuccess;
    }

    /**
     * Same shape as the upload reply, with mModifySuccess holding the outcome.
     */
    static class ModifyCalendarResponse extends MemorialDayPayload
    {
        static class ModifyCalendarResultCodes
        {
            static final String CODE = "code";
            static final String MODIFY_SUCCEED = "modifySucceed";
            static final String MODIFY_FAILED = "modifyFailed";
        }

        static class ModifyCalendarKeys extends MemorialDayKeys
        {
            static final String MODIFY_CALENDAR = "modifyCalendar";
        }

        public boolean mModifySuccess;
    }

    /**
     * Delete reply, which identifies the record only by mCreateTime and reports the outcome in
     * mDeleteSuccess.
     */
    static class DeleteResponse
    {
        static class DeleteCalendarKeys
        {
            static final String CODE = "code";
            static final String DELETE_CALENDAR = "deleteCalendar";
            static final String NAME = "name";
        }

        static class DeleteResultCodes
        {
            static final String CODE = "code";
            static final String DELETE_SUCCEED = "deleteSucceed";
            static final String DELETE_FAILED = "deleteFailed";
        }

        public String mCreateTime;

        public boolean mDeleteSuccess;
    }

    /**
     * Reply to getBigAunt; the result arrives as a MenstruationDay rather than a
     * MemorialDayPayload, and its keys add interval and duration but have no title or calendar
     * type.
     */
    static class MenstruationResponse
    {
        static class GetBigAuntKeys
        {
            static final String CODE = "code";
            static final String GET_BIG_AUNT = "getBigAunt";
        }

        static class ReturnBigAuntKeys
        {
            static final String CODE = "code";
            static final String RETURN_BIG_AUNT = "returnBigAunt";

            static final String HAS_BIG_AUNT = "hasBigAunt";
            static final String MODIFY_TIME = "modifyTime";
            static final String DATE = "date";
            static final String INTERVAL = "interval";
            static final String DURATION = "duration";
            static final String NOTIFY_TYPE = "notifyType";
            static final String MODERN_OR_TRADITIONAL = "modernOrTraditional";
        }

        public MenstruationDay mResultMenstruationDay;
    }

    /**
     * The upload and modify requests share one field list and differ only in their request code
     * and result codes.
     */
    static class UploadMenstruationRequest
    {
        static class UploadBigAuntKeys
        {
            static final String CODE = "code";
            static final String UPLOAD_BIG_AUNT = "uploadBigAunt";

            static final String MODIFY_TIME = "modifyTime";
            static final String DATE = "date";
            static final String INTERVAL = "interval";
            static final String DURATION = "duration";
            static final String NOTIFY_TYPE = "notifyType";
            static final String MODERN_OR_TRADITIONAL = "modernOrTraditional";
        }

        static class UploadResultCodes
        {
            static final String CODE = "code";
            static final String UPLOAD_SUCCEED = "uploadSucceed";
            static final String UPLOAD_FAILED = "uploadFailed";
        }

        public MenstruationDay mMenstruationDay;
    }

    static class ModifyMenstruationRequest
    {
        static class ModifyBigAuntKeys
        {
            static final String CODE = "code";
            static final String MODIFY_BIG_AUNT = "modifyBigAunt";

            static final String MODIFY_TIME = "modifyTime";
            static final String DATE = "date";
            static final String INTERVAL = "interval";
            static final String DURATION = "duration";
            static final String NOTIFY_TYPE = "notifyType";
            static final String MODERN_OR_TRADITIONAL = "modernOrTraditional";
        }

        static class ModifyResultCodes
        {
            static final String CODE = "code";
            static final String MODIFY_SUCCEED = "modifySucceed";
            static final String MODIFY_FAILED = "modifyFailed";
        }

        public MenstruationDay mMenstruationDay;
    }
}

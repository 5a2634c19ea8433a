/*
 * Represents one memorial-day record: its create and last-modify timestamps, its date, its title,
 * three enum-coded settings and a sync status. It converts to and from a MemorialTable row and a
 * MemorialProtocol payload. Each enum stores a short text code, and its findFirstByValue maps a
 * stored code back to the constant. Both field-setting constructors go through initialize, which
 * null-checks every value and then runs isValid; toTable, fromTable and fromProtocol run isValid
 * as well. System days are told apart from user days by fixed 17-character create times rather
 * than real timestamps, and every factory starts its record in Status.ADDING.
 */
package com.obvilor.service.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.model.memorial.MemorialTable;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MemorialDay
{
    /**
     * Leaves every field null, so isValid's null checks do not hold for such an instance until the
     * setters have filled it.
     */
    public MemorialDay()
    {
    }

    /**
     * Only the length of this pattern, 17 characters, is used: isValid compares timestamp lengths
     * against it and never parses a timestamp.
     */
    private static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * Default placeholder timestamps; each is 17 characters long, so it passes the length check in
     * isValid.
     */
    public static final String gDefaultLastModifyTime = "00000000000000000";
    public static final String gDefaultMemorialDate = "19000101000000000";
    public static final String gDefaultMinModifyDate = "19000101000000000";

    /**
     * Fixed create times that mark system-provided days; isSystemMemorialDay and isValid recognise
     * them by exact string match, and each is 17 characters long so it also passes the length
     * check.
     */
    public static final String gSystemTogetherDayCreateTime = "00000000000000000";
    public static final String gSystemFemaleBirthDayCreateTime = "00000000111111111";
    public static final String gSystemMaleBirthDayCreateTime = "00000000222222222";
    public static final String gSystemMenstruationCreateTime = "00000000333333333";

    /**
     * Returns true only when createTime equals one of the four system create times; a null
     * argument throws NullPointerException, because equals is called on it.
     */
    public static boolean isSystemMemorialDay(String createTime)
    {
        return createTime.equals(gSystemTogetherDayCreateTime) == true ||
                createTime.equals(gSystemFemaleBirthDayCreateTime) == true ||
                createTime.equals(gSystemMaleBirthDayCreateTime) == true ||
                createTime.equals(gSystemMenstruationCreateTime) == true;
    }

    /**
     * Sync state of a record; its text form is what toTable writes and what fromTable reads back
     * through findFirstByValue.
     */
    public enum Status
    {
        ADDING ("adding"),
        MODIFYING ("modifying"),
        DELETING ("deleting"),
        SYNCHRONIZED ("synchronized");

        private Status(String text)
        {
            this.text = text;
        }

        private String text;

        public String getText()
        {
            return this.text;
        }

        @Override
        public String toString()
        {
            return getText();
        }

        /**
         * Linear search by text code; for an unknown or null value it calls
         * LogConfig.Assert(false) and then returns null, which the constructor's null assertions
         * then meet.
         */
        public static Status findFirstByValue(String value)
        {
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i].getText().equals(value))
                {
                    return values()[i];
                }
            }

            LogConfig.Assert(false);
            return null;
        }
    }

    /**
     * Kind of record, stored as the codes "1" to "4"; isValid ties SYSTEM_TOGETHER_DAY and
     * SYSTEM_BIRTHDAY to their fixed create times.
     */
    public enum UserType
    {
        SYSTEM_TOGETHER_DAY ("1"),
        SYSTEM_BIRTHDAY ("2"),
        USER_CUSTOM ("3"),
        SYSTEM_MENSTRUATION ("4");

        private UserType(String text)
        {
            mText = text;
        }

        private String mText;

        public String getText()
        {
            return mText;
        }

        @Override
        public String toString()
        {
            return getText();
        }

        /**
         * Same lookup as in Status: for example "3" yields USER_CUSTOM, while "5" reaches the
         * assertion and yields null.
         */
        public static UserType findFirstByValue(String value)
        {
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i].getText().equals(value))
                {
                    return values()[i];
                }
            }

            LogConfig.Assert(false);
            return null;
        }
    }

    public enum NotifyType
    {
        NEVER ("1", 0), EVERY_MONTH ("2", 1), EVERY_HUNDRED ("3", 2), EVERY_YEAR ("4", 3);

        // index is accepted but not stored
        private NotifyType(String text, int index)
        {
            mText = text;
        }

        private String mText;

        public String getText()
        {
            return mText;
        }

        @Override
        public String toString()
        {
            return getText();
        }

        /**
         * For example "4" yields EVERY_YEAR, the schedule that both birthday factories use.
         */
        public static NotifyType findFirstByValue(String value)
        {
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i].getText().equals(value))
                {
                    return values()[i];
                }
            }

            LogConfig.Assert(false);
            return null;
        }
    }

    /**
     * Calendar system of memorialDate, stored as "1" or "2"; all three factories use GREGORIAN.
     */
    public enum CalendarType
    {
        GREGORIAN ("1"), LUNAR ("2");

        private CalendarType(String text)
        {
            mText = text;
        }

        private String mText;

        public String getText()
        {
            return mText;
        }

        @Override
        public String toString()
        {
            return getText();
        }

        public static CalendarType findFirstByValue(String value)
        {
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i].getText().equals(value))
                {
                    return values()[i];
                }
            }

            LogConfig.Assert(false);
            return null;
        }
    }

    /**
     * Uses LogConfig.Assert to check that every field except status is non-null, that both
     * timestamps have exactly 17 characters, and that the system user types carry their matching
     * create time. The method itself always returns true, so callers wrap it in LogConfig.Assert.
     * The content of memorialDate is not checked. Example: SYSTEM_BIRTHDAY with createTime
     * "00000000111111111" satisfies every condition, but with any other create time the birthday
     * condition is false.
     */
    static boolean isValid(MemorialDay memorialDay)
    {
        LogConfig.Assert(memorialDay.createTime != null);
        LogConfig.Assert(memorialDay.lastModifyTime != null);
        LogConfig.Assert(memorialDay.memorialDate != null);

        LogConfig.Assert(memorialDay.userType != null);
        LogConfig.Assert(memorialDay.notifyType != null);
        LogConfig.Assert(memorialDay.calendarType != null);
        LogConfig.Assert(memorialDay.title != null);


        LogConfig.Assert(memorialDay.createTime.length() == TIMESTAMP_FORMAT.length());
        LogConfig.Assert(memorialDay.lastModifyTime.length() == TIMESTAMP_FORMAT.length());

        if (memorialDay.userType == UserType.SYSTEM_TOGETHER_DAY)
        {
            LogConfig.Assert(memorialDay.createTime.equals(gSystemTogetherDayCreateTime) == true);
        }

        if (memorialDay.userType == UserType.SYSTEM_BIRTHDAY)
        {
            LogConfig.Assert(memorialDay.createTime.equals(gSystemFemaleBirthDayCreateTime) == true ||
                    memorialDay.createTime.equals(gSystemMaleBirthDayCreateTime) == true);
        }

        return true;
    }

    /**
     * Rebuilds a record from a stored row by turning each string code, status included, back into
     * its enum; the constructor validates first, then isValid runs again.
     */
    static MemorialDay fromTable(MemorialTable memorialTable)
    {
        MemorialDay memorialDay =
                new MemorialDay(
                        memorialTable.getCreateTime(),
                        memorialTable.getLastModifyTime(),
                        memorialTable.getMemorialDate(),
                        UserType.findFirstByValue(memorialTable.getUserType()),
                        NotifyType.findFirstByValue(memorialTable.getNotifyType()),
                        CalendarType.findFirstByValue(memorialTable.getCalendarType()),
                        memorialTable.getTitle(),
                        Status.findFirstByValue(memorialTable.getStatus())
                );

        LogConfig.Assert(isValid(memorialDay));

        return memorialDay;
    }

    /**
     * Builds a record from a received payload; the payload has no status field, so the caller
     * supplies it.
     */
    static MemorialDay fromProtocol(MemorialProtocol.MemorialDayPayload protocol, Status status)
    {
        MemorialDay memorialDay =
                new MemorialDay(protocol.mCreateTime,
                        protocol.mLastModifyTime,
                        protocol.mMemorialDate,
                        UserType.findFirstByValue(protocol.mUserType),
                        NotifyType.findFirstByValue(protocol.mNotifyType),
                        CalendarType.findFirstByValue(protocol.mCalendarType),
                        protocol.mTitle,
                        status
                );

        LogConfig.Assert(isValid(memorialDay));

        return memorialDay;
    }

    /**
     * Factory for the shared system day. It uses the together-day create time, the default
     * last-modify time and the default memorialDate, a never-notify schedule and status ADDING.
     */
    static MemorialDay createTogetherDay()
    {
        String currentTimestamp = gDefaultLastModifyTime;
        MemorialDay memorialDay =
                new MemorialDay(
                        gSystemTogetherDayCreateTime,
                        currentTimestamp,
                        gDefaultMemorialDate,
                        UserType.SYSTEM_TOGETHER_DAY,
                        NotifyType.NEVER,
                        CalendarType.GREGORIAN,
                        "我们在一起",
                        Status.ADDING
                );

        return memorialDay;
    }

    /**
     * Same shape as createTogetherDay, but the female create time serves as both create and
     * last-modify time and the reminder is yearly; createMaleBirthDay differs only in its create
     * time and title.
     */
    static MemorialDay createFemaleBirthDay()
    {
        String currentTimestamp = gSystemFemaleBirthDayCreateTime;
        MemorialDay memorialDay =
                new MemorialDay(
                        gSystemFemaleBirthDayCreateTime,
                        currentTimestamp,
                        gDefaultMemorialDate,
                        UserType.SYSTEM_BIRTHDAY,
                        NotifyType.EVERY_YEAR,
                        CalendarType.GREGORIAN,
                        "女方的生日",
                        Status.ADDING
                );

        return memorialDay;
    }

    static MemorialDay createMaleBirthDay()
    {
        String currentTimestamp = gSystemMaleBirthDayCreateTime;
        MemorialDay memorialDay =
                new MemorialDay(
                        gSystemMaleBirthDayCreateTime,
                        currentTimestamp,
                        gDefaultMemorialDate,
                        UserType.SYSTEM_BIRTHDAY,
                        NotifyType.EVERY_YEAR,
                        CalendarType.GREGORIAN,
                        "男方的生日",
                        Status.ADDING
                );

        return memorialDay;
    }

    /**
     * Creates a user-defined day; both timestamps come from PiggyDate.getDateInMillisecond and
     * must be 17 characters long for isValid to hold. userType is fixed to USER_CUSTOM and status
     * to ADDING, and calendarType is null-checked later in initialize.
     */
    public MemorialDay(String title, String memorialDate, NotifyType notifyType, CalendarType calendarType)
    {
        LogConfig.Assert(memorialDate != null);
        LogConfig.Assert(notifyType != null);
        LogConfig.Assert(title != null);

        initialize(
                PiggyDate.getDateInMillisecond(),
                PiggyDate.getDateInMillisecond(),
                memorialDate,
                UserType.USER_CUSTOM,
                notifyType,
                calendarType,
                title,
                Status.ADDING
        );
    }

    /**
     * Full package-level constructor used by the converters and factories; all of its checking
     * happens in initialize.
     */
    MemorialDay(String createTime, String lastModifyTime, String memorialDate, UserType userType, NotifyType notifyType, CalendarType calendarType, String title,
                Status status)
    {
        initialize(
                createTime,
                lastModifyTime,
                memorialDate,
                userType,
                notifyType,
                calendarType,
                title,
                status
        );
    }

    /**
     * Validates the record, then copies every field, status included, into a new row, with enums
     * written as their text codes; fromTable performs the reverse mapping.
     */
    MemorialTable toTable()
    {
        LogConfig.Assert(isValid(this));

        MemorialTable memorialTable = new MemorialTable();
        memorialTable.setCreateTime(getCreateTime());
        memorialTable.setLastModifyTime(getLastModifyTime());
        memorialTable.setMemorialDate(getMemorialDate());
        memorialTable.setUserType(getUserType().getText());
        memorialTable.setNotifyType(getNotifyType().getText());
        memorialTable.setCalendarType(getCalendarType().getText());
        memorialTable.setTitle(getTitle());
        memorialTable.setStatus(status.getText());

        return memorialTable;

    }

    public Status getStatus()
    {
        return status;
    }

    /**
     * Has no null check; toTable calls status.getText(), so status must be non-null by the time
     * the record is written.
     */
    public void setStatus(Status status)
    {
        this.status = status;
    }

    /**
     * Shared by both constructors: it asserts every argument is non-null, assigns them all, then
     * validates the whole object. This way a system user type paired with a non-system create time
     * is caught at construction.
     */
    private void initialize(String createTime, String lastModifyTime, String memorialDate, UserType userType, NotifyType notifyType, CalendarType calendarType, String title,
                            Status status)
    {
        LogConfig.Assert(createTime != null);
        LogConfig.Assert(lastModifyTime != null);
        LogConfig.Assert(memorialDate != null);
        LogConfig.Assert(userType != null);
        LogConfig.Assert(notifyType != null);
        LogConfig.Assert(calendarType != null);
        LogConfig.Assert(title != null);
        LogConfig.Assert(status != null);

        this.createTime = createTime;
        this.lastModifyTime = lastModifyTime;
        this.memorialDate = memorialDate;
        this.userType = userType;
        this.notifyType = notifyType;
        this.calendarType = calendarType;
        this.title = title;
        this.status = status;

        LogConfig.Assert(isValid(this));
    }

    private Status status;

    private String createTime;

    public String getCreateTime()
    {
        LogConfig.Assert(createTime != null);
        return createTime;
    }

    /**
     * Only the null check runs here; the 17-character and system create-time rules are checked
     * again by the next toTable.
     */
    void setCreateTime(String createTime)
    {
        LogConfig.Assert(createTime != null);

        this.createTime = createTime;
    }

    private String lastModifyTime;

    public String getLastModifyTime()
    {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime)
    {
        LogConfig.Assert(lastModifyTime != null);

        this.lastModifyTime = lastModifyTime;
    }

    private String memorialDate;

    public String getMemorialDate()
    {
        return memorialDate;
    }

    public void setMemorialDate(String memorialDate)
    {
        this.memorialDate = memorialDate;
    }

    private UserType userType;

    public UserType getUserType()
    {
        return userType;
    }

    public void setUserType(UserType userType)
    {
        LogConfig.Assert(userType != null);

        this.userType = userType;
    }

    private NotifyType notifyType;

    public NotifyType getNotifyType()
    {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType)
    {
        LogConfig.Assert(notifyType != null);

        this.notifyType = notifyType;
    }

    private CalendarType calendarType;

    public CalendarType getCalendarType()
    {
        return calendarType;
    }

    public void setCalendarType(CalendarType calendarType)
    {
        LogConfig.Assert(calendarType != null);

        this.calendarType = calendarType;
    }

    private String title;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        LogConfig.Assert(title != null);

        this.title = title;
    }

}
